/*
 * Holds one password policy rule as a display text and a regex string, mapped by Gson from Text
 * and Regex, and parcels them for Android. No matching happens here, because the regex is only
 * stored and passed along as a string. The Parcel constructor reads the text and then the regex,
 * in the same order that writeToParcel writes them.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PasswordPolicyItem implements Parcelable {

    @SerializedName("Text")
    public String mText;

    @SerializedName("Regex")
    public String mRegex;

    public PasswordPolicyItem() {
    }

    public PasswordPolicyItem(Parcel in) {
        mText = in.readString();
        mRegex = in.readString();
    }

    public static final Creator<PasswordPolicyItem> CREATOR = new Creator<PasswordPolicyItem>() {
        @Override
        public PasswordPolicyItem createFromParcel(Parcel in) {
            return new PasswordPolicyItem(in);
        }

        @Override
        public PasswordPolicyItem[] newArray(int size) {
            return new PasswordPolicyItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRegex() {
        return mRegex;
    }

    public String getText() {
        return mText;
    }

    public void setRegex(String regex) {
        mRegex = regex;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * The text has to come before the regex here, because the Parcel constructor reads them in
     * that order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(mText);
        parcel.writeString(mRegex);
    }
}
