package eu.quatelor.x_mobileapp.services;

import androidx.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Stores each refreshed push token under "PushIdentifier", where it can be read later.
 */
public class XMobileFirebaseInstanceIDService extends com.google.firebase.messaging.FirebaseMessagingService
{
    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Save new token into preferences cache to be used later on
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("PushIdentifier", refreshedToken).commit();
    }
}
