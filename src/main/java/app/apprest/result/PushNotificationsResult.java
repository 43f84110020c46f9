/*
 * Parcelable result carrying PushNotification entries with the base state. Each public constructor
 * starts with an empty list. The parceled form stores the base fields followed by the list, which
 * the private constructor restores in that order using PushNotification.CREATOR.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.model.PushNotification;
import eu.dorrivik.service2.response.AppRestBaseResult;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationsResult extends AppRestBaseResult {
    public List<PushNotification> pushNotifications;

    public PushNotificationsResult(int responseCode, String responseMessage) {
        super(responseCode, responseMessage);
        pushNotifications = new ArrayList<>();
    }

    public PushNotificationsResult(int code, Throwable t) {
        super(code, t);
        pushNotifications = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each element is written through its own writeToParcel, preceded by the count. For three
        // notifications, the parcel holds the base fields, the count 3, then three entries.
        dest.writeTypedList(this.pushNotifications);
    }

    private PushNotificationsResult(Parcel in) {
        super(in);
        this.pushNotifications = in.createTypedArrayList(PushNotification.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PushNotificationsResult> CREATOR = new Parcelable.Creator<PushNotificationsResult>() {
        // Called by the framework when unparceling; it delegates to the private constructor so the
        // read order is defined in one place.
        public PushNotificationsResult createFromParcel(Parcel source) {
            return new PushNotificationsResult(source);
        }

        public PushNotificationsResult[] newArray(int size) {
            return new PushNotificationsResult[size];
        }
    };
}
