/*
 * Result holding only base class state. It is built from a status code plus a message or error,
 * and a Parcel carries exactly what the base class writes.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

public class StatusOnlyResult extends AppRestBaseResult {

    public StatusOnlyResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public StatusOnlyResult(int statusCode, Throwable error) {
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
     * Private, so a Parcel becomes this type only through CREATOR.
     */
    private StatusOnlyResult(Parcel in) {
        super(in);
    }

    /**
     * Must stay public, static and named CREATOR for Android to unparcel instances.
     */
    public static final Parcelable.Creator<StatusOnlyResult> CREATOR = new Parcelable.Creator<StatusOnlyResult>() {
        @Override
        public StatusOnlyResult createFromParcel(Parcel source) {
            return new StatusOnlyResult(source);
        }

        @Override
        public StatusOnlyResult[] newArray(int size) {
            return new StatusOnlyResult[size];
        }
    };
    
    
}
