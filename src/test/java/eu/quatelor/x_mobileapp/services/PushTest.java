/*
 * Tests push registration and push handling against an AppRestServer started for each test. Before
 * each test, a token is written to the preferences store the Firebase library reads, so the app
 * finds "host-token" as if the library had issued it. The tests check three things. A login sends
 * that token to the server and stores it under PushIdentifier. A new token handed to either
 * messaging service replaces the stored one. A push message raises a notification on its own
 * channel, and tapping it opens the department selector.
 */
package eu.quatelor.x_mobileapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.AppHost;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;
import eu.quatelor.x_mobileapp.ui.general.departments.DepartmentSelectorActivity;
import eu.quatelor.x_mobileapp.ui.general.notifications.NotificationActivity;
import stubs.server.AppRestServer;

/**
 * Push registration after login, a new token and a push message. The tests play the push
 * host: it holds the app's token (in the library's store) and hands tokens and messages to the
 * services.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private AppRestServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        context = RuntimeEnvironment.getApplication();
        // Every test starts with the library holding the same known token.
        playPushHost(context, "host-token");
    }

    /** Plays the push host for the app: the token it holds for this app, where the library keeps it. */
    public static void playPushHost(Context context, String token) {
        // commit writes before it returns, so the token is in place when this method ends; the
        // value is a small JSON record with the token, an appVersion and the current time in
        // milliseconds.
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + context.getString(R.string.gcm_defaultSenderId) + "|*", "{\"token\":\"" + token + "\",\"appVersion\":\"0\",\"timestamp\":"
                        + System.currentTimeMillis() + "}").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginRegistersTheTokenThenGoesOn() {
        // An old PushIdentifier is stored first, so the last assert can see it replaced by the
        // token the library holds.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PushIdentifier", "old-token").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUser)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.editPassword)).setText("secret1");
        login.findViewById(R.id.buttonLogon).performClick();

        // Login goes on to the pending-notifications screen here; the registration is waited for
        // on its own, since it is not tied to that start.
        AppHost.waitUntil("the pending notifications", () -> AppHost.nextActivity(login) == NotificationActivity.class);
        AppHost.waitUntil("the registration", () -> !server.state().records("PushIdentifier").isEmpty());
        assertEquals("host-token", server.state().records("PushIdentifier").get(0).get("PushIdentifier").getAsString());
        // The registration carries the app type as well as the token, here installer.
        assertEquals("installer", server.state().records("PushIdentifier").get(0).get("AppType").getAsString());
        assertEquals("host-token", PreferenceManager.getDefaultSharedPreferences(context).getString("PushIdentifier", null));
    }

    @Test
    public void aNewTokenIsStored() {
        Robolectric.buildService(XMobileFirebaseMessageService.class).create().get().onNewToken("new-token");
        assertEquals("new-token", PreferenceManager.getDefaultSharedPreferences(context).getString("PushIdentifier", null));

        // The library still holds an older token; this service stores the one it is handed.
        playPushHost(context, "iid-token");
        // The library store was changed first, so a service that read the store instead of its
        // argument would save iid-token and fail the assert.
        Robolectric.buildService(XMobileFirebaseInstanceIDService.class).create().get().onNewToken("handed-token");
        assertEquals("handed-token", PreferenceManager.getDefaultSharedPreferences(context).getString("PushIdentifier", null));
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensTheApp() {
        XMobileFirebaseMessageService service = Robolectric.buildService(XMobileFirebaseMessageService.class).create().get();
        // A data-only message: the value under alert becomes the notification's text.
        service.onMessageReceived(new RemoteMessage.Builder("123@gcm.googleapis.com")
                .addData("alert", "Alarm at Harbour Office").build());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) looks up the notification posted with id 0; if none was posted under
        // that id, it is null.
        Notification shown = shadowOf(manager).getNotification(0);
        assertNotNull(shown);
        assertEquals("xmobile_push_channel", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("xmobile_push_channel"));
        assertEquals("Alarm at Harbour Office", shown.extras.getString(NotificationCompat.EXTRA_TEXT));

        PendingIntent tap = shown.contentIntent;
        assertTrue(shadowOf(tap).isActivityIntent());
        // Tapping must open an activity, through a PendingIntent that cannot be changed after it
        // is made.
        assertTrue(shadowOf(tap).isImmutable());
        Intent opens = shadowOf(tap).getSavedIntent();
        assertEquals(DepartmentSelectorActivity.class.getName(), opens.getComponent().getClassName());
    }
}
