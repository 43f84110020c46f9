/*
 * Renders a list of SearchFilter items as rows that are either a header, a selection-title footer,
 * or a contact row with a name, an optional voice number and optional up/down move buttons. Views
 * are reused through a ContactsGridViewHolder kept in the view's tag. Each move button carries its
 * row position in its tag, and the two shared click listeners report that position to
 * actionListener as onFlagChanged(position, true) for up and false for down, only while
 * showMoveButtons is set. The adapter reads items directly, so callers change that list and then
 * notify the adapter.
 */
package app.contacts.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.session.PushStorage;

import app.core.client.grid.GridEventHandler;
import app.core.client.grid.GridSelectionCallback;
import app.core.client.grid.GridStateListener;

import app.util.FlagListener;
import app.util.SearchFilter;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.ArrayList;

public final class ContactsGridAdapter extends BaseAdapter implements GridSelectionCallback, GridEventHandler, GridStateListener
{
	public ArrayList<SearchFilter> items;
	public LayoutInflater inflater;
	public FlagListener actionListener;
	/**
	 * Starts false and is set from outside; it controls both the move buttons' visibility and
	 * whether their clicks are passed on.
	 */
	public boolean showMoveButtons;
	
	public ContactsGridAdapter(Context context, ArrayList<SearchFilter> items)
	{
		inflater = LayoutInflater.from(context);
		this.items = items;
		showMoveButtons = false;
	}
	
	
	
	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position, so ids do not follow an item when the list is reordered.
		return position;
	}

	
	public static class ContactsGridViewHolder
	{
		public TextView text;
		public TextView detailText;
		public TextView header;
		public TextView footer;
		public View container;
		public ImageView upButton;
		public ImageView downButton;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		final ContactsGridViewHolder holder;
		if (view == null)
		{
			view = inflater.inflate(R.layout.contacts_grid_item, null);
			
			holder =  new ContactsGridViewHolder();
			holder.header = (TextView) view.findViewById(R.id.contacts_grid_header);
			holder.container = view.findViewById(R.id.contacts_grid);
			holder.text = (TextView) view.findViewById(R.id.contacts_grid_text);
			holder.detailText = (TextView) view.findViewById(R.id.contacts_grid_detailtext);
			holder.footer = (TextView) view.findViewById(R.id.contacts_grid_footer);
			holder.upButton = (ImageView) view.findViewById(R.id.contacts_grid_up);
			// One listener instance serves every row; the row is identified by the position tag
			// that getView sets on each bind.
			holder.upButton.setOnClickListener(upClickListener);
			holder.downButton = (ImageView) view.findViewById(R.id.contacts_grid_down);
			holder.downButton.setOnClickListener(downClickListener);
			view.setTag(holder);
		}
		else
		{
			holder = (ContactsGridViewHolder) view.getTag();
		}
		SearchFilter item = items.get(position);
		String headerTitle = item.headerTitle;
		
		
		// items with a header title are shown as header only
		if (headerTitle != null)
		{
			holder.header.setText(headerTitle);
			holder.header.setVisibility(View.VISIBLE);
			holder.container.setVisibility(View.GONE);
			holder.footer.setVisibility(View.GONE);
			// Returning early leaves the name and buttons as the reused view had them, but the
			// hidden container keeps them out of sight.
			return view;
		}

		// Selection-title items show only the footer row.
		if (item.isSelectionTitle)
		{
			holder.footer.setVisibility(View.VISIBLE);
			holder.container.setVisibility(View.GONE);
			holder.header.setVisibility(View.GONE);
			// The footer text is not set here, so the row shows whatever the layout defines.
			return view;
		}
		holder.container.setVisibility(View.VISIBLE);
		holder.header.setVisibility(View.GONE);
		holder.footer.setVisibility(View.GONE);
		if (showMoveButtons)
		{
			// Up is hidden only for the first item when it is selected, and down only for the last
			// item when it is not. Example: a selected first item shows down but not up.
			if (item.isFirst && item.selected)
			{
				holder.upButton.setVisibility(View.INVISIBLE);
			}
			else 
			{
				holder.upButton.setVisibility(View.VISIBLE);
			}
			
			if (item.isLast && !item.selected)
			{
				holder.downButton.setVisibility(View.INVISIBLE);
			}
			else 
			{
				holder.downButton.setVisibility(View.VISIBLE);
			}
			// Tags are set on every bind because a reused view can move to another position.
			holder.upButton.setTag(position);
			holder.downButton.setTag(position);
		}
		else
		{
			holder.upButton.setVisibility(View.GONE);
			holder.downButton.setVisibility(View.GONE);
		}
		holder.text.setText(item.displayName);
		String detailText = item.voiceNumber;
		// The voice number appears only when the setting allows detail text and the item has one.
		if (XmobileApplication.appSettings.isDetailTextEnabled() && detailText != null)
		{
			holder.detailText.setText(detailText);
			holder.detailText.setVisibility(View.VISIBLE);
		}
		else holder.detailText.setVisibility(View.GONE);
		// Only editable lists get a background based on selection; otherwise the container keeps
		// its existing background.
		if (PushStorage.details.isContactListEditable())
		{
			if (item.selected) holder.container.setBackgroundColor(0xffeaeaea);
			else holder.container.setBackgroundColor(0xffcacaca);
		}
		return view;
	}
	
	public View.OnClickListener upClickListener = new View.OnClickListener() 
	{
			
		@Override
		public void onClick(View v) 
		{
			
			if (showMoveButtons && actionListener != null)
			{
				// The tag is the Integer position set in getView; true asks for a move up.
				actionListener.onFlagChanged((Integer) v.getTag(), true);
			}
		}
	};

	public View.OnClickListener downClickListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			if (showMoveButtons && actionListener != null)
			{
				// false asks for a move down for the same tagged position.
				actionListener.onFlagChanged((Integer) v.getTag(), false);
			}
		}
	};

}
