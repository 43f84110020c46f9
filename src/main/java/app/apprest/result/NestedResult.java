/*
 * Parcelable result that holds one nested AppRestResult next to the base state. Both public
 * constructors leave the nested value null. It is written after the base fields, which is also the
 * order the private constructor reads them back.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.AppRestResult;

public class NestedResult extends AppRestBaseResult {

    public AppRestResult appRestResult;

    public NestedResult(int responseCode, String responseMessage) {
        super(responseCode, responseMessage);
    }

    public NestedResult(int code, Throwable t) {
        super(code, t);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.appRestResult, flags);
    }

    private NestedResult(Parcel in) {
        super(in);
        // Uses the AppRestResult class loader to rebuild the nested object; null comes back if
        // null was written.
        this.appRestResult = in.readParcelable(AppRestResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NestedResult> CREATOR = new Parcelable.Creator<NestedResult>() {
        @Override
        public NestedResult createFromParcel(Parcel source) {
            return new NestedResult(source);
        }

        @Override
        public NestedResult[] newArray(int size) {
            return new NestedResult[size];
        }
    };
}
