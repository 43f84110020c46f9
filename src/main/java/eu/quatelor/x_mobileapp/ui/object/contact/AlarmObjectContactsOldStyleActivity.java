/*
 * Shows the contact lists of the activity's model, a ContactsListResult, as one flat list of
 * SearchFilter rows in a drag list, with edit, save and cancel buttons that switch an editing mode
 * on and off. buildRows turns model.contactsLists into those rows, and every change (button, move
 * arrow, finished action) rebuilds them and then redraws the list view. Service work goes through
 * an ActionQueue whose completions come back to onActionDone. After a successful save,
 * onActionDone starts a GetContactsAction, and that action's result replaces the model. Each row
 * keeps the list and contact positions, or the list name and contact id, that lead back to the
 * model entry it was built from.
 */
package eu.quatelor.x_mobileapp.ui.object.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.core.util.ObjectsCompat;

import xmobile.core.app.action.ServiceAction;
import xmobile.core.app.action.ActionQueue;
import xmobile.core.app.action.ActionDoneListener;
import xmobile.core.app.action.ActionErrorListener;
import xmobile.core.app.action.ContactDetailsAction;
import xmobile.core.app.action.GetContactsAction;
import xmobile.core.app.action.SaveContactListsAction;
import app.util.KeyValueCache;
import app.util.FlagListener;
import app.util.SearchFilter;
import app.apprest.result.ContactsListResult;
import app.session.PushStorage;
import app.ui.base.BaseActivity;
import app.contacts.lists.ContactsGridAdapter;

import eu.dorrivik.service2.model.ContactListContact;
import eu.dorrivik.service2.model.ContactsList;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.dragndrop.DragNDropListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlarmObjectContactsOldStyleActivity extends BaseActivity implements 
    AdapterView.OnItemClickListener, ActionDoneListener, ActionErrorListener, FlagListener {

    /**
     * Runs the service actions of this screen and reports finished ones back to this activity
     * through onActionDone and onActionError.
     */
    public ActionQueue actionDispatcher;
    public DragNDropListView listView;
    /**
     * Flat display rows: list headers, contact rows and, while editing, separator rows; rebuilt in
     * place by buildRows.
     */
    public ArrayList<SearchFilter> rows;
    public ContactsGridAdapter adapter;
    public Button editButton;
    public Button saveButton;
    public Button cancelButton;
    /**
     * While true, buildRows adds separator rows and shows every contact of every list, and item
     * clicks do nothing.
     */
    public boolean editing;
    
    @Override
    public void setupViews(Bundle savedInstanceState) {
        XmobileApplication.appSettings.isLoggingEnabled();
    	// Without a model nothing is inflated or wired, because buildRows and every handler read
    	// model.contactsLists.
    	if (model==null) return;
        
        inflateLayoutWithTitle(R.layout.fragment_contacts, 
                getResources().getString(R.string.cl) + PushStorage.details.details.getReference());
        
        actionDispatcher = new ActionQueue(this);
        
        editing = false;
        
        rows = new ArrayList<SearchFilter>();
        // Rows are filled before the adapter is created, so the first draw already has data.
        buildRows();
        
        listView = (DragNDropListView) findViewById(R.id.dragList);
        listView.setOnItemClickListener(this);
        adapter = new ContactsGridAdapter(this,rows);
        adapter.actionListener = this;
        listView.setAdapter(adapter);
        
        // Hide edit button if user not allowed
        editButton = (Button)findViewById(R.id.btnEdit);
        // Only when the list is editable are the edit, save and cancel buttons looked up and
        // wired; otherwise saveButton and cancelButton stay null.
        if (!PushStorage.details.isContactListEditable()) editButton.setVisibility(View.GONE);
        else {
            editButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Clicked on edit button => start editing
                    saveButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                    
                    // Turning on the move buttons and the editing flag, then rebuilding, makes the
                    // separator rows and the hidden unselected contacts appear.
                    adapter.showMoveButtons = true;
                    editing = true;
                    buildRows();
                    listView.invalidateViews();
                }
            });
            
            // Hide save button
            saveButton = (Button)findViewById(R.id.btnSave);
            saveButton.setVisibility(View.GONE);
            saveButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Clicked on save => save back contact and update models
                    saveButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                    // Sends the in-memory lists, which onFlagChanged has already reordered, to the
                    // service; rows are rebuilt from that local model at once, and onActionDone
                    // reloads after the save finishes.
                    ContactsListResult model = (ContactsListResult) AlarmObjectContactsOldStyleActivity.this.model;
                    saveContacts(model.contactsLists);

                    adapter.showMoveButtons = false;
                    editing = false;
                    buildRows();
                    listView.invalidateViews();
                }
            });
            
            // Hide cancel button
            cancelButton = (Button)findViewById(R.id.btnCancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Clicked on Cancel => stop editing without saving changes
                    saveButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);

                    // Local changes are dropped by fetching the lists again; the rows rebuilt just
                    // below still show the edited model until the GetContactsAction result
                    // replaces it.
                    reloadContacts();
                    
                    adapter.showMoveButtons = false;
                    editing = false;
                    buildRows();
                    listView.invalidateViews();
                }
            });
            cancelButton.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
    	// The permission check comes before the editing check, so without permission no click does
    	// anything.
    	if (!XmobileApplication.appSettings.canEditContacts()) return;
    	
        if (editing) return; // No details while editing
        
        // Clicked on an item in the list
        SearchFilter elem = rows.get(pos);
        ContactsListResult model = (ContactsListResult) AlarmObjectContactsOldStyleActivity.this.model;
        ContactsList list = model.contactsLists.get(elem.listIndex);
        ContactListContact contact = list.getContactList().get(elem.contactIndex);
        
        // The chosen contact is kept in the shared KeyValueCache under "ContactDetails" for the
        // details screen, and the key is removed when there is no contact.
        KeyValueCache state = KeyValueCache.getInstance();
        if (contact==null) {
            if (state.values.containsKey("ContactDetails")) {
                state.values.remove("ContactDetails");
            }
        } else {
            state.values.put("ContactDetails",contact);
        }

        Boolean network = true;
        ContactDetailsAction action = new ContactDetailsAction(contact.getId(), model.contactsLists, list.getId());
        // The details request is queued with the flag set to true; its completion arrives in
        // onActionDone, which handles only save and load actions.
        actionDispatcher.enqueue(action,network);
    }
    
    /**
     * Asks for the contact lists again; onActionDone puts the result in the model and rebuilds the
     * rows.
     */
    public final void reloadContacts() {
        GetContactsAction action = new GetContactsAction();
        actionDispatcher.enqueue(action,false);
    }
    
    /**
     * Flattens the model into rows. For example, while editing, list "A" with selected x and
     * unselected y gives: header A (indices 0/0), x, separator, y. Not editing, a second list "B"
     * with selected p and unselected q gives header B and p only. A list with no contacts gets no
     * header, because the header is made inside the contact loop.
     */
    public final void buildRows() {
        
        rows.clear();
        
        ContactsListResult model = (ContactsListResult) AlarmObjectContactsOldStyleActivity.this.model;
        List<ContactsList> lists = model.contactsLists;
        for (int l = 0; l < lists.size(); l++) {
            
            // First build one row for list name
            ContactsList currentList = lists.get(l);
            
            XmobileApplication.appSettings.isLoggingEnabled();

            String listname = currentList.getName();
            
            // Next: contacts as subitems
            List<ContactListContact> subItems = currentList.getContactList();
            
            // True until the list's first separator is added, so each list gets at most one
            // separator. It goes before the first unselected contact in model order, or at the end
            // if every contact is selected.
            boolean justHadUnselected = true;
            for (int c = 0; c < subItems.size(); c++) {
                // Add an entry for each contact
                ContactListContact contact = subItems.get(c);

                XmobileApplication.appSettings.isLoggingEnabled();
                SearchFilter elem = new SearchFilter();
                elem.listName = currentList.getName();
                elem.contactId = contact.getId();
                
                // The header row is a copy of the first contact's fields and is added before the
                // skip check below, so the list name shows even when that contact is hidden.
                if (listname!=null) {
                    elem.headerTitle = listname;
                    elem.listIndex = l;
                    elem.contactIndex = c;
                    rows.add(elem);
                    // Start a new row by keeping field contents
                    elem = new SearchFilter(elem);
                    elem.headerTitle = null;
                    listname = null;
                }
                
                if (editing) {
                    // Add a separator row for unselected entries
                    if (!contact.isSelected() && justHadUnselected) {
                        elem.isSelectionTitle = true;
                        rows.add(elem);
                        // Start a new row by keeping field contents
                        elem = new SearchFilter(elem);
                        elem.isSelectionTitle = false;
                        justHadUnselected = false;
                    }
                }
                
                // Outside editing, only the first list shows its unselected contacts; later lists
                // show selected ones only.
                if (l>0 && !contact.isSelected() && !editing) continue;
                // Contact is selected or we have a 1st list or are editing
                if (c==0) elem.isFirst = true;
                if (c == subItems.size()-1) elem.isLast = true;
                
                XmobileApplication.appSettings.isLoggingEnabled();
                String firstname = contact.getFirstName();
                String familyname = contact.getLastName();
                // Both names are expected to be non-null, since length() is called on each; an
                // empty part is left out, along with the joining space.
                if (firstname.length()>0 && familyname.length()>0) {
                    elem.displayName = firstname + " " + familyname;
                } else if (firstname.length()>0) {
                    elem.displayName = firstname;
                } else {
                    elem.displayName = familyname;
                }
                elem.listIndex = l;
                elem.contactIndex = c;
                elem.voiceNumber = contact.getPhoneVoiceNumber();
                elem.email = contact.isEmail();
                elem.push = contact.isPush();
                elem.sms = contact.isSms();
                elem.voice = contact.isVoice();
                elem.selected = contact.isSelected();
                
                rows.add(elem);
            }
            
            // Add a separator row at the end of the list if none was added yet
            if (editing && justHadUnselected) {
                SearchFilter elem = new SearchFilter();
                elem.isSelectionTitle = true;
                rows.add(elem);
            }
        
        }
        
    }
    
    /**
     * Queues the save; when it finishes, onActionDone asks for fresh lists.
     */
    public final void saveContacts(ArrayList<ContactsList> lists) {
        SaveContactListsAction acs = new SaveContactListsAction(lists);
        actionDispatcher.enqueue(acs,true);        
    }

    @Override
    public void onActionError(final ServiceAction action) {
    }

    @Override
    public ServiceAction onActionDone(ServiceAction action) {
        if (XmobileApplication.appSettings.isLoggingEnabled()) {
        	new StringBuilder().append("onActionDone ").append(action.getClass().toString()).toString();
        }
        
        if (action instanceof SaveContactListsAction) {
            // Saving has succeeded: reload the contact lists
            reloadContacts();
        }
        
        // The new result becomes the model, so row indices are rebuilt from it before the redraw.
        if (action instanceof GetContactsAction) {
            GetContactsAction cr = (GetContactsAction) action;
            model = cr.getResult();
            buildRows();
            listView.invalidateViews();
        }
        return null;
    }

    /**
     * Handles the up and down arrows of a row. Against a header it does nothing. Against a
     * separator it toggles selection: moving up selects the contact and moving down unselects it.
     * Against another contact, the two swap places in the model list.
     */
    @Override
    public void onFlagChanged(int pos, boolean up) {
        if (XmobileApplication.appSettings.isLoggingEnabled()) new StringBuilder().append("onChangeContact Pos=").append(pos).append(" mode=").append(up ? "Up" : "Down").toString();
        // Get this entry
        SearchFilter currentRow = rows.get(pos);
        int otherPos;
        SearchFilter otherRow;
        if (up) {
            // Up button is shown, there must be an entry above us
            otherRow = rows.get(pos-1);
            if (otherRow.headerTitle!=null) return; // cant swap with a listname
            if (otherRow.isSelectionTitle) {
                // Can't go above an unselect separator
                otherPos = -1;
            } else {
                otherPos = pos - 1;
            }
        } else {
            // Down button is shown, there must be an entry below us
            if (pos==rows.size()-1) return; // We are the last row
            otherRow = rows.get(pos+1);
            if (otherRow.headerTitle!=null) return; // cant swap with a listname
            if (otherRow.isSelectionTitle) {
                // Can't go below a separator 
                otherPos = -1;
            } else {
                otherPos = pos + 1;
            }
        }
        if (XmobileApplication.appSettings.isLoggingEnabled()) new StringBuilder().append("onChangeContact from=").append(pos).append(" to=").append(otherPos).toString();
        
        // We have at least a pos in this ContactList, and no 
        // listname to be swapped.
        if (adapter!=null) {
            // The list is found by list name and the contact by contact id, not by the row's
            // indices; with duplicate names the first list wins.
            ContactsListResult model = (ContactsListResult) AlarmObjectContactsOldStyleActivity.this.model;
            // Iterate to the correct List (via the list name of the row)
            Iterator<ContactsList> listsIt = model.contactsLists.iterator();
            while (listsIt.hasNext()) {
                ContactsList currentList = listsIt.next();
                if (ObjectsCompat.equals(currentList.getName(), currentRow.listName)) {
                    List<ContactListContact> cc = currentList.getContactList();
                    int matchIdx = 0;
                    
                    // Look up the contact by its contact id
                    for (int o=0; o<cc.size();o++) {
                        ContactListContact cx = cc.get(o);
                        if (!ObjectsCompat.equals(cx.getId(), currentRow.contactId)) continue;
                        // Found the element here
                        matchIdx = o;
                        // Check wether it's an unselect toggle or actual swap,
                        // first deal with the true movements
                        if (otherPos!=-1) {
                            int swapIdx = 0;
                            // Find the index of the element we swap with by contact id
                            for (int p=0; p<cc.size();p++) {
                                ContactListContact cy = cc.get(p);
                                if (!ObjectsCompat.equals(cy.getId(), otherRow.contactId)) continue;
                                // Found the element here
                                swapIdx = p;
                                break;
                            }
                            // Removing first and then inserting at the other's old index swaps
                            // both ways. For [a,b,c], moving c up (swapIdx 1): remove 2 gives
                            // [a,b], insert at 1 gives [a,c,b]. Moving a down (swapIdx 1): remove
                            // 0 gives [b,c], insert at 1 gives [b,a,c].
                            ContactListContact cswap = cc.get(matchIdx);
                            cc.remove(matchIdx);
                            if (up) {
                                cc.add(swapIdx,cswap);
                            } else {
                                cc.add(swapIdx,cswap);
                            }
                        } else {
                            if (up) {
                                cx.setSelected(true);
                            } else {
                                cx.setSelected(false);
                            }
                        }
                        break;
                    }
                    break;
                                   
                }
            }
            
        }
        buildRows();
        listView.invalidateViews();
        // Scroll so that the moved row stays in view
        for (int i = 0; i < rows.size(); i++) {
            SearchFilter irow = rows.get(i);
            if (irow.listIndex==currentRow.listIndex &&
                    ObjectsCompat.equals(irow.contactId, currentRow.contactId) && irow.headerTitle==null &&
                    !irow.isSelectionTitle) {
                String t = "setSelection=" + i;
                listView.setSelection(i - 4);
                break;
            }
        }
    }
}
