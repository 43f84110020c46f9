/*
 * Checks how object 1001's two schedules are listed and how tapping one sets its end time, both in
 * the fragment host screen and in the older schedules activity. Each test runs against a fresh
 * REST test server, and the object's Schedules array is kept in a field so a test can change it or
 * read back what a save stored. pickEndTime taps a row and confirms the time picker, and nextTime
 * computes the epoch seconds the stored end time should have.
 */
package app.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.log.ObjectLogTest;
import app.session.PushStorage;
import eu.dorrivik.service2.AppRestService;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.AppHost;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectScheduleIntentService;
import eu.quatelor.x_mobileapp.ui.object.schedule.AlarmObjectSchedulesActivity;
import eu.quatelor.x_mobileapp.ui.object.schedule.AlarmObjectSchedulesFragmentActivity;
import stubs.server.AppRestServer;

/** The object's schedules and changing an end time, in their host screen and the older screen. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private AppRestServer server;
    /**
     * The array inside the server's state, as Gson returns it: removing an element here changes
     * what the server answers.
     */
    private JsonArray schedules;

    @Before
    public void setUp() throws Exception { // screens of earlier tests stay registered otherwise
        server = AppHost.startServer();
        schedules = server.state().object("INST1", "1001").getAsJsonArray("Schedules");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSchedulesScreenListsTheSchedules() {
        ListView list = openTab().scheduleListView;
        assertEquals("Opening hours", ObjectLogTest.rowText(list, 0, R.id.scheduleName));
        // Row 0 shows the must-close state; row 1 has no end time and an empty state.
        assertEquals(list.getContext().getString(R.string.schedule_must_close), ObjectLogTest.rowText(list, 0, R.id.scheduleState));
        assertEquals("Cleaning", ObjectLogTest.rowText(list, 1, R.id.scheduleName));
        assertEquals(list.getContext().getString(R.string.no_end_time), ObjectLogTest.rowText(list, 1, R.id.scheduleTime));
        assertEquals("", ObjectLogTest.rowText(list, 1, R.id.scheduleState));
    }

    @Test
    public void tappingAScheduleSetsItsEndTime() {
        ListView list = openTab().scheduleListView;
        pickEndTime(list, 0, 23, 59);
        AppHost.waitUntil("the new end time", () -> ObjectLogTest.rowText(list, 0, R.id.scheduleTime).endsWith("23:59"));
        // The stored EndTime is the next 23:59 in epoch seconds, while StartTime keeps its stored
        // value.
        assertEquals(nextTime(23, 59), schedule(0).get("EndTime").getAsLong());
        assertEquals(1700028000L, schedule(0).get("StartTime").getAsLong());
    }

    @Test
    public void aRefusedChangeShowsTheServersText() {
        ScheduleFragment tab = openTab();
        // Row 1 still shows in the list, but the server no longer knows its schedule.
        schedules.remove(1); // removed on the server meanwhile
        pickEndTime(tab.scheduleListView, 1, 7, 15);
        AppHost.waitUntil("the message", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast joins the server's text for the unknown schedule S2 with the error_schedule
        // string.
        assertEquals("Unknown schedule S2 " + tab.getString(R.string.error_schedule), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOlderScheduleScreenChangesAnEndTime() throws Exception {
        ObjectLogTest.openObject();
        // The older screen takes its schedules through the intent, so the test fetches them with
        // the app's own REST service and the session details that login stored.
        AlarmObjectScheduleIntentService.ObjectScheduleListResult model = new AlarmObjectScheduleIntentService.ObjectScheduleListResult(200, "OK");
        model.schedules = AppRestService.getService().GetObjectSchedules(PushStorage.details.authType,
                PushStorage.details.authRef, PushStorage.details.details.getReference()).execute().body();
        AlarmObjectSchedulesActivity old = Robolectric.buildActivity(AlarmObjectSchedulesActivity.class,
                new Intent().putExtra("model", model)).setup().get();
        pickEndTime(old.listView, 0, 6, 30);
        // The save reaches the server asynchronously, so the test waits for the row to show the
        // new time.
        AppHost.waitUntil("the new end time", () -> ObjectLogTest.rowText(old.listView, 0, R.id.scheduleTime).endsWith("06:30"));
        assertEquals(nextTime(6, 30), schedule(0).get("EndTime").getAsLong());
    }

    /**
     * The object has "Overtime", but this build's settings hide it from the object's pages: the
     * schedules come in their host screen.
     */
    private static ScheduleFragment openTab() {
        for (Fragment page : ObjectLogTest.openObject().fragments) {
            assertFalse(page instanceof ScheduleFragment);
        }
        AlarmObjectSchedulesFragmentActivity host = Robolectric.buildActivity(AlarmObjectSchedulesFragmentActivity.class).setup().get();
        // The host adds the fragment under the tag SchedulesFragment; the wait covers its adapter
        // being created and filled with both schedules.
        ScheduleFragment tab = (ScheduleFragment) host.getSupportFragmentManager().findFragmentByTag("SchedulesFragment");
        AppHost.waitUntil("the schedules", () -> tab.scheduleAdapter != null && tab.scheduleAdapter.getCount() == 2);
        return tab;
    }

    /** Taps the row and sets the time in the picker that opens. */
    private static void pickEndTime(ListView list, int row, int hour, int minute) {
        // Passes a built row view as the clicked view; the picker is then the latest dialog shown.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button confirms the chosen time, which starts the save.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The next time the clock shows hour:minute, in epoch seconds. */
    private static long nextTime(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        // For 06:30 at 10:00, today's 06:30 has passed, so 24 hours are added and tomorrow's is
        // returned; at 05:00, today's 06:30 is kept.
        if (Calendar.getInstance().after(c)) {
            c.add(Calendar.HOUR, 24);
        }
        // Milliseconds are not reset, but dividing by 1000 drops them.
        return c.getTimeInMillis() / 1000;
    }

    private JsonObject schedule(int i) {
        return schedules.get(i).getAsJsonObject();
    }
}
