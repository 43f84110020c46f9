/*
 * Robolectric tests for the older contact screens: two pager screens and a flat, reorderable list,
 * each run against a stub server after a login with one object. withModel turns the server's
 * ContactLists JSON into ContactsList objects, saves them to ContactListStore and wraps them in a
 * ContactsListResult passed as the "model" extra, so a screen starts with the same lists the
 * server holds. Each test then acts on the screen and checks the server's lists or the requests it
 * received. openFirstPerson drains the intents left over from the login, taps the first person and
 * builds the detail screen from the intent that tap started.
 */
package eu.quatelor.x_mobileapp.ui.object.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.apprest.result.ContactsListResult;
import app.apprest.result.HolidayResult;
import app.db.ContactListStore;
import app.session.PushStorage;
import eu.dorrivik.service2.model.ContactsList;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.AppHost;
import stubs.server.AppRestServer;

/** The older contact screens: overview pager, contacts pager, flat old-style list. */
@RunWith(RobolectricTestRunner.class)
public class OlderContactScreensTest {

    private AppRestServer server;
    /**
     * The application context, used to build intents and to open the local list store.
     */
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.logInWithObject();
        // Allows editing of the contact lists, which the add, move and save steps below rely on.
        PushStorage.details.contactListEditable = true;
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonArray serverLists() {
        return server.state().object("INST1", "1001").getAsJsonArray("ContactLists");
    }

    /** The lists as the app receives them (GetObjectContactsList), stored and wrapped as the "model" extra. */
    private Intent withModel(Class<?> screen) {
        // The TypeToken carries the generic list type, which a plain class literal cannot express
        // to Gson.
        ArrayList<ContactsList> lists = new Gson().fromJson(serverLists(), new TypeToken<ArrayList<ContactsList>>() {}.getType());
        // The lists are saved to local storage as well as passed in the intent.
        new ContactListStore(ctx).save(lists);
        // Status 200 with a null message; the cast selects the constructor that takes a String.
        ContactsListResult model = new ContactsListResult(200, (String) null);
        model.contactsLists = lists;
        return new Intent(ctx, screen).putExtra("model", model);
    }

    @Test
    public void contactsScreenOpensAbsencesOfTappedPerson() {
        AlarmObjectContactsActivity a = Robolectric.buildActivity(AlarmObjectContactsActivity.class,
                withModel(AlarmObjectContactsActivity.class)).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabs);
        // The contacts screen shows one tab per list, and the third is titled "Key holders".
        assertEquals(3, tabs.getTabCount());
        assertEquals("Key holders", tabs.getTabAt(2).getText().toString());
        ContactListDetailContainerActivity detail = openFirstPerson(a);
        HolidayResult model = detail.getIntent().getParcelableExtra("model");
        // In the detail's model, note holds the tapped person's id, and holidays holds that
        // person's one period.
        assertEquals("P1", model.note);
        assertEquals(1, model.holidays.size());
    }

    @Test
    public void contactsScreenPushDialogStartsFromTheListsPushAndSaves() {
        AlarmObjectContactsActivity a = Robolectric.buildActivity(AlarmObjectContactsActivity.class,
                withModel(AlarmObjectContactsActivity.class)).setup().get();
        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(1);   // Alarm call list: Jan (push off), Lisa
        // Takes the RecyclerView inside the DragListView on pager page 1.
        RecyclerView rows = ((DragListView) a.pagerAdapter.getItem(1).getView().findViewById(android.R.id.list)).getRecyclerView();
        AppHost.waitUntil("the rows", () -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        // The tap opens a dialog fragment tagged "dialog"; the wait lets it be added and its view
        // created.
        AppHost.waitUntil("the dialog", () -> a.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View dialog = a.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        CheckBox push = dialog.findViewById(R.id.chkPush);
        // The checkbox starts from the push value stored in the list for Jan.
        assertFalse(push.isChecked());
        // Ticking the box and pressing OK only change the lists locally; Save sends them, and the
        // wait checks that the first entry's Push became true.
        push.performClick();
        dialog.findViewById(R.id.buttonOk).performClick();
        a.findViewById(R.id.saveButton).performClick();
        AppHost.waitUntil("the save", () -> serverLists().get(0).getAsJsonObject().getAsJsonArray("ContactList")
                .get(0).getAsJsonObject().get("Push").getAsBoolean());
    }

    @Test
    public void overviewSavesLocalListsToServer() {
        ContactsOverviewActivity a = Robolectric.buildActivity(ContactsOverviewActivity.class,
                withModel(ContactsOverviewActivity.class)).setup().get();
        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(2);   // Key holders: Lisa
        // With page 2 current, the add menu opens a picker dialog that the test finds under the
        // tag "contactlist_2".
        shadowOf(a).clickMenuItem(R.id.itemAdd);
        AppHost.waitUntil("the dialog", () -> a.getSupportFragmentManager().findFragmentByTag("contactlist_2") != null);
        View dialog = a.getSupportFragmentManager().findFragmentByTag("contactlist_2").getView();
        shadowOf((ListView) dialog.findViewById(R.id.listView)).performItemClick(0);   // Jan
        dialog.findViewById(R.id.buttonOk).performClick();
        // The local change shows the edit bar with the save button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.editContainer).getVisibility());
        a.findViewById(R.id.saveButton).performClick();
        // Polled until the repository holds the response of the reload that follows the save.
        AppHost.waitUntil("the reload after the save", () -> app.util.ContactRepository.getInstance().response != null);
        assertEquals(1, server.state().requests("SetObjectContacts").size());
        JsonArray keyHolders = serverLists().get(1).getAsJsonObject().getAsJsonArray("ContactList");
        // Jan (P1) was added after Lisa, at index 1 of the key holders list.
        assertEquals("P1", keyHolders.get(1).getAsJsonObject().get("Id").getAsString());
        // Once the save and reload finish, the edit bar is hidden again.
        assertEquals(View.GONE, a.findViewById(R.id.editContainer).getVisibility());
    }

    @Test
    public void overviewOpensTheTappedPersonsDetail() {
        ContactsOverviewActivity a = Robolectric.buildActivity(ContactsOverviewActivity.class,
                withModel(ContactsOverviewActivity.class)).setup().get();
        openFirstPerson(a);   // the detail screen shows Jan's name
    }

    @Test
    public void oldStyleHostShowsTheFlatList() {
        // Built without a model extra, so the rows arrive only after setup; hence the polling
        // below.
        AlarmObjectContactsOldStyleFragmentActivity a = Robolectric.buildActivity(AlarmObjectContactsOldStyleFragmentActivity.class).setup().get();
        ListView list = a.findViewById(R.id.dragList);
        AppHost.waitUntil("the rows", () -> list.getCount() == 5);   // header, Jan, Lisa, header, Lisa
    }

    @Test
    public void oldStyleMovesContactDownAndSaves() {
        AlarmObjectContactsOldStyleActivity a = Robolectric.buildActivity(AlarmObjectContactsOldStyleActivity.class,
                withModel(AlarmObjectContactsOldStyleActivity.class)).setup().get();
        // header, Jan, Lisa, header, Lisa
        assertEquals(5, a.rows.size());
        // Row 0 is a header, so Jan is row 1.
        assertEquals("Jan van Dijk", a.rows.get(1).displayName);
        // Edit mode makes the move buttons on the rows usable.
        a.findViewById(R.id.btnEdit).performClick();
        ListView list = a.findViewById(R.id.dragList);
        // getView builds row 1 straight from the adapter, which gives the test Jan's down button
        // without relying on the laid-out children.
        View janRow = list.getAdapter().getView(1, null, list);
        // Moves Jan below Lisa in the first list, so the expected order is Lisa, then Jan.
        janRow.findViewById(R.id.contacts_grid_down).performClick();
        a.findViewById(R.id.btnSave).performClick();
        // Waits for both the save and the list reload that follows it, each sent once.
        AppHost.waitUntil("the saved order", () -> server.state().requests("SetObjectContacts").size() == 1
                && server.state().requests("GetObjectContactsList").size() == 1);
        JsonArray first = serverLists().get(0).getAsJsonObject().getAsJsonArray("ContactList");
        assertEquals("P2", first.get(0).getAsJsonObject().get("Id").getAsString());
        // The rows are rebuilt from the reload, and row 1 now holds Lisa.
        AppHost.waitUntil("the reloaded rows", () -> "Lisa Smit".equals(a.rows.get(1).displayName));
        assertEquals("+31202222222", a.rows.get(1).voiceNumber);   // the rebuilt row keeps Lisa's number
    }

    /** Taps the first person (Jan) on the screen's persons tab, starts the detail screen it asks for and checks the name there. */
    private ContactListDetailContainerActivity openFirstPerson(android.app.Activity a) {
        // The persons tab's list is found by android.R.id.list; its adapter is set asynchronously,
        // hence the null check in the wait.
        AbsListView persons = a.findViewById(android.R.id.list);
        AppHost.waitUntil("the persons", () -> persons.getAdapter() != null && persons.getAdapter().getCount() == 2);
        while (shadowOf(a).getNextStartedActivity() != null) { } // the login's screens
        // Clicks position 0 with no row view, passing the adapter's own item id for that position.
        persons.performItemClick(null, 0, persons.getAdapter().getItemId(0));
        // Waits until the next started activity is the detail screen, then builds that screen from
        // the intent.
        AppHost.waitUntil("the detail screen", () -> AppHost.nextActivity(a) == ContactListDetailContainerActivity.class);
        ContactListDetailContainerActivity detail = Robolectric.buildActivity(ContactListDetailContainerActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("Jan van Dijk", AppHost.text(detail, R.id.contactName));
        return detail;
    }
}
