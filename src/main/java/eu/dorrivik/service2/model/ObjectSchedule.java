/*
 * Describes a named schedule that Gson reads, whose start and end can be changed through setters,
 * and copies it through a Parcel as two strings and two longs. The id and name have getters but no
 * setters.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A schedule of an object. Times are in seconds, 0 when unset.
 */
public class ObjectSchedule implements Parcelable {

    public static final Creator<ObjectSchedule> CREATOR = new Creator<ObjectSchedule>() {
        @Override
        public ObjectSchedule createFromParcel(Parcel in) {
            return new ObjectSchedule(in);
        }

        @Override
        public ObjectSchedule[] newArray(int size) {
            return new ObjectSchedule[size];
        }
    };
    @SerializedName("Id")
    public String mId;
    @SerializedName("Name")
    public String mName;
    /**
     * Start and end are independent longs, and the setters accept any value, so keeping end after
     * start is left to callers.
     */
    @SerializedName("StartTime")
    public long mStartTime;
    @SerializedName("EndTime")
    public long mEndTime;

    public ObjectSchedule() {
    }

    /**
     * Reads in writeToParcel's order: id, name, start, end.
     */
    public ObjectSchedule(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mStartTime = in.readLong();
        mEndTime = in.readLong();
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
    }
}
