/*
 * Request body holding an email and a captcha value, sent under Email and Captcha and filled only
 * through the two setters.
 */
package eu.dorrivik.service2.request;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {

    @SerializedName("Email")
    public String mEmail;

    @SerializedName("Captcha")
    public String mCaptcha;

    public ResetPasswordRequest() {
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setCaptcha(String captcha) {
        this.mCaptcha = captcha;
    }
}
