/*
 * Shows a tab pager: the first page lists all contacts, and each further page shows one contact
 * list from the local database. With no response held yet, onResume enqueues a fetch through
 * ContactIntentService. The answer arrives as an EventBus event, which stores it in savedModel and
 * rebuilds the tabs through setupViews; events arrive only between onResume and onPause. Child
 * pages report edits through the listener interfaces, which slides in a save/cancel bar. Saving
 * renumbers and sends the stored lists, a MinimalResult event closes the bar and fetches again,
 * and cancelling writes the last response back into the store.
 */
package app.contacts.lists;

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
import app.db.ContactListStore;

import app.apprest.result.ContactListsResult;
import app.apprest.result.ContactsListResult;
import app.apprest.result.HolidayResult;
import app.apprest.result.MinimalResult;
import app.session.PushStorage;
import app.ui.base.BaseFragment;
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
import eu.quatelor.x_mobileapp.ui.object.contact.EditContactMethodsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmObjectContactsFragment extends BaseFragment implements
        PersonListFragment.OnPersonSelectedListener,
        ContactListFragment2.ContactListCallback,
        AddPersonDialog.OnContactsAddedListener
{
    private static String TAG = AlarmObjectContactsFragment.class.getSimpleName();

    /**
     * Created on the first setupViews call only; later calls keep it and just notify it of changed
     * data.
     */
    private ContactsPagerAdapter pagerAdapter;
    /**
     * Filled by loadContactLists. Page p ≥ 1 shows contactLists.get(p - 1), so getCount,
     * getPageTitle and getItem all read this list, and the adapter has to be notified whenever the
     * list is replaced.
     */
    private List<ContactList> contactLists;
    private ViewGroup editContainer;
    /**
     * Both menu fields stay null until onCreateOptionsMenu runs, which is why the page listener
     * checks them before use.
     */
    private MenuItem addContactMenuItem;
    /**
     * Set only by the ContactListsResult handler; cancelEdits restores from it when present and
     * otherwise from savedModel.
     */
    private ContactListsResult alarmObject;
    /**
     * Mirrors whether the save/cancel bar is shown; it starts false, so the bar starts hidden.
     */
    private boolean editMode = false;
    private ViewPager viewPager;
    /**
     * Set in onPause so that the next onResume reloads lists and child fragments from the database instead of
     * sending a new request.
     */
    private boolean reloadPending = false;
    private MenuItem addMenuItem;
    /**
     * Number of all stored contacts, counted in loadContactLists and handed to each list page as
     * arg_num_contacts.
     */
    private int contactCount;

    /* === CONTACT SYNC === */
    private void syncContacts()
    {
        showProgress();

        // Choose the contacts request based on the app settings
        if (XmobileApplication.appSettings.useContactMethods())
        {
            ContactIntentService.enqueueGetContactListsWithOptions(getActivity());
        }
        else
        {
            ContactIntentService.enqueueGetContacts(getActivity());
        }
    }

    /* === SETUP VIEWS === */
    private void loadContactLists()
    {
        ContactListDao dao = new ContactListDao(getActivity());
        contactLists = dao.getAll();
        dao.close();

        // Count number of contacts for adapter
        ContactDao cDao = new ContactDao(getActivity());
        contactCount = cDao.getAll().size();
        cDao.close();
    }

    /**
     * In edit mode the bar slides up and is shown; otherwise it slides down and is hidden.
     * editContainer must already be looked up, which onCreateView does before its first call here.
     */
    private void animateEditContainer()
    {
        if (editMode)
        {
            Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
            editContainer.startAnimation(a);
            editContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
            editContainer.startAnimation(a);
            editContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the lists first so the adapter sees the current count. The adapter, page listener
     * and tab layout are built only while pagerAdapter is null, so later calls add no second page
     * listener. The button listeners are set again on every call, replacing the earlier ones.
     * rootView must be set before this runs.
     */
    private void setupViews()
    {
        loadContactLists();

        FragmentManager fm = getChildFragmentManager();

        if (pagerAdapter == null)
        {
            // This fragment fills all three listener roles, so every child page reports back here.
            pagerAdapter = new ContactsPagerAdapter(fm, this, this, this);

            viewPager = (ViewPager) rootView.findViewById(R.id.container);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels)
                {
                }

                @Override
                public void onPageScrollStateChanged(int position)
                {
                }

                @Override
                public void onPageSelected(int position)
                {
                    // Page 0 is the all-contacts page, where both add items are hidden. On a list
                    // page the add item shows only when PushStorage marks lists editable and the
                    // app settings allow editing. For example, editable lists with a setting that
                    // forbids editing keep the item hidden.
                    if (position == 0)
                    {
                        // All contacts tab
                        if (addMenuItem != null)
                        {
                            addMenuItem.setVisible(false);
                        }

                        if (addContactMenuItem != null)
                        {
                            XmobileApplication.appSettings.canAddContacts();
                            addContactMenuItem.setVisible(false);
                        }
                    }
                    else
                    {
                        // Contact list tab
                        if (addContactMenuItem != null)
                        {
                            addContactMenuItem.setVisible(false);
                        }

                        if (addMenuItem != null)
                        {
                            if (PushStorage.details.isContactListEditable() &&
                                XmobileApplication.appSettings.canEditContactLists())
                            {
                                addMenuItem.setVisible(true);
                            }
                            else
                            {
                                addMenuItem.setVisible(false);
                            }
                        }
                    }
                }
            });

            TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
            // setupWithViewPager takes the tab titles from getPageTitle, one tab per page.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        Button saveButton = (Button) rootView.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The static helpers receive the fragment explicitly and reach its members through
                // it.
                saveContacts(AlarmObjectContactsFragment.this);
            }
        });
        Button cancelButton = (Button) rootView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancelEdits(AlarmObjectContactsFragment.this);
            }
        });

        // The notify lets the pager pick up a changed list count and changed titles; the refresh
        // then asks pages that already exist to reload their own data.
        pagerAdapter.notifyDataSetChanged();
        refreshChildFragments();
    }

    /**
     * Does nothing when getActivity() returns null. Child fragments of other types are skipped.
     */
    private void refreshChildFragments()
    {
        if (getActivity() == null)
        {
            return;
        }

        // Reload the data shown in the child fragments
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        // Walks every fragment the child manager holds, which includes the pager's pages.
        for (int i = 0; i < childFragments.size(); i++)
        {
            Fragment child = childFragments.get(i);

            if (child instanceof ContactListFragment2)
            {
                ((ContactListFragment2)child).reloadContacts();
            }
            if (child instanceof PersonListFragment)
            {
                ((PersonListFragment)child).reloadPersons();
            }
        }
    }

    /* === USER INTERACTION === */
    @Override
    public void onPersonSelected(Contact person)
    {
        // The contact's server id goes out with the request; the HolidayResult handler later finds
        // the contact again through result.note.
        String contactID = person.serverId;
        showProgress();
        ContactIntentService.enqueueGetHolidayInfo(getActivity(), contactID);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // getItem returns the cached fragment for the current page, building and caching one if
        // none exists yet.
        Fragment f = pagerAdapter.getItem(viewPager.getCurrentItem());

        // Add-contact on the all-contacts page is not handled here and returns false.
        if (item.getItemId() == R.id.itemAddContact &&
            f instanceof PersonListFragment)
        {
            XmobileApplication.appSettings.canAddContacts();
            return false;
        }

        // On a list page with editable lists this opens that page's contact picker. The item
        // counts as handled on every page except a list page whose lists aren't editable.
        if (item.getItemId() == R.id.itemAdd)
        {

            if (f instanceof ContactListFragment2)
            {

                if (!PushStorage.details.isContactListEditable())
                {
                    return false;
                }

                ContactListFragment2 clFragment =
                        (ContactListFragment2) f;
                clFragment.showContactPicker();
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onContactsChanged()
    {
        // Any change reported by a list page turns edit mode on and slides in the bar; repeated
        // changes do nothing more because of the guard in setEditMode.
        setEditMode(true);
    }

    /* === BUTTON ACTIONS === */
    public void setEditMode(boolean editMode)
    {
        // Same state as now: return without replaying the animation.
        if (editMode == this.editMode)
        {
            return;
        }

        this.editMode = editMode;
        animateEditContainer();
    }

    /**
     * Reads every list from ContactListStore and rewrites each member's sort to its position in
     * its list, so the sent order matches the list order. For example, a list of three members
     * gets 0, 1 and 2. Progress is shown until an onResult handler dismisses it.
     */
    private static void saveContacts(AlarmObjectContactsFragment fragment)
    {
        ContactListStore clStore = new ContactListStore(fragment.getActivity());

        ArrayList<ContactsList> mobileModels = clStore.getContactsLists();

        for (ContactsList cl : mobileModels)
        {
            int cnt = 0;
            for (ContactListContact clc : cl.getContactList())
            {
                clc.setSort(cnt);
                cnt++;
            }
        }

        fragment.showProgress();
        ContactIntentService.enqueueSetContacts(fragment.getActivity(), mobileModels);
    }

    /**
     * Discards local edits by writing the lists of the last result back to the store.
     * Only list tabs are reloaded, and then the edit bar is hidden.
     */
    private static void cancelEdits(AlarmObjectContactsFragment fragment)
    {
        if (fragment.getActivity() != null)
        {
            // Reset list of contact lists
            fragment.loadContactLists();

            // Restore the contact lists of the last loaded result
            ContactListStore contactListStore = new ContactListStore(fragment.getActivity());
            // alarmObject is filled only by a ContactListsResult. Without it, savedModel is cast
            // to ContactsListResult, so on this path the last response must be of that type.
            if (fragment.alarmObject != null)
            {
                contactListStore.save(fragment.alarmObject.contactLists);
            }
            else
            {
                contactListStore.save(((ContactsListResult) fragment.savedModel).contactsLists);
            }

            List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
            for (int i = 0; i < childFragments.size(); i++)
            {
                Fragment child = childFragments.get(i);

                if (child instanceof ContactListFragment2)
                {
                    ((ContactListFragment2) child).reloadContacts();
                }
            }

            fragment.setEditMode(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView is assigned before setupViews, which finds the pager, tabs and buttons under
        // it. The two DAOs are opened before setupViews and closed after it. The edit bar is
        // looked up only afterwards and set at once to match editMode, which is false on first
        // creation, so it starts hidden.
        View v = inflater.inflate(R.layout.alarmobjectcontacts, container, false);

        rootView = v;
        setHasOptionsMenu(true);

        ContactDao contactDao = new ContactDao(getActivity());
        contactDao.open();

        ContactListDao contactListDao = new ContactListDao(getActivity());
        contactListDao.open();

        setupViews();

        contactDao.close();
        contactListDao.close();

        editContainer = (ViewGroup) rootView.findViewById(R.id.editContainer);
        animateEditContainer();

        return v;
    }

    /* === LIFECYCLE === */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        // Unregistering means a result posted while paused is not delivered to this fragment;
        // onResume registers again. Any progress still showing is dismissed here, because no
        // handler will clear it while paused.
        super.onPause();

        // Makes the next onResume reload local data once a response already exists.
        reloadPending = true;

        dismissProgress();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // No response yet means nothing was loaded, so a sync starts. Otherwise local data is
        // reloaded once per onPause.
        if (savedModel == null)
        {
            syncContacts();
        }
        else if (reloadPending)
        {
            loadContactLists();
            refreshChildFragments();
            reloadPending = false;
            pagerAdapter.notifyDataSetChanged();
        }

        EventBus.getDefault().register(this);
    }

    /* === EVENT BUS === */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ContactsListResult result)
    {
        dismissProgress();
        // A non-null response stops onResume from syncing again.
        savedModel = result;
        // setupViews builds the tabs from the database, not from this result object.
        setupViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ContactListsResult result)
    {
        dismissProgress();
        savedModel = result;
        // Kept separately so cancelEdits can write these lists back into the store later.
        alarmObject = (ContactListsResult) savedModel;
        setupViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(HolidayResult result)
    {
        dismissProgress();

        // A failed answer only dismisses progress. On success the settings pick the target screen,
        // and the result travels along as the model extra.
        if (result.getCode() == AppRestBaseResult.RESULT_OK)
        {
            Intent intent;

            if (XmobileApplication.appSettings.useContactListDetail())
            {
                intent = new Intent(getActivity(), ContactListDetailContainerActivity.class);
            }
            else
            {
                intent = new Intent(getActivity(), AlarmObjectNewAbsentSchedulesActivity.class);
            }

            intent.putExtra("model", result);

            String contactID = result.note;
            // The contact id comes back in result.note; if no member matches it, no screen opens.
            ContactMember member = ContactRepository.findContact(contactID);

            if (member == null)
            {
                return;
            }
            else
            {
                intent.putExtra("contactMember", member);
            }

            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(MinimalResult result)
    {
        // Runs regardless of the result code: edit mode ends and a fresh fetch replaces the local
        // data.
        dismissProgress();

        setEditMode(false);
        syncContacts();
    }

    @Override
    public void onContactClicked(int listId, String contactId)
    {
        // With contact methods enabled, a tap opens the method editor with the list and contact
        // ids as extras. Otherwise the local entry is read, and a push dialog shows its display
        // name and its member's editable flag.
        if (XmobileApplication.appSettings.useContactMethods())
        {
            Intent contactMethodsIntent = new Intent(getActivity(), EditContactMethodsActivity.class);
            contactMethodsIntent.putExtra("eu.quatelor.x_mobileapp.activities.contact.CONTACT_ID", contactId);
            contactMethodsIntent.putExtra("eu.quatelor.x_mobileapp.activities.contact.CONTACT_LIST_ID", listId);
            startActivity(contactMethodsIntent);
        }
        else
        {
            // Show push dialog
            ContactListDao2 listDao = new ContactListDao2(getActivity());
            listDao.open();
            ContactListEntry entry = listDao.getEntry(listId, contactId);
            listDao.close();

            boolean editable =
                    entry.member.editable;

            ContactPushDialogFragment dialog = ContactPushDialogFragment.newInstance(
                    listId,
                    contactId,
                    entry.contact.getDisplayName(),
                    editable);
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Both items start hidden; onPageSelected decides their visibility each time the page
        // changes.
        inflater.inflate(R.menu.add, menu);
        addMenuItem = menu.findItem(R.id.itemAdd);
        if (addMenuItem != null)
        {
            if (PushStorage.details.isContactListEditable())
            {
                addMenuItem.setVisible(false);
            }
            else
            {
                addMenuItem.setVisible(false);
            }
        }

        addContactMenuItem = menu.findItem(R.id.itemAddContact);
        if (addContactMenuItem != null)
        {
            XmobileApplication.appSettings.canAddContacts();
            addContactMenuItem.setVisible(false);
        }
    }

    @Override
    public void onContactItemClick(int listID, int index)
    {
    }

    /**
     * Appends the chosen contacts to the end of a list in the local database and turns on edit
     * mode. An empty selection returns at once. If the list id isn't among contactLists, nothing
     * is inserted, but edit mode still turns on and the pages still reload.
     */
    @Override
    public void onContactsAdded(int contactListId, String[] contactIds)
    {
        String.format("Adding %d persons to list %d",
                contactListId,
                contactIds.length);

        if (contactIds.length == 0)
        {
            return;
        }

        ArrayList<Contact> contacts = new ArrayList<Contact>();

        // Selected persons
        ContactDao contactDao = new ContactDao(getActivity());
        Cursor personCursor = contactDao.queryByIds(contactIds);
        // Converts each matching row; ids with no stored contact produce no row and are left out.
        if (personCursor.moveToFirst())
        {
            do
            {
                Contact contact = ContactDao.fromCursor(personCursor);
                contacts.add(contact);
            } while (personCursor.moveToNext());
        }
        personCursor.close();
        contactDao.close();

        ContactListContactDao dao = new ContactListContactDao(getActivity());
        dao.open();

        Cursor listCursor = dao.queryByContactList(contactListId);
        // The current row count of the list is the first free sort value for the appended
        // contacts.
        int numContacts = listCursor.getCount();
        listCursor.close();

        // Find contact list object
        ContactList cl = null;
        for (ContactList n : contactLists)
        {
            if (n.id == contactListId)
            {
                cl = n;
                break;
            }
        }

        if (cl != null)
        {
            // Add the persons to the end of the list in one transaction
            dao.helper.database.beginTransaction();
            // All inserts commit together or not at all: endTransaction in finally rolls back
            // unless setTransactionSuccessful was reached.
            try
            {
                for (int i = 0; i < contacts.size(); i++)
                {
                    Contact c = contacts.get(i);

                    ContactListContact2 clc = new ContactListContact2();
                    clc.contactListId = contactListId;
                    clc.contactId = c.serverId;
                    clc.setAdded(true);
                    // Sorts continue after the existing rows; for example, a list with 4 rows and
                    // 2 new contacts gets sort 4 and 5.
                    clc.sort = numContacts + i;

                    clc.editable = false;
                    clc.deleted = false;
                    clc.updated = false;

                    dao.insert(clc);
                }

                dao.helper.database.setTransactionSuccessful();
            }
            finally
            {
                dao.helper.database.endTransaction();
            }
        }
        dao.close();

        // The pages reload from the database so the new rows appear.
        onContactsChanged();
        refreshChildFragments();
    }


    /* ===========================================================
     * ContactsPagerAdapter
     * ===========================================================
     */
    public class ContactsPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Holds one fragment per page position and is filled by both getItem and instantiateItem.
         * Entries are only ever added, so a position keeps the fragment first made for it.
         */
        private HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();

        private PersonListFragment.OnPersonSelectedListener personListener;
        private ContactListFragment2.ContactListCallback editListener;
        private AddPersonDialog.OnContactsAddedListener actionListener;

        public ContactsPagerAdapter(FragmentManager fm,
                                    PersonListFragment.OnPersonSelectedListener personListener,
                                    ContactListFragment2.ContactListCallback editListener,
                                    AddPersonDialog.OnContactsAddedListener actionListener) {
            super(fm);
            this.personListener = personListener;
            this.editListener = editListener;
            this.actionListener = actionListener;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page 0 uses a fixed string; page p ≥ 1 shows the name of contactLists.get(p - 1).
            if (position == 0) {
                return AlarmObjectContactsFragment.this.getResources().getString(R.string.tab_title_all_contacts);
            }
            else
            {
                return contactLists.get(position - 1).name;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // After a recreation the fragment manager hands back the restored page without calling
            // getItem, so it is wired and cached here like a new one.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            if (f instanceof ContactListFragment2)
            {
                ((ContactListFragment2) f).setCallback(editListener);
                ((ContactListFragment2) f).setSelectionListener(actionListener);
            }
            else if (f instanceof PersonListFragment)
            {
                ((PersonListFragment) f).setListener(personListener);
            }
            fragmentCache.put(position, f);
            return f;
        }

        @Override
        public int getCount() {
            // One page per list plus the all-contacts page; for example, 3 lists give 4 tabs.
            return contactLists.size() + 1;
        }

        @Override
        public Fragment getItem(int position) {

            // A cached fragment is returned as it is, with the arguments it was first given.
            if (fragmentCache.containsKey(position)) {
                return fragmentCache.get(position);
            } else {
                if (position == 0) {
                    PersonListFragment personList = PersonListFragment.newInstance();
                    personList.setListener(personListener);
                    fragmentCache.put(position, personList);
                    return personList;
                } else {
                    // A list page gets its list id and the total contact count as arguments, plus
                    // this fragment's callbacks.
                    int contactListId = contactLists.get(position-1).id;
                    ContactListFragment2 listFragment = new ContactListFragment2();
                    listFragment.setCallback(editListener);
                    listFragment.setSelectionListener(actionListener);

                    Bundle bundle = new Bundle();
                    bundle.putInt("arg_contactlist_id", contactListId);
                    bundle.putInt("arg_num_contacts", contactCount);
                    listFragment.setArguments(bundle);
                    fragmentCache.put(position, listFragment);
                    return listFragment;
                }
            }
        }
    }
}
