/*
 * Holds a zone's id, name and event text from the JSON keys ZoneId, Name and Event and passes the
 * three strings through an Android Parcel in that order. setEvent is its only setter.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A zone in test and its last event, if any.
 */
public class TestZone implements Parcelable {

    public static final Creator<TestZone> CREATOR = new Creator<TestZone>() {
        @Override
        public TestZone createFromParcel(Parcel in) {
            return new TestZone(in);
        }

        @Override
        public TestZone[] newArray(int size) {
            return new TestZone[size];
        }
    };
    @SerializedName("ZoneId")
    public String mZoneId;
    @SerializedName("Name")
    public String mName;
    @SerializedName("Event")
    public String mEvent;

    public TestZone() {
    }

    public TestZone(Parcel in) {
        // Reads the strings in writeToParcel's order; since all three are strings, a mismatch
        // would not fail but would move values into the wrong fields.
        mZoneId = in.readString();
        mName = in.readString();
        mEvent = in.readString();
    }

    public String getZoneId() {
        return mZoneId;
    }

    public String getName() {
        return mName;
    }

    public String getEvent() {
        return mEvent;
    }

    public void setEvent(String event) {
        mEvent = event;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mZoneId);
        dest.writeString(mName);
        dest.writeString(mEvent);
    }
}
