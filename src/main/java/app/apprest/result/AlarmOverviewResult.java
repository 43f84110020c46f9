/*
 * Carries an alarm overview with the base result fields across Parcel boundaries. The Parcel
 * constructor is private, so only CREATOR turns a Parcel back into this type. It reads the base
 * data first and then alarmOverview, the same order writeToParcel uses.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.model.AlarmObjectOverview;
import eu.dorrivik.service2.response.AppRestBaseResult;

public class AlarmOverviewResult extends AppRestBaseResult {

    /**
     * Stays null unless set after construction; a null value is written to the Parcel and read
     * back as null.
     */
    public AlarmObjectOverview alarmOverview;

    public AlarmOverviewResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The Parcel constructor reads this value right after the base fields, so the two sides
        // must keep the same order.
        dest.writeParcelable(alarmOverview, flags);
    }

    public AlarmOverviewResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    private AlarmOverviewResult(Parcel in) {
        super(in);
        this.alarmOverview = in.readParcelable(AlarmObjectOverview.class.getClassLoader());
    }

    public static final Parcelable.Creator<AlarmOverviewResult> CREATOR = new Parcelable.Creator<AlarmOverviewResult>() {
        @Override
        public AlarmOverviewResult createFromParcel(Parcel source) {
            return new AlarmOverviewResult(source);
        }

        @Override
        public AlarmOverviewResult[] newArray(int size) {
            return new AlarmOverviewResult[size];
        }
    };
}
