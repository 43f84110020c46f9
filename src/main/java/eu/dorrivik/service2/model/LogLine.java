/*
 * Models one log entry that Gson reads, including a nested list of LogDetail objects, and passes
 * it through a Parcel. writeToParcel writes the scalar fields first and the detail list last with
 * writeTypedList, and the Parcel constructor mirrors that sequence, rebuilding the details with
 * LogDetail.CREATOR. Of all the fields, only mOrder has a setter.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of an object log. TimeStamp is in seconds.
 */
public class LogLine implements Parcelable {

    public static final Creator<LogLine> CREATOR = new Creator<LogLine>() {
        @Override
        public LogLine createFromParcel(Parcel in) {
            return new LogLine(in);
        }

        @Override
        public LogLine[] newArray(int size) {
            return new LogLine[size];
        }
    };
    @SerializedName("Id")
    public String mId;
    /**
     * An int position kept apart from mTimeStamp; setOrder lets callers renumber lines, and
     * nothing here sorts by it.
     */
    @SerializedName("Order")
    public int mOrder;
    @SerializedName("TimeStamp")
    public long mTimeStamp;
    @SerializedName("LogText")
    public String mLogText;
    @SerializedName("Source")
    public String mSource;
    @SerializedName("Session")
    public String mSession;
    /**
     * Empty rather than null when the JSON has no "Details" key; after unparceling it is null if a
     * null list was written.
     */
    @SerializedName("Details")
    public List<LogDetail> mDetails = new ArrayList<>();

    public LogLine() {
    }

    public LogLine(Parcel in) {
        mId = in.readString();
        mOrder = in.readInt();
        // Must be readLong to match the writeLong of mTimeStamp; reading it as an int would
        // misalign every later field.
        mTimeStamp = in.readLong();
        mLogText = in.readString();
        mSource = in.readString();
        mSession = in.readString();
        mDetails = in.createTypedArrayList(LogDetail.CREATOR);
    }

    public String getId() {
        return mId;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getLogText() {
        return mLogText;
    }

    public String getSource() {
        return mSource;
    }

    public String getSession() {
        return mSession;
    }

    public List<LogDetail> getDetails() {
        return mDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mOrder);
        dest.writeLong(mTimeStamp);
        dest.writeString(mLogText);
        dest.writeString(mSource);
        dest.writeString(mSession);
        dest.writeTypedList(mDetails);
    }
}
