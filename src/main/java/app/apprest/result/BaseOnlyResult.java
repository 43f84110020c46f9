/*
 * Result with no extra fields. It is made from a status code plus either a message or a Throwable,
 * and its Parcel form is only what the base class writes and reads.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

public class BaseOnlyResult extends AppRestBaseResult {

    public BaseOnlyResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public BaseOnlyResult(int statusCode, Throwable error) {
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
     * Private, so a Parcel becomes this type only through CREATOR below.
     */
    private BaseOnlyResult(Parcel in) {
        super(in);
    }

    /**
     * Unparcelling fails at runtime if this exact public static field is renamed or removed.
     */
    public static final Parcelable.Creator<BaseOnlyResult> CREATOR = new Parcelable.Creator<BaseOnlyResult>() {
        @Override
        public BaseOnlyResult createFromParcel(Parcel source) {
            return new BaseOnlyResult(source);
        }

        @Override
        public BaseOnlyResult[] newArray(int size) {
            return new BaseOnlyResult[size];
        }
    };
}
