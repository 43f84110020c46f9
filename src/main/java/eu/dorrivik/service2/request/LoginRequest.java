/*
 * The caller fills email, password and captcha through setters; the other two fields are set once,
 * in the constructor, which is the only place the Context is used.
 */
package eu.dorrivik.service2.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.Utilities;

/**
 * Login body: the user's credentials plus the app type and the device identifier.
 */
public class LoginRequest {

    @SerializedName("Email")
    public String mEmail;

    @SerializedName("Password")
    public String mPassword;

    @SerializedName("Captcha")
    public String mCaptcha;

    @SerializedName("AppType")
    public String mAppType;

    @SerializedName("DeviceId")
    public String mDeviceId;

    public LoginRequest(Context context) {
        mAppType = Utilities.getAppType();
        // The Context is passed on to Utilities.getUniqueIdentifier and is not kept in a field of
        // this object.
        mDeviceId = Utilities.getUniqueIdentifier(context);
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setCaptcha(String captcha) {
        this.mCaptcha = captcha;
    }
}
