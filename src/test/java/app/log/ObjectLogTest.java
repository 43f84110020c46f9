/*
 * Drives the object's Log tab, a log line's detail screen and the older log activity against a
 * REST test server that is started before each test and stopped after it. Each test logs in and
 * opens object 1001 through openObject, then checks both what the list shows and which queries the
 * server recorded. Some tests change the server's log array directly, before or during the test,
 * so later requests see the new lines. The public helpers openObject, showPage and rowText are
 * also used by the session form and schedule tests.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.AppHost;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;
import eu.quatelor.x_mobileapp.ui.object.ObjectDetailNavigationActivity;
import eu.quatelor.x_mobileapp.ui.object.log.AlarmObjectLogActivity;
import eu.quatelor.x_mobileapp.ui.object.log.AlarmObjectLogDetailActivity;
import eu.quatelor.x_mobileapp.ui.objects.AlarmObjectsActivity;
import stubs.server.AppRestServer;

/** The object's Log tab, a line's detail and the older log screen. */
@RunWith(RobolectricTestRunner.class)
public class ObjectLogTest {

    /**
     * Its state holds the objects with their log lines and the requests it received, grouped by
     * path, which the assertions read.
     */
    private AppRestServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the server is stopped either way.
        server.stop();
    }

    @Test
    public void theLogTabListsTheLinesAndPagesAtBothEnds() throws Exception {
        // 72 lines after the seed's 3: one page (70) is the newest 70, the next page the 5 before them.
        JsonArray all = server.state().object("INST1", "1001").getAsJsonArray("Log");
        // Order 3 + i gives orders 4 to 75 after the seed's lines, so G1 is Check 1 at order 4 and
        // G72 is Check 72 at order 75, making 75 lines in all.
        for (int i = 1; i <= 72; i++) {
            all.add(line("G" + i, 3 + i, "Check " + i));
        }
        // Selecting the Log tab makes the fragment send its first GetObjectLog request.
        LogFragment log = showPage(openObject(), LogFragment.class);
        // The list fills asynchronously, so the test waits until the whole first page of 70 rows
        // is there.
        AppHost.waitUntil("the first page", () -> log.listView.getCount() == 70);
        // This build's settings: oldest first, no sort item.
        assertEquals("Check 3", rowText(log.listView, 0, R.id.logText));
        assertEquals("Check 72", rowText(log.listView, 69, R.id.logText));
        assertNull(log.sortMenuItem);
        // The first request's query has NumLines 70 and no FromId key.
        JsonObject first = requests("GetObjectLog").get(0).getAsJsonObject("Query");
        assertEquals("70", first.get("NumLines").getAsString());
        assertTrue(!first.has("FromId"));

        // Pull to refresh asks for the lines before the top one: they are merged in above it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(log.swipeRefresh)).onRefresh();
        // 75 rows are the 70 already shown plus the 5 older lines, requested backwards from G3,
        // the top row's id, and inserted above it; row 0 becomes the first seed line and Check 3
        // moves to row 5.
        AppHost.waitUntil("the next page", () -> log.listView.getCount() == 75);
        assertEquals("G3", lastQuery("GetObjectLog", "FromId"));
        assertEquals("back", lastQuery("GetObjectLog", "Forward"));
        assertEquals("Alarm: burglary zone 2", rowText(log.listView, 0, R.id.logText));
        assertEquals("Check 3", rowText(log.listView, 5, R.id.logText));
        // Before the oldest line there are none.
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(log.swipeRefresh)).onRefresh();
        // This request starts from L1, the new top row; nothing older comes back, so the fragment
        // toasts no_new_log.
        AppHost.waitUntil("the message", () -> log.getString(R.string.no_new_log).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("L1", lastQuery("GetObjectLog", "FromId"));

        // A line logged meanwhile comes in when the scroll stops at the bottom.
        all.add(line("L99", 99, "Panel closed"));
        // Reports a scroll whose visible rows 70 to 74 reach the end of the 75-row list, then the
        // idle state that follows a stopped scroll.
        log.onScroll(log.listView, 70, 5, 75);
        log.onScrollStateChanged(log.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // L99 arrives through a forward request and is appended at the bottom, after Check 72,
        // making 76 rows.
        AppHost.waitUntil("the new line", () -> log.listView.getCount() == 76);
        assertEquals("Panel closed", rowText(log.listView, 75, R.id.logText));
        assertEquals("forward", lastQuery("GetObjectLog", "Forward"));
    }

    @Test
    public void anObjectWithoutLogLinesShowsTheNoLogMessage() {
        // JsonObject.add replaces the existing Log member, so every GetObjectLog answer for this
        // object is empty.
        server.state().object("INST1", "1001").add("Log", new JsonArray());
        LogFragment log = showPage(openObject(), LogFragment.class);
        AppHost.waitUntil("the empty answer", () -> log.getString(R.string.no_new_log).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, log.listView.getCount());
        // Besides the toast, the fragment makes its no_log view visible.
        assertEquals(View.VISIBLE, log.requireView().findViewById(R.id.no_log).getVisibility());
    }

    @Test
    public void aLineWithDetailsOpensItsDetail() {
        ObjectDetailNavigationActivity nav = openObject();
        LogFragment log = showPage(nav, LogFragment.class);
        // Only the three seed lines exist here.
        AppHost.waitUntil("the lines", () -> log.listView.getCount() == 3);
        log.listView.performItemClick(null, 0, 0);
        assertNull("a line without details opens nothing", AppHost.nextActivity(nav));

        // Row 1 is the seed line with details; the detail activity is built from the intent the
        // click started, so it reads the same extras.
        log.listView.performItemClick(null, 1, 1);
        AlarmObjectLogDetailActivity detail = Robolectric.buildActivity(AlarmObjectLogDetailActivity.class,
                shadowOf(nav).getNextStartedActivity()).setup().get();
        assertEquals("Operator called key holder", AppHost.text(detail, R.id.logText));
        assertEquals("operator", AppHost.text(detail, R.id.logDesc));
        TableLayout rows = detail.findViewById(R.id.detailList);
        // One row shows a changed field with its old and new values, the other a label with its
        // text, so each row fills a different set of views.
        assertEquals(2, rows.getChildCount());
        assertEquals("Phone", text(rows.getChildAt(0), R.id.logLabel));
        assertEquals("+31600000000", text(rows.getChildAt(0), R.id.logOld));
        assertEquals("+31612345678", text(rows.getChildAt(0), R.id.logNew));
        assertEquals("Call:", text(rows.getChildAt(1), R.id.logLabel));
        assertEquals("Key holder reached", text(rows.getChildAt(1), R.id.logText));
    }

    @Test
    public void theOlderLogScreenLoadsItsLinesWhenStarted() {
        // The older screen is built without an intent, so it depends on the login and the object
        // chosen by openObject.
        openObject();
        AlarmObjectLogActivity old = Robolectric.buildActivity(AlarmObjectLogActivity.class).setup().get();
        ListView list = old.findViewById(R.id.loglines);
        AppHost.waitUntil("the lines", () -> list.getCount() == 3);
        assertEquals("Alarm: burglary zone 2", rowText(list, 0, R.id.logText));

        list.performItemClick(null, 1, 1);
        // As on the Log tab, clicking row 1 starts the detail activity.
        assertEquals(AlarmObjectLogDetailActivity.class, AppHost.nextActivity(old));
    }

    /** Logs in, picks object 1001 in the object list and waits for the object's pages. */
    public static ObjectDetailNavigationActivity openObject() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUser)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.editPassword)).setText("secret1");
        // Each next screen is built from the intent the previous one started, so the flow follows
        // the same extras a real tap would pass.
        login.findViewById(R.id.buttonLogon).performClick();
        AppHost.waitUntil("the object list", () -> AppHost.nextActivity(login) == AlarmObjectsActivity.class);
        AlarmObjectsActivity objects = Robolectric.buildActivity(AlarmObjectsActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        objects.onGroupClick("INST1", "Object", "1001", 0, 0);
        ObjectDetailNavigationActivity nav = Robolectric.buildActivity(ObjectDetailNavigationActivity.class,
                shadowOf(objects).getNextStartedActivity()).setup().get();
        // The pages come from the server; waiting until every fragment has its tab keeps tab and
        // fragment indexes aligned for showPage.
        AppHost.waitUntil("the object's pages", () -> nav.fragments.length > 0 && nav.mTabLayout.getTabCount() == nav.fragments.length);
        return nav;
    }

    /** Selects the tab of the page of this type and waits for the page's view. */
    public static <T extends Fragment> T showPage(ObjectDetailNavigationActivity nav, Class<T> type) {
        // Returns the first page of the type; its index in fragments is also its tab index.
        for (int i = 0; i < nav.fragments.length; i++) {
            if (type.isInstance(nav.fragments[i])) {
                T page = type.cast(nav.fragments[i]);
                nav.mTabLayout.getTabAt(i).select();
                // Selecting the tab builds the page's view later, and callers use its views right
                // away, so the helper waits for getView.
                AppHost.waitUntil("the page", () -> page.getView() != null);
                return page;
            }
        }
        // Fails the test when the object has no page of that type.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    public static String rowText(ListView list, int row, int id) {
        // Asks the adapter for a new row view without a convertView, so it reads the row even when
        // the row is not on screen.
        return text(list.getAdapter().getView(row, null, list), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A log line for the stand-in's state, after the seed's lines and a minute after the one before it in order. */
    private static JsonObject line(String id, int order, String text) {
        JsonObject line = new JsonObject();
        line.addProperty("Id", id);
        line.addProperty("Order", order);
        // Order 4 gives 1700001240 and order 5 gives 1700001300, sixty seconds apart.
        line.addProperty("TimeStamp", 1700001000 + 60 * order);
        line.addProperty("LogText", text);
        return line;
    }

    private List<JsonObject> requests(String path) {
        return server.state().requests(path);
    }

    private String lastQuery(String path, String key) {
        List<JsonObject> all = requests(path);
        // Uses the query of the latest request to the path; it throws when there was none and
        // returns null for a key that is missing, as with the first page's FromId.
        JsonObject q = all.get(all.size() - 1).getAsJsonObject("Query");
        return q.has(key) ? q.get(key).getAsString() : null;
    }
}
