/*
 * Tests the session forms list, a form's log lines with their detail, and adding a line to the
 * form's session, against a REST test server that is started before each test and stopped after
 * it. Each scenario starts from openObject, then shows this package's LogFragment in a bare
 * AppCompatActivity kept in host, so menu clicks and started intents are read from that activity.
 * openForm clicks the first form and builds SessionFormActivity from the started intent, and
 * openAdd goes one screen further to the add-line activity. Results are checked both on screen and
 * in the server's stored log array and recorded requests.
 */
package app.ui.log;

import static app.log.ObjectLogTest.openObject;
import static app.log.ObjectLogTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.AppHost;
import eu.quatelor.x_mobileapp.ui.object.sessionforms.SessionFormActivity;
import eu.quatelor.x_mobileapp.ui.object.sessionforms.SessionFormAddLogLineActivity;
import eu.quatelor.x_mobileapp.ui.object.sessionforms.SessionFormDetailActivity;
import stubs.server.AppRestServer;

/** The session forms list, one form's lines and their detail, and adding a line. */
@RunWith(RobolectricTestRunner.class)
public class SessionFormsTest {

    private AppRestServer server;
    /**
     * Set by showForms and null until it runs; tests that click menu items or read started intents
     * use it.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theFormsListShowsTheFormsAndItsSortItemFlipsTheOrder() {
        LogFragment forms = showForms();
        assertEquals("Visit report", rowText(forms.listView, 0, R.id.logText));
        // The single form's row holds one detail row in its table.
        assertEquals(1, ((TableLayout) forms.listView.getAdapter().getView(0, null, forms.listView)
                .findViewById(R.id.detailList)).getChildCount());
        // Like the Log tab, the forms list asks for 70 lines.
        assertEquals("70", server.state().requests("GetObjectSessionForms").get(0)
                .getAsJsonObject("Query").get("NumLines").getAsString());

        // The order is read first, so the check holds whatever order the build starts with.
        boolean before = forms.newestFirst;
        shadowOf(host).clickMenuItem(1);
        assertEquals(!before, forms.newestFirst);
        // The default passed to getBoolean is the old value, so if the key were never written the
        // check would fail.
        assertEquals(!before, PreferenceManager.getDefaultSharedPreferences(host).getBoolean("SortNewOnTop", before));
    }

    @Test
    public void aFormShowsItsSessionsLinesAndALinesDetail() {
        SessionFormActivity form = openForm().get();
        ListView lines = form.findViewById(R.id.loglines);
        // Rows come in the reverse order of the Log tab: the seed's alarm line is row 1 here but
        // row 0 there.
        assertEquals("Operator called key holder", rowText(lines, 0, R.id.logText));
        assertEquals("Alarm: burglary zone 2", rowText(lines, 1, R.id.logText));
        // The form's lines come from GetObjectLog, keyed by the form id with the session
        // direction.
        JsonObject query = server.state().requests("GetObjectLog").get(0).getAsJsonObject("Query");
        assertEquals("session", query.get("Forward").getAsString());
        assertEquals("SF1", query.get("FromId").getAsString());

        lines.performItemClick(null, 0, 0);
        SessionFormDetailActivity detail = Robolectric.buildActivity(SessionFormDetailActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("Operator called key holder", AppHost.text(detail, R.id.logText));
        // Two detail rows, the same count as this line's detail on the Log tab.
        assertEquals(2, ((TableLayout) detail.findViewById(R.id.detailList)).getChildCount());
    }

    @Test
    public void aPickedTextIsSavedAndShowsInTheSessionsLines() {
        ActivityController<SessionFormActivity> form = openForm();
        SessionFormAddLogLineActivity add = openAdd(form.get());
        // The select button opens a list dialog of the three texts openAdd waited for; item 2 is
        // copied into the selection field.
        add.findViewById(R.id.logline_select_button).performClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        pick.getListView().performItemClick(null, 2, 2);
        assertEquals("Battery replaced", ((EditText) add.findViewById(R.id.logline_selection_text)).getText().toString());
        add.findViewById(R.id.saveButton).performClick();

        // The save reaches the server asynchronously; on success the screen shows a toast and
        // finishes.
        AppHost.waitUntil("the success message",
                () -> add.getString(R.string.svform_add_logline_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        // The new line is the last one in the object's log; Session and Source hold the form's
        // session and the user name typed at login.
        JsonObject saved = lastLogLine();
        assertEquals("Battery replaced", saved.get("LogText").getAsString());
        assertEquals("SES1", saved.get("Session").getAsString());
        assertEquals("user@example.com", saved.get("Source").getAsString());

        // Pausing and resuming makes the form load its lines again: now 3, with the new line on
        // top.
        form.pause().resume();
        ListView lines = form.get().findViewById(R.id.loglines);
        AppHost.waitUntil("the new line", () -> lines.getCount() == 3);
        assertEquals("Battery replaced", rowText(lines, 0, R.id.logText));
    }

    @Test
    public void anEmptyCustomTextShowsItsErrorAndSendsNothing() {
        // No text is picked and no custom text is typed.
        SessionFormAddLogLineActivity add = openAdd(openForm().get());
        add.findViewById(R.id.saveButton).performClick();
        assertEquals(add.getString(R.string.svform_add_logline_error), ShadowToast.getTextOfLatestToast());
        // No SetObjectLog request is recorded, so the empty text is caught before anything is
        // sent.
        assertTrue(server.state().requests("SetObjectLog").isEmpty());
    }

    @Test
    public void farFromTheObjectTheServersNotInRangeShowsInADialog() {
        SessionFormAddLogLineActivity add = openAdd(openForm().get());
        Location far = new Location("gps");
        far.setLatitude(40.0);
        far.setLongitude(3.0);
        // The location goes straight into the activity's provider, so the test needs no location
        // service.
        add.locationProvider.lastLocation = far;
        ((EditText) add.findViewById(R.id.logline_custom_text)).setText("Checked the door");
        add.findViewById(R.id.saveButton).performClick();

        // The server's refusal comes back asynchronously and is shown as the message of an
        // AlertDialog.
        AppHost.waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("You are not at the object", message.getText().toString());
        // The screen stays open, and the object's last log line is not the typed text, so nothing
        // was stored.
        assertFalse(add.isFinishing());
        assertFalse("Checked the door".equals(lastLogLine().get("LogText").getAsString()));
    }

    /** After opening object 1001 from the start, the forms list shown in a plain host. */
    private LogFragment showForms() {
        // The fragment is not tied to the object's pages; it relies on the session and object that
        // openObject leaves behind.
        openObject();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LogFragment forms = new LogFragment();
        // commitNow attaches the fragment at once, so its list exists before the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, forms).commitNow();
        // The object has exactly one session form.
        AppHost.waitUntil("the forms", () -> forms.listView.getCount() == 1);
        return forms;
    }

    private ActivityController<SessionFormActivity> openForm() {
        LogFragment forms = showForms();
        forms.listView.performItemClick(null, 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        // The controller is returned rather than the activity, so callers can drive its lifecycle,
        // as with pause and resume.
        ActivityController<SessionFormActivity> form = Robolectric.buildActivity(SessionFormActivity.class, open).setup();
        ListView lines = form.get().findViewById(R.id.loglines);
        // The form's session has two lines before any is added.
        AppHost.waitUntil("the form's lines", () -> lines.getCount() == 2);
        return form;
    }

    private static SessionFormAddLogLineActivity openAdd(SessionFormActivity form) {
        // Clicks the form's menu item with id 876, which starts the add-line screen whose intent
        // is read next.
        shadowOf(form).clickMenuItem(876);
        SessionFormAddLogLineActivity add = Robolectric.buildActivity(SessionFormAddLogLineActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        // The texts load asynchronously; the pick test opens their dialog right after.
        AppHost.waitUntil("the texts", () -> add.logTexts.size() == 3);
        return add;
    }

    private JsonObject lastLogLine() {
        JsonElement last = null;
        // The loop ends on the last element; with an empty array last stays null and
        // getAsJsonObject throws a NullPointerException.
        for (JsonElement e : server.state().object("INST1", "1001").getAsJsonArray("Log")) {
            last = e;
        }
        return last.getAsJsonObject();
    }
}
