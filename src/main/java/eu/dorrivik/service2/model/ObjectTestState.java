/*
 * Pairs an id and a name with a test flag that Gson reads; only the flag has a setter, and all
 * three values travel through a Parcel as two strings and a byte.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A device or alarm group and whether it is in test.
 */
public class ObjectTestState implements Parcelable {

    public static final Creator<ObjectTestState> CREATOR = new Creator<ObjectTestState>() {
        @Override
        public ObjectTestState createFromParcel(Parcel in) {
            return new ObjectTestState(in);
        }

        @Override
        public ObjectTestState[] newArray(int size) {
            return new ObjectTestState[size];
        }
    };
    @SerializedName("Id")
    public String mId;
    @SerializedName("Name")
    public String mName;
    /**
     * Written as byte 1 or 0 and read back as true for any non-zero byte.
     */
    @SerializedName("InTest")
    public boolean mInTest;

    public ObjectTestState() {
    }

    public ObjectTestState(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mInTest = in.readByte() != 0;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isInTest() {
        return mInTest;
    }

    /**
     * Flips the flag on this object only; the id and name stay as they were read.
     */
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
        dest.writeString(mName);
        dest.writeByte((byte) (mInTest ? 1 : 0));
    }
}
