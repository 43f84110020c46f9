/*
 * Parcelable result that holds an ObjectCameraUrl after the base fields. It writes the object with
 * writeValue rather than writeParcelable, so the Parcel stores a type tag before the data. The
 * Parcel constructor reads the base fields, then that tagged value, and casts it back.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.model.ObjectCameraUrl;
import eu.dorrivik.service2.response.AppRestBaseResult;

/**
 * Result that carries a camera URL object after the base data.
 */
public class CameraUrlResult extends AppRestBaseResult {

    /**
     * Null after either status constructor; writeValue records the null and readValue returns
     * null.
     */
    public ObjectCameraUrl cameraUrl;

    public CameraUrlResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public CameraUrlResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue picks the encoding from the runtime type, so the value must be a kind that
        // Parcel can write as a value.
        dest.writeValue(cameraUrl);
    }

    private CameraUrlResult(Parcel in) {
        super(in);
        // The cast throws ClassCastException if the tagged value in the Parcel has a different
        // type.
        this.cameraUrl = (ObjectCameraUrl)
                in.readValue(ObjectCameraUrl.class.getClassLoader());
    }

    public static final Parcelable.Creator<CameraUrlResult> CREATOR = new Parcelable.Creator<CameraUrlResult>() {
        @Override
        public CameraUrlResult createFromParcel(Parcel source) {
            return new CameraUrlResult(source);
        }

        @Override
        public CameraUrlResult[] newArray(int size) {
            return new CameraUrlResult[size];
        }
    };
}
