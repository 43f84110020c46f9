/*
 * Holds a schedule id with start and end times as Gson returns them, with getters and no setters,
 * and copies them through a Parcel as one string and two longs. Unlike ObjectSchedule it has no
 * name field, so its Parcel layout differs and neither type can read the other's data.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Schedule times as stored by the service.
 */
public class ObjectScheduleResponse implements Parcelable {

    public static final Creator<ObjectScheduleResponse> CREATOR = new Creator<ObjectScheduleResponse>() {
        @Override
        public ObjectScheduleResponse createFromParcel(Parcel in) {
            return new ObjectScheduleResponse(in);
        }

        @Override
        public ObjectScheduleResponse[] newArray(int size) {
            return new ObjectScheduleResponse[size];
        }
    };
    @SerializedName("Id")
    public String mId;
    /**
     * Plain longs, which stay 0 when Gson finds no matching key.
     */
    @SerializedName("StartTime")
    public long mStartTime;
    @SerializedName("EndTime")
    public long mEndTime;

    public ObjectScheduleResponse() {
    }

    /**
     * Reads id, start and end in the order writeToParcel writes them.
     */
    public ObjectScheduleResponse(Parcel in) {
        mId = in.readString();
        mStartTime = in.readLong();
        mEndTime = in.readLong();
    }

    public String getId() {
        return mId;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
    }
}
