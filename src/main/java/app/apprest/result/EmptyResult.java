/*
 * Parcelable result that adds no fields to the base, for calls where only the base state matters.
 * It offers a no-argument constructor, a code-and-throwable constructor and a Retrofit Response
 * constructor. Its parcel form is exactly the base's.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

import retrofit2.Response;

public class EmptyResult extends AppRestBaseResult {
    public EmptyResult() {
        super();
    }

    public EmptyResult(int code, Throwable t) {
        super(code, t);
    }

    public EmptyResult(Response response) {
        super(response);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing beyond the base fields is written, so the Parcel constructor reads nothing
        // extra; the two must change together.
        super.writeToParcel(dest, flags);
    }

    private EmptyResult(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EmptyResult> CREATOR = new Parcelable.Creator<EmptyResult>() {
        @Override
        public EmptyResult createFromParcel(Parcel source) {
            return new EmptyResult(source);
        }

        @Override
        public EmptyResult[] newArray(int size) {
            return new EmptyResult[size];
        }
    };
}
