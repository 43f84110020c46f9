/*
 * Robolectric tests for the assistance screens, run against a stub server after a login with one
 * object. On SolriRoActivity a service is chosen from a list of two and confirmed in a warning
 * alert. If the service asks for a reason, that text has to be entered before a countdown starts.
 * When the countdown ends, the request is sent with the device position, and the tests drive this
 * by advancing the main looper's clock. Other tests cover cancelling during the countdown, calling
 * a contact only after CALL_PHONE is granted, and choosing the object first when none is set.
 */
package solriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.session.PushStorage;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.AppHost;
import eu.quatelor.x_mobileapp.ui.object.assistance.SolriRoActivity;
import eu.quatelor.x_mobileapp.ui.object.assistance.SolriRoCallContactActivity;
import eu.quatelor.x_mobileapp.ui.object.assistance.SolriRoSelectClientActivity;
import stubs.server.AppRestServer;

/** Asking for assistance on an object, calling a contact, choosing the object first. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "eu.quatelor.x_mobileapp.ui.object.assistance") // the countdown reads the looper's clock
public class SolriRoTest {

    private AppRestServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new stub server and a logged-in session with an object.
        server = AppHost.startServer();
        AppHost.logInWithObject();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aServiceIsSentWithItsReasonAndPositionAfterTheCountdown() {
        // Grants location access and feeds a GPS fix before the activity is built, so a position
        // is available when the request goes out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.37);
        fix.setLongitude(4.89);
        fix.setAccuracy(10);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);

        SolriRoActivity activity = Robolectric.buildActivity(SolriRoActivity.class).setup().get();
        // Waits until both service rows are laid out, so getChildAt can reach their buttons.
        ListView services = servicesOf(activity);
        assertEquals("GUARD RESPONSE", AppHost.text(activity, R.id.button_assistance));
        services.getChildAt(0).findViewById(R.id.button_assistance).performClick();
        // Choosing a service first shows a warning alert that describes it, and the positive
        // button goes ahead.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Send a guard to the object", shadowOf(warning).getMessage().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirmation, which shows the reason field for this service.
        ShadowLooper.idleMainLooper();

        assertEquals("Reason", AppHost.text(activity, R.id.extra_text_label));
        // With an empty reason the tap shows an "Error" alert, and the countdown stays hidden.
        activity.findViewById(R.id.button_add_extra_text).performClick();
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.button_countdown).getVisibility());

        ((EditText) activity.findViewById(R.id.extra_text)).setText("Back door open");
        activity.findViewById(R.id.button_add_extra_text).performClick();
        ShadowLooper.idleMainLooper();
        // The pattern accepts 5 or 4 seconds, so the check holds whether or not one tick has
        // already run.
        assertTrue(AppHost.text(activity, R.id.button_countdown).matches("SENDING IN  [45] SECONDS"));
        // Advancing the looper clock by six seconds runs past the countdown, which then sends the
        // request.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        AppHost.waitUntil("the request on the server", () -> !server.state().records("SupportedService").isEmpty());
        JsonObject sent = server.state().records("SupportedService").get(0);
        // SV1 is the first service, the one that was tapped, and the reason arrives as its
        // ExtraText.
        assertEquals("SV1", sent.getAsJsonObject("SupportedService").get("ServiceId").getAsString());
        assertEquals("Back door open", sent.getAsJsonObject("SupportedService").getAsJsonObject("ExtraText").get("Text").getAsString());
        // The latitude comes from the simulated fix; Reference is the logged-in object.
        assertEquals("52.37", sent.getAsJsonObject("Position").get("Lat").getAsString());
        assertEquals("1001", sent.get("Reference").getAsString());

        AppHost.waitUntil("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Assistance request sent".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Confirming the success alert closes the assistance screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelDuringTheCountdownSendsNothing() {
        SolriRoActivity activity = Robolectric.buildActivity(SolriRoActivity.class).setup().get();
        // The second service goes straight to the countdown without asking for a reason.
        servicesOf(activity).getChildAt(1).findViewById(R.id.button_assistance).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Idled twice so that work posted during the first pass also runs before the countdown is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_countdown).getVisibility());

        activity.findViewById(R.id.button_cancel).performClick();
        // Time runs past the point where the countdown would have ended, to show that cancelling
        // stopped it.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Cancel returns to the services list, and no SupportedService record exists.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.supported_services_list).getVisibility());
        assertTrue(server.state().records("SupportedService").isEmpty());
    }

    @Test
    public void aContactIsCalledOnceCallingIsAllowed() {
        SolriRoActivity assistance = Robolectric.buildActivity(SolriRoActivity.class).setup().get();
        // The call-contact button starts SolriRoCallContactActivity, and the test builds it from
        // that intent.
        assistance.findViewById(R.id.button_call_contact).performClick();
        Intent open = shadowOf(assistance).getNextStartedActivity();
        SolriRoCallContactActivity activity = Robolectric.buildActivity(SolriRoCallContactActivity.class, open).setup().get();
        ListView contacts = activity.findViewById(R.id.contacts_listview);
        // The contacts arrive asynchronously, so the test waits for all three rows.
        AppHost.waitUntil("the contacts", () -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 3);
        // The row is built from the adapter to read the number and to pass as the clicked view.
        View row = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("+31611111111", ((android.widget.TextView) row.findViewById(R.id.phone_text)).getText().toString());

        // Without CALL_PHONE the tap requests that permission, and the next started intent is not
        // a call.
        contacts.performItemClick(row, 0, 0);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same tap starts ACTION_CALL with a tel: URI for the
        // number.
        contacts.performItemClick(row, 0, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+31611111111", call.getDataString());
    }

    @Test
    public void choosingTheClientFirstSetsTheObjectAndOpensAssistance() {
        // With no object set, the select-client screen has to choose one before assistance can
        // open.
        PushStorage.details.details = null;
        Activity activity = Robolectric.buildActivity(SolriRoSelectClientActivity.class).setup().get();
        // The list is looked up again on each poll, since it may not exist or have an adapter
        // until loading has finished.
        AppHost.waitUntil("the objects", () -> {
            ListView list = activity.findViewById(R.id.alarmobjects);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        ListView list = activity.findViewById(R.id.alarmobjects);
        int row = 0;
        // Walks the cursor rows until the one whose ref column is "1002".
        while (!"1002".equals(((android.database.Cursor) list.getAdapter().getItem(row)).getString(
                ((android.database.Cursor) list.getAdapter().getItem(row)).getColumnIndex("ref")))) {
            row++;
        }
        // Choosing that row sets the session's authRef and object, opens SolriRoActivity and
        // finishes this screen.
        list.performItemClick(null, row, 0);

        assertEquals("INST1", PushStorage.details.authRef);
        assertEquals("1002", PushStorage.details.details.getReference());
        assertEquals(SolriRoActivity.class, AppHost.nextActivity(activity));
        assertTrue(activity.isFinishing());
    }

    private static ListView servicesOf(SolriRoActivity activity) {
        ListView list = activity.findViewById(R.id.supported_services_list);
        // getChildCount counts the row views that have been laid out, not the adapter items, so
        // the wait guarantees that getChildAt(0) and getChildAt(1) exist.
        AppHost.waitUntil("the services", () -> list.getAdapter() != null && list.getChildCount() == 2);
        return list;
    }
}
