/*
 * Gson maps Id, Reference, Problem, Source, Time and ParkedCall onto the fields, and Parcelable
 * support lets one alarm pass between components. The Parcel constructor reads in the order
 * writeToParcel writes: four strings, the long time, then one byte for the flag.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One open alarm. Time is in seconds.
 */
public class AlarmObjectAlarms implements Parcelable {

    public static final Creator<AlarmObjectAlarms> CREATOR = new Creator<AlarmObjectAlarms>() {
        @Override
        public AlarmObjectAlarms createFromParcel(Parcel in) {
            return new AlarmObjectAlarms(in);
        }

        @Override
        public AlarmObjectAlarms[] newArray(int size) {
            return new AlarmObjectAlarms[size];
        }
    };
    @SerializedName("Id")
    public String mId;
    @SerializedName("Reference")
    public String mReference;
    @SerializedName("Problem")
    public String mProblem;
    @SerializedName("Source")
    public String mSource;
    @SerializedName("Time")
    public long mTime;
    @SerializedName("ParkedCall")
    public boolean mParkedCall;

    public AlarmObjectAlarms() {
    }

    public AlarmObjectAlarms(Parcel in) {
        mId = in.readString();
        mReference = in.readString();
        mProblem = in.readString();
        mSource = in.readString();
        mTime = in.readLong();
        // A boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        mParkedCall = in.readByte() != 0;
    }

    public String getId() {
        return mId;
    }

    public String getReference() {
        return mReference;
    }

    public String getProblem() {
        return mProblem;
    }

    public String getSource() {
        return mSource;
    }

    /**
     * Seconds, so multiply by 1000 before giving it to an API that takes milliseconds, e.g.
     * 1700000000 becomes 1700000000000.
     */
    public long getTime() {
        return mTime;
    }

    public boolean getParkedCall() {
        return mParkedCall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mReference);
        dest.writeString(mProblem);
        dest.writeString(mSource);
        // writeLong and readLong carry all 64 bits, so large times survive the parcel unchanged.
        dest.writeLong(mTime);
        dest.writeByte((byte) (mParkedCall ? 1 : 0));
    }
}
