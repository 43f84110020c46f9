/*
 * Groups Credential entries under one type string, mapped from the JSON keys Type and Credentials
 * and carried through an Android Parcel as the type followed by the list. The list is written with
 * writeTypedList and rebuilt element by element with Credential.CREATOR.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Credentials of one type that the service wants the user to enter.
 */
public class CredentialType implements Parcelable {

    public static final Creator<CredentialType> CREATOR = new Creator<CredentialType>() {
        @Override
        public CredentialType createFromParcel(Parcel in) {
            return new CredentialType(in);
        }

        @Override
        public CredentialType[] newArray(int size) {
            return new CredentialType[size];
        }
    };
    @SerializedName("Type")
    public String mType;
    @SerializedName("Credentials")
    public ArrayList<Credential> mCredentials = new ArrayList<>();

    public CredentialType() {
    }

    public CredentialType(Parcel in) {
        mType = in.readString();
        mCredentials = in.createTypedArrayList(Credential.CREATOR);
    }

    public String getType() {
        return mType;
    }

    public ArrayList<Credential> getCredentials() {
        return mCredentials;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeTypedList(mCredentials);
    }
}
