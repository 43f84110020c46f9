/*
 * Robolectric tests that drive the contact screens against a stub REST server and then check both
 * the views and the data the server recorded. Each test reaches a person through openPersonIntent.
 * That helper opens the object's contacts page, waits for its three persons, taps the one with the
 * given first name and returns the intent the tap started. The test then builds the screen it
 * needs from that intent. Results are read back through member and holidays, which both look
 * inside object "1001" of "INST1". The static PushStorage.details is shared across tests, so
 * tearDown resets it after openNewAbsences changes it.
 */
package eu.quatelor.x_mobileapp.ui.object.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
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

import app.contacts.lists.AlarmObjectContactsFragment;
import app.contacts.lists.PersonListFragment;
import app.log.ObjectLogTest;
import app.session.PushStorage;
import app.welreto.ui.AbsentSchedulesFragment;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.AppHost;
import eu.quatelor.x_mobileapp.ui.object.ObjectDetailNavigationActivity;
import eu.quatelor.x_mobileapp.ui.object.contact.schedule.AlarmObjectAbsentSchedulesActivity;
import eu.quatelor.x_mobileapp.ui.object.contact.schedule.AlarmObjectWelreToDetailsActivity;
import stubs.server.AppRestServer;

/** A contact member's detail, absences (three screens), contact methods, editing and invites. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

    /**
     * The stub server that setUp starts for each test; member, holidays and the request counts all
     * read its recorded state.
     */
    private AppRestServer server;
    /**
     * The object screen from ObjectLogTest.openObject; it hosts the contacts page, and the intents
     * started from that page are read off this activity.
     */
    private ObjectDetailNavigationActivity object;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        object = ObjectLogTest.openObject();
    }

    @After
    public void tearDown() {
        // setUp starts a new server before each test, so stopping it here keeps one test's saved
        // data out of the next.
        server.stop();
        // PushStorage.details is static, so without this reset the added Holiday function and the
        // nulled holidayEnabled would carry into later tests.
        PushStorage.details = new app.session.AlarmObjectInfo();   // openNewAbsences changed the object's functions
    }

    @Test
    public void aPersonTapShowsNameAndPhonesAndAPhoneTapDials() {
        ContactListDetailContainerActivity detail = openPerson("Jan");
        assertEquals("Jan van Dijk", AppHost.text(detail, R.id.contactName));
        assertEquals("+31611111111", AppHost.text(detail, R.id.phoneTextView));

        ((View) detail.findViewById(R.id.phoneTextView).getParent()).performClick();
        // ACTION_DIAL only opens the dialer; the scheme-specific part of the data URI is the bare
        // number, without its scheme.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+31611111111", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void revokingAPendingInviteClearsItOnTheServer() {
        // Lisa's detail shows member P2, the one with a pending invite, so its revoke button
        // starts out visible.
        ContactListDetailContainerActivity detail = openPerson("Lisa");
        View revoke = detail.findViewById(R.id.revokeInvite);
        assertEquals(View.VISIBLE, revoke.getVisibility());
        // Revoking first shows a confirmation alert, and the server call follows its positive
        // button.
        revoke.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Polled because the server call runs asynchronously; get returns null once the
        // InvitationState key has been removed from P2.
        AppHost.waitUntil("the revoke", () -> member("P2").get("InvitationState") == null);
        // The success toast is compared with its string resource, so the check does not depend on
        // the wording.
        AppHost.waitUntil("the toast", () -> detail.getString(R.string.alert_message_contact_revoke_invite_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        // After a successful revoke there is no invite left, so the button is hidden.
        assertEquals(View.GONE, revoke.getVisibility());
    }

    @Test
    public void theAbsencesTabAddsAPeriodAndSavesIt() {
        // Jan has one absence period on the server, so the tab's list starts with a single row.
        AbsentSchedulesFragment tab = absencesTab(openPerson("Jan"));
        ListView list = tab.requireView().findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());

        // Add asks for two dates through date pickers shown one after the other; each pickDate
        // confirms the latest picker with its preset date.
        tab.requireView().findViewById(R.id.addButton).performClick();
        pickDate();
        pickDate();
        // The new period is added to the list locally, giving two rows before anything is saved.
        assertEquals(2, list.getAdapter().getCount());
        tab.requireView().findViewById(R.id.saveButton).performClick();

        // The server's Holidays entry for P1 grows from one period to two.
        AppHost.waitUntil("the saved list", () -> holidays("P1").size() == 2);
        // The first GetObjectContactHolidayInfos request filled the tab and the second is the
        // reload after the save, so the count of 2 below comes from the server and not from the
        // local edit.
        AppHost.waitUntil("the reloaded list", () -> server.state().requests("GetObjectContactHolidayInfos").size() == 2);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theAbsencesTabStillSavesAfterTheScreenWasPausedAndResumed() {
        // Built through a controller rather than openPerson so that the test can pause and resume
        // the same activity.
        ActivityController<ContactListDetailContainerActivity> screen =
                Robolectric.buildActivity(ContactListDetailContainerActivity.class, openPersonIntent("Jan")).setup();
        AbsentSchedulesFragment tab = absencesTab(screen.get());
        // The lifecycle round trip happens before the edit, so the add and save below run on a tab
        // that has been paused and resumed.
        screen.pause().resume();

        tab.requireView().findViewById(R.id.addButton).performClick();
        pickDate();
        pickDate();
        tab.requireView().findViewById(R.id.saveButton).performClick();
        AppHost.waitUntil("the saved list", () -> holidays("P1").size() == 2);
    }

    @Test
    public void cancelOnTheAbsencesTabBringsBackTheServersList() {
        AbsentSchedulesFragment tab = absencesTab(openPerson("Jan"));
        ListView list = tab.requireView().findViewById(R.id.listView);
        tab.requireView().findViewById(R.id.addButton).performClick();
        pickDate();
        pickDate();
        // The edit buttons are only shown while an unsaved change exists.
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.editContainerButtons).getVisibility());

        tab.requireView().findViewById(R.id.cancelButton).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.editContainerButtons).getVisibility());
        assertEquals(1, holidays("P1").size());
    }

    @Test
    public void theNewAbsencesScreenDeletesAPeriodAfterConfirming() {
        AlarmObjectNewAbsentSchedulesActivity absences = openNewAbsences();
        RecyclerView list = absences.findViewById(R.id.absent_listview);
        // RecyclerView rows only exist after the data has loaded and been laid out, so the test
        // polls for the one row.
        AppHost.waitUntil("the row", () -> list.getChildCount() == 1);

        // A long press asks whether to delete the period, and the positive button confirms it.
        list.getChildAt(0).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AppHost.waitUntil("the delete on the server", () -> holidays("P1").size() == 0);
        // With no periods left, the screen swaps the list for its empty-state layout.
        AppHost.waitUntil("the empty list", () -> absences.findViewById(R.id.no_absent_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRowTapOpensThePeriodAndSaveSendsItsNewTimes() {
        AlarmObjectNewAbsentSchedulesActivity absences = openNewAbsences();
        RecyclerView list = absences.findViewById(R.id.absent_listview);
        AppHost.waitUntil("the row", () -> list.getChildCount() == 1);
        // A plain tap opens the period's detail screen; the test builds that screen itself from
        // the recorded intent.
        list.getChildAt(0).performClick();

        Intent next = shadowOf(absences).getNextStartedActivity();
        assertEquals(AlarmObjectWelreToDetailsActivity.class.getName(), next.getComponent().getClassName());
        AlarmObjectWelreToDetailsActivity period = Robolectric.buildActivity(AlarmObjectWelreToDetailsActivity.class, next).setup().get();
        // Moves the period's end one day later before saving.
        period.toCalendar.add(java.util.Calendar.DATE, 1);
        period.findViewById(R.id.saveButton).performClick();

        // 86400 is the number of seconds in the day added to toCalendar, so the EndDate is stored
        // in seconds.
        AppHost.waitUntil("the saved period", () -> holidays("P1").get(0).getAsJsonObject().get("EndDate").getAsLong() == 1701200000L + 86400);
        // The Id is still H1, so the save updated the existing period instead of adding a new one.
        assertEquals("H1", holidays("P1").get(0).getAsJsonObject().get("Id").getAsString());
        // The detail screen closes itself once the save has gone through.
        AppHost.waitUntil("the screen closes", period::isFinishing);
    }

    @Test
    public void theListStyleDetailShowsTheContactAndItsAbsences() {
        Intent intent = new Intent(object, AlarmObjectAbsentSchedulesActivity.class);
        // The list-style screen receives the same parcelable "model" extra that the person tap put
        // in its intent.
        intent.putExtra("model", (android.os.Parcelable) openPersonIntent("Jan").getParcelableExtra("model"));
        AlarmObjectAbsentSchedulesActivity detail = Robolectric.buildActivity(AlarmObjectAbsentSchedulesActivity.class, intent).setup().get();
        assertEquals("Jan van Dijk", AppHost.text(detail, R.id.contactName));
        // phoneAdapter item 0 carries Jan's first phone number.
        assertEquals("+31611111111", detail.phoneAdapter.getItem(0).number);
        assertEquals(1, ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void editingAPersonSavesTheNameAndPhone() {
        ContactListDetailContainerActivity detail = openPerson("Jan");
        // The edit menu item starts EditContactActivity, and the next line builds it from that
        // recorded intent.
        shadowOf(detail).clickMenuItem(R.id.itemEditContact);
        EditContactActivity edit = Robolectric.buildActivity(EditContactActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.contact_surname)).setText("Dijkstra");
        ((EditText) edit.findViewById(R.id.phoneView_0)).setText("+31699999999");
        edit.findViewById(R.id.saveButton).performClick();

        // The surname is checked on the server's copy of member P1, not on the form.
        AppHost.waitUntil("the saved member", () -> "Dijkstra".equals(member("P1").get("Surname").getAsString()));
        // The phone is stored under the member's Phones array, in the Dial field of its first
        // entry.
        assertEquals("+31699999999", member("P1").getAsJsonArray("Phones").get(0).getAsJsonObject().get("Dial").getAsString());
        AppHost.waitUntil("the list reload and close", edit::isFinishing);
        assertEquals(edit.getString(R.string.alert_message_contact_update), ShadowToast.getTextOfLatestToast());
        // Shows the persons tab again and reads its first cursor row, which is Jan's.
        android.database.Cursor jan = (android.database.Cursor) persons(ObjectLogTest.showPage(object, AlarmObjectContactsFragment.class)).getItemAtPosition(0);
        assertEquals("Dijkstra", jan.getString(jan.getColumnIndex("last_name")));   // the reloaded persons tab
    }

    @Test
    public void anEmptySurnameIsRefusedAndNothingIsSent() {
        // Built without an intent, the edit screen starts with an empty form for a new person.
        EditContactActivity edit = Robolectric.buildActivity(EditContactActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.contact_firstname)).setText("Anna");
        edit.findViewById(R.id.saveButton).performClick();
        // The refusal toast shows the raw key text itself, not a resolved string resource.
        assertEquals("form.error.surname.required", ShadowToast.getTextOfLatestToast());
        // No SetObjectContactMember request was recorded, so the check stops the save before any
        // network call.
        assertTrue(server.state().requests("SetObjectContactMember").isEmpty());
    }

    @Test
    public void aNewPersonIsCreatedOnTheServer() {
        EditContactActivity edit = Robolectric.buildActivity(EditContactActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.contact_surname)).setText("Jansen");
        edit.findViewById(R.id.saveButton).performClick();
        // The stub object's Members array reaching four entries shows that the new person was
        // stored.
        AppHost.waitUntil("the new member", () -> server.state().object("INST1", "1001").getAsJsonArray("Members").size() == 4);
    }

    @Test
    public void aListRowTapOpensTheMethodsAndSaveSendsThePushSwitch() {
        AlarmObjectContactsFragment contacts = ObjectLogTest.showPage(object, AlarmObjectContactsFragment.class);
        TabLayout tabs = contacts.requireView().findViewById(R.id.tabs);
        // The tabs are filled after the lists load, so the test waits for all three.
        AppHost.waitUntil("the list tabs", () -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();   // Key holders: Lisa, push on
        // keyHolders returns null until the selected list fragment has a view, so the null check
        // comes before the row count.
        AppHost.waitUntil("the list", () -> keyHolders(contacts) != null && keyHolders(contacts).getChildCount() == 1);
        keyHolders(contacts).getChildAt(0).performClick();
        // The row tap starts the methods screen from the object screen, so the intent is taken
        // from object.
        EditContactMethodsActivity methods = Robolectric.buildActivity(EditContactMethodsActivity.class,
                shadowOf(object).getNextStartedActivity()).setup().get();
        Switch push = methods.findViewById(R.id.contact_enable_push);
        assertTrue(push.isChecked());
        push.performClick();
        // Changing the switch shows the edit bar that holds the save button.
        assertEquals(View.VISIBLE, methods.findViewById(R.id.editContainer).getVisibility());
        methods.findViewById(R.id.saveButton).performClick();

        AppHost.waitUntil("the saved lists", () -> !server.state().requests("SetObjectContacts").isEmpty());
        // ContactLists entry 1 is the key holders list, and its first contact is Lisa.
        JsonObject entry = server.state().object("INST1", "1001").getAsJsonArray("ContactLists").get(1).getAsJsonObject()
                .getAsJsonArray("ContactList").get(0).getAsJsonObject();
        assertEquals(false, entry.get("Push").getAsBoolean());
        // Saving the methods also sent exactly one member update alongside the contact lists.
        assertEquals(1, server.state().requests("SetObjectContactMember").size());
    }

    @Test
    public void anInviteSendsNameAndAddressOnTheirOwnKeys() {
        ContactInviteActivity invite = openInvite();
        ((EditText) invite.findViewById(R.id.to_email)).setText("jan@example.com");
        invite.findViewById(R.id.saveButton).performClick();

        AppHost.waitUntil("the invitation", () -> !server.state().records("Invitation").isEmpty());
        JsonObject sent = server.state().records("Invitation").get(0);
        // The name and the address travel under their own keys, ContactName and ContactEmail.
        assertEquals("Jan van Dijk", sent.get("ContactName").getAsString());
        assertEquals("jan@example.com", sent.get("ContactEmail").getAsString());
        // Sending an invitation marks member P1 as Pending on the server.
        assertEquals("Pending", member("P1").get("InvitationState").getAsString());
    }

    @Test
    public void anInvalidEmailIsRefused() {
        ContactInviteActivity invite = openInvite();
        ((EditText) invite.findViewById(R.id.to_email)).setText("jan@example");
        invite.findViewById(R.id.saveButton).performClick();
        assertEquals(invite.getString(R.string.validate_invalid_email), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().records("Invitation").isEmpty());
    }

    // --- the way there: login, the object, its contacts tab, a person ---

    private Intent openPersonIntent(String firstName) {
        // Shows the contacts page; its person list loads asynchronously, hence the wait for three
        // rows.
        AlarmObjectContactsFragment contacts = ObjectLogTest.showPage(object, AlarmObjectContactsFragment.class);
        AppHost.waitUntil("the persons", () -> persons(contacts) != null && persons(contacts).getCount() == 3);
        ListView list = persons(contacts);
        // Scans the cursor rows by first_name and clicks each match; with no match nothing is
        // clicked, and the wait below finds no started activity.
        for (int i = 0; i < list.getCount(); i++) {
            android.database.Cursor c = (android.database.Cursor) list.getItemAtPosition(i);
            if (firstName.equals(c.getString(c.getColumnIndex("first_name")))) {
                shadowOf(list).performItemClick(i);
            }
        }
        // The intent is taken only after the click has produced one; getNextStartedActivity then
        // consumes it.
        AppHost.waitUntil("the person", () -> AppHost.nextActivity(object) != null);
        return shadowOf(object).getNextStartedActivity();
    }

    /**
     * Finds the child PersonListFragment that already has a view and returns its
     * android.R.id.list; it returns null before then, which the callers treat as not ready yet.
     */
    private static ListView persons(Fragment contacts) {
        for (Fragment f : contacts.getChildFragmentManager().getFragments()) {
            if (f instanceof PersonListFragment && f.getView() != null) {
                return f.getView().findViewById(android.R.id.list);
            }
        }
        return null;
    }

    private ContactListDetailContainerActivity openPerson(String firstName) {
        // setup() runs the activity through create, start and resume, so its views are ready when
        // it is returned.
        return Robolectric.buildActivity(ContactListDetailContainerActivity.class, openPersonIntent(firstName)).setup().get();
    }

    /** The absences tab as the detail screen's pager builds it (the installer role shows only the details tab). */
    private static AbsentSchedulesFragment absencesTab(ContactListDetailContainerActivity detail) {
        // Pager item 1 is the absences tab; the detail screen does not show it for this role, so
        // the test attaches it itself.
        Fragment tab = detail.pagerAdapter.getItem(1);
        // commitNow attaches the fragment synchronously, so requireView works straight away.
        detail.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Called directly after the add, so the tab runs its resume work before the test reads its
        // list.
        tab.onResume();
        return (AbsentSchedulesFragment) tab;
    }

    /** The newer absences screen, started with the intent the contacts tab builds for it; the object offers absences. */
    private AlarmObjectNewAbsentSchedulesActivity openNewAbsences() {
        // Reuses the person-tap intent with setClass, which keeps its extras but points it at the
        // newer screen.
        Intent intent = openPersonIntent("Jan").setClass(object, AlarmObjectNewAbsentSchedulesActivity.class);
        // Adding Holiday to the object's functions and clearing holidayEnabled both happen before
        // the build, so the screen starts with absences on offer.
        PushStorage.details.details.getFunctions().add("Holiday");
        PushStorage.details.holidayEnabled = null;
        return Robolectric.buildActivity(AlarmObjectNewAbsentSchedulesActivity.class, intent).setup().get();
    }

    /** The invite screen with the extras ContactDetailFragment.inviteMember puts. */
    private ContactInviteActivity openInvite() {
        Intent intent = new Intent(object, ContactInviteActivity.class);
        // The extra keys are the screen's full parameter names, as literal strings.
        intent.putExtra("eu.quatelor.x_mobileapp.ui.object.contact.ContactInviteActivity.PARAM_CONTACT_ID", "P1");
        intent.putExtra("eu.quatelor.x_mobileapp.ui.object.contact.ContactInviteActivity.PARAM_TO_NAME", "Jan van Dijk");
        return Robolectric.buildActivity(ContactInviteActivity.class, intent).setup().get();
    }

    private static void pickDate() {
        // Confirms the most recent dialog, which is the date picker, with its preset date.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, such as the next picker or the list update, before the
        // caller continues.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static RecyclerView keyHolders(Fragment contacts) {
        for (Fragment f : contacts.getChildFragmentManager().getFragments()) {
            // getUserVisibleHint picks the ContactListFragment2 for the selected tab; the rows sit
            // in the RecyclerView inside the DragListView.
            if (f instanceof app.contacts.lists.ContactListFragment2 && f.getView() != null && f.getUserVisibleHint()) {
                return ((com.woxthebox.draglistview.DragListView) f.getView().findViewById(android.R.id.list)).getRecyclerView();
            }
        }
        return null;
    }

    private JsonObject member(String id) {
        // Searches the server's Members array by Id and returns null when no member has that id.
        for (com.google.gson.JsonElement m : server.state().object("INST1", "1001").getAsJsonArray("Members")) {
            if (id.equals(m.getAsJsonObject().get("Id").getAsString())) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray holidays(String personId) {
        // Holidays is keyed by person id; the result is that person's array of periods, or null if
        // there is no entry.
        return server.state().object("INST1", "1001").getAsJsonObject("Holidays").getAsJsonArray(personId);
    }
}
