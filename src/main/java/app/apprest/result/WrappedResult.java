/*
 * Wraps another AppRestResult inside a result of its own and parcels it as a nested Parcelable
 * after the base fields. The wrapped object is written with its concrete class name, so on reading
 * it comes back as that class, looked up through AppRestResult's class loader.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.AppRestResult;

public class WrappedResult extends AppRestBaseResult {

    /**
     * Null after either constructor until a caller sets it; a null value goes through the Parcel
     * as null.
     */
    public AppRestResult wrapped;

    public WrappedResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public WrappedResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(wrapped, flags);
    }

    private WrappedResult(Parcel in) {
        super(in);
        // Must follow super(in) so the read order matches writeToParcel.
        wrapped = in.readParcelable(AppRestResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<WrappedResult> CREATOR = new Parcelable.Creator<WrappedResult>() {
        @Override
        public WrappedResult createFromParcel(Parcel source) {
            return new WrappedResult(source);
        }

        @Override
        public WrappedResult[] newArray(int size) {
            return new WrappedResult[size];
        }
    };
}
