/*
 * Parcelable with no fields: writeToParcel puts nothing in the parcel and the Parcel constructor
 * takes nothing out, so the CREATOR returns a fresh empty instance. Any field added needs a write
 * and a read in the same position on both sides.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of GetObjectContactTexts. No field of it is read by the app.
 */
public class GetObjectContactTextsResponse implements Parcelable {

    public static final Creator<GetObjectContactTextsResponse> CREATOR = new Creator<GetObjectContactTextsResponse>() {
        @Override
        public GetObjectContactTextsResponse createFromParcel(Parcel in) {
            return new GetObjectContactTextsResponse(in);
        }

        @Override
        public GetObjectContactTextsResponse[] newArray(int size) {
            return new GetObjectContactTextsResponse[size];
        }
    };

    public GetObjectContactTextsResponse() {
    }

    public GetObjectContactTextsResponse(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
