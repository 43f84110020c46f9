/*
 * Holds a named group of alarm objects with its reference, type and a total count, filled by Gson
 * from the JSON keys shown and passed through an Android Parcel. writeToParcel and the Parcel
 * constructor handle the five fields in the same order, with the AlarmObject list last, written
 * and rebuilt through AlarmObject.CREATOR.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of alarm objects the user may see: Type and Reference are the AuthType and AuthRef of its objects.
 */
public class ServiceObject implements Parcelable {

    public static final Creator<ServiceObject> CREATOR = new Creator<ServiceObject>() {
        @Override
        public ServiceObject createFromParcel(Parcel in) {
            return new ServiceObject(in);
        }

        @Override
        public ServiceObject[] newArray(int size) {
            return new ServiceObject[size];
        }
    };
    @SerializedName("Name")
    public String mName;
    @SerializedName("Reference")
    public String mReference;
    @SerializedName("Type")
    public String mType;
    /**
     * Taken from JSON as sent, not computed from mAlarmObjects; 0 when the key is missing.
     */
    @SerializedName("TotalCount")
    public int mTotalCount;
    @SerializedName("AlarmObjects")
    public List<AlarmObject> mAlarmObjects = new ArrayList<>();

    public ServiceObject() {
    }

    public ServiceObject(Parcel in) {
        mName = in.readString();
        mReference = in.readString();
        mType = in.readString();
        mTotalCount = in.readInt();
        mAlarmObjects = in.createTypedArrayList(AlarmObject.CREATOR);
    }

    public String getName() {
        return mName;
    }

    public String getReference() {
        return mReference;
    }

    public String getType() {
        return mType;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public List<AlarmObject> getAlarmObjects() {
        return mAlarmObjects;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mReference);
        dest.writeString(mType);
        dest.writeInt(mTotalCount);
        dest.writeTypedList(mAlarmObjects);
    }
}
