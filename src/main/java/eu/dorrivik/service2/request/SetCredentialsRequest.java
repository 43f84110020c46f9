/*
 * Sends a credential type, a list of Credential entries and a captcha, each under its
 * SerializedName key.
 */
package eu.dorrivik.service2.request;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.response.Credential;

import java.util.ArrayList;

public class SetCredentialsRequest {

    @SerializedName("Type")
    public String mType;

    @SerializedName("Credentials")
    public ArrayList<Credential> mCredentials;

    @SerializedName("Captcha")
    public String mCaptcha;

    public SetCredentialsRequest() {
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setCredentials(ArrayList<Credential> credentials) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show in the
        // body.
        this.mCredentials = credentials;
    }

    public void setCaptcha(String captcha) {
        this.mCaptcha = captcha;
    }
}
