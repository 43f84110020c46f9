/*
 * Parcelable result with no fields of its own, built either from a Retrofit Response or from a
 * code and a throwable. Its parcel layout is the base's alone.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

import retrofit2.Response;

public class ResponseResult extends AppRestBaseResult {

    public ResponseResult(int code, Throwable t) { super(code, t); }

    public ResponseResult(Response response) {
        super(response);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the base fields are written, so the Parcel constructor must read nothing further.
        super.writeToParcel(dest, flags);
    }

    private ResponseResult(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResponseResult> CREATOR = new Parcelable.Creator<ResponseResult>() {
        @Override
        public ResponseResult createFromParcel(Parcel source) {
            return new ResponseResult(source);
        }

        @Override
        public ResponseResult[] newArray(int size) {
            return new ResponseResult[size];
        }
    };
}
