/*
 * Holds a list of cameras plus the base result fields, and parcels the list as a typed list after
 * the base data. The status constructors leave the list empty rather than null. The Parcel
 * constructor replaces it with whatever list was written, which can be null.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.model.ObjectCamera;
import eu.dorrivik.service2.response.AppRestBaseResult;

import java.util.ArrayList;
import java.util.List;

public class CameraListResult extends AppRestBaseResult {

    /**
     * Starts empty, so new results can be iterated or appended to without a null check.
     */
    public List<ObjectCamera> cameras = new ArrayList<ObjectCamera>();

    public CameraListResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public CameraListResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as a length of -1, and createTypedArrayList then returns null.
        dest.writeTypedList(cameras);
    }

    private CameraListResult(Parcel in) {
        super(in);
        // Each element is rebuilt by ObjectCamera.CREATOR, and the result replaces the initial
        // empty list.
        this.cameras = in.createTypedArrayList(ObjectCamera.CREATOR);
    }

    public static final Parcelable.Creator<CameraListResult> CREATOR = new Parcelable.Creator<CameraListResult>() {
        @Override
        public CameraListResult createFromParcel(Parcel source) {
            return new CameraListResult(source);
        }

        @Override
        public CameraListResult[] newArray(int size) {
            return new CameraListResult[size];
        }
    };
}
