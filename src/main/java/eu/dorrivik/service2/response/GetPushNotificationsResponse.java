/*
 * Response holding PushNotification entries from the JSON key Notifications; the list starts
 * empty, so a missing key yields an empty list rather than null.
 */
package eu.dorrivik.service2.response;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.PushNotification;

import java.util.ArrayList;
import java.util.List;

public class GetPushNotificationsResponse {

    @SerializedName("Notifications")
    public List<PushNotification> mNotifications = new ArrayList<>();

    public GetPushNotificationsResponse() {
    }

    public List<PushNotification> getNotifications() {
        return mNotifications;
    }
}
