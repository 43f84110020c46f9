/*
 * Parcelable result with no fields of its own, built either from a response code and message or
 * from a code and a throwable. Its parcel layout is the base's alone.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

public class ErrorResult extends AppRestBaseResult {

    public ErrorResult(int responseCode, String responseMessage) {
        super(responseCode, responseMessage);
    }

    public ErrorResult(int code, Throwable t) {
        super(code, t);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    private ErrorResult(Parcel in) {
        // Reads only what the base wrote. Adding a field here needs a matching write in
        // writeToParcel, in the same position.
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ErrorResult> CREATOR = new Parcelable.Creator<ErrorResult>() {
        @Override
        public ErrorResult createFromParcel(Parcel source) {
            return new ErrorResult(source);
        }

        @Override
        public ErrorResult[] newArray(int size) {
            return new ErrorResult[size];
        }
    };
}
