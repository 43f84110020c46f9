/*
 * Request body carrying one long under the JSON key LastNotification; it stays 0 unless
 * setLastNotification is called.
 */
package eu.dorrivik.service2.request;

import com.google.gson.annotations.SerializedName;

public class AcceptPushNotificationsRequest {

    @SerializedName("LastNotification")
    public long mLastNotification;

    public AcceptPushNotificationsRequest() {
    }

    public void setLastNotification(long lastNotification) {
        this.mLastNotification = lastNotification;
    }
}
