/*
 * Implements Parcelable without fields: writeToParcel adds no field data to the Parcel and the
 * Parcel constructor consumes none, so every instance read back matches one made with the
 * no-argument constructor.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjectCameraUrl implements Parcelable {

    public static final Creator<ObjectCameraUrl> CREATOR = new Creator<ObjectCameraUrl>() {
        @Override
        public ObjectCameraUrl createFromParcel(Parcel in) {
            return new ObjectCameraUrl(in);
        }

        @Override
        public ObjectCameraUrl[] newArray(int size) {
            return new ObjectCameraUrl[size];
        }
    };

    public ObjectCameraUrl() {
    }

    public ObjectCameraUrl(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
