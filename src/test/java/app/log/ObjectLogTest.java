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

/** Issue 9: the object's Log tab, a line's detail and the older log screen. */
@RunWith(RobolectricTestRunner.class)
public class ObjectLogTest {

    private AppRestServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLogTabListsTheLinesAndPagesAtBothEnds() throws Exception {
        LogFragment log = showPage(openObject(), LogFragment.class);
        AppHost.waitUntil("the lines", () -> log.listView.getCount() == 3);
        // This build's settings: oldest first, no sort item.
        assertEquals("Alarm: burglary zone 2", rowText(log.listView, 0, R.id.logText));
        assertEquals("Low battery detector 4", rowText(log.listView, 2, R.id.logText));
        assertNull(log.sortMenuItem);
        JsonObject first = requests("GetObjectLog").get(0).getAsJsonObject("Query");
        assertEquals("70", first.get("NumLines").getAsString());
        assertTrue(!first.has("FromId"));

        // Pull to refresh asks for the lines before the top one: there are none.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(log.swipeRefresh)).onRefresh();
        AppHost.waitUntil("the message", () -> log.getString(R.string.no_new_log).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("L1", lastQuery("GetObjectLog", "FromId"));
        assertEquals("back", lastQuery("GetObjectLog", "Forward"));

        // A line logged meanwhile comes in when the scroll stops at the bottom.
        JsonObject line = new JsonObject();
        line.addProperty("Id", "L9");
        line.addProperty("Order", 9);
        line.addProperty("TimeStamp", 1700000900);
        line.addProperty("LogText", "Panel closed");
        server.state().object("INST1", "1001").getAsJsonArray("Log").add(line);
        log.onScroll(log.listView, 1, 2, 3);
        log.onScrollStateChanged(log.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.waitUntil("the new line", () -> log.listView.getCount() == 4);
        assertEquals("Panel closed", rowText(log.listView, 3, R.id.logText));
        assertEquals("forward", lastQuery("GetObjectLog", "Forward"));
    }

    @Test
    public void aLineWithDetailsOpensItsDetail() {
        ObjectDetailNavigationActivity nav = openObject();
        LogFragment log = showPage(nav, LogFragment.class);
        AppHost.waitUntil("the lines", () -> log.listView.getCount() == 3);
        log.listView.performItemClick(null, 0, 0);
        assertNull("a line without details opens nothing", AppHost.nextActivity(nav));

        log.listView.performItemClick(null, 1, 1);
        AlarmObjectLogDetailActivity detail = Robolectric.buildActivity(AlarmObjectLogDetailActivity.class,
                shadowOf(nav).getNextStartedActivity()).setup().get();
        assertEquals("Operator called key holder", AppHost.text(detail, R.id.logText));
        assertEquals("operator", AppHost.text(detail, R.id.logDesc));
        TableLayout rows = detail.findViewById(R.id.detailList);
        assertEquals(2, rows.getChildCount());
        assertEquals("Phone", text(rows.getChildAt(0), R.id.logLabel));
        assertEquals("+31600000000", text(rows.getChildAt(0), R.id.logOld));
        assertEquals("+31612345678", text(rows.getChildAt(0), R.id.logNew));
        assertEquals("Call:", text(rows.getChildAt(1), R.id.logLabel));
        assertEquals("Key holder reached", text(rows.getChildAt(1), R.id.logText));
    }

    @Test
    public void theOlderLogScreenLoadsItsLinesWhenStarted() {
        openObject();
        AlarmObjectLogActivity old = Robolectric.buildActivity(AlarmObjectLogActivity.class).setup().get();
        ListView list = old.findViewById(R.id.loglines);
        AppHost.waitUntil("the lines", () -> list.getCount() == 3);
        assertEquals("Alarm: burglary zone 2", rowText(list, 0, R.id.logText));

        list.performItemClick(null, 1, 1);
        assertEquals(AlarmObjectLogDetailActivity.class, AppHost.nextActivity(old));
    }

    /** Logs in, picks object 1001 in the object list and waits for the object's pages. */
    public static ObjectDetailNavigationActivity openObject() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUser)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.editPassword)).setText("secret1");
        login.findViewById(R.id.buttonLogon).performClick();
        AppHost.waitUntil("the object list", () -> AppHost.nextActivity(login) == AlarmObjectsActivity.class);
        AlarmObjectsActivity objects = Robolectric.buildActivity(AlarmObjectsActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        objects.onGroupClick("INST1", "Object", "1001", 0, 0);
        ObjectDetailNavigationActivity nav = Robolectric.buildActivity(ObjectDetailNavigationActivity.class,
                shadowOf(objects).getNextStartedActivity()).setup().get();
        AppHost.waitUntil("the object's pages", () -> nav.fragments.length > 0 && nav.mTabLayout.getTabCount() == nav.fragments.length);
        return nav;
    }

    /** Selects the tab of the page of this type and waits for the page's view. */
    public static <T extends Fragment> T showPage(ObjectDetailNavigationActivity nav, Class<T> type) {
        for (int i = 0; i < nav.fragments.length; i++) {
            if (type.isInstance(nav.fragments[i])) {
                T page = type.cast(nav.fragments[i]);
                nav.mTabLayout.getTabAt(i).select();
                AppHost.waitUntil("the page", () -> page.getView() != null);
                return page;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    public static String rowText(ListView list, int row, int id) {
        return text(list.getAdapter().getView(row, null, list), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private List<JsonObject> requests(String path) {
        return server.state().requests(path);
    }

    private String lastQuery(String path, String key) {
        List<JsonObject> all = requests(path);
        JsonObject q = all.get(all.size() - 1).getAsJsonObject("Query");
        return q.has(key) ? q.get(key).getAsString() : null;
    }
}
