/*
 * Adds nothing of its own to AppRestResult: the Parcel constructor hands the whole parcel to the
 * parent, and its CREATOR makes parcels rebuild as ChangePasswordResponse rather than as the
 * parent type.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangePasswordResponse extends AppRestResult implements Parcelable {

    public ChangePasswordResponse() {
    }

    public ChangePasswordResponse(Parcel in) {
        super(in);
    }

    public static final Creator<ChangePasswordResponse> CREATOR = new Creator<ChangePasswordResponse>() {
        @Override
        public ChangePasswordResponse createFromParcel(Parcel in) {
            return new ChangePasswordResponse(in);
        }

        @Override
        public ChangePasswordResponse[] newArray(int size) {
            return new ChangePasswordResponse[size];
        }
    };
}
