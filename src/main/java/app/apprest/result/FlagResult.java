/*
 * Result that adds nothing to the base class. The constructors forward a status code with a
 * message or Throwable, and parcelling writes and reads only base fields.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

public class FlagResult extends AppRestBaseResult {

    public FlagResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public FlagResult(int statusCode, Throwable error) {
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
     * Private, so unparcelling goes through CREATOR.
     */
    private FlagResult(Parcel in) {
        super(in);
    }

    /**
     * Android finds this field by name when reading a FlagResult from a Parcel.
     */
    public static final Parcelable.Creator<FlagResult> CREATOR = new Parcelable.Creator<FlagResult>() {
        @Override
        public FlagResult createFromParcel(Parcel source) {
            return new FlagResult(source);
        }

        @Override
        public FlagResult[] newArray(int size) {
            return new FlagResult[size];
        }
    };
}
