/*
 * Holds an absence's id and its start and end values as Gson reads them, with setters so callers
 * can edit them, and copies them through a Parcel as a string followed by two longs.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An absence of a contact. Dates are in seconds.
 */
public class HolidayInfo implements Parcelable {

    public static final Creator<HolidayInfo> CREATOR = new Creator<HolidayInfo>() {
        @Override
        public HolidayInfo createFromParcel(Parcel in) {
            return new HolidayInfo(in);
        }

        @Override
        public HolidayInfo[] newArray(int size) {
            return new HolidayInfo[size];
        }
    };
    @SerializedName("Id")
    public String mId;
    /**
     * Both bounds are plain longs, and nothing here checks that mEndDate is at or after
     * mStartDate.
     */
    @SerializedName("StartDate")
    public long mStartDate;
    @SerializedName("EndDate")
    public long mEndDate;

    public HolidayInfo() {
    }

    /**
     * Reads the id, start and end in writeToParcel's order; swapping the two readLong calls would
     * silently exchange start and end.
     */
    public HolidayInfo(Parcel in) {
        mId = in.readString();
        mStartDate = in.readLong();
        mEndDate = in.readLong();
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public long getStartDate() {
        return mStartDate;
    }

    public void setStartDate(long startDate) {
        mStartDate = startDate;
    }

    public long getEndDate() {
        return mEndDate;
    }

    public void setEndDate(long endDate) {
        mEndDate = endDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeLong(mStartDate);
        dest.writeLong(mEndDate);
    }
}
