package eu.quatelor.x_mobileapp.services;

import androidx.preference.PreferenceManager;

/**
 * Stores each refreshed push token under "PushIdentifier", where it can be read later.
 */
public class XMobileFirebaseInstanceIDService extends com.google.firebase.messaging.FirebaseMessagingService
{
    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);

        // Save the token delivered by the platform into preferences cache to be used later on
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("PushIdentifier", token).commit();
    }
}
