/*
 * Implements Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so a rebuilt instance has the same default state as one made with the no-argument
 * constructor.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Function implements Parcelable {

    public static final Creator<Function> CREATOR = new Creator<Function>() {
        @Override
        public Function createFromParcel(Parcel in) {
            return new Function(in);
        }

        @Override
        public Function[] newArray(int size) {
            return new Function[size];
        }
    };

    public Function() {
    }

    public Function(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
