/*
 * Holds the label, old value, new value and text of a log detail, filled by Gson and read through
 * getters, and moves them through a Parcel as four strings.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A detail of a log line.
 */
public class LogDetail implements Parcelable {

    public static final Creator<LogDetail> CREATOR = new Creator<LogDetail>() {
        @Override
        public LogDetail createFromParcel(Parcel in) {
            return new LogDetail(in);
        }

        @Override
        public LogDetail[] newArray(int size) {
            return new LogDetail[size];
        }
    };
    @SerializedName("Label")
    public String mLabel;
    /**
     * Old and new value are kept as the separate strings received; no comparison between them is
     * computed here.
     */
    @SerializedName("OldValue")
    public String mOldValue;
    @SerializedName("NewValue")
    public String mNewValue;
    @SerializedName("Text")
    public String mText;

    public LogDetail() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them. Because all four are strings,
     * a mismatched order would not fail but would put values into the wrong fields.
     */
    public LogDetail(Parcel in) {
        mLabel = in.readString();
        mOldValue = in.readString();
        mNewValue = in.readString();
        mText = in.readString();
    }

    public String getLabel() {
        return mLabel;
    }

    public String getOldValue() {
        return mOldValue;
    }

    public String getNewValue() {
        return mNewValue;
    }

    public String getText() {
        return mText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLabel);
        dest.writeString(mOldValue);
        dest.writeString(mNewValue);
        dest.writeString(mText);
    }
}
