/*
 * Shows the contacts of one contact list from the database in a drag-sortable list and writes
 * reorders and removals back. onCreate reads the list id from the arguments or the saved state and
 * fills the contacts list through loadContacts; onCreateView hands that same list object to a
 * ContactsAdapter, so later loads and removals change what the adapter shows. Drag ends and the
 * context-menu remove action call saveContactOrder, which stores each row's list index as its
 * order, deletes rows no longer in the list, and then notifies the callback. The adapter's item
 * listener and the context menu registration are set in onResume and cleared in onPause.
 */
package app.contacts.lists;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.woxthebox.draglistview.DragListView;

import app.db.ContactListContactDao;
import app.db.ContactListDao2;
import app.db.ContactListEntry;

import app.session.PushStorage;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Fragment showing the contacts of one contact list in a DragListView.
 * Depending on the settings, contacts can be reordered and removed.
 */
public class ContactListFragment2 extends Fragment
	implements AdapterView.OnItemClickListener, ContactsAdapter.ContactItemListener
{
	/**
	 * Passed to each AddPersonDialog that showContactPicker opens; it stays null until
	 * setSelectionListener is called.
	 */
	public AddPersonDialog.OnContactsAddedListener selectionListener;
	
	public ContactListCallback callback;

	public static class ContactDragItem extends com.woxthebox.draglistview.DragItem
	{

		public ContactDragItem(Context context, int layoutId) 
		{
			super(context, layoutId);
		}

		@Override
		public void onBindDragView(final View dragView, final View clickedView) 
	    {
	        // Copies the name from the first view's text field into the second view and gives the
	        // second view the list item background colour.
	        CharSequence text = ((TextView) dragView.findViewById(R.id.text)).getText();
			((TextView) clickedView.findViewById(R.id.text)).setText(text);
	        clickedView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(clickedView.getContext(), R.color.list_item_background));
	    }
	}
	
	public int contactListId;
	public int numContacts;
	/**
	 * Pairs of member id and entry, in display order; a pair's index is the order value that
	 * saveContactOrder writes. The adapter holds this same object as its item list, so it is
	 * changed in place rather than replaced.
	 */
	public ArrayList<androidx.core.util.Pair<Long, ContactListEntry>> contacts;
	public ContactsAdapter adapter;
	public DragListView dragListView;

	public int getContactListId()
	{
		return contactListId;
	}
	
	/**
	 * Loads the contacts of the list from the database.
	 */
	public final void loadContacts() 
	{
		// Without a context the DAO cannot be built, so the list keeps its previous contents.
		if (getContext() == null) return;
		ContactListDao2 dao = new ContactListDao2(getContext());
		dao.open();
		if (contacts == null) contacts = new ArrayList<androidx.core.util.Pair<Long, ContactListEntry>>();
		// The list is cleared and refilled rather than replaced, so the adapter, which shares the
		// object, sees the new rows.
		contacts.clear();
		Cursor cursor = dao.query(contactListId);
		if (cursor.moveToFirst())
		{
			do
			{
				ContactListEntry e = ContactListDao2.fromCursor(cursor);
				// The key is the member id, which the adapter returns as its stable id and
				// saveContactOrder compares with the cursor's first column.
				androidx.core.util.Pair<Long, ContactListEntry> entry = new androidx.core.util.Pair<>(e.member.id, e); 
				contacts.add(entry);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		dao.close();
	}
	
	/**
	 * Opens a dialog to add contacts to the list.
	 */
	public void showContactPicker()
	{
		if (callback != null)
		{
			if (getContext() == null) return;
			// The list is reloaded first so the ids given to the dialog match the database, not
			// only the in-memory list.
			loadContacts();
			ArrayList<String> ids = new ArrayList<String>();
			for (int i = 0; i < contacts.size(); i++)
			{
				ids.add(contacts.get(i).second.member.contactId);
			}
			String[] idStrings = new String[ids.size()];
			ids.toArray(idStrings);
			
			int contactListId = this.contactListId;
			AddPersonDialog dialog = new AddPersonDialog();
			Bundle bundle = new Bundle();
			bundle.putInt("arg_contactlist_id", contactListId);
			// The contactId of every contact already on the list is passed to the dialog under
			// this key.
			bundle.putStringArray("arg_current_ids", idStrings);
			dialog.setArguments(bundle);
			dialog.setListener(selectionListener);
			// The dialog tag includes the list id, so dialogs for different lists get different
			// tags.
			dialog.show(getActivity().getSupportFragmentManager(), "contactlist_" + contactListId);
		}

	}
	
	
	
	/**
	 * Adapter position of the last long-pressed contact, or -1 when none. onContactLongPress sets
	 * it, onCreateContextMenu reads it for the menu title, and onContextItemSelected removes that
	 * entry and resets it.
	 */
	public int longPressPosition = -1;

	/**
	 * Writes the current order of the contacts to the database and deletes
	 * contacts that are no longer in the list.
	 */
	public final void saveContactOrder()
	{
		String.format("updateDataSource, contactListId=%d #items=%d", contactListId, contacts.size());
		ContactListContactDao dao = new ContactListContactDao(getContext());
		dao.open();
		// Every order update and delete belongs to one transaction. If anything throws before
		// setTransactionSuccessful, endTransaction in the finally block rolls all of them back.
		dao.helper.database.beginTransaction();
		Cursor cursor = null;
		try
		{
			// Walks every database row of this list; column 0 is read as the row id and compared
			// with the keys in contacts.
			cursor = dao.queryByContactList(contactListId);
			String.format("getCursor, count=%d", cursor.getCount());
			if (cursor.moveToFirst())
			{
				do
				{
					Long id = cursor.getLong(0);
					String.format("updateDataSource, id=%d", id);
					boolean found = false;
					
					// A linear search gives the row's new order as its index in contacts. Example:
					// contacts keyed [7, 3] and rows 3, 7, 9 give row 3 order 1 and row 7 order 0,
					// and row 9 is deleted.
					int i = 0;
					while (i < contacts.size() && !found)
					{
						if (contacts.get(i).first.equals(id))
						{
							dao.updateOrder(id, i);
							String.format("updateDataSource, updateOrder=%d (%d)", i, id);
							found = true;
						}
						i++;
					}
					
					if (!found)
					{
						// Locale.ROOT keeps the id in plain ASCII digits whatever the device
						// locale is.
						String where = String.format(Locale.ROOT, "%s = %d", "_id", id);
						dao.database.delete("contactlist_contact", where, null);
						String.format("updateDataSource, delete=%d", id);
					}
				}
				while (cursor.moveToNext());
			}
			dao.helper.database.setTransactionSuccessful();
		}
		finally
		{
			if (cursor != null) cursor.close();
			dao.helper.database.endTransaction();
			dao.close();
		}
		// The callback runs only after the commit; an exception above skips it.
		if (callback != null) callback.onContactsChanged();
	}
	
    
	public void reloadContacts()
	{
		loadContacts();
		// The adapter only exists after onCreateView, so this must not be called before the view
		// is created.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Called when a contact is clicked in the view
	 */
	@Override
    public void onContactClick(long id, int position)
    {
		// Nothing happens unless the settings allow editing contacts; the callback also needs an
		// editable contact list.
		if (!XmobileApplication.appSettings.canEditContacts()) return;
   	 	String.format("onItemClick id=%d position=%d contactListId=%d", id, position, contactListId);
   	 	// The position indexes contacts directly, because the adapter shows that same list.
   	 	androidx.core.util.Pair<Long, ContactListEntry> entry = contacts.get(position);
   	 	if (callback != null && PushStorage.details.isContactListEditable() && XmobileApplication.appSettings.canEditContacts())
   	 	{
   	 		int id2 = contactListId;
   	 		String name = entry.second.member.contactId;
   	 		callback.onContactClicked(id2, name);
   	 	}
    }

	@Override
	public void onSaveInstanceState(Bundle outState)
    {
		// Uses the same keys as the arguments, so onCreate(Bundle) reads either source the same way.
		outState.putInt("arg_contactlist_id", contactListId);
		outState.putInt("arg_num_contacts", numContacts);
    }


	@Override
	public void onDetach()
	{
		super.onDetach();
		// Clearing the callback stops later clicks, saves or picker calls from reaching the host
		// after detach.
		callback = null;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		// Only the drag list, which has this id, gets the contact menu. Its title uses the
		// position recorded by onContactLongPress, which opens the menu right after setting it.
		if (view.getId() == android.R.id.list)
		{
			getActivity().getMenuInflater().inflate(R.menu.menu_context_contact, menu);
			menu.setHeaderTitle(contacts.get(longPressPosition).second.contact.getName());
		}
		else
		{
			requireActivity().onCreateContextMenu(menu, view, menuInfo);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (callback != null) callback.onContactItemClick(contactListId, position);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		int id = item.getItemId();
		if (id == R.id.remove)
		{
			// -1 means no long press is pending, so there is nothing to remove.
			if (longPressPosition == -1) return false;
			String.format("onContextItemSelected contactListId=%d, position=%d, size=%d", 
					contactListId, longPressPosition, contacts.size());
			try
			{
				// Removing the pair from the shared list makes saveContactOrder delete its row and
				// renumber the rest. Example: removing index 1 from [7, 3, 5] deletes row 3 and
				// gives row 5 order 1.
				contacts.remove(longPressPosition);
				adapter.notifyDataSetChanged();
				saveContactOrder();
			}
			catch (IndexOutOfBoundsException e)
			{
				String.format("IndexOutOfBoundsException, positionOnMenuOpen=%d, size=%d", 
						longPressPosition, contacts.size());
			}
			
			// Reset whether or not the removal succeeded, so a second remove without a new long
			// press returns false.
			longPressPosition = -1;
			return true;
		}
		return false;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}

	/**
	 * Remembers the long pressed position and opens the context menu when
	 * contacts may be changed.
	 */
	@Override
	public void onContactLongPress(long id, int position)
	{
		String.format("onLongPress id=%d position=%d contactListId=%d", id, position, contactListId);
		longPressPosition = position;
		// The condition amounts to an editable list plus either sort or edit permission. The
		// position is recorded even when the menu is not opened.
		if (PushStorage.details.isContactListEditable() && XmobileApplication.appSettings.canSortContacts()
			|| PushStorage.details.isContactListEditable() && XmobileApplication.appSettings.canEditContacts())
		{
			getActivity().openContextMenu(dragListView);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Clicks reach this fragment only while it is resumed. The adapter must already exist,
		// which onCreateView, running before onResume, ensures.
		adapter.itemListener = this;
		registerForContextMenu(dragListView);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		adapter.itemListener = null;
		unregisterForContextMenu(dragListView);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View result = inflater.inflate(R.layout.fragment_contactlist, container, false);
		this.dragListView = (DragListView) result.findViewById(android.R.id.list);
		dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
		dragListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Reorders are saved only for an editable list with sort or edit permission; otherwise
		// dragging is turned off entirely.
		if ((PushStorage.details.isContactListEditable() && XmobileApplication.appSettings.canSortContacts()
			|| PushStorage.details.isContactListEditable() && XmobileApplication.appSettings.canEditContacts()))
		{
			dragListView.setDragListListener(new DragListView.DragListListenerAdapter() 
			{
	
				@Override
				public void onItemDragging(int position, float x, float y) 
				{
				}
	
				@Override
				public void onItemDragEnded(int fromPosition, int toPosition) 
				{
					// Dropping an item where it started skips the database write. Otherwise
					// saveContactOrder stores the order of contacts, which the adapter holds as
					// its item list.
					if (fromPosition != toPosition)
					{
						saveContactOrder();
					}
				}
			});
		}
		else
		{
			dragListView.setDragEnabled(false);
		}

		dragListView.setLayoutManager(new LinearLayoutManager(getContext()));
		// The same permission test decides whether rows show the image view, which the adapter
		// also uses as the drag handle id.
		boolean showImage = (PushStorage.details.isContactListEditable() && XmobileApplication.appSettings.canSortContacts())
				|| (PushStorage.details.isContactListEditable() && XmobileApplication.appSettings.canEditContacts());
		// contacts is passed by reference, so loadContacts and removals change the adapter's data
		// directly.
		adapter = new ContactsAdapter
				(contacts, R.layout.contact_list_item, R.id.image, showImage, getContext());  
		dragListView.setAdapter(adapter, true);
		dragListView.setCanDragHorizontally(false);
		dragListView.setCustomDragItem(new ContactDragItem(getContext(), R.layout.contact_list_item));
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Arguments take priority; the saved state, stored under the same keys, is read only when
		// there are no arguments.
		if (getArguments() != null)
	    {
		    contactListId = getArguments().getInt("arg_contactlist_id");
		    numContacts = getArguments().getInt("arg_num_contacts");
	    }
		else // restore
		{
			contactListId = savedInstanceState.getInt("arg_contactlist_id");
			numContacts = savedInstanceState.getInt("arg_num_contacts");
		}
	    // A fresh list is created before loading, and onCreateView later gives it to the adapter.
	    contacts = new ArrayList<androidx.core.util.Pair<Long, ContactListEntry>>();
	    loadContacts();
    }
	
	public void setCallback(ContactListCallback callback)
	{
		this.callback = callback;
	}
	
	/**
	 * Interface for communication to the parent view.
	 */
	public interface ContactListCallback
	{
		/**
		 * Called when the contacts of the list have been changed.
		 */
		void onContactsChanged();
		/**
		 * Called when an item of the list is clicked.
		 * 
		 * @param contactListId ContactList id internally used.
		 * @param contactListPos current position
		 */
		void onContactItemClick(int contactListId, int contactListPos);
		/**
		 * Receives the list id and the member's contactId string of the clicked entry.
		 */
		void onContactClicked(int id2, String name); 
	}

	public void setSelectionListener(AddPersonDialog.OnContactsAddedListener selectionListener) 
	{
		this.selectionListener = selectionListener;
	}
}
