package eu.dorrivik.service2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import eu.quatelor.sas.installer.R;

import java.util.Calendar;
import java.util.UUID;

/**
 * @def Class that includes utilities methods to be used in application context
 */

public class Utilities {

    /**
     * Convert a time expressed in second to calendar
     *
     * @param timeSeconds time in seconds to be converted to calendar
     * @return new calendar instance with time correctly initialized
     */
    public static Calendar convertTimeToCalendar(long timeSeconds) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeSeconds * 1000);
        return calendar;
    }

    /**
     * Return application type
     * <p>
     * return an empty string if the config can't be read
     * @return application type from the app config
     */
    public static String getAppType(){

        String type = "";

        try {
            type = AppRestService.getConfig().getAppType();
        } catch(Exception ex){

        }

        return type;
    }

    /**
     * This method retrieves or creates a unique identifier for a specific device.
     * The identifier is stored in the default shared preferences.
     *
     * @param context
     * @return the stored identifier
     */
    public static String getUniqueIdentifier( Context context ) {
// Gets a shared preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(prefs == null){
            return UUID.randomUUID().toString();
        }
// Retrieves existing identifier
// if not exists creates a new to the shared preferences
        if (!prefs.contains(context.getString(R.string.device_uuid))) {
// Creates a new identifier using a random generated UUID
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(context.getString(R.string.device_uuid),
                    UUID.randomUUID().toString());
            editor.apply();
        }
        return prefs.getString(context.getString(R.string.device_uuid),UUID.randomUUID().toString());
    }

}
