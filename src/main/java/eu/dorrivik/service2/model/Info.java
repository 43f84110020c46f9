/*
 * Captures the app type, device id and language at construction, for Gson to serialize under its
 * SerializedName keys.
 */
package eu.dorrivik.service2.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.Utilities;

import java.util.Locale;

/**
 * Device information sent with the register and reset password requests.
 */
public class Info {

    @SerializedName("AppType")
    public String mAppType;

    @SerializedName("DeviceId")
    public String mDeviceId;

    @SerializedName("Locale")
    public String mLocale;

    public Info(Context context) {
        mAppType = Utilities.getAppType();
        mDeviceId = Utilities.getUniqueIdentifier(context);
        // Takes only the default locale's language code, without the country, for example "de" for
        // a German locale.
        mLocale = Locale.getDefault().getLanguage();
    }
}
