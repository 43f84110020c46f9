/*
 * Request body with a marketing-push flag and an app type; the boolean is sent as false until
 * setMarketingPushEnabled(true) is called, and the app type stays null until set.
 */
package eu.dorrivik.service2.request;

import com.google.gson.annotations.SerializedName;

public class SetMarketingPushEnabledRequest {

    @SerializedName("MarketingPushEnabled")
    public boolean mMarketingPushEnabled;

    @SerializedName("AppType")
    public String mAppType;

    public SetMarketingPushEnabledRequest() {
    }

    public void setMarketingPushEnabled(boolean marketingPushEnabled) {
        this.mMarketingPushEnabled = marketingPushEnabled;
    }

    public void setAppType(String appType) {
        this.mAppType = appType;
    }
}
