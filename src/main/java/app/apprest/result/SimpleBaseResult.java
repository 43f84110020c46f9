/*
 * Result that adds no fields. Its constructors pass a status code with a message or Throwable to
 * super, and writeToParcel and the Parcel constructor only defer to the base.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

public class SimpleBaseResult extends AppRestBaseResult {

    public SimpleBaseResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public SimpleBaseResult(int statusCode, Throwable error) {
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
     * Private; only CREATOR calls it.
     */
    private SimpleBaseResult(Parcel in) {
        super(in);
    }

    /**
     * Android finds this field by name when it reads a SimpleBaseResult out of a Parcel.
     */
    public static final Parcelable.Creator<SimpleBaseResult> CREATOR = new Parcelable.Creator<SimpleBaseResult>() {
        @Override
        public SimpleBaseResult createFromParcel(Parcel source) {
            return new SimpleBaseResult(source);
        }

        @Override
        public SimpleBaseResult[] newArray(int size) {
            return new SimpleBaseResult[size];
        }
    };
}
