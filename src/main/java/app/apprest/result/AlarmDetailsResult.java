/*
 * Wraps an alarm-details payload together with the base result state so it can cross Android
 * Parcel boundaries. Both status constructors build a result with no payload. writeToParcel and
 * the Parcel constructor must handle fields in the same order: base data first, then alarmDetails.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.dorrivik.service2.response.AppRestBaseResult;

public class AlarmDetailsResult extends AppRestBaseResult {

    /**
     * Null after either status constructor until a caller sets it; a null value goes through the
     * Parcel and comes back as null.
     */
    public AlarmObjectDetails alarmDetails;

    public AlarmDetailsResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public AlarmDetailsResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must follow the base fields, because the Parcel constructor reads them in that order.
        dest.writeParcelable(alarmDetails, flags);
    }

    public AlarmDetailsResult(Parcel in) {
        super(in);
        this.alarmDetails = in.readParcelable(AlarmObjectDetails.class.getClassLoader());
    }

    /**
     * Android finds this field by its exact name when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<AlarmDetailsResult> CREATOR = new Parcelable.Creator<AlarmDetailsResult>() {
        @Override
        public AlarmDetailsResult createFromParcel(Parcel source) {
            return new AlarmDetailsResult(source);
        }

        @Override
        public AlarmDetailsResult[] newArray(int size) {
            return new AlarmDetailsResult[size];
        }
    };
}
