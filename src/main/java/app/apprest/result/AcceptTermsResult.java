/*
 * Wraps the outcome of an accept-terms request as a Parcelable: the base result state plus an
 * AcceptTermsResponse. Both public constructors leave the response null for the caller to fill in.
 * CREATOR rebuilds an instance by letting the base read its own fields before this class reads the
 * response.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AcceptTermsResponse;
import eu.dorrivik.service2.response.AppRestBaseResult;

import retrofit2.Response;

public class AcceptTermsResult extends AppRestBaseResult {
    public AcceptTermsResponse acceptTerms;

    public AcceptTermsResult(int code, Throwable t) { super(code, t); }

    public AcceptTermsResult(Response response) {
        super(response);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields so that the Parcel constructor, which reads in the same
        // order, stays aligned. A null response is written as a null marker and comes back as
        // null.
        dest.writeParcelable(this.acceptTerms, flags);
    }

    private AcceptTermsResult(Parcel in) {
        super(in);
        this.acceptTerms = in.readParcelable(AcceptTermsResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AcceptTermsResult> CREATOR = new Parcelable.Creator<AcceptTermsResult>() {
        @Override
        public AcceptTermsResult createFromParcel(Parcel source) {
            return new AcceptTermsResult(source);
        }

        @Override
        public AcceptTermsResult[] newArray(int size) {
            return new AcceptTermsResult[size];
        }
    };
}
