/*
 * Gson fills the fields from the server's Reference, Name, Sessions, PromValue and Info keys, and
 * Parcelable support lets the object travel between Android components. writeToParcel and the
 * Parcel constructor handle the fields in one order, reference, name, sessions, prom values, info;
 * both sides must keep that order, or every later value is read into the wrong field.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One alarm object of a ServiceObject; Sessions is the number of open alarms.
 */
public class AlarmObject implements Parcelable {

    public static final Creator<AlarmObject> CREATOR = new Creator<AlarmObject>() {
        @Override
        public AlarmObject createFromParcel(Parcel in) {
            return new AlarmObject(in);
        }

        @Override
        public AlarmObject[] newArray(int size) {
            return new AlarmObject[size];
        }
    };
    @SerializedName("Reference")
    public String mReference;
    @SerializedName("Name")
    public String mName;
    @SerializedName("Sessions")
    public int mSessions;
    /**
     * Starts empty, so an object built with the no-argument constructor has a list to read.
     */
    @SerializedName("PromValue")
    public List<String> mPromValue = new ArrayList<>();
    @SerializedName("Info")
    public List<String> mInfo = new ArrayList<>();

    public AlarmObject() {
    }

    public AlarmObject(Parcel in) {
        mReference = in.readString();
        mName = in.readString();
        mSessions = in.readInt();
        // createStringArrayList returns null when null was written, so a list that was null on
        // write comes back null.
        mPromValue = in.createStringArrayList();
        mInfo = in.createStringArrayList();
    }

    public String getReference() {
        return mReference;
    }

    public String getName() {
        return mName;
    }

    public int getSessions() {
        return mSessions;
    }

    public List<String> getPromValue() {
        return mPromValue;
    }

    public List<String> getInfo() {
        return mInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mReference);
        dest.writeString(mName);
        dest.writeInt(mSessions);
        // writeStringList writes the count first and then each string, which is what
        // createStringArrayList expects to read.
        dest.writeStringList(mPromValue);
        dest.writeStringList(mInfo);
    }
}
