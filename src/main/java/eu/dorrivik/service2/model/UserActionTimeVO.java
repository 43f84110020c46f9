/*
 * Describes one selectable time choice: a numeric value, its display text and whether it is the
 * default, mapped by Gson from TimeValue, DisplayText and IsDefault. toString returns the display
 * text, so a view that shows items through toString, such as a default ArrayAdapter, shows that
 * text. The parcel layout is an int, then a string, then one byte for the flag.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserActionTimeVO implements Parcelable {

    @SerializedName("TimeValue")
    public Integer mTimeValue;
    @SerializedName("DisplayText")
    public String mDisplayText;
    @SerializedName("IsDefault")
    public boolean mIsDefault;

    public UserActionTimeVO() {
    }

    public UserActionTimeVO(Parcel in) {
        // readInt returns a primitive that is autoboxed, so a time value read from a parcel is
        // never null.
        mTimeValue = in.readInt();
        mDisplayText = in.readString();
        mIsDefault = in.readByte() != 0;
    }

    public static final Creator<UserActionTimeVO> CREATOR = new Creator<UserActionTimeVO>() {
        @Override
        public UserActionTimeVO createFromParcel(Parcel in) {
            return new UserActionTimeVO(in);
        }

        @Override
        public UserActionTimeVO[] newArray(int size) {
            return new UserActionTimeVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplayText() {
        return mDisplayText;
    }

    public Integer getTimeValue() {
        return mTimeValue;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    public void setDisplayText(String displayText) {
        mDisplayText = displayText;
    }

    public void setIsDefault(boolean isDefault) {
        mIsDefault = isDefault;
    }

    public void setTimeValue(Integer timeValue) {
        mTimeValue = timeValue;
    }

    @Override
    public String toString() {
        return mDisplayText;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // mTimeValue is unboxed here, so a null time value throws NullPointerException during
        // parceling. The boolean is stored as one byte, 1 or 0, because the constructor reads it
        // back with readByte.
        parcel.writeInt(mTimeValue);
        parcel.writeString(mDisplayText);
        parcel.writeByte((byte) (mIsDefault ? 1 : 0));
    }
}
