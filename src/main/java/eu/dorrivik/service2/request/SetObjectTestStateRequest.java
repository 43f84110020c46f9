/*
 * Request body holding a period, two lists of ObjectTestStateSetting entries (alarm groups and
 * devices) and a Position, each sent under the JSON key named in its SerializedName annotation. It
 * extends BaseRequest and also travels in Android Parcels. The Parcel constructor lets BaseRequest
 * read its part first, then reads this class's fields in the same order writeToParcel writes them:
 * period, alarm groups, devices, position. Getters and setters read and replace the public fields
 * directly, with no checks.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.ObjectTestStateSetting;
import eu.dorrivik.service2.model.Position;

import java.util.ArrayList;
import java.util.List;

public class SetObjectTestStateRequest extends BaseRequest {
    @SerializedName("Period")
    public int mPeriod;
    @SerializedName("AlarmGroups")
    public List<ObjectTestStateSetting> mAlarmGroups = new ArrayList<>();
    @SerializedName("Devices")
    public List<ObjectTestStateSetting> mDevices = new ArrayList<>();
    @SerializedName("Position")
    public Position mPosition;

    public SetObjectTestStateRequest() {
    }

    public SetObjectTestStateRequest(Parcel in) {
        // BaseRequest's data sits at the front of the parcel because writeToParcel calls
        // super.writeToParcel before writing anything else, so this call must come first.
        super(in);
        mPeriod = in.readInt();
        // readList adds entries into the list it is given, so each read needs an existing empty
        // list as its target.
        mAlarmGroups=new ArrayList<>();
        in.readList(mAlarmGroups, ObjectTestStateSetting.class.getClassLoader());
        mDevices=new ArrayList<>();
        in.readList(mDevices, ObjectTestStateSetting.class.getClassLoader());

        // The position is read last, matching writeToParcel; a null Position written by
        // writeParcelable comes back as null.
        mPosition = in.readParcelable(Position.class.getClassLoader());
    }

    public static final Parcelable.Creator<SetObjectTestStateRequest> CREATOR = new Parcelable.Creator<SetObjectTestStateRequest>() {
        @Override
        public SetObjectTestStateRequest createFromParcel(Parcel in) {
            return new SetObjectTestStateRequest(in);
        }

        @Override
        public SetObjectTestStateRequest[] newArray(int size) {
            return new SetObjectTestStateRequest[size];
        }
    };

    public List<ObjectTestStateSetting> getAlarmGroups() {
        return mAlarmGroups;
    }

    public List<ObjectTestStateSetting> getDevices() {
        return mDevices;
    }

    public int getPeriod() {
        return mPeriod;
    }

    public Position getPosition() {
        return mPosition;
    }

    public void setAlarmGroups(List<ObjectTestStateSetting> alarmGroups) {
        mAlarmGroups = alarmGroups;
    }

    public void setDevices(List<ObjectTestStateSetting> devices) {
        mDevices = devices;
    }

    public void setPeriod(int period) {
        mPeriod = period;
    }

    public void setPosition(Position position) {
        mPosition = position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mPeriod);
        // Each element goes through Parcel.writeValue, so ObjectTestStateSetting must be a type
        // Parcel can write, such as a Parcelable.
        dest.writeList(mAlarmGroups);
        dest.writeList(mDevices);
        dest.writeParcelable(mPosition, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
