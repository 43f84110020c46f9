/*
 * Implements Parcelable with no fields, so writeToParcel writes nothing and reading returns a
 * default instance. ObjectCamerasList holds a list of these that Gson fills from the "Cameras"
 * key.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjectCamera implements Parcelable {

    public static final Creator<ObjectCamera> CREATOR = new Creator<ObjectCamera>() {
        @Override
        public ObjectCamera createFromParcel(Parcel in) {
            return new ObjectCamera(in);
        }

        @Override
        public ObjectCamera[] newArray(int size) {
            return new ObjectCamera[size];
        }
    };

    public ObjectCamera() {
    }

    public ObjectCamera(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
