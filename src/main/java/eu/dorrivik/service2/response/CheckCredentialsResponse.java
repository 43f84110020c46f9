/*
 * Result carrying a single credential-validity flag alongside the AppRestResult fields, with the
 * JSON key given by its SerializedName annotation.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckCredentialsResponse extends AppRestResult implements Parcelable {

    @SerializedName("mHasValidCredentails")
    public boolean mValid;


    public CheckCredentialsResponse() {
    }

    public CheckCredentialsResponse(Parcel in) {
        // The parent's four fields come first in the parcel, then one byte for the flag.
        super(in);
        // Any non-zero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        mValid = in.readByte() != 0;
    }

    public static final Creator<CheckCredentialsResponse> CREATOR = new Creator<CheckCredentialsResponse>() {
        @Override
        public CheckCredentialsResponse createFromParcel(Parcel in) {
            return new CheckCredentialsResponse(in);
        }

        @Override
        public CheckCredentialsResponse[] newArray(int size) {
            return new CheckCredentialsResponse[size];
        }
    };

    public boolean hasValidCredentails() {
        return mValid;
    }

    public void setHasValidCredentails(boolean hasValidCredentails) {
        mValid = hasValidCredentails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (mValid ? 1 : 0));
    }
}
