/*
 * Wraps the list of alarms that Gson fills from the "Alarms" key and lets it travel between
 * Android components as a Parcelable. The list is written and rebuilt as a typed list through the
 * element type's own CREATOR.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The open alarms of an object.
 */
public class AlarmObjectOverview implements Parcelable {

    /**
     * Android calls this to rebuild instances; createFromParcel hands the Parcel to the Parcel
     * constructor.
     */
    public static final Creator<AlarmObjectOverview> CREATOR = new Creator<AlarmObjectOverview>() {
        @Override
        public AlarmObjectOverview createFromParcel(Parcel in) {
            return new AlarmObjectOverview(in);
        }

        @Override
        public AlarmObjectOverview[] newArray(int size) {
            return new AlarmObjectOverview[size];
        }
    };
    @SerializedName("Alarms")
    public List<AlarmObjectAlarms> mAlarms = new ArrayList<>();

    public AlarmObjectOverview() {
    }

    public AlarmObjectOverview(Parcel in) {
        mAlarms = in.createTypedArrayList(AlarmObjectAlarms.CREATOR);
    }

    public List<AlarmObjectAlarms> getAlarms() {
        return mAlarms;
    }

    /**
     * The list can be null after unparceling, because a Parcel yields null when a null list was
     * written, so null counts as 0 alarms; a list of three alarms gives 3.
     */
    public int getAlarmCount() {
        return mAlarms != null ? mAlarms.size() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mAlarms);
    }
}
