/*
 * Result carrying only base class state. Status and message or error go to super, and the Parcel
 * form is only what the base writes.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

public class MinimalResult extends AppRestBaseResult {

    public MinimalResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public MinimalResult(int statusCode, Throwable error) {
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
     * Private; a Parcel becomes this type only through CREATOR.
     */
    private MinimalResult(Parcel in) {
        super(in);
    }

    /**
     * Renaming this field or making it non-static would break unparcelling.
     */
    public static final Parcelable.Creator<MinimalResult> CREATOR = new Parcelable.Creator<MinimalResult>() {
        @Override
        public MinimalResult createFromParcel(Parcel source) {
            return new MinimalResult(source);
        }

        @Override
        public MinimalResult[] newArray(int size) {
            return new MinimalResult[size];
        }
    };
}
