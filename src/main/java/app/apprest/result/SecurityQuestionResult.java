/*
 * Parcelable result holding a GetSecurityQuestionResponse next to the base state. Both public
 * constructors leave the response null for the caller to set. The parcel stores the base fields
 * first, then the response, matching the private constructor's read order.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.GetSecurityQuestionResponse;

public class SecurityQuestionResult extends AppRestBaseResult {

    public GetSecurityQuestionResponse securityQuestion;

    public SecurityQuestionResult(int responseCode, String responseMessage) {
        super(responseCode, responseMessage);
    }

    public SecurityQuestionResult(int code, Throwable t) {
        super(code, t);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after super.writeToParcel; moving it ahead would make the Parcel constructor
        // read response bytes as base fields. A null response is written as a null marker.
        dest.writeParcelable(this.securityQuestion, flags);
    }

    private SecurityQuestionResult(Parcel in) {
        super(in);
        this.securityQuestion = in.readParcelable(GetSecurityQuestionResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SecurityQuestionResult> CREATOR = new Parcelable.Creator<SecurityQuestionResult>() {
        @Override
        public SecurityQuestionResult createFromParcel(Parcel source) {
            return new SecurityQuestionResult(source);
        }

        @Override
        public SecurityQuestionResult[] newArray(int size) {
            return new SecurityQuestionResult[size];
        }
    };
}
