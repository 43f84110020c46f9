/*
 * Parcelable result for a credentials check: the base result state plus a
 * CheckCredentialsResponse. Unlike the Response-based results, its second constructor takes a
 * plain code and message. The caller copies those from the HTTP response and sets checkCredentials
 * itself.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.CheckCredentialsResponse;

public class CheckCredentialsResult extends AppRestBaseResult {

    public CheckCredentialsResponse checkCredentials;

    public CheckCredentialsResult(int code, Throwable t) { super(code, t); }

    public CheckCredentialsResult(int responseCode, String responseMessage) {
        super(responseCode, responseMessage);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Follows the base fields in the parcel. A null checkCredentials is written as a null
        // marker and comes back as null from readParcelable in the Parcel constructor.
        dest.writeParcelable(this.checkCredentials, flags);
    }

    private CheckCredentialsResult(Parcel in) {
        super(in);
        this.checkCredentials = in.readParcelable(CheckCredentialsResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CheckCredentialsResult> CREATOR = new Parcelable.Creator<CheckCredentialsResult>() {
        @Override
        public CheckCredentialsResult createFromParcel(Parcel source) {
            return new CheckCredentialsResult(source);
        }

        @Override
        public CheckCredentialsResult[] newArray(int size) {
            return new CheckCredentialsResult[size];
        }
    };
}
