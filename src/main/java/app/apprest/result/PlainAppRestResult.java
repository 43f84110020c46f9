/*
 * Result with no extra fields; both constructors forward status and message or error to the base,
 * and parcelling covers only base data.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

public class PlainAppRestResult extends AppRestBaseResult {

    public PlainAppRestResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public PlainAppRestResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Private, so unparcelling goes through CREATOR.
     */
    private PlainAppRestResult(Parcel in) {
        super(in);
    }

    /**
     * Android needs this exact public static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PlainAppRestResult> CREATOR = new Parcelable.Creator<PlainAppRestResult>() {
        @Override
        public PlainAppRestResult createFromParcel(Parcel source) {
            return new PlainAppRestResult(source);
        }

        @Override
        public PlainAppRestResult[] newArray(int size) {
            return new PlainAppRestResult[size];
        }
    };
}
