/*
 * Shows an alarm object's contacts on tabbed pages: a first page with every person, then one page
 * for each contact list read from the local database. Adding persons to a list and toggling push
 * flags write straight to local tables and slide in an edit bar. Save enqueues a
 * SaveContactListsAction built from ContactListStore. Its completion hides the bar and returns a
 * GetContactsAction, whose result applyEdits stores locally before reloading the list pages.
 * Cancel runs applyEdits on the lists already held in model. Selecting a person enqueues a
 * ContactDetailsAction, and its reply opens a detail screen.
 */
package eu.quatelor.x_mobileapp.ui.object.contact;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.db.Contact;
import app.db.ContactListContactDao;
import app.db.ContactListContact2;
import app.db.ContactList;
import app.db.ContactListEntry;
import app.db.ContactListDao2;
import app.db.ContactListDao;
import app.db.ContactDao;
import app.db.ContactListStore;
import xmobile.core.app.action.ActionDoneListener;
import xmobile.core.app.action.ActionQueue;
import xmobile.core.app.action.ContactDetailsAction;
import xmobile.core.app.action.GetContactsAction;
import xmobile.core.app.action.SaveContactListsAction;
import xmobile.core.app.action.ServiceAction;
import app.apprest.result.ContactsListResult;
import app.apprest.result.HolidayResult;
import app.util.ContactRepository;
import app.session.PushStorage;
import app.ui.base.BaseActivity;
import app.contacts.lists.PersonListFragment;
import app.contacts.lists.ContactListFragment2;
import app.contacts.lists.AddPersonDialog;
import app.contacts.lists.ContactPushDialogFragment;

import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.ContactsList;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity showing the list of contacts (persons) for an alarm object.
 */
public class AlarmObjectContactsActivity extends BaseActivity implements PersonListFragment.OnPersonSelectedListener, ContactListFragment2.ContactListCallback, AddPersonDialog.OnContactsAddedListener, ActionDoneListener, ContactPushDialogFragment.OnPushChangedListener {
    public static String TAG = AlarmObjectContactsActivity.class.getSimpleName();

    /**
     * The save/cancel bar, shown or hidden with an animation that follows editVisible.
     */
    public ViewGroup editContainer;

    public ContactsPagerAdapter pagerAdapter;

    public ViewPager viewPager;

    public MenuItem addMenuItem;

    /**
     * Read once in setupViews. Its order fixes the tabs: list i appears at page i + 1.
     */
    public List<ContactList> contactLists;

    /**
     * Shadows the base class model with the typed contacts result and is replaced when a
     * GetContactsAction completes.
     */
    public ContactsListResult model;

    /**
     * In this file it is changed only through setEditVisible, which keeps the bar's visibility in
     * step with it.
     */
    public boolean editVisible = false;

    /**
     * Total number of stored contacts, passed to each list page as arg_num_contacts.
     */
    public int contactCount;

    public static void saveContacts(AlarmObjectContactsActivity parent) {

        parent.createContactList();

    }

    /**
     * Cancel reuses applyEdits, which saves the lists held in model rather than the pending local
     * changes, then reloads the pages and hides the bar.
     */
    public static void cancelEdits(AlarmObjectContactsActivity parent) {

        parent.applyEdits();
    }

    @Override
    public void onContactsChanged() {
        setEditVisible(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean retVal = super.onCreateOptionsMenu(menu);

        addMenuItem = menu.findItem(R.id.itemAdd);

        // The add item is hidden unless the contact list is editable and contact editing is
        // enabled; a menu without the item is tolerated.
        if (!PushStorage.details.isContactListEditable() || !XmobileApplication.appSettings.isContactEditEnabled()) {
            if (addMenuItem != null) {
                addMenuItem.setVisible(false);
            }
        }

        return retVal;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.itemAdd) {
            // Add acts on the current page only. On page 0, the person list, nothing is picked,
            // yet the click still counts as handled.
            int position = viewPager.getCurrentItem();
            androidx.fragment.app.Fragment frag = pagerAdapter.getItem(position);

            if (frag instanceof ContactListFragment2) {
                ContactListFragment2 pcpf = (ContactListFragment2) frag;

                pcpf.showContactPicker();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getMenuResId() {

        // The same two conditions that control the add item's visibility also choose which menu is
        // inflated.
        if (PushStorage.details.isContactListEditable() && XmobileApplication.appSettings.isContactEditEnabled()) {
            return R.menu.add;
        } else {
            return R.menu.main;
        }
    }

    public final void applyEdits() {

        // Saves model's lists, then reloads every attached ContactListFragment2 so the pages show
        // the stored state.
        ContactListStore controller = new ContactListStore(this);

        controller.save(model.contactsLists);

        List<androidx.fragment.app.Fragment> list = getSupportFragmentManager().getFragments();

        for (int i=0; i< list.size(); i++) {
            androidx.fragment.app.Fragment frag = list.get(i);
            if (!(frag instanceof ContactListFragment2)) {
                continue;
            }
            ContactListFragment2 contactFragment = (ContactListFragment2) frag;

            contactFragment.reloadContacts();
        }

        setEditVisible(false);

    }

    public final void animateEditContainer() {
        Animation animation;
        // bottom_up plays while the bar appears and bottom_down while it disappears.
        if (editVisible) {
            animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
            editContainer.startAnimation(animation);
            editContainer.setVisibility(ViewGroup.VISIBLE);
        } else {
            animation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
            editContainer.startAnimation(animation);
            editContainer.setVisibility(ViewGroup.GONE);
        }
    }

    // Save a new list, based on current configuration
    public final void createContactList() {

        // The whole local set of lists is sent in one action, not only the list that changed.
        ArrayList<ContactsList> contactsLists = new ContactListStore(this).getContactsLists();

        SaveContactListsAction model = new SaveContactListsAction(contactsLists);
        ActionQueue offlineQueue = new ActionQueue(this);
        offlineQueue.enqueue(model, true);
    }


    @Override
    public void setupViews(Bundle savedInstanceState) {

        XmobileApplication.appSettings.isLoggingEnabled();
        // The cast assumes the base model is a ContactsListResult or null.
        model = (ContactsListResult) super.model;

        inflateLayoutWithTitle(R.layout.alarmobjectcontacts, getResources().getString(R.string.cl) + PushStorage.details.details.getReference());

        // Each DAO is closed as soon as its read finishes, leaving only the lists and the contact
        // count in memory.
        ContactListDao contactListsProvider = new ContactListDao(this);
        contactLists = contactListsProvider.getAll();
        contactListsProvider.close();
        ContactDao contactsProvider = new ContactDao(this);
        contactCount = contactsProvider.getAll().size();
        contactsProvider.close();

        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();

        // Init viewpager, pager adapter, and associate the 2
        pagerAdapter = new ContactsPagerAdapter(fm);
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {


            }

            @Override
            public void onPageSelected(int position) {

                // The menu may not exist yet when pages change, so this returns until
                // onCreateOptionsMenu has stored the item.
                if (addMenuItem == null) {
                    return;
                }
                // Page 0 always hides add. Other pages show it only when editing is allowed, so
                // with editing off it stays hidden.
                if (position == 0) {
                    // Hide add Menu item
                    addMenuItem.setVisible(false);
                } else {
                    //Show add Menu item
                    if (PushStorage.details.isContactListEditable() && XmobileApplication.appSettings.isContactEditEnabled()) {
                        addMenuItem.setVisible(true);
                    }
                }
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        Button saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveContacts(AlarmObjectContactsActivity.this);
            }
        });

        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelEdits(AlarmObjectContactsActivity.this);

            }
        });
        editContainer = (ViewGroup) findViewById(R.id.editContainer);

        // On first setup editVisible is false, so this hides the bar with the bottom_down
        // animation.
        animateEditContainer();

    }

    public class ContactsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        /**
         * Cache keyed by page position and filled by both instantiateItem and getItem, so getItem
         * returns the instance that is actually on screen instead of creating an unattached one.
         */
        public HashMap<Integer, androidx.fragment.app.Fragment> fragmentCache = new HashMap<Integer, androidx.fragment.app.Fragment>();

        public ContactsPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the fragment manager hands back the restored page without calling
            // getItem, so it is wired and cached here like a new one.
            androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) super.instantiateItem(container, position);
            if (f instanceof ContactListFragment2) {
                ((ContactListFragment2) f).setCallback(AlarmObjectContactsActivity.this);
                ((ContactListFragment2) f).setSelectionListener(AlarmObjectContactsActivity.this);
            } else if (f instanceof PersonListFragment) {
                ((PersonListFragment) f).setListener(AlarmObjectContactsActivity.this);
            }
            fragmentCache.put(position, f);
            return f;
        }

        @Override
        public int getCount() {
            // For example, 3 contact lists give 4 pages.
            return 1 + contactLists.size(); // 1 for the all contacts list
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {// Returning the fragment for each position.

            // A cached page is returned without being rebuilt.
            if (fragmentCache.containsKey(position)) {
                return fragmentCache.get(position);
            }
            // position is shifted by 1 because the first tab is the all-contacts view
            if (position == 0) {
                PersonListFragment frag = PersonListFragment.newInstance();
                frag.setListener(AlarmObjectContactsActivity.this);
                fragmentCache.put(position, frag);
                return frag;
            }

            // This position came from the contact list provider
            int contactListId = contactLists.get(position - 1).id;

            ContactListFragment2 f = new ContactListFragment2();
            f.setCallback(AlarmObjectContactsActivity.this);
            f.setSelectionListener(AlarmObjectContactsActivity.this);
            Bundle args = new Bundle();
            args.putInt("arg_contactlist_id", contactListId);
            args.putInt("arg_num_contacts", contactCount);
            f.setArguments(args);

            fragmentCache.put(position, f);

            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) { // Returns the page title for the top indicator
            if (position == 0) {
                return getResources().getString(R.string.tab_title_all_contacts);
            }
            // List pages are titled with the contact list's name.
            return contactLists.get(position - 1).name;
        }
    }

    @Override
    public void onContactClicked(int contactListId, String contactId) {
        // Clicks on contacts of the listed contact lists are ignored
        int list[] = XmobileApplication.appSettings.getContactListIds();
        // Contact lists whose ids appear in the settings array ignore clicks entirely.
        boolean streamDefined = false;
        for (int i : list) {
            if (i == contactListId) {
                streamDefined = true;
                break;
            }
        }
        if (streamDefined) {
            return;
        }

        // Depending on settings, either EditContactActivity opens with both ids, or a push toggle
        // dialog appears for this list entry.
        if (XmobileApplication.appSettings.useEditContactActivity()) {
            Intent intent = new Intent(this, EditContactActivity.class);
            intent.putExtra("eu.quatelor.x_mobileapp.activities.contact.CONTACT_ID", contactId);
            intent.putExtra("eu.quatelor.x_mobileapp.activities.contact.CONTACT_LIST_ID", contactListId);
            startActivity(intent);
        } else {

            ContactListDao2 provider = new ContactListDao2(this);
            provider.open();
            ContactListEntry contact = provider.getEntry(contactListId, contactId);
            provider.close();

            // The dialog starts from the list entry's push flag, not the contact's. A contact with
            // no item for this list id fails here.
            boolean push = contact.member.push;

            ContactPushDialogFragment editFragment = ContactPushDialogFragment.newInstance(contactListId, contactId, contact.contact.getName(), push);
            editFragment.setListener(this);

            editFragment.show(getSupportFragmentManager(), "dialog");
        }

    }

    @Override
    public void onPersonSelected(Contact contact) {

        if (!XmobileApplication.appSettings.isContactEditEnabled()) return;
        ContactDetailsAction model = new ContactDetailsAction(contact.serverId);
        ActionQueue offlineQueue = new ActionQueue(this);
        offlineQueue.enqueue(model, true);
    }

    @Override
    public void onContactsAdded(final int contactListId, String[] newIds) {
        String.format("Adding %d persons to list %d", contactListId, newIds.length);

        // An empty selection writes nothing and leaves the edit bar as it is.
        if (newIds.length == 0) {
            return;
        }
        List<Contact> newContacts = new ArrayList<Contact>();
        ContactDao provider = new ContactDao(this);
        // Ids that match no stored contact simply do not appear in newContacts.
        Cursor cTmpOther = provider.queryByIds(newIds);
        if (cTmpOther.moveToFirst()) {
            do {
                Contact contact = ContactDao.fromCursor(cTmpOther);
                newContacts.add(contact);
            } while (cTmpOther.moveToNext());
        }
        cTmpOther.close(); // making sure this is closed after we load all the data
        provider.close();

        // New entries are appended after the existing ones

        ContactListContactDao provider2 = new ContactListContactDao(this);
        provider2.open();

        // Counts the existing entries so new ones are sorted after them. With 4 existing and 2
        // new, the sorts are 4 and 5.
        Cursor currentList = provider2.queryByContactList(contactListId);
        int currentItems = currentList.getCount();
        currentList.close();

        // All inserts commit together; an exception ends the transaction without
        // setTransactionSuccessful, so none of them are kept.
        provider2.helper.database.beginTransaction();

        try {
            for (int i = 0; i < newContacts.size(); i++) {
                Contact contact = newContacts.get(i);
                ContactListContact2 contactListEntry = new ContactListContact2();
                contactListEntry.contactListId = contactListId;
                contactListEntry.contactId = contact.serverId;
                contactListEntry.selected = true;
                contactListEntry.sort = currentItems + i;
                contactListEntry.editable = false;
                contactListEntry.deleted = false;
                contactListEntry.updated = false;

                provider2.insert(contactListEntry);
            }
            provider2.helper.database.setTransactionSuccessful();
        } finally {
            provider2.helper.database.endTransaction();
        }
        provider2.close();

        // Shows the edit bar so the user can save or cancel the addition.
        onContactsChanged();

        List<androidx.fragment.app.Fragment> list = getSupportFragmentManager().getFragments();

        for (int i = 0; i < list.size(); i++) {
            androidx.fragment.app.Fragment frag = list.get(i);
            if (!(frag instanceof ContactListFragment2)) {
                continue;
            }
            ContactListFragment2 contactFragment = (ContactListFragment2) frag;

            // Only the first page showing this list is reloaded.
            if (contactFragment.getContactListId() == contactListId) {
                contactFragment.reloadContacts();
                break;
            }
        }
    }

    @Override
    public void onPushChanged(int contactListId, String contactId, boolean checked) {
        ContactListContactDao provider = new ContactListContactDao(this);

        // The push change is written inside its own transaction before the edit bar is shown.
        provider.helper.database.beginTransaction();

        try {
            provider.setPushEnabled(contactListId, contactId, checked);
            provider.helper.database.setTransactionSuccessful();
        } finally {
            provider.helper.database.endTransaction();
        }
        provider.close();

        onContactsChanged();
    }

    @Override
    public void onContactItemClick(int contactListId, int position) {
    }

    /**
     * Returns early when the value is unchanged, so the animation is not replayed.
     */
    public final void setEditVisible(boolean isVisible) {

        if (isVisible == editVisible) {
            return;
        }

        editVisible = isVisible;

        animateEditContainer();

    }

    @Override
    public ServiceAction onActionDone(ServiceAction model) {

        if (XmobileApplication.appSettings.isLoggingEnabled())
            new StringBuilder("onActionDone ").append(model.getClass().toString()).toString();

        // Once the save completes the bar is hidden and a GetContactsAction is returned as the
        // follow-up, to reload the server's lists.
        if (model instanceof SaveContactListsAction) { // this is from createContactList

            setEditVisible(false);

            return new GetContactsAction();

        } else if (model instanceof GetContactsAction) {
            GetContactsAction get = (GetContactsAction) model;
            // The fetched lists become model, and applyEdits then stores them locally and reloads
            // the pages.
            this.model = get.getResult();
            applyEdits();

        } else if (model instanceof ContactDetailsAction) {
            ContactDetailsAction personContactDetailsOp = (ContactDetailsAction) model;
            Intent intent;
            // Settings choose between the contact list detail screen and the absent schedules
            // screen.
            if (XmobileApplication.appSettings.useContactListDetail()) {
                intent = new Intent(this, ContactListDetailContainerActivity.class);
            } else {
                intent = new Intent(this, AlarmObjectNewAbsentSchedulesActivity.class);
            }
            HolidayResult result = personContactDetailsOp.getResult();
            intent.putExtra("model", result);
            // The contact is looked up by the reply's note within model's lists. If no match is
            // found, no screen opens.
            ContactMember member = ContactRepository.findContact(result.note, this.model.contactsLists);
            if (member == null) return null;
            intent.putExtra("contactMember", member);
            startActivity(intent);
        }

        return null;
    }
}
