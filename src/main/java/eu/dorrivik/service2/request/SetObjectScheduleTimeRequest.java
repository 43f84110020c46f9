/*
 * Sends a schedule id with a start and an end time on top of the BaseRequest fields, as Gson JSON
 * and as a Parcelable. Both times are boxed Long values, so either one may be left null. They are
 * parceled with writeValue so that a null survives a round trip.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SetObjectScheduleTimeRequest extends BaseRequest {

    @SerializedName("Id")
    public String mId;

    /**
     * Boxed Long, so an unset time stays null rather than defaulting to 0 as a primitive long
     * would.
     */
    @SerializedName("StartTime")
    public Long mStartTime;

    @SerializedName("EndTime")
    public Long mEndTime;

    @Override
    public int describeContents () {
        return 0;
    }

    public String getId () {
        return mId;
    }

    public Long getStartTime () {
        return mStartTime;
    }

    public Long getEndTime () {
        return mEndTime;
    }

    public void setId (String id) {
        mId = id;
    }

    public void setStartTime (Long startTime) {
        mStartTime = startTime;
    }

    public void setEndTime (Long endTime) {
        mEndTime = endTime;
    }

    @Override
    public void writeToParcel (Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeString(mId);
        out.writeValue(mStartTime);
        out.writeValue(mEndTime);

    }

    public static final Parcelable.Creator<SetObjectScheduleTimeRequest> CREATOR = new Parcelable.Creator<SetObjectScheduleTimeRequest>() {
        @Override
        public SetObjectScheduleTimeRequest createFromParcel (Parcel parcel) {
            return new SetObjectScheduleTimeRequest(parcel);
        }

        @Override
        public SetObjectScheduleTimeRequest[] newArray (int size) {
            return new SetObjectScheduleTimeRequest[size];
        }
    };

    public SetObjectScheduleTimeRequest () {}

    public SetObjectScheduleTimeRequest(Parcel in) {
        super(in);

        mId = in.readString();
        // readValue returns the boxed value, or null, according to the type tag that writeValue
        // wrote. The cast holds because writeValue was given a Long or null.
        mStartTime = (Long) in.readValue(Long.class.getClassLoader());
        mEndTime = (Long) in.readValue(Long.class.getClassLoader());
    }

}
