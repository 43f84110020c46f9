/*
 * Holds a name, three state strings and start and end times, all read by Gson and exposed through
 * getters with no setters, and copies them through a Parcel. writeToParcel writes four strings,
 * then two longs, and the Parcel constructor reads them back in that same order.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * State of a part of an object. Times are in seconds.
 */
public class ObjectState implements Parcelable {

    public static final Creator<ObjectState> CREATOR = new Creator<ObjectState>() {
        @Override
        public ObjectState createFromParcel(Parcel in) {
            return new ObjectState(in);
        }

        @Override
        public ObjectState[] newArray(int size) {
            return new ObjectState[size];
        }
    };
    @SerializedName("Name")
    public String mName;
    /**
     * State class, state and state type are kept as raw strings; no mapping to constants happens
     * here.
     */
    @SerializedName("StateClass")
    public String mStateClass;
    @SerializedName("State")
    public String mState;
    @SerializedName("StateType")
    public String mStateType;
    /**
     * Default to 0 when Gson finds no matching key, since the no-argument constructor leaves them
     * unset.
     */
    @SerializedName("StartTime")
    public long mStartTime;
    @SerializedName("EndTime")
    public long mEndTime;

    public ObjectState() {
    }

    /**
     * Swapping any two of the four string reads would not fail at runtime but would silently move
     * values between fields.
     */
    public ObjectState(Parcel in) {
        mName = in.readString();
        mStateClass = in.readString();
        mState = in.readString();
        mStateType = in.readString();
        mStartTime = in.readLong();
        mEndTime = in.readLong();
    }

    public String getName() {
        return mName;
    }

    public String getStateClass() {
        return mStateClass;
    }

    public String getState() {
        return mState;
    }

    public String getStateType() {
        return mStateType;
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
        dest.writeString(mName);
        dest.writeString(mStateClass);
        dest.writeString(mState);
        dest.writeString(mStateType);
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
    }
}
