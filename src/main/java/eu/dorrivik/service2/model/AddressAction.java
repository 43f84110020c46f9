/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the pair stays in step. CREATOR lets Android rebuild instances from a Parcel, and
 * newArray gives arrays of the requested size.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressAction implements Parcelable {

    public static final Creator<AddressAction> CREATOR = new Creator<AddressAction>() {
        @Override
        public AddressAction createFromParcel(Parcel in) {
            return new AddressAction(in);
        }

        @Override
        public AddressAction[] newArray(int size) {
            return new AddressAction[size];
        }
    };

    public AddressAction() {
    }

    public AddressAction(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
