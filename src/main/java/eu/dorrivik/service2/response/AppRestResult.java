/*
 * Common result of the service's JSON responses: a result code string compared with the Ok and
 * NotOk constants, a result text, a base64 captcha image string and a ResultMessage. Subclasses
 * add their own fields and extend the parcel layout by writing and reading these four fields
 * first. getIsOK and getIsNOK each test the code case-insensitively, so a code matching neither
 * constant makes both false.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppRestResult implements Parcelable{
    @SerializedName("ResultCode")
    public String mResultCode;
    @SerializedName("ResultText")
    public String mResultText;
    @SerializedName("CaptchaImage")
    public String mCaptchaImage;
    @SerializedName("ResultMessage")
    public ResultMessage mResultMessage;

    /**
     * Compared with equalsIgnoreCase, so "OK" or "ok" also count as success.
     */
    public static final String RESULT_OK = "Ok";
    public static final String RESULT_NOT_OK = "NotOk";

    public AppRestResult() {
    }

    public AppRestResult(Parcel in) {
        // Subclass Parcel constructors call this first, so the order here must stay in step with
        // writeToParcel.
        mResultCode = in.readString();
        mResultText = in.readString();
        mCaptchaImage = in.readString();
        mResultMessage = in.readParcelable(ResultMessage.class.getClassLoader());
    }

    public AppRestResult(String resultCode,String resultText){
        this.mResultCode=resultCode;
        this.mResultText=resultText;
    }

    public String getResultCode() {
        return mResultCode;
    }

    public void setResultCode(String resultCode) {
        mResultCode = resultCode;
    }

    public String getResultText() {
        return mResultText;
    }

    public void setResultText(String resultText) {
        mResultText = resultText;
    }

    public String getCaptchaImage() {
        return mCaptchaImage;
    }

    public ResultMessage getResultMessage() {
        return mResultMessage;
    }

    public void setResultMessage(ResultMessage resultMessage) {
        mResultMessage = resultMessage;
    }

    public boolean getIsOK(){
        // Calls equalsIgnoreCase on the stored code, so the code must be set, by Gson or
        // setResultCode, before this is used.
        return getResultCode().equalsIgnoreCase(RESULT_OK);
    }

    public boolean getIsNOK(){
        return getResultCode().equalsIgnoreCase(RESULT_NOT_OK);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResultCode);
        dest.writeString(mResultText);
        dest.writeString(mCaptchaImage);
        dest.writeParcelable(mResultMessage, flags);
    }

    public static final Creator<AppRestResult> CREATOR = new Creator<AppRestResult>() {
        @Override
        public AppRestResult createFromParcel(Parcel in) {
            return new AppRestResult(in);
        }

        @Override
        public AppRestResult[] newArray(int size) {
            return new AppRestResult[size];
        }
    };
}
