/*
 * Holds an error code string and a display text parsed from the JSON keys ErrorString and
 * ErrorText, and carries both through an Android Parcel, code first. Setters for both fields let
 * an instance be built in code as well as parsed from JSON.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Error sent by the service in an error body: a code string and a text to show the user.
 */
public class ServiceError implements Parcelable {

    public static final Creator<ServiceError> CREATOR = new Creator<ServiceError>() {
        @Override
        public ServiceError createFromParcel(Parcel in) {
            return new ServiceError(in);
        }

        @Override
        public ServiceError[] newArray(int size) {
            return new ServiceError[size];
        }
    };
    @SerializedName("ErrorString")
    public String mErrorString;
    @SerializedName("ErrorText")
    public String mErrorText;

    public ServiceError() {
    }

    public ServiceError(Parcel in) {
        // Must read in writeToParcel's order; as both are strings, swapping the reads would swap
        // the code and the text without any error.
        mErrorString = in.readString();
        mErrorText = in.readString();
    }

    public String getErrorString() {
        return mErrorString;
    }

    public void setErrorString(String errorString) {
        mErrorString = errorString;
    }

    public String getErrorText() {
        return mErrorText;
    }

    public void setErrorText(String errorText) {
        mErrorText = errorText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mErrorString);
        dest.writeString(mErrorText);
    }
}
