/*
 * Shows the session's contact lists as one flat list of rows and lets the user reorder contacts
 * and mark them selected. Contact data arrives over EventBus as a ContactsListResult kept in
 * savedModel, and rebuildItems flattens it into listItems, the SearchFilter rows the adapter
 * draws; each change rebuilds those rows and invalidates the list view. Edit mode turns on move
 * buttons whose clicks reach onFlagChanged, which changes savedModel's lists in place. Save
 * renumbers the sort order and sends the lists through ContactIntentService, while cancel fetches
 * them again. A row tap asks for holiday info, and that result opens the absence schedule screen
 * for the tapped list.
 */
package app.contacts.lists;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.core.util.ObjectsCompat;

import app.apprest.result.ContactsListResult;
import app.apprest.result.HolidayResult;
import app.apprest.result.MinimalResult;
import app.session.PushStorage;
import app.ui.base.BaseFragment;
import app.util.FlagListener;
import app.util.KeyValueCache;
import app.util.SearchFilter;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.model.ContactListContact;
import eu.dorrivik.service2.model.ContactsList;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.dragndrop.DragNDropListView;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import eu.quatelor.x_mobileapp.ui.object.contact.schedule.AlarmObjectAbsentSchedulesActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
															FlagListener {

	public DragNDropListView listView;
	/**
	 * While this is true, rebuildItems adds selection title rows and keeps every contact, and row
	 * taps are ignored.
	 */
	public boolean editing;
	public ArrayList<SearchFilter> listItems;
	public ContactsGridAdapter adapter;
	/**
	 * Set by onItemClick and read later, when the HolidayResult arrives, to pass the list id.
	 */
	public ContactsList selectedList;


	public Button editButton;
	public Button saveButton;
	public Button cancelButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){

		View view = inflater.inflate(R.layout.fragment_contacts, container, false);

		rootView=view;
		setHasOptionsMenu(true);

		editing = false;

		listItems = new ArrayList<SearchFilter>();

		listView = (DragNDropListView) view.findViewById(R.id.dragList);

		listView.setOnItemClickListener(this);

		adapter = new ContactsGridAdapter(getActivity(), listItems);
		adapter.actionListener = this;
		listView.setAdapter(adapter);


		editButton = (Button) view.findViewById(R.id.btnEdit);
		// When the lists are not editable, saveButton and cancelButton are never looked up and
		// stay null; only the edit path uses them.
		if(!PushStorage.details.isContactListEditable()) {
			editButton.setVisibility(View.GONE);
		}else {

			editButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
			
					saveButton.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.VISIBLE);
					editButton.setVisibility(View.GONE);
					
					adapter.showMoveButtons = true;
					editing = true;
					// Rows must be rebuilt because edit mode changes which rows exist: selection
					// titles are added and unselected contacts are no longer skipped.
					rebuildItems();
					listView.invalidateViews();
				}
			});
			
			saveButton = (Button) view.findViewById(R.id.btnSave);
			saveButton.setVisibility(View.GONE);
			
			saveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					saveButton.setVisibility(View.GONE);
					cancelButton.setVisibility(View.GONE);
					editButton.setVisibility(View.VISIBLE);
					
					// Sends the lists that onFlagChanged has been changing in place, so savedModel
					// must hold a ContactsListResult here.
					saveContactLists(((ContactsListResult)savedModel).contactsLists);
					
					adapter.showMoveButtons = false;
					editing = false;
					rebuildItems();
					listView.invalidateViews();
				}
			});

			cancelButton = (Button) view.findViewById(R.id.btnCancel);
			
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					saveButton.setVisibility(View.GONE);
					cancelButton.setVisibility(View.GONE);
					editButton.setVisibility(View.VISIBLE);
					
					adapter.showMoveButtons = false;
					editing = false;
					rebuildItems();
					listView.invalidateViews();
					
					// The moves already changed savedModel, so cancel can only fetch the lists
					// again; the edited order stays on screen until the new ContactsListResult
					// arrives.
					reloadContacts();
				}
				
			});
			
			cancelButton.setVisibility(View.GONE);

		}		


		return view;
	}



	/**
	 * Flattens result into listItems. A header row has headerTitle set to the list name, a selection
	 * title row has isSelectionTitle set, and a contact row has neither. listIndex and contactIndex hold the
	 * list index and contact index back into result. listItems is left empty when result is null.
	 */
	public final void rebuildItems(){

		listItems.clear();

		if(savedModel==null){
			return;
		}
		
		int i, j;
		
		ArrayList<ContactsList> contactLists = ((ContactsListResult)savedModel).contactsLists;
		
		for(i=0; i<contactLists.size(); i++){
			ContactsList contactList = contactLists.get(i);
		
			// Turns false once this list has its selection title row; if no unselected contact
			// appears, a bare title row is added after the list.
			boolean addedSelectionTitle = true;

			String contactListName =  contactList.getName();
			List<ContactListContact> contacts = contactList.getContactList();

			for(j=0; j<contacts.size(); j++){

				ContactListContact contact = contacts.get(j);

				SearchFilter item = new SearchFilter();
				item.listName = contactList.getName();
				item.contactId = contact.getId();
				
				// the list header goes only before the first contact
				if(contactListName != null){
					item.headerTitle = contactListName;
					item.listIndex = i;
					item.contactIndex = j;
					listItems.add(item);
					
					// Copy, so the header row keeps headerTitle while the contact row continues with
					// it cleared.
					item = new SearchFilter(item);
					item.headerTitle = null;
					contactListName = null;
				}
					
				//add selection title
				if(editing && !contact.isSelected() && addedSelectionTitle){
					// The title goes before the first unselected contact. For example, in edit
					// mode [A selected, B, C] gives header, A, title, B, C.
					item.isSelectionTitle = true;
					listItems.add(item);

					item = new SearchFilter(item);
					item.isSelectionTitle = false;
					addedSelectionTitle = false;
				}
				
				// Outside edit mode, lists after the first show only selected contacts, while the
				// first list shows them all. The header row was added before this check, so a list
				// whose contacts are all skipped still shows its header.
				if(i>0 && !contact.isSelected() && !editing){
					continue;
				}
		
				// Flags are index based. For 3 contacts, j=0 gets isFirst and j=2 gets isLast,
				// even when skipped contacts sit in between.
				if(j==0){
					item.isFirst = true;
				}

				if(j == contacts.size()-1){
					item.isLast = true;
				}

				String firstName = contact.getFirstName();
				String lastName = contact.getLastName();

				// length() is called on both names, so neither may be null here; when both are
				// empty, displayName is the empty last name.
				if(firstName.length()>0 && lastName.length()>0){
					item.displayName = firstName + " " + lastName;
				}else if (firstName.length()>0){
					item.displayName = firstName;
				}else{
					item.displayName = lastName;
				}

				item.listIndex = i;
				item.contactIndex = j;

				item.email = contact.isEmail();
				item.push = contact.isPush();
				item.sms = contact.isSms();
				item.voice = contact.isVoice();
				
				item.selected = contact.isSelected();

				listItems.add(item);

		
			}
				
			if(editing && addedSelectionTitle){
				SearchFilter item = new SearchFilter();
				item.isSelectionTitle = true;
				listItems.add(item);
			}
		}

		// Second pass fills voiceNumber with the voice number. Rows copied from a contact row carry that
		// contact's indices.
		for (SearchFilter listContactItem : listItems) {

			if(listContactItem.headerTitle != null || listContactItem.isSelectionTitle){
				continue;
			}
		
			ContactsList list = ((ContactsListResult)savedModel).contactsLists.get(listContactItem.listIndex);
			
			if(list!=null){
				ContactListContact contact = list.getContactList().get(listContactItem.contactIndex);
				listContactItem.voiceNumber = contact.getPhoneVoiceNumber();
			}
		}
	}

	public final void reloadContacts() {
		

		// Only queues the fetch; the rows change when the ContactsListResult reaches onResult
		// while the fragment is registered.
		ContactIntentService.enqueueGetContacts(getActivity());
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if(!XmobileApplication.appSettings.isContactDetailsEnabled()) {
			return;
		}

		if(editing){
			return;
		}		

		// position indexes listItems directly, so a header row resolves through its copied indices
		// to the first contact of its list.
		SearchFilter item = listItems.get(position);

		ContactsList list = ((ContactsListResult)savedModel).contactsLists.get(item.listIndex);
		ContactListContact contact = list.getContactList().get(item.contactIndex);
		
		// The tapped contact is put in the shared KeyValueCache under "ContactDetails"; the cache
		// is created on first use.
		if(KeyValueCache.instance == null){
			KeyValueCache.instance = new KeyValueCache();
		}
		KeyValueCache cache = KeyValueCache.instance;
		if(contact == null){
			if(cache.values.containsKey("ContactDetails")){
				cache.values.remove("ContactDetails");
			}
		}else{
			cache.values.put("ContactDetails", contact);
		}
		
		String id2 = contact.getId();
		
		selectedList = list;
		
		ContactIntentService.enqueueGetHolidayInfo(getActivity(), id2);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Events are received only while resumed, so results posted while paused do not arrive
		// here; onResume makes up for this by reloading when no model is held, or by rebuilding
		// from the model it has.
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);

		if(savedModel==null){
			reloadContacts();
		}else{
			rebuildItems();
			listView.invalidateViews();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResult(MinimalResult minimalResult)
	{	
		// Any MinimalResult starts a new fetch, whatever its code.
		reloadContacts();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResult(ContactsListResult contactsListResult)
	{	
		// Results with other codes are dropped, and the previous model, if any, stays on screen.
		if(contactsListResult.getCode() == AppRestBaseResult.RESULT_OK){

			savedModel = contactsListResult;

			rebuildItems();

			listView.invalidateViews();


		} 
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResult(HolidayResult holidayResult)
	{	
		if(holidayResult.getCode() == AppRestBaseResult.RESULT_OK){

			Intent details = new Intent(getActivity(), AlarmObjectAbsentSchedulesActivity.class);
			details.putExtra("model", holidayResult);
			// Passes all lists, not only the tapped one, along with the id of the list that was
			// tapped.
			details.putParcelableArrayListExtra("contacts_list", ((ContactsListResult)savedModel).contactsLists);
			details.putExtra("contacts_list_id", selectedList.getId());

			startActivity(details);	
		} 
	}

	
	public final void saveContactLists(ArrayList<ContactsList> contactsLists){
		
		// sort is each contact's position in its own list and starts again at 0 for each list; for
		// example, [B, A, C] gives B=0, A=1, C=2.
		for (ContactsList contactsList : contactsLists) {
			int i = 0;
			for(final ContactListContact contact : contactsList.getContactList()){
		
				contact.setSort(i);
				i++;
			}
		}
		ContactIntentService.enqueueSetContacts(getActivity(), contactsLists);
		
	}




	@Override
	public void onFlagChanged(int flag, boolean selected) {

		// flag is a row position in listItems. selected true moves the contact up one row and
		// false moves it down, but when the neighbour is the selection title, the contact's
		// selected state is set to selected instead. This puts selected contacts above the title
		// and unselected ones below it.
		SearchFilter filter = listItems.get(flag);

		int neighbourIndex;
		SearchFilter neighbourItem;

		if(selected){
			// Moving up stops at the header, so a contact is never moved above its list's first
			// row.
			neighbourIndex = flag-1;
			neighbourItem = listItems.get(neighbourIndex);
			
			if(neighbourItem.headerTitle != null){
				return;
			}
			
			// next to the selection title the selection is toggled instead of moving
			if(neighbourItem.isSelectionTitle){
				neighbourIndex = -1;
			}
		}else{
			// Moving down stops at the last row, and at a following header, which starts the next
			// list.
			if(flag == listItems.size()-1){
				return;
			}
			neighbourIndex = flag+1;
			neighbourItem = listItems.get(neighbourIndex);
			
			if(neighbourItem.headerTitle != null){
				return;
			}
			
			if(neighbourItem.isSelectionTitle){
				neighbourIndex = -1;
			}
		}
			
		if (adapter != null ) {

			// The list is found by name through listName, and the contact by its id through contactId.
			for( ContactsList contactsList : ((ContactsListResult)savedModel).contactsLists){
				if(!ObjectsCompat.equals(contactsList.getName(), filter.listName)){
					continue;
				}
				
				for(int i=0; i<contactsList.getContactList().size(); i++){

					ContactListContact contact = contactsList.getContactList().get(i);
					if(ObjectsCompat.equals(contact.getId(), filter.contactId) ){

						if(neighbourIndex != -1){
							// Stays 0 if the neighbour's contactId is not found in this list.
							int targetIndex = 0;
							for(int j=0; j<contactsList.getContactList().size(); j++){
								
								
								if(!ObjectsCompat.equals(contactsList.getContactList().get(j).getId(), neighbourItem.contactId)){
									continue;
								}
								targetIndex = j;
								break;
							}
							// The contact is removed and then inserted at the neighbour's old
							// index. Moving C up in [A, B, C] finds B at 1 and gives [A, C, B];
							// moving B down finds C at 2, removal leaves [A, C], and inserting at
							// 2 gives [A, C, B].
							ContactListContact movedContact = contactsList.getContactList().get(i);
							contactsList.getContactList().remove(i);
							contactsList.getContactList().add(targetIndex, movedContact);						
						}else{
							contact.setSelected(selected);
						}

						break;
					}
				}
				
				// only the first list with a matching name is changed
				break;
			}
		}
		
		// After rebuilding, scrolls so the moved row, found by list index and contactId, sits about
		// four rows below the top.
		rebuildItems();
		listView.invalidateViews();
		
		int i;
		for(i=0; i< listItems.size(); i++){
			SearchFilter item = listItems.get(i);
			
			if(item.listIndex == filter.listIndex && ObjectsCompat.equals(item.contactId, filter.contactId)
					&& item.headerTitle == null && !item.isSelectionTitle){
				listView.setSelection(i - 4);
				break;
			}
		}
	

	}
	



}
