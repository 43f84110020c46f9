/*
 * Parcelable type with no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so any field given to it must be added to both in the same order.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PostalCode implements Parcelable {

    public static final Creator<PostalCode> CREATOR = new Creator<PostalCode>() {
        @Override
        public PostalCode createFromParcel(Parcel in) {
            return new PostalCode(in);
        }

        @Override
        public PostalCode[] newArray(int size) {
            return new PostalCode[size];
        }
    };

    public PostalCode() {
    }

    public PostalCode(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
