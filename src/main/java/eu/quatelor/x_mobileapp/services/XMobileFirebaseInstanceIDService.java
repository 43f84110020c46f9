package eu.quatelor.x_mobileapp.services;

import b.q.a_2;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Stores each refreshed push token under "PushIdentifier", where it can be read later.
 */
public class XMobileFirebaseInstanceIDService extends com.google.firebase.iid.FirebaseInstanceIdService
{
    @Override
    public void onTokenRefresh()
    {
        super.onTokenRefresh();

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().b();

        // Save new token into preferences cache to be used later on
        a_2.a(this).edit().putString("PushIdentifier", refreshedToken).commit();
    }
}
