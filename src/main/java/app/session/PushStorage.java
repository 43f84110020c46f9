/*
 * Keeps push-related state in static fields shared across the whole process and stores the push
 * identifier in the default shared preferences.
 */
package app.session;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

public class PushStorage {

    public static String lastPushId = "";

    public static AlarmObjectInfo details = new AlarmObjectInfo();

    public static String getPushIdentifier(Context context) {
        // Returns null when no identifier has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PushIdentifier", null);
    }

    public static void savePushIdentifier(Context context, String pushId) {
        // apply writes to disk in the background, but the new value is visible to
        // getPushIdentifier at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PushIdentifier", pushId).apply();
    }

    public static void restoreDetails(Bundle instance) {
        if (instance == null) {return;}

        // details is replaced only when the key exists; a key that holds null sets details to
        // null.
        if (instance.containsKey("details")) {
            details = instance.getParcelable("details");
        }
    }

}
