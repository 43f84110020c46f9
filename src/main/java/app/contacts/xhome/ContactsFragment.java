/*
 * Shows the first contact list as a drag-reorderable list and saves its order and per-contact
 * edits back to the service. onResume registers with EventBus and either requests the contacts or
 * rebuilds the view from the cached result. A successful ContactsListResult is stored, and
 * populateAdapter copies the first list into dragContacts with a null-id filler between selected
 * and unselected contacts, while buildRows flattens every list into rows. Drag changes (through
 * RefreshCallback) and dialog edits reveal Save and Cancel. Save writes the on-screen order back
 * into the loaded list and enqueues it, a successful MinimalResult triggers a reload, and Cancel
 * rebuilds the list from the cached data.
 */
package app.contacts.xhome;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import app.apprest.result.ContactsListResult;
import app.apprest.result.MinimalResult;
import app.contacts.list.ContactListAdapter;
import app.contacts.list.RefreshCallback;
import app.ui.base.BaseFragment;
import app.util.SearchFilter;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.model.ContactListContact;
import eu.dorrivik.service2.model.ContactsList;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import eu.quatelor.x_mobileapp.ui.object.contact.xhome.dragndrop.DynamicListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshCallback, ContactEditListener {

	public DynamicListView contactListView;
	public Button saveButton;
	public Button cancelButton;
	
	/**
	 * Filled by buildRows with one entry per list header, selection title or contact row.
	 */
	public ArrayList<SearchFilter> rows;
	
	public CheckBox doNotShowCheckBox;

	/**
	 * The last successful result; it stays null until the first load, and onResume uses that to
	 * choose between fetching and rebuilding.
	 */
	public ContactsListResult loadedContacts;
	
	public boolean showUnselected;
	public LayoutInflater inflater;
	/**
	 * Copies of the first list's contacts plus one filler with a null id; the same object is
	 * handed to the adapter and to DynamicListView, so both see one order.
	 */
	public ArrayList<ContactListContact> dragContacts = new ArrayList<ContactListContact>();


	
	
	@SuppressWarnings({"ConstantConditions", "deprecation"})
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;

		rootView=inflater.inflate(R.layout.fragment_xhome_contacts, null);
		getArguments();
		
		rows = new ArrayList<SearchFilter>();

		contactListView = (DynamicListView) rootView.findViewById(R.id.dragList);
		saveButton = (Button) rootView.findViewById(R.id.btnSave);
		cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
		
		contactListView.setOnItemClickListener(this);
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both buttons stay hidden until the next refresh reports a change.
				saveButton.setVisibility(View.INVISIBLE);
				cancelButton.setVisibility(View.INVISIBLE);
				
				ContactsList contactsList = loadedContacts.contactsLists.get(0);
				List<ContactListContact> contacts = contactsList.getContactList();
				// The loaded list is cleared and refilled in place from the adapter order, so
				// loadedContacts already holds the new order before the server answers.
				contacts.clear();

				ContactListAdapter adapter = (ContactListAdapter) contactListView.getAdapter();
				for (int i=0; i<adapter.getCount(); ++i) {
					// Entries with a null id are fillers and are skipped: an adapter holding [A,
					// B, filler, C] saves [A, B, C].
					if (adapter.getItem(i).getId() != null) contacts.add(adapter.getItem(i));
				}

				contactsList.setContactList(contacts);
				
				ArrayList<ContactsList> contactsLists = new ArrayList<ContactsList>();
				contactsLists.add(contactsList);
				saveContacts(contactsLists);
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveButton.setVisibility(View.INVISIBLE);
				cancelButton.setVisibility(View.INVISIBLE);
				// Rebuilding from loadedContacts discards unsaved moves and any dialog edits,
				// because those changed only the copies in dragContacts.
				populateAdapter();
				contactListView.invalidate();
			}
		});
		
		doNotShowCheckBox = (CheckBox)rootView.findViewById(R.id.do_not_show);
		doNotShowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		return rootView;
	}

	@Override
	public void refresh() {
		// Called by DynamicListView as its data-dirty listener and by onContactEdited; showing the
		// buttons is what lets the user save or discard.
		saveButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		contactListView.invalidateViews();
		notifyChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactListAdapter adapter = (ContactListAdapter)contactListView.getAdapter();
		ContactListContact contact = adapter.getItem(position);
		
		// Only real, selected contacts open the editor; clicks on the filler or on unselected
		// contacts do nothing.
		if (contact.getId() != null && contact.isSelected() ) {
			DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
			int width = displaymetrics.widthPixels;
			int height = displaymetrics.heightPixels;
			
			ContactEditDialog cd = new ContactEditDialog();
			Bundle b = new Bundle();
			
			b.putInt("arg_width", width);
			b.putInt("arg_height", height);
			// The dialog edits this adapter copy in place and reports back to this fragment
			// through onContactEdited.
			cd.setContact(contact);
			
			cd.setTargetFragment(ContactsFragment.this,0);

			cd.show(getParentFragmentManager(), "");
		}
		
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResult(ContactsListResult result) {
		// Results with any other code are ignored, so the list keeps showing the previous data.
		if( result.getCode() == AppRestBaseResult.RESULT_OK) {
			loadedContacts = result;
			populateAdapter();
			buildRows();
			contactListView.invalidateViews();
		}
	}
	
	public final void populateAdapter( ){
		List<ContactsList> contactsLists = loadedContacts.contactsLists;
		
		// Cleared rather than replaced, so the same list object is passed to the new adapter and
		// the list view below.
		dragContacts.clear();
		
	    if (contactsLists.size() > 0) {
	    	ContactsList contactsList = contactsLists.get(0);
	    	if (contactsList.getContactList().size() > 0) {
	    		
	    		List<ContactListContact> contacts = contactsList.getContactList();

	    		// first records whether the filler has been placed. Selected A and B with
	    		// unselected C give [A, B, filler, C], while all-selected A and B give [A, B,
	    		// filler] through the check after the loop; no lists, or an empty first list,
	    		// leave dragContacts empty.
	    		boolean first = true;
    			for(int i=0; i<contacts.size(); ++i) {
	    			ContactListContact src = contacts.get(i);
	    			// Each contact is copied field by field, so drags and dialog edits leave
	    			// loadedContacts untouched until Save.
	    			ContactListContact contact = new ContactListContact();
	    			
	    			contact.setId(src.getId());
	    			contact.setFirstName(src.getFirstName());
	    			contact.setLastName(src.getLastName());
	    			contact.setEmail(src.isEmail());
	    			contact.setPush(src.isPush());
	    			contact.setSms(src.isSms());
	    			contact.setVoice(src.isVoice());
	    			contact.setWaitUntilNextContact(src.getWaitUntilNextContact());
	    			contact.setSelected(src.isSelected());
	    			contact.setPhoneSmsId(src.getPhoneSmsId());
	    			contact.setPhoneSmsNumber(src.getPhoneSmsNumber());
	    			contact.setPhoneVoiceId(src.getPhoneVoiceId());
	    			contact.setPhoneVoiceNumber(src.getPhoneVoiceNumber());
	    			contact.setEmailAddressId(src.getEmailAddressId());
	    			contact.setEmailAddress(src.getEmailAddress());
	    			contact.setSort(src.getSort());

	    			// placeholder entry in front of the first unselected contact
	    			if (!contact.isSelected() && first) {
	    				ContactListContact filler = new ContactListContact();
	    				filler.setId(null);
	    				dragContacts.add(filler);
	    				first = false;
	    			}

	    			dragContacts.add(contact);
	    		}

    			if (first) {
    				ContactListContact filler = new ContactListContact();
    				filler.setId(null);
    				dragContacts.add(filler);
    			}
    		}
	    }
	    
		// A fresh adapter is built on every call, which also resets any scroll and choice state.
		ContactListAdapter adapter = new ContactListAdapter(getActivity(), R.layout.contact_item, dragContacts, inflater);
		contactListView.setContactList(dragContacts);
		contactListView.setAdapter(adapter);
		contactListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		contactListView.setDataDirtyListener(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Unsubscribes the handler registered in onResume; the onResult methods receive results only
		// between the two calls.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		
		// Only the first resume fetches from the service; later resumes rebuild from the cached
		// result.
		if( loadedContacts == null) {
			ContactIntentService.enqueueGetContacts(getActivity());
		} else {
			populateAdapter();
			buildRows();
			contactListView.invalidateViews();
		}
	}

    /**
     * Flattens all lists into rows: a header row if the list has a name, a selection title before
     * the first unselected contact when showUnselected is set, then the contact rows. After the
     * first list, unselected contacts are skipped unless showUnselected is set. listIndex and contactIndex
     * record the list and contact index that the second pass relies on.
     */
    public final void buildRows() {
    	rows.clear();

    	List<ContactsList> contactsLists = loadedContacts.contactsLists;
    	for (int i=0; i<contactsLists.size(); ++i) {
    		ContactsList contactsList = contactsLists.get(i);

    		String sectionName = contactsList.getName();
    		List<ContactListContact> contacts = contactsList.getContactList();
    		boolean first = true;
    		for(int j=0; j < contacts.size(); ++j) {

    			ContactListContact contact = contacts.get(j);
    			
    			SearchFilter row = new SearchFilter();

        		row.listName = contactsList.getName();
        		row.contactId = contact.getId();

    			// The header is a separate row carrying the list name and the first contact's id;
    			// the copy then clears headerTitle so the contact row that follows is not also a
    			// header.
    			if (sectionName != null) {  // first row of each section
    				row.headerTitle = sectionName;
    				rows.add(row);
    				
    				row = new SearchFilter(row);
    				row.headerTitle = null;
    				sectionName = null;
    			}


    			if (showUnselected && !contact.isSelected() && first) {
    				row.isSelectionTitle = true;
    				rows.add(row);

    				first = false;
    				
    				row = new SearchFilter(row);
    				row.isSelectionTitle = false;
    			}

    			// The skip comes after the header and selection-title steps, so a later list with
    			// only unselected contacts still emits its header.
    			if (i > 0 && !contact.isSelected() && !showUnselected) {
    				continue;
    			}

    			// isFirst and isLast follow positions in the source list, not among the emitted
    			// rows.
    			if (j == 0) {  // first row
    				row.isFirst = true;
    			}

    			if (j == contacts.size()-1) { // last row
    				row.isLast = true;
    			}
    			
     			String name = "";
        		String firstname = contact.getFirstName();
        		String lastname = contact.getLastName();
        	
        		// For example, "Ann" and "" give "Ann", "" and "Berg" give "Berg", and both filled
        		// give "Ann Berg".
        		if ( firstname.length() > 0 && lastname.length() > 0) {
        			name = firstname + " " + lastname;
        		} else if (firstname.length() > 0) {
        			name = firstname;
        		} else name = lastname;

        		row.displayName = name;

    			row.listIndex = i; // List index
    			row.contactIndex = j; // Contact index
    			
    			row.email = contact.isEmail();
    			row.push = contact.isPush();
    			row.sms = contact.isSms();
    			row.voice = contact.isVoice();
    			row.selected = contact.isSelected();
    			
    			rows.add(row);
    		}
    		
    		// A list with no unselected contact still ends with a selection title when
    		// showUnselected is set.
    		if (showUnselected && first) {
    			SearchFilter row = new SearchFilter();
    			row.isSelectionTitle = true;
    			rows.add(row);
    		}
    	}

    	// List and row indices are set, so we can set rest of the SearchFilter data.
    	for (SearchFilter row : rows) {
    		// The second pass uses listIndex and contactIndex to look up each row's contact and label the
    		// row with its voice number.
    		if (row.headerTitle != null || row.isSelectionTitle) continue;
    		// listIndex and contactIndex point back into loadedContacts, so the voice number comes
    		// from the source contact.
    		ContactsList contactsList = loadedContacts.contactsLists.get(row.listIndex);
    		if (contactsList == null) continue;
    		ContactListContact contact = contactsList.getContactList().get(row.contactIndex);

    		row.voiceNumber = contact.getPhoneVoiceNumber();
    	}
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onResult(MinimalResult minimalResult) {
    	// A successful save reloads the lists with the same call that onResume uses for the first load.
    	if (minimalResult.getCode() == AppRestBaseResult.RESULT_OK) {
			ContactIntentService.enqueueGetContacts(getActivity());
    	}
	}
    
    /**
     * A null argument sends nothing.
     */
    public void saveContacts(ArrayList<ContactsList> contactsLists) {
		if (contactsLists != null) {
			ContactIntentService.enqueueSetContacts(getActivity(), contactsLists);
		}

	}

	public final void notifyChanged() {
	}

	@Override
	public void onContactEdited(ContactListContact contact, boolean dirty) {
		// An edit that changed nothing leaves Save and Cancel hidden.
		if (dirty) {
			refresh();	
		
		}
		
	}

	
}
