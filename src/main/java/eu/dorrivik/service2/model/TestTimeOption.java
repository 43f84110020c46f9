/*
 * Describes one selectable time value with its display text and a default flag, mapped from JSON
 * by Gson and passed through an Android Parcel as an int, a string and a byte in that order.
 * toString returns the display text, so anything that renders items through toString, such as a
 * default Android ArrayAdapter, shows that text.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A test period to choose, with its display text.
 */
public class TestTimeOption implements Parcelable {

    public static final Creator<TestTimeOption> CREATOR = new Creator<TestTimeOption>() {
        @Override
        public TestTimeOption createFromParcel(Parcel in) {
            return new TestTimeOption(in);
        }

        @Override
        public TestTimeOption[] newArray(int size) {
            return new TestTimeOption[size];
        }
    };
    @SerializedName("TimeValue")
    public int mTimeValue;
    @SerializedName("DisplayText")
    public String mDisplayText;
    @SerializedName("IsDefault")
    public boolean mIsDefault;

    public TestTimeOption() {
    }

    public TestTimeOption(Parcel in) {
        mTimeValue = in.readInt();
        mDisplayText = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        mIsDefault = in.readByte() != 0;
    }

    public int getTimeValue() {
        return mTimeValue;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    @Override
    public String toString() {
        return mDisplayText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTimeValue);
        dest.writeString(mDisplayText);
        dest.writeByte((byte) (mIsDefault ? 1 : 0));
    }
}
