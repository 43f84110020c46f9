/*
 * Stand-in for the draglistview library (not served by any registry), written for this project from
 * the way the app calls it: a RecyclerView adapter over mItemList whose rows can be picked up by a
 * grab view and moved within the list by a DragListView.
 */
package com.woxthebox.draglistview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH>
{
	protected List<T> mItemList;
	long mDragItemId = RecyclerView.NO_ID;

	public abstract long getUniqueItemId(int position);

	@Override
	public long getItemId(int position)
	{
		return getUniqueItemId(position);
	}

	@Override
	public int getItemCount()
	{
		return mItemList == null ? 0 : mItemList.size();
	}

	@Override
	public void onBindViewHolder(VH holder, int position)
	{
		// The row being dragged stays as an empty slot; the floating copy shows it.
		holder.itemView.setVisibility(getItemId(position) == mDragItemId ? View.INVISIBLE : View.VISIBLE);
	}

	int getPositionForItemId(long id)
	{
		for (int i = 0; i < getItemCount(); i++)
		{
			if (getItemId(i) == id) return i;
		}
		return RecyclerView.NO_POSITION;
	}

	void moveItem(int from, int to)
	{
		T item = mItemList.remove(from);
		mItemList.add(to, item);
		notifyItemMoved(from, to);
	}

	public static abstract class ViewHolder extends RecyclerView.ViewHolder
	{
		public View mGrabView;

		public ViewHolder(final View itemView, int handleResId, boolean dragOnLongPress)
		{
			super(itemView);
			mGrabView = itemView.findViewById(handleResId);
			if (mGrabView != null)
			{
				if (dragOnLongPress)
				{
					mGrabView.setOnLongClickListener(new View.OnLongClickListener()
					{
						@Override
						public boolean onLongClick(View v)
						{
							return startDrag();
						}
					});
				}
				else
				{
					mGrabView.setOnTouchListener(new View.OnTouchListener()
					{
						@Override
						public boolean onTouch(View v, android.view.MotionEvent event)
						{
							return event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN && startDrag();
						}
					});
				}
			}
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onItemClicked(v);
				}
			});
			itemView.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					return onItemLongClicked(v);
				}
			});
		}

		boolean startDrag()
		{
			RecyclerView parent = (RecyclerView) itemView.getParent();
			if (parent == null || !(parent.getParent() instanceof DragListView)) return false;
			return ((DragListView) parent.getParent()).startDrag(this);
		}

		public void onItemClicked(View view)
		{
		}

		public boolean onItemLongClicked(View view)
		{
			return false;
		}
	}
}
