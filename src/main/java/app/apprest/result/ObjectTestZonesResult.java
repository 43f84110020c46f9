/*
 * Carries one GetObjectTestZonesResponse after the AppRestBaseResult fields through a Parcel.
 * writeToParcel and the private Parcel constructor, used by CREATOR, both handle the base fields
 * first and the response second, so the two must change together.
 */
package app.apprest.result;

import android.os.Parcel;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.GetObjectTestZonesResponse;

public class ObjectTestZonesResult extends AppRestBaseResult {
    public GetObjectTestZonesResponse objectTestZones;

    public ObjectTestZonesResult(int resultId, String message) {
        super(resultId, message);
    }

    public ObjectTestZonesResult(int resultId, Throwable throwable) {
        super(resultId, throwable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null response is written as a null marker, so the receiver gets null back rather than
        // an exception.
        dest.writeParcelable(objectTestZones, flags);
    }

    public static final Creator<ObjectTestZonesResult> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new ObjectTestZonesResult(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ObjectTestZonesResult[size];
        }
    };

    private ObjectTestZonesResult(Parcel in) {
        super(in);
        objectTestZones = in.readParcelable(GetObjectTestZonesResponse.class.getClassLoader());
    }
}
