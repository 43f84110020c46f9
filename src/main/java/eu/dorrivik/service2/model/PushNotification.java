/*
 * Holds a notification's creation time and text from the JSON keys Created and Text and passes
 * them through an Android Parcel.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A push message. Created is in seconds.
 */
public class PushNotification implements Parcelable {

    public static final Creator<PushNotification> CREATOR = new Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel in) {
            return new PushNotification(in);
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };
    /**
     * Stays 0 when the JSON lacks the Created key, since Gson leaves primitive fields at their
     * initial value.
     */
    @SerializedName("Created")
    public long mCreated;
    @SerializedName("Text")
    public String mText;

    public PushNotification() {
    }

    public PushNotification(Parcel in) {
        // Read in the order writeToParcel writes, long before string; reading the string first
        // would misalign the parcel.
        mCreated = in.readLong();
        mText = in.readString();
    }

    public long getCreated() {
        return mCreated;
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
        dest.writeLong(mCreated);
        dest.writeString(mText);
    }
}
