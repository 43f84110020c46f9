/*
 * Carries one GetObjectTextsResponse after the AppRestBaseResult fields through a Parcel. Writing
 * and reading both take the base fields first, then the response, and CREATOR rebuilds instances
 * through the Parcel constructor.
 */
package app.apprest.result;

import android.os.Parcel;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.GetObjectTextsResponse;

public class ObjectTextsResult extends AppRestBaseResult {
    public GetObjectTextsResponse objectTexts;

    public ObjectTextsResult(int resultId, String message) {
        super(resultId, message);
    }

    public ObjectTextsResult(int resultId, Throwable throwable) {
        super(resultId, throwable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(objectTexts, flags);
    }

    public static final Creator<ObjectTextsResult> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new ObjectTextsResult(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ObjectTextsResult[size];
        }
    };

    /**
     * Callers can also rebuild an instance directly from a Parcel positioned at its start, without
     * CREATOR; the read order here must match writeToParcel.
     */
    public ObjectTextsResult(Parcel in) {
        super(in);
        objectTexts = in.readParcelable(GetObjectTextsResponse.class.getClassLoader());
    }
}
