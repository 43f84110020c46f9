/*
 * Groups test state data into three lists, filled by Gson from the AlarmGroups, Devices and Times
 * keys: alarm groups and devices hold ObjectTestState, and times hold TestTimeOption. Each field
 * starts as an empty list, which stays in place for an object built with the no-argument
 * constructor unless a setter replaces it. writeToParcel writes the three typed lists in order,
 * and the Parcel constructor rebuilds them in the same order with each element type's CREATOR.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TestStateDetails implements Parcelable {

    @SerializedName("AlarmGroups")
    public ArrayList<ObjectTestState> mAlarmGroups = new ArrayList<ObjectTestState>();
    @SerializedName("Devices")
    public ArrayList<ObjectTestState> mDevices = new ArrayList<ObjectTestState>();
    @SerializedName("Times")
    public ArrayList<TestTimeOption> mTimes = new ArrayList<TestTimeOption>();

    public TestStateDetails() {
    }

    public TestStateDetails(Parcel in) {
        // createTypedArrayList returns null when the list was written as null. Fields read from a
        // parcel can therefore be null even though they otherwise start as empty lists.
        mAlarmGroups = in.createTypedArrayList(ObjectTestState.CREATOR);
        mDevices = in.createTypedArrayList(ObjectTestState.CREATOR);
        mTimes = in.createTypedArrayList(TestTimeOption.CREATOR);
    }

    public static final Creator<TestStateDetails> CREATOR = new Creator<TestStateDetails>() {
        @Override
        public TestStateDetails createFromParcel(Parcel in) {
            return new TestStateDetails(in);
        }

        @Override
        public TestStateDetails[] newArray(int size) {
            return new TestStateDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<ObjectTestState> getAlarmGroups() {
        return mAlarmGroups;
    }

    public ArrayList<ObjectTestState> getDevices() {
        return mDevices;
    }

    public ArrayList<TestTimeOption> getTimes() {
        return mTimes;
    }

    public void setAlarmGroups(ArrayList<ObjectTestState> alarmGroups) {
        mAlarmGroups = alarmGroups;
    }

    public void setDevices(ArrayList<ObjectTestState> devices) {
        mDevices = devices;
    }

    public void setTimes(ArrayList<TestTimeOption> times) {
        mTimes = times;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeTypedList(mAlarmGroups);
        parcel.writeTypedList(mDevices);
        parcel.writeTypedList(mTimes);
    }
}
