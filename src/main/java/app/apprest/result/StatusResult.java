/*
 * Parcelable result that adds nothing to the base state, made from a code and message or from a
 * code and a throwable. Parceling is delegated entirely to the base.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

public class StatusResult extends AppRestBaseResult {
    public StatusResult(int responseCode, String responseMessage) {
        super(responseCode, responseMessage);
    }

    public StatusResult(int code, Throwable t) {
        super(code, t);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    private StatusResult(Parcel in) {
        // Reads only the base fields, mirroring writeToParcel, so the two must change together.
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StatusResult> CREATOR = new Parcelable.Creator<StatusResult>() {
        @Override
        public StatusResult createFromParcel(Parcel source) {
            return new StatusResult(source);
        }

        @Override
        public StatusResult[] newArray(int size) {
            return new StatusResult[size];
        }
    };
}
