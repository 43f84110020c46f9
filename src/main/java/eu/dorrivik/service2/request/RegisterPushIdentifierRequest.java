/*
 * Request body pairing an app type with a push identifier under the JSON keys AppType and
 * PushIdentifier; both are set by the caller and null until then.
 */
package eu.dorrivik.service2.request;

import com.google.gson.annotations.SerializedName;

public class RegisterPushIdentifierRequest {

    @SerializedName("AppType")
    public String mAppType;

    @SerializedName("PushIdentifier")
    public String mPushIdentifier;

    public RegisterPushIdentifierRequest() {
    }

    public void setAppType(String appType) {
        this.mAppType = appType;
    }

    public void setPushIdentifier(String pushIdentifier) {
        this.mPushIdentifier = pushIdentifier;
    }
}
