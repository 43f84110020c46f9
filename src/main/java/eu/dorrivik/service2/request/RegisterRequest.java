/*
 * Registration body with email, password and captcha, each set through its own setter; Gson sends
 * them under Email, Password and Captcha, and a field never set stays null.
 */
package eu.dorrivik.service2.request;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    @SerializedName("Email")
    public String mEmail;

    @SerializedName("Password")
    public String mPassword;

    @SerializedName("Captcha")
    public String mCaptcha;

    public RegisterRequest() {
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
