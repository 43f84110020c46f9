/*
 * Holds the Key, KeyText and Value strings from JSON and passes them through an Android Parcel in
 * that order. Only mValue has a setter; a Credential placed in SetCredentialsRequest is serialized
 * with all three fields.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One credential field asked for by the service: its key, the label to show and the value entered.
 */
public class Credential implements Parcelable {

    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            return new Credential(in);
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };
    @SerializedName("Key")
    public String mKey;
    @SerializedName("KeyText")
    public String mKeyText;
    @SerializedName("Value")
    public String mValue;

    public Credential() {
    }

    public Credential(Parcel in) {
        // Order must stay Key, KeyText, Value to match writeToParcel; as all are strings, a
        // mismatch would shift values without an error.
        mKey = in.readString();
        mKeyText = in.readString();
        mValue = in.readString();
    }

    public String getKey() {
        return mKey;
    }

    public String getKeyText() {
        return mKeyText;
    }

    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mKeyText);
        dest.writeString(mValue);
    }
}
