/*
 * Result with no payload. Status and error go to the base class, and the Parcel form is only what
 * the base writes.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

public class ErrorOnlyResult extends AppRestBaseResult {

    public ErrorOnlyResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public ErrorOnlyResult(int statusCode, Throwable error) {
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
     * Private; CREATOR is the only way to rebuild this type from a Parcel.
     */
    private ErrorOnlyResult(Parcel in) {
        super(in);
    }

    /**
     * Must stay public, static and named CREATOR, or Android cannot unparcel instances.
     */
    public static final Parcelable.Creator<ErrorOnlyResult> CREATOR = new Parcelable.Creator<ErrorOnlyResult>() {
        @Override
        public ErrorOnlyResult createFromParcel(Parcel source) {
            return new ErrorOnlyResult(source);
        }

        @Override
        public ErrorOnlyResult[] newArray(int size) {
            return new ErrorOnlyResult[size];
        }
    };
}
