/*
 * Holds an id and a text, mapped by Gson from the JSON keys Id and Text, and carries them across
 * Android Parcels. The Parcel constructor reads the two strings in the same order that
 * writeToParcel writes them, id first. Changing the order on one side without the other would swap
 * the values after a round trip.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ObjectLogTextVO implements Parcelable {

    @SerializedName("Id")
    public String mId;
    @SerializedName("Text")
    public String mText;

    public ObjectLogTextVO() {
    }

    public ObjectLogTextVO(Parcel in) {

        mId = in.readString();
        mText = in.readString();
    }

    public static final Creator<ObjectLogTextVO> CREATOR = new Creator<ObjectLogTextVO>() {
        @Override
        public ObjectLogTextVO createFromParcel(Parcel in) {
            return new ObjectLogTextVO(in);
        }

        @Override
        public ObjectLogTextVO[] newArray(int size) {
            return new ObjectLogTextVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * Writes mId and then mText, and ignores the flags argument because both fields are plain
     * strings.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(mId);
        parcel.writeString(mText);
    }
}
