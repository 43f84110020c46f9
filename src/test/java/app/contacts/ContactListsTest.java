/*
 * Robolectric tests of the contact screens against a local stub REST server. They check the views
 * and the contact lists the server stores for object 1001 after each save. Most tests open the
 * object's contacts page; the others log in and host one fragment in a bare AppCompatActivity.
 * Helpers switch the view pager's list tabs, find the visible drag list, simulate a drag with
 * touch events, and read the saved member ids back from the server JSON. Replies arrive
 * asynchronously, so later states are awaited through AppHost.waitUntil.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.apprest.result.HolidayResult;
import app.contacts.lists.AddPersonDialog;
import app.contacts.lists.AlarmObjectContactsFragment;
import app.contacts.lists.ContactListFragment;
import app.contacts.lists.ContactListFragment2;
import app.contacts.lists.ContactListsFragment;
import app.contacts.lists.ContactPushDialogFragment;
import app.contacts.xhome.ContactEditDialog;
import app.contacts.xhome.ContactsFragment;
import app.db.ContactListDao2;
import app.session.PushStorage;
import app.util.SearchFilter;
import eu.quatelor.x_mobileapp.ui.object.contact.schedule.AlarmObjectAbsentSchedulesActivity;
import app.contacts.lists.PersonListFragment;
import app.log.ObjectLogTest;
import eu.dorrivik.service2.model.ContactMember;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.AppHost;
import stubs.server.AppRestServer;

/** The contacts tab (persons, list tabs, reorder, remove, add persons, person tap), push flag, old-style and xhome lists. */
@RunWith(RobolectricTestRunner.class)
public class ContactListsTest {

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
    public void theTabShowsAllPersonsAndOneTabPerListAndAPersonTapOpensTheMemberDetail() {
        AlarmObjectContactsFragment contacts = openContactsTab();
        TabLayout tabs = contacts.getView().findViewById(R.id.tabs);
        // Three tabs: the persons tab plus one for each contact list; tabs 1 and 2 carry the list
        // names.
        AppHost.waitUntil("the list tabs", () -> tabs.getTabCount() == 3);
        assertEquals("Alarm call list", tabs.getTabAt(1).getText().toString());
        assertEquals("Key holders", tabs.getTabAt(2).getText().toString());
        ListView persons = child(contacts, PersonListFragment.class).getView().findViewById(android.R.id.list);
        // All three persons of the object, whichever list they belong to.
        assertEquals(3, persons.getAdapter().getCount());

        shadowOf(persons).performItemClick(0);   // Jan van Dijk (P1), with one absence
        FragmentActivity host = contacts.requireActivity();
        // The tap first fetches the person's absences, so the next screen starts only after that
        // reply.
        AppHost.waitUntil("the member detail", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("ContactListDetailContainerActivity"));
        // The absences reply travels as the "model" extra, and its note carries the tapped
        // person's id.
        HolidayResult model = next.getParcelableExtra("model");
        assertEquals("P1", model.note);
        assertEquals(1, model.holidays.size());
        // The member itself goes along as the "contactMember" extra.
        assertEquals("Jan", ((ContactMember) next.getParcelableExtra("contactMember")).getFirstName());
    }

    @Test
    public void draggingARowAndSavingSendsTheNewOrder() {
        AlarmObjectContactsFragment contacts = openContactsTab();
        RecyclerView rows = listTab(contacts, 1);
        drag(rows, 0, 0);   // picked up and let go at once
        // Moves the first row onto the second, swapping the two people.
        drag(rows, 0, 1);
        assertEquals("Lisa Smit", name(rows, 0));
        View bar = contacts.getView().findViewById(R.id.editContainer);
        // Any change shows the bar with the save and cancel buttons.
        assertEquals(View.VISIBLE, bar.getVisibility());

        contacts.getView().findViewById(R.id.saveButton).performClick();
        // The save is done once the bar has hidden and the server has received SetObjectContacts.
        AppHost.waitUntil("the save", () -> bar.getVisibility() == View.GONE
                && !server.state().requests("SetObjectContacts").isEmpty());
        // The server's first list now holds the ids in the new order.
        assertEquals(List.of("P2", "P1"), listIds(0));
    }

    @Test
    public void cancelBringsTheLastLoadedOrderBack() {
        AlarmObjectContactsFragment contacts = openContactsTab();
        RecyclerView rows = listTab(contacts, 1);
        drag(rows, 0, 1);
        assertEquals("Lisa Smit", name(rows, 0));
        contacts.getView().findViewById(R.id.cancelButton).performClick();
        // Cancel restores the order from the last load, and nothing is sent.
        AppHost.waitUntil("the old order", () -> "Jan van Dijk".equals(name(rows, 0)));
        assertTrue(server.state().requests("SetObjectContacts").isEmpty());
    }

    @Test
    public void theAddMenuOffersThePersonsNotInTheListAndSaveSendsThem() {
        AlarmObjectContactsFragment contacts = openContactsTab();
        RecyclerView rows = listTab(contacts, 2);   // Key holders: Lisa only
        FragmentActivity host = contacts.requireActivity();
        shadowOf(host).clickMenuItem(R.id.itemAdd);
        // While tab 2 is shown, the add dialog is tagged "contactlist_2".
        AppHost.waitUntil("the dialog", () -> host.getSupportFragmentManager().findFragmentByTag("contactlist_2") != null);
        AddPersonDialog dialog = (AddPersonDialog) host.getSupportFragmentManager().findFragmentByTag("contactlist_2");
        ListView offered = dialog.getView().findViewById(R.id.listView);
        assertEquals(2, offered.getAdapter().getCount());   // Jan and Piet
        // Picks the second offered person, who appears below as P3.
        shadowOf(offered).performItemClick(1);
        dialog.getView().findViewById(R.id.buttonOk).performClick();
        AppHost.waitUntil("the new row", () -> rows.getAdapter().getItemCount() == 2);

        contacts.getView().findViewById(R.id.saveButton).performClick();
        // Waits until the server's second list holds two members.
        AppHost.waitUntil("the save", () -> listIds(1).size() == 2);
        // The added person is appended after the existing one.
        assertEquals(List.of("P2", "P3"), listIds(1));
    }

    @Test
    public void aLongPressRemovesTheRowAndSaveSendsTheListWithoutIt() {
        AlarmObjectContactsFragment contacts = openContactsTab();
        RecyclerView rows = listTab(contacts, 1);
        // A long press opens a menu dialog whose first item removes the row.
        rows.getChildAt(0).performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu.getListView()).performItemClick(0);   // remove
        AppHost.waitUntil("the removal", () -> rows.getAdapter().getItemCount() == 1);
        contacts.getView().findViewById(R.id.saveButton).performClick();
        AppHost.waitUntil("the save", () -> listIds(0).size() == 1);
        // The removal drops P1 from the first list only; the second list, which held only P2, is
        // unchanged.
        assertEquals(List.of("P2"), listIds(0));
        assertEquals(List.of("P2"), listIds(1));
    }

    @Test
    public void aFailedHolidayFetchOpensNothing() {
        AlarmObjectContactsFragment contacts = openContactsTab();
        ListView persons = child(contacts, PersonListFragment.class).getView().findViewById(android.R.id.list);
        // Waits for the persons before stopping the server, so that only the absences fetch fails.
        AppHost.waitUntil("the persons", () -> persons.getAdapter().getCount() == 3);
        server.stop();
        shadowOf(persons).performItemClick(0);
        // The progress dialog was created and then closed once the call failed.
        AppHost.waitUntil("the failure", () -> contacts.progressDialog != null && !contacts.progressDialog.isShowing());
        // No detail screen was started.
        assertNull(shadowOf(contacts.requireActivity()).getNextStartedActivity());
    }

    @Test
    public void thePushDialogChangesTheFlagLocallyAndSaveSendsIt() {
        ContactListsFragment lists = host(new ContactListsFragment());
        TabLayout tabs = lists.getView().findViewById(R.id.tabs);
        AppHost.waitUntil("the list tabs", () -> tabs.getTabCount() == 3);
        // The tap's route (onContactClicked) opens it only for the list ids of the settings: none here.
        ContactPushDialogFragment push = ContactPushDialogFragment.newInstance(lists.contactLists.get(0).id, "P1", "Jan van Dijk", false);
        push.setListener(lists);
        push.show(lists.getParentFragmentManager(), "dialog");
        AppHost.waitUntil("the dialog", () -> push.getView() != null);
        // Toggling the box and pressing OK change only local data, which shows the edit bar.
        push.getView().findViewById(R.id.chkPush).performClick();
        push.getView().findViewById(R.id.buttonOk).performClick();
        assertEquals(View.VISIBLE, lists.getView().findViewById(R.id.editContainer).getVisibility());
        // The local database has push on for that member before any save.
        assertTrue(new ContactListDao2(lists.getContext()).getEntry(lists.contactLists.get(0).id, "P1").member.push);

        lists.getView().findViewById(R.id.saveButton).performClick();
        // The save then writes the flag into the member on the server's first list.
        AppHost.waitUntil("the save", () -> member(0, "P1").get("Push").getAsBoolean());
        assertEquals(View.GONE, lists.getView().findViewById(R.id.editContainer).getVisibility());
    }

    @Test
    public void theOldStyleListMovesARowSavesAndOpensAPersonsAbsences() {
        ContactListFragment old = host(new ContactListFragment());
        AppHost.waitUntil("the rows", () -> old.listView.getCount() == 5);   // header, Jan, Lisa, header, Lisa
        // Edit mode shows the down arrows; the arrow in row 1 moves the first person below the
        // second.
        old.getView().findViewById(R.id.btnEdit).performClick();
        old.listView.getAdapter().getView(1, null, old.listView).findViewById(R.id.contacts_grid_down).performClick();
        old.getView().findViewById(R.id.btnSave).performClick();
        // The first list is saved with the two ids swapped.
        AppHost.waitUntil("the save", () -> listIds(0).equals(List.of("P2", "P1")));
        // After the save the lists are fetched again, a second GetObjectContactsList, and row 2
        // now shows the person who moved down.
        AppHost.waitUntil("the reload", () -> server.state().requests("GetObjectContactsList").size() == 2
                && "Jan van Dijk".equals(((SearchFilter) old.listView.getAdapter().getItem(2)).displayName));

        // Tapping row 2 opens that person's absences, with note P1, the list id and both lists as
        // extras.
        old.listView.performItemClick(null, 2, 2);
        AppHost.waitUntil("the absences", () -> AppHost.nextActivity(old.requireActivity()) != null);
        Intent next = shadowOf(old.requireActivity()).getNextStartedActivity();
        assertEquals(AlarmObjectAbsentSchedulesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P1", ((HolidayResult) next.getParcelableExtra("model")).note);
        assertEquals("CL1", next.getStringExtra("contacts_list_id"));
        assertEquals(2, next.getParcelableArrayListExtra("contacts_list").size());
    }

    @Test
    public void theOldStyleListShowsALaterListsContactWhenTheFirstListIsEmpty() {
        // Empties the first list on the server before the screen loads.
        server.state().object("INST1", "1001").getAsJsonArray("ContactLists").get(0).getAsJsonObject()
                .add("ContactList", new JsonArray());
        ContactListFragment old = host(new ContactListFragment());
        AppHost.waitUntil("the rows", () -> old.listView.getCount() == 2);   // header Key holders, Lisa
        SearchFilter lisa = (SearchFilter) old.listView.getAdapter().getItem(1);
        assertEquals("Lisa Smit", lisa.displayName);
        // The row carries the voice number that the contact has in the later list.
        assertEquals("+31202222222", lisa.voiceNumber);
    }

    @Test
    public void theXhomeListEditsAContactAndSavesTheFirstList() {
        ContactsFragment xhome = host(new ContactsFragment());
        AppHost.waitUntil("the rows", () -> xhome.contactListView.getCount() == 3);   // Jan, Lisa, the divider
        // Tapping the first row opens the edit dialog for that person.
        xhome.contactListView.performItemClick(null, 0, 0);
        FragmentActivity host = xhome.requireActivity();
        AppHost.waitUntil("the dialog", () -> host.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ContactEditDialog && f.getView() != null));
        ContactEditDialog edit = (ContactEditDialog) host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContactEditDialog).findFirst().get();
        assertEquals("Jan", edit.firstNameView.getText().toString());
        // Toggling push and saving the dialog only mark the list as changed, which shows the
        // screen's save button.
        edit.pushCheckBox.performClick();
        edit.saveButton.performClick();
        assertEquals(View.VISIBLE, xhome.saveButton.getVisibility());

        xhome.saveButton.performClick();
        // Paused and resumed before the reply: the rows are rebuilt from the data the save left.
        xhome.getParentFragmentManager().beginTransaction().setMaxLifecycle(xhome, Lifecycle.State.STARTED).commitNow();
        xhome.getParentFragmentManager().beginTransaction().setMaxLifecycle(xhome, Lifecycle.State.RESUMED).commitNow();
        assertEquals(3, xhome.contactListView.getCount());
        // Keeps the current adapter, so the reload after the reply can be seen as a new one.
        Object before = xhome.contactListView.getAdapter();
        AppHost.waitUntil("the save", () -> member(0, "P1").get("Push").getAsBoolean());
        // The save leaves both lists on the server, although only the first was edited.
        assertEquals(2, server.state().object("INST1", "1001").getAsJsonArray("ContactLists").size());
        AppHost.waitUntil("the reload", () -> xhome.contactListView.getAdapter() != before);
        assertEquals(3, xhome.contactListView.getCount());
        // After the reply the save button is hidden again, as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, xhome.saveButton.getVisibility());
    }

    /** Logs in and selects object 1001, as the object list does, then shows the fragment in an activity. */
    private static <T extends Fragment> T host(T fragment) {
        AppHost.logInWithObject();
        // Makes the lists editable for this session.
        PushStorage.details.contactListEditable = true;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Takes off every screen the login queued, so later checks see only screens started by the
        // fragment.
        while (shadowOf(activity).getNextStartedActivity() != null) { } // the login's screens
        // commitNow attaches the fragment to the content view at once, before the wait below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppHost.waitUntil("the view", () -> fragment.getView() != null);
        return fragment;
    }

    private JsonObject member(int list, String id) {
        JsonArray lists = server.state().object("INST1", "1001").getAsJsonArray("ContactLists");
        for (JsonElement c : lists.get(list).getAsJsonObject().getAsJsonArray("ContactList")) {
            if (id.equals(c.getAsJsonObject().get("Id").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        // Fails the test when that id is not in the list.
        throw new AssertionError("no " + id);
    }

    /** Logs in, opens object 1001 and shows its contacts page. */
    private static AlarmObjectContactsFragment openContactsTab() {
        return ObjectLogTest.showPage(ObjectLogTest.openObject(), AlarmObjectContactsFragment.class);
    }

    private static RecyclerView listTab(AlarmObjectContactsFragment contacts, int tab) {
        // The pager's tabs exist only after the lists have loaded.
        AppHost.waitUntil("the list tabs", () -> ((TabLayout) contacts.getView().findViewById(R.id.tabs)).getTabCount() == 3);
        ((ViewPager) contacts.getView().findViewById(R.id.container)).setCurrentItem(tab);
        // Waits until the chosen page has a view with at least one row.
        AppHost.waitUntil("the list", () -> visibleList(contacts) != null && visibleList(contacts).getChildCount() > 0);
        return visibleList(contacts);
    }

    private static RecyclerView visibleList(AlarmObjectContactsFragment contacts) {
        ViewPager pager = contacts.getView().findViewById(R.id.container);
        // The pager keeps neighbouring pages alive, so the shown page is picked by its
        // user-visible hint.
        Fragment page = contacts.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContactListFragment2 && f.getView() != null && f.getUserVisibleHint())
                .findFirst().orElse(null);
        // The drag list wraps a RecyclerView, which holds the rows.
        return page == null ? null : ((DragListView) page.getView().findViewById(android.R.id.list)).getRecyclerView();
    }

    /** Long press on the row's grab handle, move the finger onto the other row (not when it is the same), lift it. */
    private static void drag(RecyclerView rows, int from, int to) {
        DragListView list = (DragListView) rows.getParent();
        View fromRow = rows.getChildAt(from);
        View toRow = rows.getChildAt(to);
        // The touch point is the centre of the source row in the list's coordinates.
        float x = fromRow.getWidth() / 2f;
        float y = fromRow.getTop() + fromRow.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down event gives the drag list the finger position before the long press on the grab
        // handle starts the drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        fromRow.findViewById(R.id.image).performLongClick();
        float y2 = toRow.getTop() + toRow.getHeight() / 2f;
        // Three moves to the target row's centre, each one pixel further, with the layout settled
        // after each. They are skipped when the row is dropped on itself.
        for (int i = 1; i <= 3 && from != to; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y2 + i, 0));
            AppHost.waitUntil("the layout", () -> !rows.hasPendingAdapterUpdates() && !rows.isLayoutRequested());
        }
        // Lifts at the last move's position, 200 ms after the down event.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y2 + 3, 0));
        AppHost.waitUntil("the drop", () -> !rows.isLayoutRequested());
    }

    private static String name(RecyclerView rows, int i) {
        return ((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.text)).getText().toString();
    }

    private List<String> listIds(int list) {
        JsonArray lists = server.state().object("INST1", "1001").getAsJsonArray("ContactLists");
        List<String> ids = new ArrayList<>();
        for (JsonElement c : lists.get(list).getAsJsonObject().getAsJsonArray("ContactList")) {
            ids.add(c.getAsJsonObject().get("Id").getAsString());
        }
        return ids;
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Waits until a child fragment of that type has a view, then returns the first such
        // fragment.
        AppHost.waitUntil(type.getSimpleName(), () -> parent.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return type.cast(parent.getChildFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null).findFirst().get());
    }
}
