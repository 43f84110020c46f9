/*
 * Holds one code-and-text message from a REST result. Gson maps MessageCode and MessageText into
 * the two fields, and the class parcels both strings so it can travel in an Intent or Bundle.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResultMessage implements Parcelable {
    @SerializedName("MessageCode")
    public String mMessageCode;
    @SerializedName("MessageText")
    public String mMessageText;

    public ResultMessage() {
    }

    public String getMessageCode() {
        return mMessageCode;
    }

    public String getMessageText() {
        return mMessageText;
    }

	public void setMessageCode(String messageCode) {
		mMessageCode = messageCode;
	}

	public void setMessageText(String messageText) {
		mMessageText = messageText;
	}

	/**
	 * Reads in the same order that writeToParcel writes: code first, then text. Swapping either
	 * side would put the code into the text field.
	 */
	public ResultMessage(Parcel in) {
        mMessageCode = in.readString();
        mMessageText = in.readString();
    }

    public static final Creator<ResultMessage> CREATOR = new Creator<ResultMessage>() {
        @Override
        public ResultMessage createFromParcel(Parcel in) {
            return new ResultMessage(in);
        }

        @Override
        public ResultMessage[] newArray(int size) {
            return new ResultMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed, because writeString records a null and readString returns null
        // for it.
        dest.writeString(mMessageCode);
        dest.writeString(mMessageText);
    }
}
