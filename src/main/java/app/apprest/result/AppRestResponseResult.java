/*
 * Result type with no fields of its own. It is built either from a Retrofit Response whose body
 * type is AppRestResult or from a status code and error. Parcelling goes entirely to the base
 * class, so the Parcel holds only the base fields.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.AppRestResult;

import retrofit2.Response;

public class AppRestResponseResult extends AppRestBaseResult {

    /**
     * The base constructor decides how the Response becomes status and error data.
     */
    public AppRestResponseResult(Response<AppRestResult> response) {
        super(response);
    }

    public AppRestResponseResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }


    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    private AppRestResponseResult(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AppRestResponseResult> CREATOR = new Parcelable.Creator<AppRestResponseResult>() {
        @Override
        public AppRestResponseResult createFromParcel(Parcel source) {
            return new AppRestResponseResult(source);
        }

        @Override
        public AppRestResponseResult[] newArray(int size) {
            return new AppRestResponseResult[size];
        }
    };
}
