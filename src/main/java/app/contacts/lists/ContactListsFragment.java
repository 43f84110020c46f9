/*
 * Hosts a tabbed pager whose first tab lists all contacts and whose further tabs each show one
 * stored contact list, with an edit bar for saving or discarding local changes. The tab contents
 * come from contactLists and contactCount, which are read from local DAOs in onCreateView and
 * again whenever a ContactsListResult arrives on the EventBus. The fragment acts as the callback
 * for every page and dialog: adding contacts or changing a push flag writes rows locally and shows
 * the edit bar. Save renumbers the stored lists and sends them through ContactIntentService, while
 * cancel writes the last server model back. Bus results are received only between onResume and
 * onPause, and each resume queues a contact fetch.
 */
package app.contacts.lists;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import app.db.Contact;
import app.db.ContactDao;
import app.db.ContactList;
import app.db.ContactListContact2;
import app.db.ContactListContactDao;
import app.db.ContactListDao;
import app.db.ContactListDao2;
import app.db.ContactListEntry;
import app.db.DatabaseHelper;
import app.db.ContactListStore;

import app.ui.base.BaseFragment;

import app.apprest.result.ContactsListResult;
import app.apprest.result.HolidayResult;
import app.apprest.result.MinimalResult;
import app.session.PushStorage;
import app.util.ContactRepository;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.model.ContactListContact;
import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.ContactsList;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import eu.quatelor.x_mobileapp.ui.object.contact.AlarmObjectNewAbsentSchedulesActivity;
import eu.quatelor.x_mobileapp.ui.object.contact.ContactListDetailContainerActivity;
import eu.quatelor.x_mobileapp.ui.object.contact.EditContactActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactListsFragment extends BaseFragment implements PersonListFragment.OnPersonSelectedListener, ContactListFragment2.ContactListCallback, AddPersonDialog.OnContactsAddedListener, ContactPushDialogFragment.OnPushChangedListener {

    /**
     * Position 0 is the all-contacts page, and position n maps to contactLists.get(n - 1), so the
     * page count and titles follow the outer fragment's contactLists.
     */
    public class ContactListPagerAdapter extends FragmentPagerAdapter {
        /**
         * Keyed by pager position, and no shown code removes entries, so a cached page keeps the
         * list id it was created with even if contactLists changes later.
         */
        public HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

        public PersonListFragment.OnPersonSelectedListener allContactsListener;
        public ContactListFragment2.ContactListCallback contactListener;
        public AddPersonDialog.OnContactsAddedListener contactsAddedListener;

        public ContactListPagerAdapter(FragmentManager fm, PersonListFragment.OnPersonSelectedListener allContactsListener, ContactListFragment2.ContactListCallback listener, AddPersonDialog.OnContactsAddedListener contactsAddedListener) {
            super(fm);
            this.allContactsListener = allContactsListener;
            this.contactListener = listener;
            this.contactsAddedListener = contactsAddedListener;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments.containsKey(position)) {
                return fragments.get(position);
            }

            if (position == 0) {
                PersonListFragment plf = PersonListFragment.newInstance();
                plf.setListener(allContactsListener);
                fragments.put(position, plf);
                return plf;
            }

            // For example, position 2 builds a page for the second stored list and passes that
            // list's id and the overall contact count as arguments.
            int contactListId = contactLists.get(position - 1).id;

            ContactListFragment2 clf = new ContactListFragment2();
            clf.setCallback(contactListener);
            clf.setSelectionListener(contactsAddedListener);

            Bundle args = new Bundle();
            args.putInt("arg_contactlist_id", contactListId);
            args.putInt("arg_num_contacts", contactCount);
            clf.setArguments(args);

            fragments.put(position, clf);
            return clf;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the fragment manager hands back the restored page without calling
            // getItem, so it is wired and cached here like a new one.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            if (f instanceof ContactListFragment2) {
                ((ContactListFragment2) f).setCallback(contactListener);
                ((ContactListFragment2) f).setSelectionListener(contactsAddedListener);
            } else if (f instanceof PersonListFragment) {
                ((PersonListFragment) f).setListener(allContactsListener);
            }
            fragments.put(position, f);
            return f;
        }

        @Override
        public int getCount() {
            // One page more than the number of lists, to hold the all-contacts tab.
            return 1 + contactLists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getResources().getString(R.string.tab_title_all_contacts);
            }

            return contactLists.get(position - 1).name;
        }
    }

    public static String TAG = ContactListsFragment.class.getSimpleName();

    /**
     * Last model received from the server; cancelEdit writes its contactsLists back to the store.
     */
    public ContactsListResult contactListModel;

    /**
     * Lists that back pages 1 to n; they are replaced in onCreateView and onResult.
     */
    public List<ContactList> contactLists;
    /**
     * Total number of stored contacts, passed to each list page as arg_num_contacts.
     */
    public int contactCount;

    public ViewPager viewPager;
    public ContactListPagerAdapter pagerAdapter;
    public MenuItem addMenuItem;

    /**
     * Set in onPause and read in onResume so the pager is redrawn once after returning.
     */
    public boolean pendingRefresh = false;

    public ViewGroup editContainer;
    public boolean editVisible = false;

    /**
     * Plays the slide-up or slide-down animation that matches editVisible and sets the visibility;
     * it runs on every call, so callers go through setEditVisible to avoid replaying the animation
     * when nothing changed.
     */
    public final void updateEditContainer() {
        if (editVisible) {
            Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
            editContainer.startAnimation(slide);
            editContainer.setVisibility(View.VISIBLE);
        } else {
            Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
            editContainer.startAnimation(slide);
            editContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.alarmobjectcontacts, container, false);

        setHasOptionsMenu(true);

        if (getActivity() == null) {
            return rootView;
        }

        // savedModel is held by the base class; contactListModel is the model that cancelEdit
        // restores.
        contactListModel = (ContactsListResult) savedModel;

        // clear the locally stored contact lists, list entries and contacts
        Context context = getContext();
        DatabaseHelper helper = new DatabaseHelper(context);
        ContactListDao listDao = new ContactListDao(context, helper);
        ContactListContactDao listContactDao = new ContactListContactDao(context, helper);
        ContactDao storedContactDao = new ContactDao(context, helper);
        // The three clears run in one transaction, so they apply together or not at all;
        // endTransaction without setTransactionSuccessful rolls back, and the helper is closed in
        // either case.
        helper.open();
        helper.database.beginTransaction();
        try {
            listDao.clear();
            listContactDao.clear();
            storedContactDao.clear();
            helper.database.setTransactionSuccessful();
        } finally {
            helper.database.endTransaction();
            helper.close();
        }

        // contactLists and contactCount must be set before the adapter is created, because
        // getCount and getItem read them.
        ContactListDao dao = new ContactListDao(getActivity());
        contactLists = dao.getAll();
        dao.close();

        ContactDao contactDao = new ContactDao(getActivity());
        contactCount = contactDao.getAll().size();
        contactDao.close();

        FragmentManager fragMan =  getChildFragmentManager();
        pagerAdapter = new ContactListPagerAdapter(fragMan, this, this, this);

        viewPager = (ViewPager) rootView.findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
            }

            @Override
            public void onPageSelected(int position) {
                // The menu may not exist yet when a page is first selected; in that case
                // onCreateOptionsMenu sets the initial visibility.
                if (addMenuItem == null) {
                    return;
                }

                // On list tabs the add item is shown only when lists are editable and the app has
                // contact access; otherwise it keeps its previous visibility.
                if (position == 0) { // hide add menu at first tab
                    addMenuItem.setVisible(false);
                } else if (PushStorage.details.isContactListEditable() && XmobileApplication.appSettings.hasContactAccess()) {
                    addMenuItem.setVisible(true);
                }
            }
        });

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        Button saveButton = (Button)rootView.findViewById(R.id.saveButton);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactListsFragment.saveContactLists(ContactListsFragment.this);
            }
        });

        Button cancelButton = (Button)rootView.findViewById(R.id.cancelButton);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactListsFragment.cancelEdit(ContactListsFragment.this);
            }
        });

        editContainer = (ViewGroup)rootView.findViewById(R.id.editContainer);
        // editVisible is still false here, so the bar starts hidden.
        updateEditContainer();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.itemAdd) {
            // getItem returns the cached page when there is one, so the picker opens on the
            // fragment the user is looking at.
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());

            if (fragment instanceof ContactListFragment2) {
                ContactListFragment2 clf = (ContactListFragment2)fragment;
                clf.showContactPicker();
            }

            return true;
        }

        return false;
    }

    @Override
    public void onContactsChanged() {
        // Any local change to a list shows the edit bar.
        setEditVisible(true);
    }

    public final void setEditVisible(boolean editVisible) {
        // Returns early when nothing changes, so the animation is not replayed.
        if (editVisible == this.editVisible) {
            return;
        }

        this.editVisible = editVisible;
        updateEditContainer();
    }

    /**
     * Puts the last server model back into the store, reloads every list tab from it, then hides
     * the bar. Does nothing when getActivity() is null.
     */
    public static void cancelEdit(ContactListsFragment fragment) {
        Context context = fragment.getActivity();
        if (context == null) {
            return;
        }

        ContactListStore listStore = new ContactListStore(context);
        listStore.save(fragment.contactListModel.contactsLists);

        // Walks the child fragment manager's fragments rather than the pager cache, and only list
        // pages are reloaded.
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();

        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);

            if (f instanceof ContactListFragment2) {
                ContactListFragment2 clf = (ContactListFragment2)f;
                clf.reloadContacts();
            }
        }

        fragment.setEditVisible(false);
    }

    /**
     * Reads every list from the store, numbers each list's members from 0 in their current order
     * and queues the upload; a list stored as [B, A] is sent with B=0 and A=1.
     */
    public static void saveContactLists(ContactListsFragment fragment) {
        ArrayList<ContactsList> contactsLists = new ContactListStore(fragment.getActivity()).getContactsLists();

        for (ContactsList contactsList : contactsLists) {
            int i = 0;
            // The counter restarts for each list, so every list is numbered from 0.
            for (ContactListContact contactListContact : contactsList.getContactList()) {
                contactListContact.setSort(i);
                i++;
            }
        }

        ContactIntentService.enqueueSetContacts(fragment.getActivity(), contactsLists);
    }

    /**
     * Takes a fresh server model: hides the edit bar, keeps the result as both savedModel and
     * contactListModel, rereads the lists and the count, then refreshes the adapter and every
     * cached page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ContactsListResult result) {
        setEditVisible(false);

        savedModel = result;
        contactListModel = result;

        ContactListDao dao = new ContactListDao(getActivity());
        contactLists = dao.getAll();
        dao.close();

        ContactDao contactDao = new ContactDao(getActivity());
        contactCount = contactDao.getAll().size();
        contactDao.close();

        // This refreshes the page count and titles; cached pages keep their fragments and are
        // reloaded below.
        pagerAdapter.notifyDataSetChanged();

        // send all fragments of this view pager a reload signal

        if (pagerAdapter == null) {
            return;
        }

        // Only cached pages are reloaded; a page that has not been created yet is built from
        // current data when it is first shown.
        for (Fragment fragment : pagerAdapter.fragments.values()) {
            if (fragment instanceof PersonListFragment) {
                PersonListFragment plf = (PersonListFragment) fragment;
                plf.reloadPersons();
            }

            if (fragment instanceof ContactListFragment2) {
                ContactListFragment2 clf = (ContactListFragment2)fragment;
                clf.reloadContacts();
            }
        }
    }

    /**
     * Any MinimalResult hides the edit bar and requests the contacts again, whatever its result
     * code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(MinimalResult result) {
        setEditVisible(false);

        ContactIntentService.enqueueGetContacts(getActivity());
    }

    /**
     * Only a successful result opens a screen; the useContactListDetail setting picks the
     * activity, and the contact member is attached only when one is found for result.note.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(HolidayResult result) {
        if (result.getCode() == AppRestBaseResult.RESULT_OK) {
            Intent intent;
            if (XmobileApplication.appSettings.useContactListDetail()) {
                intent = new Intent(getActivity(), ContactListDetailContainerActivity.class);
            } else {
                intent = new Intent(getActivity(), AlarmObjectNewAbsentSchedulesActivity.class);
            }

            intent.putExtra("model", result);
            ContactMember member = ContactRepository.findContact(result.note);
            if (member != null) {
                intent.putExtra("contactMember", member);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Makes onResume redraw the pager once. No results are delivered while unregistered.
        pendingRefresh = true;

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pager redraws only after a pause and only once a server model exists; the flag is
        // cleared so the redraw happens once per pause.
        if ((savedModel != null) && pendingRefresh) {
            pendingRefresh = false;
            pagerAdapter.notifyDataSetChanged();
        }

        // A contact fetch is queued on every resume, and the bus registration follows it.
        ContactIntentService.enqueueGetContacts(getActivity());

        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add, menu);
        addMenuItem = menu.findItem(R.id.itemAdd);

        // The add item is hidden up front when lists are not editable or contact access is
        // missing; onPageSelected adjusts it on later tab changes.
        if (!PushStorage.details.isContactListEditable() || !XmobileApplication.appSettings.hasContactAccess()) {
            if (addMenuItem != null) {
                addMenuItem.setVisible(false);
            }
        }
    }

    @Override
    public void onPersonSelected(Contact contact) {
        // Without contact access, a tap on a person does nothing; otherwise holiday info is
        // requested by server id, and the HolidayResult handler opens the next screen.
        if (!XmobileApplication.appSettings.hasContactAccess()) {
            return;
        }

        String contactId = contact.serverId;
        ContactIntentService.enqueueGetHolidayInfo(getActivity(), contactId);
    }

    /**
     * Loads the chosen contacts, appends them to the end of the list, then shows the edit bar and
     * reloads the page for that list.
     */
    @Override
    public void onContactsAdded(int contactListId, String[] contactIds) {
        String.format("Adding %d persons to list %d", contactListId, contactIds.length);

        if (contactIds.length == 0) {
            return;
        }

        ArrayList<Contact> contacts = new ArrayList<Contact>();

        ContactDao contactDao = new ContactDao(getActivity());
        Cursor cursor = contactDao.queryByIds(contactIds);

        if (cursor.moveToFirst()) {
            do {
                contacts.add(ContactDao.fromCursor(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        contactDao.close();

        ContactListContactDao dao = new ContactListContactDao(getActivity());
        dao.open();
        cursor = dao.queryByContactList(contactListId);
        // The current member count becomes the first new sort value: with 4 members and 2 added
        // contacts, the new rows get sort 4 and 5.
        int contactCount = cursor.getCount();
        cursor.close();

        dao.helper.database.beginTransaction();

        // The rows are inserted in one transaction, in the order the cursor returned them, each
        // marked changed with push, SMS and email off.
        try {
            for (int i = 0; i < contacts.size(); i++) {
                Contact contact = contacts.get(i);

                ContactListContact2 contactListContact = new ContactListContact2();

                contactListContact.contactListId = contactListId;
                contactListContact.contactId = contact.serverId;
                contactListContact.setChanged(true);
                contactListContact.sort = contactCount + i;
                contactListContact.push = false;
                contactListContact.sms = false;
                contactListContact.email = false;

                dao.insert(contactListContact);
            }

            dao.helper.database.setTransactionSuccessful();
        } finally {
            dao.helper.database.endTransaction();
        }

        dao.close();
        // Shows the edit bar before the page reloads, so the added rows can be saved or discarded.
        onContactsChanged();

        // reload the list
        if (getActivity() != null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();

            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);

                if (f instanceof ContactListFragment2) {
                    ContactListFragment2 clf = (ContactListFragment2)f;

                    // Stops at the first page with a matching list id; other pages are left
                    // unchanged.
                    if (clf.getContactListId() == contactListId) {
                        clf.reloadContacts();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Ignored unless the list id is among appSettings.getContactListIds(). Otherwise the edit bar
     * is hidden and either EditContactActivity opens or a push dialog shows the entry's current
     * push flag.
     */
    @Override
    public void onContactClicked(int contactListId, String contactId) {
        if (getActivity() == null) {
            return;
        }

        boolean hasAccess = false;

        for (int clId : XmobileApplication.appSettings.getContactListIds()) {
            if (clId == contactListId) {
                hasAccess = true;
                break;
            }
        }

        if (!hasAccess) {
            return;
        }

        setEditVisible(false);

        if (XmobileApplication.appSettings.useEditContactActivity()) {
            Intent intent = new Intent(getActivity(), EditContactActivity.class);
            intent.putExtra("eu.quatelor.x_mobileapp.activities.contact.CONTACT_ID", contactId);
            intent.putExtra("eu.quatelor.x_mobileapp.activities.contact.CONTACT_LIST_ID", contactListId);
            startActivity(intent);
            return;
        }

        // The entry lookup supplies both the member's push flag and the display name for the
        // dialog.
        ContactListDao2 dao = new ContactListDao2(getActivity());
        dao.open();
        ContactListEntry contactListEntry = dao.getEntry(contactListId, contactId);
        dao.close();

        boolean push = contactListEntry.member.push;

        ContactPushDialogFragment dg = ContactPushDialogFragment.newInstance(contactListId, contactId, contactListEntry.contact.getDisplayName(), push);
        dg.setListener(this);
        dg.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onContactItemClick(int contactListId, int position) {
    }

    /**
     * Writes the new push flag in a transaction, then shows the edit bar so the change can be
     * saved or discarded.
     */
    @Override
    public void onPushChanged(int contactListId, String contactId, boolean push) {
        ContactListContactDao dao = new ContactListContactDao(getActivity());
        dao.open();

        dao.helper.database.beginTransaction();

        try {
            dao.setPushEnabled(contactListId, contactId, push);
            dao.helper.database.setTransactionSuccessful();
        } finally {
            dao.helper.database.endTransaction();
        }

        dao.close();
        onContactsChanged();
    }
}
