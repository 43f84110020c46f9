/*
 * Carries a single text, read by Gson from the JSON key T, and moves it through Android Parcels.
 * writeToParcel writes the one string and the Parcel constructor reads it back, so a null text
 * comes back as null.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ObjectNotificationVO implements Parcelable {

    @SerializedName("T")
    public String mText;

    public ObjectNotificationVO() {
    }

    public ObjectNotificationVO(Parcel in) {
        mText = in.readString();
    }

    public static final Creator<ObjectNotificationVO> CREATOR = new Creator<ObjectNotificationVO>() {
        @Override
        public ObjectNotificationVO createFromParcel(Parcel in) {
            return new ObjectNotificationVO(in);
        }

        @Override
        public ObjectNotificationVO[] newArray(int size) {
            return new ObjectNotificationVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * Only the one string is written, and the flags argument is unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mText);
    }
}
