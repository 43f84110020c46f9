/*
 * Drives ValviRoActivity under Robolectric against an AppRestServer that is started fresh for each
 * test. The tests cover the action list and its time dialog, the call request and its toast, the
 * emergency countdown with cancel, send-now and retry after a refusal, and the location
 * explanation, the permission and the position sent with an action. Each test opens the activity
 * through open(), which keeps the controller so the test can pause and resume it later. Sent
 * actions are read back from the server's "UserAction" records, and awaitAction returns the newest
 * one. ShadowFusedClient keeps the last LocationCallback in a static field, so a test can push a
 * location fix straight into the app.
 */
package app.valviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import app.util.LocationTracker;
import app.util.UserActionManager;
import app.valviro.fragment.EmergencyFragment;
import app.valviro.fragment.ValviRoFragment;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.AppHost;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.valviro.ValviRoActivity;
import stubs.server.AppRestServer;

/** The lone-worker screen (actions, emergency) and its location. */
@RunWith(RobolectricTestRunner.class)
// The countdown reads the clock the looper advances; the fused client is shadowed to see what the app asks of it.
@Config(instrumentedPackages = {"app.valviro.fragment", "com.google.android.gms.location"}, shadows = ValviRoTest.ShadowFusedClient.class)
public class ValviRoTest {

    /** Play services' fused client as the test sees it: the callback that updates were asked for, then the real call. */
    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedClient {
        /**
         * The field is static so the test can reach a callback caught by a shadow instance it
         * never holds. It keeps only the last callback requested, and setUp clears it so one test
         * never sees another test's callback.
         */
        static LocationCallback updates;

        /**
         * Robolectric injects the client this shadow belongs to, which is needed to forward the
         * call to the real implementation.
         */
        @RealObject
        private FusedLocationProviderClient client;

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            updates = callback;
            return reflector(Client.class, client).requestLocationUpdates(request, callback, looper);
        }

        @ForType(FusedLocationProviderClient.class)
        interface Client {
            @Direct
            Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper);
        }
    }

    private AppRestServer server;
    // The controller is kept from open() so the location test can drive pause and resume on the
    // same activity.
    private ActivityController<ValviRoActivity> controller;

    @Before
    public void setUp() throws Exception {
        // startServer runs first because it resets leftover statics and points the app's server
        // setting at the new port. Login, which runs after it, talks to that server.
        server = AppHost.startServer();
        // The device has a notification sound to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The static manager is cleared, so this test does not start with the one an earlier test
        // left behind.
        UserActionManager.instance = null;
        ShadowFusedClient.updates = null;
        // Logs in through the login screen and puts an object into the session before any test
        // opens the activity.
        AppHost.logInWithObject();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void actionsPageListsActionsAndSendsTheChosenTime() {
        ValviRoActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Lone worker", tabs.getTabAt(0).getText().toString());
        assertEquals("Emergency", tabs.getTabAt(1).getText().toString());
        ListView list = actionsList(activity);
        // With the three actions the server serves by default, the test expects a header on rows 0
        // and 2 but not on row 1.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.header_container).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.header_container).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.header_container).getVisibility());

        list.getChildAt(0).findViewById(R.id.actionButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView times = dialog.findViewById(R.id.time_list);
        // A ListView inside a dialog has no item views until it is laid out, and populateItems
        // creates them so that performItemClick can work on a row.
        shadowOf(times).populateItems();
        shadowOf(times).performItemClick(0);
        // Choosing a row only selects a time. The dialog's own action button is what sends the
        // action.
        dialog.findViewById(R.id.actionButton).performClick();

        JsonObject sent = awaitAction();
        assertEquals("UA1", sent.get("Id").getAsString());
        assertEquals("monitoring", sent.get("Type").getAsString());
        // The first row of the time list is expected to send a Time of "30".
        assertEquals("30", sent.get("Time").getAsString());
        assertFalse(dialog.isShowing());
        // After a successful send, the list is requested again, so the count of GetUserActions
        // requests reaches 2: one from opening the screen and one after the send.
        AppHost.waitUntil("the list fetched again",
                () -> server.state().requests("GetUserActions").size() >= 2);
    }

    @Test
    public void aCallRequestIsSentAtOnceAndToldWithItsTime() {
        ValviRoActivity activity = open();
        // A click on the third row sends its action straight away, with no time dialog.
        actionsList(activity).getChildAt(2).findViewById(R.id.actionButton).performClick();
        assertEquals("UA3", awaitAction().get("Id").getAsString());
        // The toast shows only after the server answers, so the test waits for it instead of
        // reading it at once.
        AppHost.waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Call request sent for "));
    }

    @Test
    public void onlyOneKindOfActionIsStillListed() {
        // The server offers no call request, only the monitoring actions (and the emergency).
        JsonArray actions = server.state().root().getAsJsonArray("userActions");
        // Index 2 is removed from the server's data before the screen opens, so the list is built
        // from two entries only. actionsList waits for three rows and would time out here, which
        // is why this test uses its own wait.
        actions.remove(2);
        ValviRoActivity activity = open();
        ListView list = activity.findViewById(R.id.useractions_list);
        AppHost.waitUntil("the actions", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The "monitor not set up" view, found through the list's parent, must stay hidden when
        // two actions are present.
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.monitor_not_set_up).getVisibility());
    }

    @Test
    public void emergencyCountsDownWithSoundAndSendsWhenTheTimeIsUp() {
        ValviRoActivity activity = open();
        // The list is awaited first, so the actions are loaded before the emergency tab is
        // selected.
        actionsList(activity);
        EmergencyFragment emergency = emergencyPage(activity);
        assertTrue(emergency.sendButton.getText().toString().startsWith("Emergency call after 0:"));
        // Opening the emergency page starts both the vibration and the countdown text.
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // This advances the looper's clock by 11 seconds, which runs the countdown's posted steps
        // until the time is up and the action is sent.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals("UA4", awaitAction().get("Id").getAsString());
        AppHost.waitUntil("the sent text", () -> emergency.feedbackText.getVisibility() == View.VISIBLE);
        assertEquals("Emergency call sent", emergency.feedbackText.getText().toString());
    }

    @Test
    public void cancelStopsTheCountdownAndSendNowSends() {
        ValviRoActivity activity = open();
        actionsList(activity);
        EmergencyFragment emergency = emergencyPage(activity);
        activity.findViewById(R.id.emergency_cancel_button).performClick();
        // Cancel updates the feedback text at once, so it is asserted without waiting.
        assertEquals(View.VISIBLE, emergency.feedbackText.getVisibility());
        assertEquals("Emergency call cancelled", emergency.feedbackText.getText().toString());
        // The same 11 seconds that trigger a send in the previous test must now produce no
        // UserAction record, which shows the countdown has stopped.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(server.state().records("UserAction").isEmpty());

        // After a cancel, the send button still sends the emergency action right away.
        activity.findViewById(R.id.emergency_button).performClick();
        assertEquals("UA4", awaitAction().get("Id").getAsString());
    }

    @Test
    public void aRefusedEmergencyCallCanBeSentAgain() {
        ValviRoActivity activity = open();
        actionsList(activity);
        EmergencyFragment emergency = emergencyPage(activity);
        // The server now refuses the user's requests.
        server.state().user("user@example.com").addProperty("PasswordExpired", true);
        activity.findViewById(R.id.emergency_button).performClick();
        // The refusal arrives as a toast carrying the server's message. Afterwards, send stays
        // enabled and cancel stays visible, so the user can try again.
        AppHost.waitUntil("the refusal", () -> "Your password has expired".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(emergency.sendButton.isEnabled());
        assertEquals(View.VISIBLE, emergency.cancelButton.getVisibility());
    }

    @Test
    public void locationIsExplainedAskedAndAfterAGrantTravelsWithTheAction() {
        ValviRoActivity activity = open();
        // The first resume, with no permission granted, shows an explanation dialog before any
        // permission request.
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location usage", shadowOf(explanation).getTitle().toString());
        explanation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The permission request is made on a later looper turn, so the looper is idled before
        // checking it.
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The user grants it; the next resume starts the updates and shows no explanation again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Clearing the recorded dialogs lets the null check below prove that the next resume
        // showed no explanation.
        ShadowAlertDialog.reset();
        // A pause and resume makes the activity check the now-granted permission again, and this
        // is what starts the location updates.
        controller.pause().resume();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        LocationTracker tracker = ((XmobileApplication) RuntimeEnvironment.getApplication()).getLocationTracker();
        assertNotNull(tracker.fusedClient);
        // Play services' handler thread took the request and still answers (its death ends the app on a device).
        Task<Location> last = tracker.fusedClient.getLastLocation();
        // A completed getLastLocation task shows that the client took the request and still
        // answers.
        AppHost.waitUntil("play services' answer", last::isComplete);

        Location fix = new Location("fused");
        fix.setLatitude(52.37);
        fix.setLongitude(4.89);
        // The shadow must have recorded the tracker's own callback, which proves the updates were
        // requested with it.
        assertSame(tracker.locationCallback, ShadowFusedClient.updates);
        ShadowFusedClient.updates.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        // A click on the second row is expected to send its action without a dialog, carrying the
        // fix pushed just above.
        actionsList(activity).getChildAt(1).findViewById(R.id.actionButton).performClick();
        JsonObject position = awaitAction().getAsJsonObject("Position");
        // The fix's coordinates come back as the strings "52.37" and "4.89".
        assertEquals("52.37", position.get("Lat").getAsString());
        assertEquals("4.89", position.get("Lon").getAsString());
    }

    private ValviRoActivity open() {
        // setup() runs create, start and resume and makes the activity visible. The controller is
        // stored for later lifecycle calls.
        controller = Robolectric.buildActivity(ValviRoActivity.class).setup();
        return controller.get();
    }

    private static ListView actionsList(ValviRoActivity activity) {
        AppHost.waitUntil("the actions", () -> {
            ListView list = activity.findViewById(R.id.useractions_list);
            // The list counts as ready only when it is visible and has all three rows, which
            // matches the server's default data.
            return list != null && list.getVisibility() == View.VISIBLE && list.getChildCount() == 3;
        });
        return activity.findViewById(R.id.useractions_list);
    }

    private static EmergencyFragment emergencyPage(ValviRoActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        // The activity's first fragment is taken as the host, and its fragments[1] is the
        // emergency page behind tab 1.
        ValviRoFragment host = (ValviRoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        EmergencyFragment emergency = (EmergencyFragment) host.fragments[1];
        // The page counts as ready only when it is resumed and its button already shows the
        // countdown.
        AppHost.waitUntil("the emergency page", () -> emergency.isResumed()
                && emergency.sendButton.getText().toString().startsWith("Emergency call after"));
        return emergency;
    }

    private JsonObject awaitAction() {
        // Records accumulate over a test, so the method waits until there is at least one and then
        // returns the last one sent.
        AppHost.waitUntil("the action on the server", () -> !server.state().records("UserAction").isEmpty());
        List<JsonObject> sent = server.state().records("UserAction");
        return sent.get(sent.size() - 1);
    }
}
