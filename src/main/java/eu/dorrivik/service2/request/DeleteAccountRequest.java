/*
 * Holds a password and a captcha value, serialized by Gson as "Password" and "Captcha" and
 * parcelled directly without a base class. The parcel constructor and writeToParcel both handle
 * password then captcha, so a change to one must be mirrored in the other.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeleteAccountRequest implements Parcelable {

    public static final Creator<DeleteAccountRequest> CREATOR = new Creator<DeleteAccountRequest>() {
        @Override
        public DeleteAccountRequest createFromParcel(Parcel in) {
            return new DeleteAccountRequest(in);
        }

        @Override
        public DeleteAccountRequest[] newArray(int size) {
            return new DeleteAccountRequest[size];
        }
    };
    @SerializedName("Password")
    public String mPassword;
    @SerializedName("Captcha")
    public String mCaptcha;

    public DeleteAccountRequest() {
    }

    /**
     * A field left unset is written as a null string and reads back as null.
     */
    public DeleteAccountRequest(Parcel in) {
        mPassword = in.readString();
        mCaptcha = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCaptcha() {
        return mCaptcha;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setCaptcha(String captcha) {
        this.mCaptcha = captcha;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPassword);
        dest.writeString(mCaptcha);
    }
}
