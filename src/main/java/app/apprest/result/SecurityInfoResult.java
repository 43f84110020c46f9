/*
 * Parcelable result holding a GetSecurityInfoResponse alongside the base state, built from a code
 * and message or from a code and a throwable. The response starts null and callers assign it. It
 * is parceled after the base fields, in the same order the private constructor reads them.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.GetSecurityInfoResponse;

public class SecurityInfoResult extends AppRestBaseResult {

    public GetSecurityInfoResponse securityInfo;

    public SecurityInfoResult(int responseCode, String responseMessage) {
        super(responseCode, responseMessage);
    }

    public SecurityInfoResult(int code, Throwable t) {
        super(code, t);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.securityInfo, flags);
    }

    private SecurityInfoResult(Parcel in) {
        super(in);
        // Passing the response type's class loader lets readParcelable locate its creator; a null
        // field comes back null.
        this.securityInfo = in.readParcelable(GetSecurityInfoResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SecurityInfoResult> CREATOR = new Parcelable.Creator<SecurityInfoResult>() {
        @Override
        public SecurityInfoResult createFromParcel(Parcel source) {
            return new SecurityInfoResult(source);
        }

        @Override
        public SecurityInfoResult[] newArray(int size) {
            return new SecurityInfoResult[size];
        }
    };
}
