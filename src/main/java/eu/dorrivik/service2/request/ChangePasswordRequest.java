/*
 * Request body with the old and new password and a captcha value, set through its setters and
 * serialized by Gson under the keys shown; unset fields stay null.
 */
package eu.dorrivik.service2.request;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @SerializedName("OldPassword")
    public String mOldPassword;

    @SerializedName("NewPassword")
    public String mNewPassword;

    @SerializedName("Captcha")
    public String mCaptcha;

    public ChangePasswordRequest() {
    }

    public void setOldPassword(String oldPassword) {
        this.mOldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.mNewPassword = newPassword;
    }

    public void setCaptcha(String captcha) {
        this.mCaptcha = captcha;
    }
}
