/*
 * Tabbed contacts screen: page 0 lists all persons, and each further page shows one contact list
 * read from the local database. The lists and the contact count are loaded from DAOs into fields
 * that the pager adapter reads for page count, titles and fragment arguments. When a fragment
 * reports an edit, onContactsChanged slides in the save/cancel toolbar. Save sends the lists from
 * ContactListStore to the service; onActionDone then hides the toolbar and returns a load action,
 * and when that load finishes the list fragments reload. Cancel writes the service model back into
 * the store and reloads the fragments. Coming back after a pause reloads the lists and rebuilds
 * the pager.
 */
package eu.quatelor.x_mobileapp.ui.object.contact;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import app.db.ContactDao;
import app.db.Contact;
import app.db.ContactListDao;
import app.db.ContactList;
import app.db.ContactListEntry;
import app.db.ContactListDao2;
import app.db.ContactListContactDao;
import app.db.ContactListContact2;
import app.db.ContactListStore;
import xmobile.core.app.action.ServiceAction;
import xmobile.core.app.action.ActionQueue;
import xmobile.core.app.action.ActionDoneListener;
import xmobile.core.app.action.ContactDetailsAction;
import xmobile.core.app.action.GetContactsAction;
import xmobile.core.app.action.LoadServiceContactsAction;
import xmobile.core.app.action.SaveContactListsAction;
import app.util.ContactRepository;
import app.apprest.result.HolidayResult;
import app.apprest.result.ContactsListResult;
import app.session.PushStorage;
import app.ui.base.BaseActivity;
import app.contacts.lists.PersonListFragment;
import app.contacts.lists.ContactPushDialogFragment;
import app.contacts.lists.ContactListFragment2;
import app.contacts.lists.AddPersonDialog;

import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.ContactsList;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Contact overview activity: a pager with all contacts and one tab per contact list,
 * plus a save / cancel toolbar for edits of the contact lists.
 */
public class ContactsOverviewActivity extends BaseActivity implements PersonListFragment.OnPersonSelectedListener,
        ContactListFragment2.ContactListCallback, AddPersonDialog.OnContactsAddedListener, ActionDoneListener {
    public static String TAG = ContactsOverviewActivity.class.getSimpleName();

    public ViewPager viewPager;
    public ContactsPagerAdapter pagerAdapter;
    /**
     * Pager page i+1 shows contactLists.get(i); this must be loaded before the adapter is asked
     * for its count or titles.
     */
    public List<ContactList> contactLists;
    /**
     * Current toolbar state; setEditorVisible compares against it so the animation only runs on a
     * real change.
     */
    public boolean editorVisible = false;
    public MenuItem addItem;
    public MenuItem addContactItem;
    public ViewGroup editContainer;
    public ContactsListResult model;
    /**
     * Number of locally stored contacts, handed to every list fragment as "arg_num_contacts".
     */
    public int contactCount;
    /**
     * Set in onPause, so that only a resume after a pause triggers a reload, not the first resume.
     */
    public boolean paused = false;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        model = (ContactsListResult) super.model;

        inflateLayoutWithTitle(R.layout.alarmobjectcontacts,
                getResources().getString(R.string.cl) + PushStorage.details.details.getReference());

        // Loaded before the pager adapter exists, because getCount and getPageTitle read
        // contactLists.
        loadContactLists();

        // Setup tabs
        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new ContactsPagerAdapter(fm);
        viewPager = (ViewPager)findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int pos, float progress, int offset) {
                // Called whenever the page position is scrolled
            }

            @Override
            public void onPageSelected(int position) {
                // The persons page hides both menu items. A list page hides "add contact" and
                // shows "add" only when the list is editable and the app allows contact editing.
                if (position == 0) {
                    // Remove contact modification menu
                    if (addItem != null) addItem.setVisible(false);
                    if (addContactItem != null) {
                    	XmobileApplication.appSettings.canAddContacts();
                    	addContactItem.setVisible(false);
                    }
                } else {
                    // Check for permissions
                	
                	if (addContactItem != null) addContactItem.setVisible(false);
                    if (addItem != null) {
                        if (PushStorage.details.isContactListEditable() && XmobileApplication.appSettings.canEditContacts()) {
                            addItem.setVisible(true);
                        } else {
                            addItem.setVisible(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Set event handler of the save / cancel buttons
        ((Button)findViewById(R.id.saveButton)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleSave(ContactsOverviewActivity.this);
            }

        });
        ((Button)findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleCancel(ContactsOverviewActivity.this);
            }

        });

        // Save toolbar variable
        editContainer = (ViewGroup)findViewById(R.id.editContainer);
        // editorVisible starts false, so the toolbar plays the slide-down animation and starts
        // hidden.
        animateEditor();

    }

    /**
     * Reads all lists, then counts contacts by loading them all; each DAO is closed right after
     * its query.
     */
    public final void loadContactLists() {
        // Load contact lists from db
        ContactListDao listsDao = new ContactListDao(this);
        contactLists = listsDao.getAll();
        listsDao.close();
        // Query for number of contacts
        ContactDao contactsDao = new ContactDao(this);
        contactCount = contactsDao.getAll().size();
        contactsDao.close();
    }

    /**
     * Only list fragments reload; the persons page is left as is. The toolbar is hidden because
     * the shown data now matches the store.
     */
    public final void refreshFragments() {
        FragmentManager fm = getSupportFragmentManager();
        List<androidx.fragment.app.Fragment> fragments = fm.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            androidx.fragment.app.Fragment fragment = fragments.get(i);
            if (fragment instanceof ContactListFragment2) {
                ((ContactListFragment2)fragment).reloadContacts();
            }
        }
        // Remove edit menu if displayed
        setEditorVisible(false);
    }

	@Override
	public int getMenuResId() {
    	if (PushStorage.details.isContactListEditable()) {
    		return R.menu.add;
    	} else {
    		return R.menu.main;
    	}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = super.onCreateOptionsMenu(menu);
        addItem = menu.findItem(R.id.itemAdd);
        // Both menu items start hidden; onPageSelected shows "add" when a list page is selected.
        if (addItem != null) {
            if (PushStorage.details.isContactListEditable()) {
                addItem.setVisible(false);
            } else {
                addItem.setVisible(false);
            }
        }
        addContactItem = menu.findItem(R.id.itemAddContact);
        if (addContactItem != null) {
        	XmobileApplication.appSettings.canAddContacts();
        	addContactItem.setVisible(false);
        }

        return ret;
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // getItem hands back the cached fragment of the current page, so the menu acts on the
        // fragment on screen, not a new one.
        androidx.fragment.app.Fragment f = pagerAdapter.getItem(viewPager.getCurrentItem());
        if ((item.getItemId() == R.id.itemAddContact) && (f instanceof PersonListFragment)) {
        	XmobileApplication.appSettings.canAddContacts();
        	return false;
        }

        if (item.getItemId() == R.id.itemAdd) {
            if (f instanceof ContactListFragment2) {
                // forward to contact list fragment
                if (!PushStorage.details.isContactListEditable()) return false;
                ((ContactListFragment2)f).showContactPicker();

            }
            // "Add" is consumed on every page, even when nothing was opened.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Lists may have changed in another screen; notifyDataSetChanged makes the pager read the
        // new count and titles.
        if (paused) {
            // We are on top again, refresh fragments in case something has changed
            loadContactLists();
            refreshFragments();
            paused = false;
            // Also force a full reload of the pager adapter
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onContactClicked(int idx, String contactId) {
    	// idx is the contact list id: it goes into the CONTACT_LIST_ID extra, or into the DAO
    	// lookup of the list entry.
    	if (XmobileApplication.appSettings.useContactMethods()) {
    		// Normal start of contact edit mode
    		Intent intent = new Intent(this,EditContactMethodsActivity.class);
            intent.putExtra("eu.quatelor.x_mobileapp.activities.contact.CONTACT_ID", contactId);
            intent.putExtra("eu.quatelor.x_mobileapp.activities.contact.CONTACT_LIST_ID", idx);
            startActivity(intent);
    	} else {
            // Look up the contact in the list
            ContactListDao2 contactDao = new ContactListDao2(this);
            contactDao.open();
            ContactListEntry match = contactDao.getEntry(idx, contactId);
            contactDao.close();

            // The mapping's editable flag is passed to the dialog as isInList.
            boolean isInList = match.member.editable;
            ContactPushDialogFragment detailFragment =
                    ContactPushDialogFragment.newInstance(idx, contactId ,match.contact.getDisplayName(), isInList);
            detailFragment.show(getSupportFragmentManager(),"dialog");
    	}
    }

    @Override
    public void onPersonSelected(Contact contact) {
        ContactDetailsAction action = new ContactDetailsAction(contact.serverId);
        // A queue is created per request; the result returns to onActionDone's
        // ContactDetailsAction branch, which opens the detail screen.
        ActionQueue actionDispatcher = new ActionQueue(this);
        actionDispatcher.enqueue(action,true);
    }

    @Override
    public void onContactsAdded(int contactListId, String[] ids) {
        String.format("Adding %d persons to list %d", contactListId, ids.length);
        // An empty selection returns before any database work.
        if (ids.length == 0) return;
        // First read details of these users
        ArrayList<Contact> candidates = new ArrayList<Contact>();
        ContactDao contactDao = new ContactDao(this);
        Cursor cursor = contactDao.queryByIds(ids);
        // Only ids found in the contacts table become candidates; unknown ids are skipped.
        if (cursor.moveToFirst()) {
            do {
                Contact contact = ContactDao.fromCursor(cursor);
                candidates.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        contactDao.close();
        // Query to see how many are already in this list
        ContactListContactDao dao = new ContactListContactDao(this);
        dao.open();
        Cursor mappingsCursor = dao.queryByContactList(contactListId);
        // The existing count is the first free sort value: with 3 mappings and 2 new contacts,
        // they get sort 3 and 4, so they are added at the end.
        int countExisting = mappingsCursor.getCount();
        mappingsCursor.close();

        // Read already saved lists
        ContactList matchingList = null;
        for (ContactList list:contactLists) {
            if (list.id == contactListId) {
                matchingList = list;
                break;
            }
        }
        // Nothing is inserted when the id is not among the loaded lists, but the toolbar is still
        // shown below.
        if (matchingList != null) {
            // Batch mapping dao entries
            SQLiteDatabase db = dao.helper.database;
            // If an insert throws, setTransactionSuccessful is skipped, and endTransaction in
            // finally rolls the batch back.
            db.beginTransaction();
            try {
                for (int i = 0; i < candidates.size(); i++) {
                    Contact newContact = candidates.get(i);
                    ContactListContact2 mapping = new ContactListContact2();
                    mapping.contactListId = contactListId;
                    mapping.contactId = newContact.serverId;
                    // New members start selected, with email, SMS and push turned off.
                    mapping.selected = true;
                    mapping.sort = countExisting + i;
                    mapping.email = false;
                    mapping.sms = false;
                    mapping.push = false;
                    dao.insert(mapping);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        dao.close();

        // Update main view (if main view)
        onContactsChanged();

        // Update viewpager content (of my own list)
        androidx.fragment.app.Fragment fragment;
        // Only the fragment showing this list reloads.
        List<androidx.fragment.app.Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            fragment = fragments.get(i);
            if (!(fragment instanceof ContactListFragment2)) continue;
            ContactListFragment2 lf = (ContactListFragment2)fragment;
            if (lf.getContactListId() == contactListId) {
                lf.reloadContacts();
                break;
            }
        }
    }

    public final void saveContactLists() {
        // The save sends the locally stored lists, which hold the fragments' edits, not the
        // service model.
        ArrayList<ContactsList> lists = new ContactListStore(this).getContactsLists();

        // Create save action
        SaveContactListsAction acs = new SaveContactListsAction(lists);
        ActionQueue actionDispatcher = new ActionQueue(this);
        actionDispatcher.enqueue(acs,true);
    }

    public final void setEditorVisible(boolean visible) {
        // Repeat calls with the same state do nothing, so the animation does not play twice.
        if (visible == editorVisible) return;
        editorVisible = visible;
        animateEditor();
    }

    /**
     * Plays the slide-up or slide-down animation and then sets the final visibility to match
     * editorVisible.
     */
    public final void animateEditor() {
        // Hide or show save / cancel toolbar
        Animation anim;
        if (editorVisible) {
            anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
            editContainer.startAnimation(anim);
            editContainer.setVisibility(View.VISIBLE);
        } else {
            anim = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
            editContainer.startAnimation(anim);
            editContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Click handler for save button. Saves all to service2.
     * @param activity - containing activity
     */
    public static void handleSave(ContactsOverviewActivity activity) {
        activity.saveContactLists();
    }

    /**
     * Click handler for cancel button. Restores the contact lists from the service2
     * model and resets the UI state.
     *
     * @param activity - containing activity
     */
    public static void handleCancel(ContactsOverviewActivity activity) {
        // Restore with contact lists from service2
        activity.loadContactLists();
        // The lists from the service model overwrite the local store, which undoes unsaved edits
        // before the fragments reload.
        ContactListStore cm = new ContactListStore(activity);
        cm.save(activity.model.contactsLists);

        // Refresh contents of all fragments
        List<androidx.fragment.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            androidx.fragment.app.Fragment fragment = fragments.get(i);
            if (fragment instanceof ContactListFragment2) {
                ((ContactListFragment2)fragment).reloadContacts();
            }
        }

        activity.setEditorVisible(false);

    }

    @Override
    public void onContactItemClick(int pos, int counter) {
        // Not used within this activity
    }

    @Override
    public void onContactsChanged() {
        // Show the save / cancel toolbar
        setEditorVisible(true);
    }

    @Override
    public ServiceAction onActionDone(ServiceAction action) {
        if (XmobileApplication.appSettings.isLoggingEnabled()) new StringBuilder().append("onActionDone ").append(action.getClass().toString()).toString();
        // After a save, the toolbar is hidden and a load action is returned; which one depends on
        // useContactMethods, and when either finishes the branches below refresh the fragments.
        if (action instanceof SaveContactListsAction) {
            setEditorVisible(false);
            if (XmobileApplication.appSettings.useContactMethods()) {
                return new LoadServiceContactsAction();
            } else {
            	return new GetContactsAction();
            }
        }
        // Call refresh for all fragments
        if (action instanceof LoadServiceContactsAction) {
            refreshFragments();
        } else if (action instanceof GetContactsAction) {
            refreshFragments();
        } else if (action instanceof ContactDetailsAction) {
        	Intent intent;
        	
        	if (XmobileApplication.appSettings.useContactListDetail()) {
        		intent = new Intent(this,ContactListDetailContainerActivity.class);
        	} else {
        		intent = new Intent(this,AlarmObjectNewAbsentSchedulesActivity.class);
        	}
        	
        	HolidayResult myModel = ((ContactDetailsAction)action).getResult();
            // The result's note field is used as the contact id to find the member in the model's
            // lists; if no member is found, no screen is opened.
            String contactId = myModel.note;
            intent.putExtra("model", myModel);
            ContactMember member = ContactRepository.findContact(contactId, model.contactsLists);
            if (member==null) return null;
            intent.putExtra("contactMember", member);
            startActivity(intent);
        }
        return null;
    }

    public class ContactsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        /**
         * Fragments cached by page position; filled both by getItem and by instantiateItem.
         */
        public HashMap<Integer,androidx.fragment.app.Fragment> fragments = new HashMap<Integer,androidx.fragment.app.Fragment>();

        public ContactsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {

            // A cached page is returned as it is, so each position builds its fragment only once.
            if (fragments.containsKey(position)) return fragments.get(position);


            if (position == 0) {
                PersonListFragment fragment = PersonListFragment.newInstance();
                fragment.setListener(ContactsOverviewActivity.this);
                fragments.put(position,fragment);
                return fragment;
            }

            // Lookup db id
            int contactListId = contactLists.get(position-1).id;

            // Lookup fragment for id
            ContactListFragment2 fragment = new ContactListFragment2();
            fragment.setCallback(ContactsOverviewActivity.this);
            fragment.setSelectionListener(ContactsOverviewActivity.this);
            Bundle args = new Bundle();
            args.putInt("arg_contactlist_id", contactListId);
            args.putInt("arg_num_contacts", contactCount);
            fragment.setArguments(args);
            fragments.put(position,fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the fragment manager hands back the restored page without calling
            // getItem, so it is wired and cached here like a new one.
            androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) super.instantiateItem(container, position);
            if (f instanceof ContactListFragment2) {
                ((ContactListFragment2) f).setCallback(ContactsOverviewActivity.this);
                ((ContactListFragment2) f).setSelectionListener(ContactsOverviewActivity.this);
            } else if (f instanceof PersonListFragment) {
                ((PersonListFragment) f).setListener(ContactsOverviewActivity.this);
            }
            fragments.put(position, f);
            return f;
        }

        @Override
        public int getCount() {
            // One page per contact list plus the persons page.
            return contactLists.size()+1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getResources().getString(R.string.tab_title_all_contacts);
            } else {
                return contactLists.get(position-1).name;
            }
        }
    }

}
