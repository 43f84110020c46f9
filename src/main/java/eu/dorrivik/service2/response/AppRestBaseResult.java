/*
 * Abstract base for call results that hold a numeric status code and message, an optional
 * Throwable, and parsed fields: a ServiceError, a CredentialType, a base64 captcha image and a
 * ResultMessage. A result is built from a code with either a message or a Throwable, from a
 * Retrofit Response whose AppRestResult body supplies captcha and result message, or from a
 * Parcel. Concrete subclasses read through the Parcel constructor and extend writeToParcel by
 * calling it first, so this class's fields lead the parcel.
 */
package eu.dorrivik.service2.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import retrofit2.Response;

public abstract class AppRestBaseResult implements Parcelable{
    /**
     * 200 is the HTTP success status, the value code holds when built from a successful Retrofit
     * Response.
     */
    public static int RESULT_OK = 200;
    public int code;
    public String message;
    public Throwable t;

    @SerializedName("Error")
    public ServiceError mError;
    @SerializedName("CredentialType")
    public CredentialType mCredentialType;

    public AppRestBaseResult() {
    }

    /**
     * Reads in writeToParcel's order: code, message, throwable, error, credential type, captcha
     * string, result message.
     */
    public AppRestBaseResult(Parcel in) {
        code = in.readInt();
        message = in.readString();
        // The Throwable travels by Java serialization, so every object it references must be
        // serializable too, or writeToParcel fails.
        t = (Throwable) in.readSerializable();
        mError = in.readParcelable(ServiceError.class.getClassLoader());
        mCredentialType=in.readParcelable(CredentialType.class.getClassLoader());
        mCaptchaImage = in.readString();
        mResultMessage = in.readParcelable(ResultMessage.class.getClassLoader());
    }

    public AppRestBaseResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public AppRestBaseResult(int code, Throwable t) {
        this.code = code;
        this.t = t;
    }

    /**
     * Copies the HTTP status and reason text from the Retrofit response; error, credential type
     * and throwable stay null.
     */
    public AppRestBaseResult(Response response){
        this.code=response.code();
        this.message=response.message();

        // Only an AppRestResult body carries captcha and result message; any other body type, or a
        // null body, fails instanceof and skips the copy.
        if(response.body() instanceof AppRestResult) {
            // The body's getCaptchaImage returns the raw base64 String, which is stored unchanged
            // here and decoded only by this class's getCaptchaImage.
            setCaptchaImage(((AppRestResult) response.body()).getCaptchaImage());
            setResultMessage(((AppRestResult) response.body()).getResultMessage());
        }
    }

    public Throwable getT() {
        return t;
    }

    public void setT(Throwable t) {
        this.t = t;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public ServiceError getError() {
        return mError;
    }

    public void setError(ServiceError error) {
        mError = error;
    }

    public CredentialType getCredentialType() {
        return mCredentialType;
    }

    public void setCredentialType(CredentialType credentialType) {
        mCredentialType = credentialType;
    }

    @SerializedName("CaptchaImage")
    public String mCaptchaImage;

    public String getCaptchaImageString() {
        return mCaptchaImage;
    }

    public void setCaptchaImage(String captchaImage) {
        mCaptchaImage = captchaImage;
    }

    public Bitmap getCaptchaImage(){
        // Null or empty string gives null without decoding. Otherwise base64 becomes bytes and
        // then a Bitmap; BitmapFactory returns null for bytes that are not a supported image, and
        // Base64.decode throws IllegalArgumentException on bad base64. A new Bitmap is decoded on
        // every call.
        if(mCaptchaImage!=null && mCaptchaImage.length()>0){
            byte[] decodedString = Base64.decode(mCaptchaImage, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            return  decodedByte;
        }
        return null;
    }

    @SerializedName("ResultMessage")
    public ResultMessage mResultMessage;

    public ResultMessage getResultMessage() {
        return mResultMessage;
    }

    public void setResultMessage(ResultMessage resultMessage) {
        mResultMessage = resultMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeSerializable(t);
        dest.writeParcelable(mError, flags);
        dest.writeParcelable(mCredentialType, flags);
        dest.writeString(mCaptchaImage);
        dest.writeParcelable(mResultMessage, flags);
    }
}
