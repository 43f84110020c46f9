/*
 * Describes a user action with an id, a type, a display name, a list of UserActionTimeVO time
 * choices, and a flag for whether a time may be added, all mapped by Gson from the matching JSON
 * keys. Parcelling nests each time choice through that class's own writeToParcel and CREATOR, so
 * the layout of UserActionTimeVO is part of this class's parcel layout. mTimes has no initial
 * value and stays null until Gson, setTimes or the Parcel constructor assigns it.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserActionVO implements Parcelable {

    @SerializedName("Id")
    public String mId;
    @SerializedName("Type")
    public String mType;
    @SerializedName("DisplayName")
    public String mDisplayName;
    @SerializedName("Times")
    public ArrayList<UserActionTimeVO> mTimes;
    @SerializedName("CanAddTime")
    public boolean mCanAddTime;

    public UserActionVO() {
    }

    /**
     * Reads three strings, the typed list, then the flag, matching writeToParcel. A null mTimes round-trips
     * as null.
     */
    public UserActionVO(Parcel in) {
        mId = in.readString();
        mType = in.readString();
        mDisplayName = in.readString();
        mTimes = in.createTypedArrayList(UserActionTimeVO.CREATOR);
        mCanAddTime = in.readByte() != 0;
    }

    public static final Creator<UserActionVO> CREATOR = new Creator<UserActionVO>() {
        @Override
        public UserActionVO createFromParcel(Parcel in) {
            return new UserActionVO(in);
        }

        @Override
        public UserActionVO[] newArray(int size) {
            return new UserActionVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This flag has no matching setter, so within this class it is set only by Gson, the Parcel
     * constructor or direct access to the public field.
     */
    public boolean getCanAddTime() {
        return mCanAddTime;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getId() {
        return mId;
    }

    public ArrayList<UserActionTimeVO> getTimes() {
        return mTimes;
    }

    public String getType() {
        return mType;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setTimes(ArrayList<UserActionTimeVO> times) {
        mTimes = times;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(mId);
        parcel.writeString(mType);
        parcel.writeString(mDisplayName);
        // Each element is written through UserActionTimeVO.writeToParcel. An element whose time
        // value is null therefore throws NullPointerException here.
        parcel.writeTypedList(mTimes);
        parcel.writeByte((byte) (mCanAddTime ? 1 : 0));
    }
}
