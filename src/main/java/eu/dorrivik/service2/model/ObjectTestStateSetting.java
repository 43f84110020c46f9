/*
 * Carries an id and the test flag to apply, with setters and no getters, for Gson to serialize
 * under the Id and InTest keys. It also copies itself through a Parcel as a string followed by one
 * byte.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The test flag to set for one device or alarm group.
 */
public class ObjectTestStateSetting implements Parcelable {

    public static final Creator<ObjectTestStateSetting> CREATOR = new Creator<ObjectTestStateSetting>() {
        @Override
        public ObjectTestStateSetting createFromParcel(Parcel in) {
            return new ObjectTestStateSetting(in);
        }

        @Override
        public ObjectTestStateSetting[] newArray(int size) {
            return new ObjectTestStateSetting[size];
        }
    };
    @SerializedName("Id")
    public String mId;
    /**
     * Defaults to false with the no-argument constructor, so unless setInTest is called the
     * serialized value is false.
     */
    @SerializedName("InTest")
    public boolean mInTest;

    public ObjectTestStateSetting() {
    }

    /**
     * Reads the id first and the flag byte second, matching writeToParcel.
     */
    public ObjectTestStateSetting(Parcel in) {
        mId = in.readString();
        mInTest = in.readByte() != 0;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setInTest(boolean inTest) {
        mInTest = inTest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeByte((byte) (mInTest ? 1 : 0));
    }
}
