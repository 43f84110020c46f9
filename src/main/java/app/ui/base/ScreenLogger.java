package app.ui.base;

import android.app.Activity;
import android.util.Log;

import eu.quatelor.x_mobileapp.XmobileApplication;

/**
 * Writes a debug line naming the screen that opens, when the settings enable logging.
 */
public class ScreenLogger {

    public final Activity activity;

    public ScreenLogger(Activity activity) {
        this.activity = activity;
    }

    public void logScreen() {
        logScreen(null);
    }

    public void logScreen(String detail) {
        if (XmobileApplication.appSettings.isLoggingEnabled()) {
            String name = activity.getClass().getSimpleName();
            Log.d("Screen", detail == null ? name : name + " " + detail);
        }
    }
}
