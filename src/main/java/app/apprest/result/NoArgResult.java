/*
 * Result with no payload. It can be built from a raw Retrofit Response, from no arguments, or from
 * a status code and error. Parcelling writes and reads only the base fields.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

import retrofit2.Response;

public class NoArgResult extends AppRestBaseResult {

    /**
     * The Response type is raw, so a body of any type is accepted; the base constructor interprets
     * it.
     */
    public NoArgResult(Response response) {
        super(response);
    }

    /**
     * Leaves all state to the base class's no-argument constructor.
     */
    public NoArgResult() {
        super();
    }

    public NoArgResult(int statusCode, Throwable error) {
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
     * Private, so CREATOR is the only way to rebuild from a Parcel.
     */
    private NoArgResult(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<NoArgResult> CREATOR = new Parcelable.Creator<NoArgResult>() {
        @Override
        public NoArgResult createFromParcel(Parcel source) {
            return new NoArgResult(source);
        }

        @Override
        public NoArgResult[] newArray(int size) {
            return new NoArgResult[size];
        }
    };
}
