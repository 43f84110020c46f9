/*
 * Binds the fragment's contacts list to rows of a DragListView. The list given to the constructor
 * becomes the adapter's item list, stable ids come from each pair's member id, and each row shows
 * the contact's name. Clicks and long presses on a row go through its view holder to itemListener,
 * which the fragment sets only while resumed. When showImage is false, rows hide the image view
 * and use a transparent background selector.
 */
package app.contacts.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.woxthebox.draglistview.DragItemAdapter;

import app.db.ContactListEntry;

import eu.quatelor.sas.installer.R;

import java.util.ArrayList;

/**
 * Adapter for the contacts of one contact list shown in a DragListView.
 */
public class ContactsAdapter extends DragItemAdapter<Pair<Long, ContactListEntry>, ContactsAdapter.ContactViewHolder>
{
	public ContactItemListener itemListener = null;
	public int layoutRes;
	public int handleId;
	public boolean showImage;
	public Context context;
	
	public ContactsAdapter(ArrayList<Pair<Long, ContactListEntry>> listFragmentContacts2, int layoutId, 
			int handleId, boolean showImage, Context context)
	{
		super();
		layoutRes = layoutId;
		this.handleId = handleId;
		this.showImage = showImage;
		this.context = context;
		// Stable ids let the drag list follow rows by member id while items move.
		setHasStableIds(true);
		// The caller's list is used as the item list itself, so its later changes show after
		// notifyDataSetChanged.
		mItemList = listFragmentContacts2;
		ContactsAdapter.this.notifyDataSetChanged();
	}
	
	@Override
	public long getUniqueItemId(int position)
	{
		return mItemList.get(position).first;
	}
	
	public void	bindContact(ContactViewHolder holder, int position)
	{
		// The library's base binding runs first; the name then fills the text view and is set as
		// the grab view's tag.
		super.onBindViewHolder(holder, position);
		String name = mItemList.get(position).second.contact.getName();
		holder.nameText.setText(name);
		holder.mGrabView.setTag(name);
	}
	
	@Override
	public void onBindViewHolder(ContactViewHolder holder, int position)
	{
		bindContact(holder, position);
	}
	
	
	@Override
	public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutRes, parent, false);
        if (!showImage)
        {
        	View contact = view.findViewById(R.id.image);
        	if (contact != null) contact.setVisibility(View.GONE);
        	// Unlike the image, item_layout is not null-checked, so the row layout must contain
        	// it.
        	ViewGroup layout = (ViewGroup) view.findViewById(R.id.item_layout);
        	layout.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.contact_list_item_selector_transparent));
        }
        return new ContactViewHolder(view);
	}
	
	/**
	 * Callback interface for clicks and long presses on contacts.
	 */
	public interface ContactItemListener 
	{
		void onContactClick(long id, int position);
		void onContactLongPress(long id, int position);
	}
	
	
	
	/**
	 * View holder showing the name of a contact.
	 */
	public class ContactViewHolder extends DragItemAdapter.ViewHolder 
	{
		
		public TextView nameText;
		
		public 	ContactViewHolder(View itemView)
		{
			// handleId is the view inside the row that the library uses as the drag handle; the
			// fragment passes the image id.
			super(itemView, ContactsAdapter.this.handleId, true);

	    	nameText = (TextView) itemView.findViewById(R.id.text);
		}

		@Override
		public void onItemClicked(View view)
		{
			if (itemListener != null) itemListener.onContactClick(getItemId(), getAdapterPosition());
		}

		@Override
		public boolean onItemLongClicked(View view)
		{
			// Returning false when no listener is attached leaves the long click unhandled.
			if (itemListener == null) return false;
			itemListener.onContactLongPress(getItemId(), getAdapterPosition());
			return true;
		}
	}
}
