/*
 * Robolectric tests that drive the object screens against a stub REST server, which is started
 * fresh for each test and stopped afterwards. Each test reaches its screen the way the app does:
 * it logs in, waits until an activity starts, and builds that activity from the captured intent.
 * The helpers chain in this order: logIn, then objectList, then openObject, with alarmsScreen and
 * editScreen built on top of openObject. Tests change the server's object data before acting, or
 * read its requests and records afterwards. Waits poll a condition through AppHost.waitUntil, and
 * yes() confirms the most recent dialog.
 */
package eu.quatelor.x_mobileapp.ui.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.actionlauncher.ActionLauncherFragment;
import app.alarm.details.AlarmObjectDetailsFragment;
import app.mobile.client.ui.object.alarms.AlarmListFragment;
import app.mobile.client.ui.object.alarms.AlarmObjectsFragment;
import app.rest.tasks.PermissionTask;
import app.rest.tasks.ServiceCallHandler;
import app.ui.objects.search.ObjectSearchFragment;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.AppHost;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;
import eu.quatelor.x_mobileapp.ui.object.alarm.AlarmCancelActivity;
import eu.quatelor.x_mobileapp.ui.object.alarm.AlarmObjectAlarmsActivity;
import eu.quatelor.x_mobileapp.ui.object.contact.ContactsOverviewFragmentActivity;
import eu.quatelor.x_mobileapp.ui.object.detail.AlarmObjectDetailsActivity;
import eu.quatelor.x_mobileapp.ui.object.detail.AlarmObjectEditDetailsActivity;
import eu.quatelor.x_mobileapp.ui.object.states.AlarmObjectStatesActivity;
import eu.quatelor.x_mobileapp.ui.object.test.AlarmObjectTestFragmentActivity;
import eu.quatelor.x_mobileapp.ui.objects.AlarmObjectsActivity;
import eu.quatelor.x_mobileapp.ui.objects.search.AlarmObjectSearchActivity;
import eu.quatelor.x_mobileapp.ui.objects.search.AlarmObjectSearchPagerActivity;
import stubs.server.AppRestServer;

/** Open an object, its tabs, details and states, alarms and cancel, search and its pager, edit, the older screens. */
@RunWith(RobolectricTestRunner.class)
public class ObjectScreensTest {

    /**
     * Intent extra keys are this prefix plus a suffix such as OBJECT_REF, AUTH_REF or AUTH_TYPE;
     * the tests read the started intents with these keys.
     */
    private static final String EXTRA = "eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_";
    private AppRestServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps one test's edits, such as a removed object or alarm, out
        // of the next test.
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tappingAnObjectOpensItsTabsAndItsNotification() {
        ObjectDetailNavigationActivity nav = openObject(0);
        // The stub data puts object 1001 in row 0, under the INST1 authorisation and the Object
        // type.
        assertEquals("1001", nav.getIntent().getStringExtra(EXTRA + "OBJECT_REF"));
        assertEquals("INST1", nav.getIntent().getStringExtra(EXTRA + "AUTH_REF"));
        assertEquals("Object", nav.getIntent().getStringExtra(EXTRA + "AUTH_TYPE"));
        // Holiday and Overtime are hidden in this build; the others give a page each.
        List<String> titles = new ArrayList<>();
        // Tab texts are gathered in tab order, so the comparison checks both which pages exist and
        // where they stand.
        for (int i = 0; i < nav.mTabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(nav.mTabLayout.getTabAt(i).getText()));
        }
        assertEquals(List.of("Client", "Contacts", "Test", "Log"), titles);
        // The latest alert dialog here is the object's notification, which pops up as soon as the
        // object opens.
        assertEquals("Service visit planned next week",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aSingleObjectOpensStraightAwayWithItsTabs() {
        // Removing object 1002 leaves INST1 with a single object, so login skips the list and
        // starts the navigation activity directly.
        server.state().root().getAsJsonObject("objects").getAsJsonObject("INST1").remove("1002");
        LoginActivity login = logIn();
        AppHost.waitUntil("the object", () -> AppHost.nextActivity(login) == ObjectDetailNavigationActivity.class);
        ObjectDetailNavigationActivity nav = Robolectric.buildActivity(ObjectDetailNavigationActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // Four pages match the four tab titles from the first test.
        AppHost.waitUntil("the object's pages", () -> nav.fragments.length == 4);
        assertEquals("1001", nav.objectRef);
    }

    @Test
    public void theDetailsTabShowsTheHeaderAndStatesAndRefreshes() {
        ObjectDetailNavigationActivity nav = openObject(0);
        AlarmObjectDetailsFragment details = (AlarmObjectDetailsFragment) nav.fragments[0];
        // The fragment's view is null until it is created, and the list's adapter is set only once
        // the states have loaded, so both are checked.
        AppHost.waitUntil("the states", () -> details.getView() != null && details.stateList.getAdapter() != null);
        assertEquals("Harbour Office", AppHost.text(nav, R.id.name));
        assertEquals("1011 AB Amsterdam", AppHost.text(nav, R.id.city));
        ListView states = details.stateList;
        assertEquals(3, states.getAdapter().getCount());
        assertEquals("Main area", text(states, 1, R.id.state));
        // A new row view is built for row 1, and its icon is checked by the drawable resource it
        // was created from.
        ImageView icon = states.getAdapter().getView(1, null, states).findViewById(R.id.stateImage);
        assertEquals(R.drawable.section_close, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The GetObjectStates request count is taken before the refresh, so the wait proves the
        // refresh sent exactly one more request.
        int loads = server.state().requests("GetObjectStates").size();
        details.refreshListener.onRefresh();
        AppHost.waitUntil("the reload", () -> server.state().requests("GetObjectStates").size() == loads + 1);
    }

    @Test
    public void theAlarmsTabCarriesTheAlarmCountInABadgeThatDropsAfterACancel() {
        ObjectDetailNavigationActivity nav = openObject(0);
        // This installer build hides CancelAlarm: the alarms page stands where the code puts it for a role that has it.
        AlarmListFragment alarms = new AlarmListFragment();
        // Page 1 is replaced before its tab is selected, so the selection shows the alarm list
        // fragment and fills the badge from it.
        nav.fragments[1] = alarms;
        TabLayout.Tab tab = nav.mTabLayout.getTabAt(1);
        tab.select();
        // The badge starts at 2 because the stub object 1001 holds two alarms.
        AppHost.waitUntil("the badge", () -> tab.getBadge() != null && tab.getBadge().getNumber() == 2);
        assertTrue(tab.getBadge().isVisible());

        AppHost.waitUntil("the alarms", () -> alarms.alarmAdapter != null && alarms.alarmAdapter.getCount() == 2);
        // Cancelling the first row's alarm and confirming should drop the badge to 1, and the
        // server should record alarm A1 as cancelled.
        alarms.alarmAdapter.getView(0, null, alarms.alarmList).findViewById(R.id.button_alarm).performClick();
        yes();
        AppHost.waitUntil("the badge after the cancel", () -> tab.getBadge().getNumber() == 1);
        assertEquals("A1", server.state().records("CancelAlarm").get(0).get("AlarmId").getAsString());
    }

    @Test
    public void cancellingAnAlarmAsksAgainForAParkedCallAndReloads() {
        AlarmObjectAlarmsActivity alarms = alarmsScreen();
        ListView list = alarms.findViewById(R.id.alarm_list);
        // Row 1 is the alarm with a parked call. After the first confirmation a second dialog
        // shows the parked-call text, and only the second yes sends the cancel for A2.
        list.getAdapter().getView(1, null, list).findViewById(R.id.button_alarm).performClick();
        yes();
        assertEquals(alarms.getString(R.string.alarm_cancel_parked_call_desc),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        yes();
        // After the reload the list holds only the remaining alarm.
        AppHost.waitUntil("the reload", () -> list.getAdapter().getCount() == 1);
        assertEquals(alarms.getString(R.string.alarm_cancelled), ShadowToast.getTextOfLatestToast());
        assertEquals("A2", server.state().records("CancelAlarm").get(0).get("AlarmId").getAsString());
    }

    @Test
    public void cancellingAnAlarmThatIsGoneShowsTheServersText() {
        AlarmObjectAlarmsActivity alarms = alarmsScreen();
        // The alarm is removed on the server after the list was built. The row still shows it, so
        // the cancel reaches the server, which answers with its own message and records nothing.
        server.state().object("INST1", "1001").getAsJsonArray("Alarms").remove(0);
        ListView list = alarms.findViewById(R.id.alarm_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.button_alarm).performClick();
        yes();
        AppHost.waitUntil("the answer", () -> "Unknown alarm".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(server.state().records("CancelAlarm").isEmpty());
    }

    @Test
    public void searchShowsTheMatchesKeepsTheTermAndOpensAResult() {
        objectList();
        AlarmObjectSearchActivity search = Robolectric.buildActivity(AlarmObjectSearchActivity.class).setup().get();
        // Passing true submits the query, which runs the search and stores the term as a
        // suggestion.
        search.searchView.setQuery("maple", true);
        AppHost.waitUntil("the match", () -> search.resultList.getAdapter().getCount() == 1);
        // Column 1 of the suggestions cursor holds the stored term. An empty cursor gives null
        // here, which fails the assertion.
        assertEquals("maple", search.suggestionsAdapter.getCursor().moveToFirst()
                ? search.suggestionsAdapter.getCursor().getString(1) : null);
        // The single match is object 1002, so tapping row 0 must start its screen with that
        // reference.
        search.resultList.performItemClick(null, 0, 0);
        assertEquals("1002", shadowOf(search).getNextStartedActivity().getStringExtra(EXTRA + "OBJECT_REF"));
    }

    @Test
    public void theSearchPagerShowsTheSearchPageWithTheObjects() {
        objectList();
        AlarmObjectSearchPagerActivity pager = Robolectric.buildActivity(AlarmObjectSearchPagerActivity.class).setup().get();
        // Page 0 of the pager is the search fragment.
        ObjectSearchFragment search = (ObjectSearchFragment) pager.fragments[0];
        AppHost.waitUntil("the objects", () -> search.listView != null && search.listView.getCount() == 2);
        assertTrue(search.listView.isShown());
        assertEquals("Harbour Office", text(search.listView, 0, R.id.name));
    }

    @Test
    public void editingNameAndAddressSavesThemOnTheServer() {
        AlarmObjectEditDetailsActivity edit = editScreen();
        ((EditText) edit.findViewById(R.id.client_name)).setText("Harbour Office West");
        edit.findViewById(R.id.button_save).performClick();
        // The activity starts finishing once the save succeeds, and only then is the server's Name
        // checked.
        AppHost.waitUntil("the save", edit::isFinishing);
        assertEquals("Harbour Office West", server.state().object("INST1", "1001").get("Name").getAsString());
    }

    @Test
    public void editingWithAnEmptyFieldAsksForAllFieldsAndSendsNothing() {
        AlarmObjectEditDetailsActivity edit = editScreen();
        ((EditText) edit.findViewById(R.id.client_city)).setText(" ");
        edit.findViewById(R.id.button_save).performClick();
        assertEquals(edit.getString(R.string.all_fields_are_required),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The test lets one second of wall time pass while the looper runs, so a request sent late
        // would still show up before the check that none was sent.
        long later = System.currentTimeMillis() + 1000;
        AppHost.waitUntil("a second of the looper", () -> System.currentTimeMillis() > later);
        assertTrue(server.state().requests("SetObjectAddress").isEmpty());
    }

    @Test
    public void theFunctionListRunsStatesAndOpensTheStatesScreen() {
        ObjectDetailNavigationActivity nav = openObject(0);
        // The function list screen takes the object's details under the "model" extra.
        AlarmObjectDetailsActivity functions = Robolectric.buildActivity(AlarmObjectDetailsActivity.class,
                new Intent(nav, AlarmObjectDetailsActivity.class).putExtra("model", nav.alarmDetails)).setup().get();
        ListView list = functions.findViewById(R.id.listView);
        assertEquals("State", text(list, 0, R.id.function_row_text_view));
        list.performItemClick(null, 0, 0);
        AppHost.waitUntil("the states screen", () -> AppHost.nextActivity(functions) == AlarmObjectStatesActivity.class);
        AlarmObjectStatesActivity states = Robolectric.buildActivity(AlarmObjectStatesActivity.class,
                shadowOf(functions).getNextStartedActivity()).setup().get();
        // The stub states hold one section and one zone.
        assertEquals(1, ((RecyclerView) states.findViewById(R.id.sectionList)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) states.findViewById(R.id.zoneList)).getAdapter().getItemCount());
    }

    @Test
    public void theAlarmsPageListsTheObjectsWithAlarmsWhereARoleShowsIt() {
        AlarmObjectsActivity objects = objectList();
        // The installer gets only the object list; the pager's adapter builds page 1 for the other roles.
        assertEquals(1, objects.pager.getAdapter().getCount());
        assertEquals(View.GONE, objects.findViewById(R.id.tabs).getVisibility());
        // getItem(1) builds the alarms fragment directly, even though the adapter reports a single
        // page. It is added into the content frame with commitNow so its view exists at once.
        AlarmObjectsFragment alarms = (AlarmObjectsFragment)
                ((AlarmObjectsActivity.TabsAdapter) objects.pager.getAdapter()).getItem(1);
        objects.getSupportFragmentManager().beginTransaction().add(android.R.id.content, alarms).commitNow();
        // The wait needs the GetObjects request as well as a list that shows exactly one object
        // with alarms.
        AppHost.waitUntil("the object with alarms", () -> server.state().requests("GetObjects").size() > 0
                && alarms.listView.getAdapter() != null && alarms.listView.getAdapter().getCount() == 1);
        assertEquals("Harbour Office", text(alarms.listView, 0, R.id.name));
        alarms.listView.performItemClick(null, 0, 0);
        assertEquals("1001", shadowOf(objects).getNextStartedActivity().getStringExtra(EXTRA + "OBJECT_REF"));
    }

    @Test
    public void theCancelScreenHidesItsCallButtonWithoutAPhoneNumber() {
        AlarmObjectAlarmsActivity alarms = alarmsScreen();
        // The first alarm of the overview is passed as the cancel screen's model.
        AlarmCancelActivity cancel = Robolectric.buildActivity(AlarmCancelActivity.class,
                new Intent(alarms, AlarmCancelActivity.class).putExtra("model", alarms.adapter.getItem(0))).setup().get();
        assertEquals("Burglary zone 2", AppHost.text(cancel, R.id.alarm_details_1));
        // The number of this build is empty, so the call button (and its CALL_PHONE request) never shows.
        assertEquals(View.GONE, cancel.findViewById(R.id.buttonsContainer).getVisibility());
        // Only the button row hides; the telephone field itself stays visible.
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.telephoneField).getVisibility());
    }

    @Test
    public void theActionLauncherListsTheObjectsActionsAndOpensThem() {
        ObjectDetailNavigationActivity nav = openObject(0);
        ActionLauncherFragment launcher = new ActionLauncherFragment();
        // commitNow attaches the launcher synchronously, so its listView can be read on the next
        // line.
        nav.getSupportFragmentManager().beginTransaction().add(android.R.id.content, launcher).commitNow();
        ListView list = launcher.listView;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(nav.getString(R.string.function_test), text(list, 0, R.id.action_title));
        list.performItemClick(null, 0, 0);
        assertEquals(AlarmObjectTestFragmentActivity.class, AppHost.nextActivity(nav));
        // The first started intent is consumed here, so the next check sees the activity started
        // by the second click.
        shadowOf(nav).getNextStartedActivity();
        list.performItemClick(null, 1, 1);
        assertEquals(ContactsOverviewFragmentActivity.class, AppHost.nextActivity(nav));
    }

    /**
     * Fills in credentials the stub server accepts and taps log-on without waiting; callers wait
     * for whichever activity the login starts.
     */
    private static LoginActivity logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUser)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.editPassword)).setText("secret1");
        login.findViewById(R.id.buttonLogon).performClick();
        return login;
    }

    private AlarmObjectsActivity objectList() {
        LoginActivity login = logIn();
        // The object list is built from the exact intent that login started.
        AppHost.waitUntil("the object list", () -> AppHost.nextActivity(login) == AlarmObjectsActivity.class);
        return Robolectric.buildActivity(AlarmObjectsActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Logs in, taps the object list's row and waits for the object's pages. */
    private ObjectDetailNavigationActivity openObject(int row) {
        AlarmObjectsActivity objects = objectList();
        ListView list = objects.findViewById(R.id.alarmobjects);
        // The stub data holds two objects. The click passes the adapter's real item id for the
        // row.
        AppHost.waitUntil("the objects", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        ObjectDetailNavigationActivity nav = Robolectric.buildActivity(ObjectDetailNavigationActivity.class,
                shadowOf(objects).getNextStartedActivity()).setup().get();
        // Unlike the single-object test, this helper waits only until at least one page exists.
        AppHost.waitUntil("the object's pages", () -> nav.fragments.length > 0);
        return nav;
    }

    /** The older alarms screen, started as the function list starts it: with the object's overview. */
    private AlarmObjectAlarmsActivity alarmsScreen() {
        ObjectDetailNavigationActivity nav = openObject(0);
        // A PermissionTask run through a ServiceCallHandler fetches the object's overview. Its
        // alarmOverview becomes the alarms screen's model.
        PermissionTask overview = new PermissionTask();
        new ServiceCallHandler(nav).execute(overview, false);
        AppHost.waitUntil("the overview", () -> overview.getResult() != null);
        return Robolectric.buildActivity(AlarmObjectAlarmsActivity.class,
                new Intent(nav, AlarmObjectAlarmsActivity.class).putExtra("model", overview.getResult().alarmOverview)).setup().get();
    }

    private AlarmObjectEditDetailsActivity editScreen() {
        ObjectDetailNavigationActivity nav = openObject(0);
        // The edit screen takes the details under PARAM_ALARM_OBJECT_DETAILS rather than "model".
        return Robolectric.buildActivity(AlarmObjectEditDetailsActivity.class,
                new Intent(nav, AlarmObjectEditDetailsActivity.class).putExtra("PARAM_ALARM_OBJECT_DETAILS", nav.alarmDetails)).setup().get();
    }

    private static void yes() {
        // Only the most recent dialog is confirmed, so each call must come straight after the
        // dialog it answers. Idling the main looper then runs the work the click posted.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(ListView list, int row, int id) {
        // Each call builds a new row view with no view to reuse, so it reads the adapter's current
        // data for that row.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
