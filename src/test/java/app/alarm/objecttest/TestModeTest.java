/*
 * Robolectric tests that drive the object test screens against a local stub REST server. They
 * check both the views and the test state the server stores for object 1001. The server's Test
 * JSON is edited in place to stand for changes made elsewhere, and the requests the app sent are
 * read back by path. Helpers find the check boxes and names by walking the table rows of the
 * device and alarm-group lists. Calls reply asynchronously, so each check on a later state waits
 * through AppHost.waitUntil.
 */
package app.alarm.objecttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import app.apprest.result.ObjectTestStateResult;
import app.log.ObjectLogTest;
import app.session.PushStorage;
import eu.dorrivik.service2.AppRestService;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.AppHost;
import eu.quatelor.x_mobileapp.ui.object.test.AlarmObjectTestActivity;
import eu.quatelor.x_mobileapp.ui.object.test.AlarmObjectTestFragmentActivity;
import eu.quatelor.x_mobileapp.ui.object.test.AlarmObjectTestZonesActivity;
import stubs.server.AppRestServer;

/** The object's Test tab, the zone test and its progress screen, and the older test screens. */
@RunWith(RobolectricTestRunner.class)
public class TestModeTest {

    private AppRestServer server;
    private JsonObject test;

    @Before
    public void setUp() throws Exception { // screens of earlier tests stay registered otherwise
        ObjectTestState2.getInstance().clear();
        server = AppHost.startServer();
        // The tests edit this object and read InTest from it as the server's state for object
        // 1001.
        test = server.state().object("INST1", "1001").getAsJsonObject("Test");
    }

    @After
    public void tearDown() {
        // Stops the stub server so the next test can start a fresh one.
        server.stop();
    }

    @Test
    public void theTestTabShowsDevicesGroupsAndTimes() {
        // Default state: two devices, two alarm groups, three period choices with 30 min selected,
        // and nothing in test.
        AlarmObjectTestFragment tab = openTestTab();
        assertEquals(Arrays.asList("Panel", "Smoke detector hall"), names(tab, R.id.deviceList));
        assertEquals(Arrays.asList("Fire", "Burglary"), names(tab, R.id.alarmgroupList));
        assertEquals(3, tab.timeSpinner.getCount());
        assertEquals("30 min", tab.timeSpinner.getSelectedItem().toString());
        assertEquals(View.GONE, tab.inTestBar.getVisibility());
        assertFalse(tab.checkAllInTest.isChecked());
    }

    @Test
    public void theBoxesFollowTheDeviceAndMasterRules() {
        AlarmObjectTestFragment tab = openTestTab();
        // The first device ticked takes the alarm groups along; the master box waits for all.
        box(tab, R.id.deviceList, 0).performClick();
        assertEquals(Arrays.asList(true, false), ticks(tab, R.id.deviceList));
        assertEquals(Arrays.asList(true, true), ticks(tab, R.id.alarmgroupList));
        assertFalse(tab.checkAllInTest.isChecked());
        // Ticking the second device completes the device list, so the master box turns on.
        box(tab, R.id.deviceList, 1).performClick();
        assertTrue(tab.checkAllInTest.isChecked());

        // Clicking the checked master box clears every device box and group box.
        tab.checkAllInTest.performClick();
        assertEquals(Arrays.asList(false, false), ticks(tab, R.id.deviceList));
        assertEquals(Arrays.asList(false, false), ticks(tab, R.id.alarmgroupList));
        // Ticking boxes only changes the screen; nothing reaches the server until a button is
        // pressed.
        assertTrue(server.state().requests("SetObjectTestState").isEmpty());
    }

    @Test
    public void withOneTimeTheFrameIsHiddenAndTheOnlyDeviceAfterTheGroupTicksTheMasterBox() {
        useTheOneOfEachTestState();
        AlarmObjectTestFragment tab = openTestTab();
        assertEquals(View.GONE, tab.rootView.findViewById(R.id.timeSelectFrame).getVisibility());
        // Group first, then the single device: in this order the master box must still end up
        // checked.
        box(tab, R.id.alarmgroupList, 0).performClick();
        box(tab, R.id.deviceList, 0).performClick();
        assertTrue(tab.checkAllInTest.isChecked());
    }

    @Test
    public void setTestSendsTheTicksAndPeriodAndTheNextVisitShowsThem() {
        AlarmObjectTestFragment tab = openTestTab();
        tab.checkAllInTest.performClick();
        // The second period choice; the request below shows it is sent as a Period of 60.
        tab.timeSpinner.setSelection(1);
        tab.setTestButton.performClick();
        AppHost.waitUntil("the in-test bar", () -> tab.inTestBar.getVisibility() == View.VISIBLE);

        JsonObject body = last("SetObjectTestState").getAsJsonObject("Body");
        assertEquals(60, body.get("Period").getAsInt());
        // The set button sends no position; the extend button in the next test does.
        assertFalse(body.has("Position"));
        // Two devices then two groups, all now in test on the server.
        assertEquals(Arrays.asList(true, true, true, true), serverInTest());
        // TestUntil is in epoch seconds. With a Period of 60 it must lie 3600 seconds ahead at
        // most, and the 100-second slack covers the time the call took.
        long left = test.get("TestUntil").getAsLong() - System.currentTimeMillis() / 1000;
        assertTrue(left > 3500 && left <= 3600);

        // Choosing the object again fetches the state anew.
        ObjectTestState2.getInstance().clear();
        AlarmObjectTestFragment again = openTestTab();
        // The ticks come back from the server state, not from the previous screen.
        assertEquals(Arrays.asList(true, true), ticks(again, R.id.deviceList));
        assertTrue(again.checkAllInTest.isChecked());
        assertEquals(View.VISIBLE, again.inTestBar.getVisibility());
    }

    @Test
    public void farFromTheObjectExtendingIsRefusedAndTheStateFetchedAgain() {
        AlarmObjectTestFragment tab = openTestTab();
        Location far = new Location("gps");
        far.setLatitude(51.2);
        far.setLongitude(3.2);
        // Injects a last known location far from the object; the extend request sends it as
        // Position.
        tab.locationProvider.lastLocation = far;
        tab.checkAllInTest.performClick();
        tab.extendTestButton.performClick();

        // The refusal makes the tab fetch the test state again; the count of 2 includes the first
        // load.
        AppHost.waitUntil("the state fetched again", () -> server.state().requests("GetObjectTestState").size() == 2);
        TextView error = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("You are not at the object", error.getText().toString());
        // The request carried the injected latitude.
        assertEquals("51.2", last("SetObjectTestState").getAsJsonObject("Body").getAsJsonObject("Position").get("Lat").getAsString());
        // Nothing was put in test.
        assertEquals(Arrays.asList(false, false, false, false), serverInTest());
        // The locally ticked boxes are reset to the server's unticked state.
        AppHost.waitUntil("the boxes as the server has them", () -> !tab.checkAllInTest.isChecked());
    }

    @Test
    public void anotherRefusalShowsTheServersTextOnTheScreen() {
        AlarmObjectTestFragment tab = openTestTab();
        test.getAsJsonArray("Devices").remove(1); // the detector is taken off the panel meanwhile
        tab.checkAllInTest.performClick();
        tab.setTestButton.performClick();
        AppHost.waitUntil("the error text", () -> tab.errorText.getVisibility() == View.VISIBLE);
        // The server's refusal text names the id of the removed device.
        assertEquals("Unknown Devices D2", tab.errorText.getText().toString());
        assertEquals(Arrays.asList(false, false, false), serverInTest()); // refused as a whole
        // The fetch after the refusal rebuilds the device list with only the panel.
        AppHost.waitUntil("the fetched devices", () -> names(tab, R.id.deviceList).equals(Arrays.asList("Panel")));
    }

    @Test
    public void zoneTestOutsideATestSaysSoAndInATestOpensTheZones() {
        AlarmObjectTestFragment tab = openTestTab();
        // No device is in test yet, so the zone button only shows a dialog.
        tab.zoneTestButton.performClick();
        AppHost.waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(tab.getString(R.string.zone_test_not_in_test), message.getText().toString());
        // No screen was started.
        assertEquals(null, AppHost.nextActivity(tab.requireActivity()));

        // openZones then puts the devices in test on the server and checks that the zone screen
        // opens.
        openZones(tab);
    }

    @Test
    public void theZoneScreenListsUntestedFirstAndPollsForNewEvents() {
        AlarmObjectTestFragment tab = openTestTab();
        // Builds the zone screen from the intent the tab started.
        ActivityController<AlarmObjectTestZonesActivity> controller =
                Robolectric.buildActivity(AlarmObjectTestZonesActivity.class, openZones(tab)).setup();
        AlarmObjectTestZonesActivity zones = controller.get();
        // The zone screen holds a wake lock while it is shown; the end of the test checks that it
        // is released.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        ListView list = zones.listView;
        // The zone still to be tested is listed first; row 1 already shows an event.
        assertEquals("Front door", ObjectLogTest.rowText(list, 0, R.id.zoneName));
        assertEquals(zones.getString(R.string.alarm_looptest_todo), ObjectLogTest.rowText(list, 0, R.id.statusView));
        assertEquals("1/2", ObjectLogTest.rowText(list, 0, R.id.statusCounter));
        assertEquals("Opened", ObjectLogTest.rowText(list, 1, R.id.zoneEvent));
        // Start time of the polling, compared below with the From of the last zone request.
        long from = zones.zones.getFromTime();

        // The walk tester opens the front door; the next poll brings the event.
        JsonObject frontDoor = test.getAsJsonArray("Zones").get(0).getAsJsonObject();
        frontDoor.addProperty("Event", "Opened");
        frontDoor.addProperty("EventTime", System.currentTimeMillis() / 1000);
        // Polling brings the event without any tap: the summary changes once a later zone request
        // returns the new event.
        AppHost.waitUntil("the new event", () -> zones.getPendingSummary().equals("0/2"));
        // The later request still asks for events from the same start time.
        assertEquals(String.valueOf(from), last("GetObjectTestZones").getAsJsonObject("Query").get("From").getAsString());
        // Once the front door has its event, it moves below the back door.
        assertEquals("Back door", ObjectLogTest.rowText(list, 0, R.id.zoneName));
        assertEquals("Front door", ObjectLogTest.rowText(list, 1, R.id.zoneName));
        assertEquals("2/2", ObjectLogTest.rowText(list, 0, R.id.statusCounter));

        // Destroying the screen must release the wake lock.
        controller.pause().stop().destroy();
        assertFalse(lock.isHeld());
    }

    @Test
    public void theHostScreenShowsTheTestTab() {
        ObjectLogTest.openObject();
        AlarmObjectTestFragmentActivity host = Robolectric.buildActivity(AlarmObjectTestFragmentActivity.class).setup().get();
        AlarmObjectTestFragment tab = (AlarmObjectTestFragment) host.getSupportFragmentManager().findFragmentByTag("Fragment");
        // The host screen's tab loads the test state on its own and shows both devices.
        AppHost.waitUntil("the devices", () -> names(tab, R.id.deviceList).size() == 2);
    }

    @Test
    public void theOlderTestScreenSetsTheTestAndOpensTheZones() throws Exception {
        AlarmObjectTestActivity old = openOlderScreen();
        old.checkAll.performClick();
        old.setTestButton.performClick();
        // Waits first for the server to record all four as in test, then for the screen's in-test
        // bar.
        AppHost.waitUntil("the test set", () -> serverInTest().equals(Arrays.asList(true, true, true, true)));
        AppHost.waitUntil("the in-test bar", () -> old.inTestBar.getVisibility() == View.VISIBLE);

        // The devices are now in test on the server, so the zone button opens the zone screen
        // instead of a dialog.
        old.zoneTestButton.performClick();
        AppHost.waitUntil("the zone screen", () -> AppHost.nextActivity(old) == AlarmObjectTestZonesActivity.class);
    }

    @Test
    public void theOlderScreenWithOneTimeHidesTheFrameAndTheOnlyDeviceAfterTheGroupTicksCheckAll() throws Exception {
        useTheOneOfEachTestState();
        AlarmObjectTestActivity old = openOlderScreen();
        assertEquals(View.GONE, old.findViewById(R.id.timeSelectFrame).getVisibility());
        // The older screen's boxes are found by the view ids of the first group and the first
        // device; ticking the group and then the device must still tick check all.
        old.findViewById(old.alarmGroupFirstId).performClick();
        old.findViewById(old.deviceFirstId).performClick();
        assertTrue(old.checkAll.isChecked());
    }

    /** Object 1001 gets the test state of 1002: one time, one device, one alarm group. */
    private void useTheOneOfEachTestState() {
        // Repoints the field as well, so later edits and serverInTest use the copied state.
        test = server.state().object("INST1", "1002").getAsJsonObject("Test");
        server.state().object("INST1", "1001").add("Test", test);
    }

    private static AlarmObjectTestActivity openOlderScreen() throws Exception {
        ObjectLogTest.openObject();
        // The older screen takes its test state in the "model" extra. So the state is fetched here
        // with a direct synchronous call, using the session's auth type and auth reference and the
        // object's reference.
        ObjectTestStateResult model = new ObjectTestStateResult(200, "OK");
        model.objectTestState = AppRestService.getService().GetObjectTestState(PushStorage.details.authType,
                PushStorage.details.authRef, PushStorage.details.details.getReference()).execute().body();
        Intent start = new Intent().putExtra("model", model);
        return Robolectric.buildActivity(AlarmObjectTestActivity.class, start).setup().get();
    }

    private Intent openZones(AlarmObjectTestFragment tab) {
        // Marks every device in test on the server; the tap then leads to the zone screen rather
        // than the not-in-test dialog.
        for (JsonElement d : test.getAsJsonArray("Devices")) {
            d.getAsJsonObject().addProperty("InTest", true);
        }
        tab.zoneTestButton.performClick();
        AppHost.waitUntil("the zone screen", () -> AppHost.nextActivity(tab.requireActivity()) == AlarmObjectTestZonesActivity.class);
        // Returns the started intent so a test can build the zone screen from it.
        // getNextStartedActivity also takes the intent off the shadow's queue.
        return shadowOf(tab.requireActivity()).getNextStartedActivity();
    }

    private static AlarmObjectTestFragment openTestTab() {
        AlarmObjectTestFragment tab = ObjectLogTest.showPage(ObjectLogTest.openObject(), AlarmObjectTestFragment.class);
        // The test container becomes visible only once the test state has loaded.
        AppHost.waitUntil("the test state", () -> tab.rootView.findViewById(R.id.test_container).getVisibility() == View.VISIBLE);
        return tab;
    }

    private List<Boolean> serverInTest() {
        List<Boolean> out = new ArrayList<>();
        // Devices first, then alarm groups; for the default state that is four values in that
        // order.
        for (String k : new String[]{"Devices", "AlarmGroups"}) {
            for (JsonElement e : test.getAsJsonArray(k)) {
                out.add(e.getAsJsonObject().get("InTest").getAsBoolean());
            }
        }
        return out;
    }

    private JsonObject last(String path) {
        List<JsonObject> all = server.state().requests(path);
        // The last request sent to that path; fails with an index error if none was sent.
        return all.get(all.size() - 1);
    }

    private static ViewGroup row(AlarmObjectTestFragment tab, int list, int i) {
        // Child i of the list is a table row, and the group holding the box sits in that row's
        // first child, as its first child.
        ViewGroup tableRow = (ViewGroup) ((ViewGroup) tab.rootView.findViewById(list)).getChildAt(i);
        return (ViewGroup) ((ViewGroup) tableRow.getChildAt(0)).getChildAt(0); // the box and its name
    }

    private static CheckBox box(AlarmObjectTestFragment tab, int list, int i) {
        // The check box is the group's first child.
        return (CheckBox) row(tab, list, i).getChildAt(0);
    }

    private static List<String> names(AlarmObjectTestFragment tab, int list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) tab.rootView.findViewById(list)).getChildCount(); i++) {
            out.add(((TextView) row(tab, list, i).findViewById(R.id.checkTestTextView)).getText().toString());
        }
        return out;
    }

    private static List<Boolean> ticks(AlarmObjectTestFragment tab, int list) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) tab.rootView.findViewById(list)).getChildCount(); i++) {
            out.add(box(tab, list, i).isChecked());
        }
        return out;
    }
}
