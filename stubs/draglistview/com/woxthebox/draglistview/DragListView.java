/*
 * Stand-in for the draglistview library (not served by any registry), written for this project from
 * the way the app calls it: a RecyclerView in a frame; a row picked up by its grab view follows the
 * finger as a floating DragItem and takes the place of the rows it passes; on release the listener
 * hears where it came from and where it went.
 */
package com.woxthebox.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class DragListView extends FrameLayout
{
	/**
	 * Unlike the library's DragListListener, which also has onItemDragStarted, this one declares
	 * only these two methods, so the start of a drag is never reported to the listener.
	 */
	public interface DragListListener
	{
		void onItemDragging(int itemPosition, float x, float y);

		void onItemDragEnded(int fromPosition, int toPosition);
	}

	public static abstract class DragListListenerAdapter implements DragListListener
	{
		@Override
		public void onItemDragging(int itemPosition, float x, float y)
		{
		}

		@Override
		public void onItemDragEnded(int fromPosition, int toPosition)
		{
		}
	}

	private RecyclerView mRecyclerView;
	private DragItemAdapter<?, ?> mAdapter;
	private DragListListener mListener;
	/**
	 * This stays null until setCustomDragItem is called, so by default no floating copy follows
	 * the finger; the library instead creates a default DragItem that shows an image of the
	 * picked-up row.
	 */
	private DragItem mDragItem;
	private boolean mDragEnabled = true;
	private boolean mCanDragHorizontally = true;
	private boolean mDragging;
	private int mDragStartPosition;
	private int mDragPosition;
	private float mTouchX, mTouchY, mOffsetX, mOffsetY;

	public DragListView(Context context)
	{
		this(context, null);
	}

	public DragListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mRecyclerView = new RecyclerView(context);
		mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mRecyclerView.setMotionEventSplittingEnabled(false);
		addView(mRecyclerView);
	}

	public RecyclerView getRecyclerView()
	{
		return mRecyclerView;
	}

	public void setLayoutManager(RecyclerView.LayoutManager layout)
	{
		mRecyclerView.setLayoutManager(layout);
	}

	public void setAdapter(DragItemAdapter<?, ?> adapter, boolean hasFixedItemSize)
	{
		mAdapter = adapter;
		mRecyclerView.setHasFixedSize(hasFixedItemSize);
		mRecyclerView.setAdapter(adapter);
	}

	public void setDragListListener(DragListListener listener)
	{
		mListener = listener;
	}

	public void setDragEnabled(boolean enabled)
	{
		mDragEnabled = enabled;
	}

	public void setCanDragHorizontally(boolean canDragHorizontally)
	{
		mCanDragHorizontally = canDragHorizontally;
	}

	public void setCustomDragItem(DragItem dragItem)
	{
		if (mDragItem != null) removeView(mDragItem.mDragView);
		mDragItem = dragItem;
		if (dragItem != null)
		{
			dragItem.mDragView.setVisibility(View.GONE);
			addView(dragItem.mDragView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	boolean startDrag(DragItemAdapter.ViewHolder holder)
	{
		int position = holder.getAdapterPosition();
		if (!mDragEnabled || mDragging || mAdapter == null || position == RecyclerView.NO_POSITION) return false;
		mDragging = true;
		mDragStartPosition = mDragPosition = position;
		View itemView = holder.itemView;
		mOffsetX = mTouchX - itemView.getLeft();
		mOffsetY = mTouchY - itemView.getTop();
		if (mDragItem != null)
		{
			View dragView = mDragItem.mDragView;
			mDragItem.onBindDragView(itemView, dragView);
			dragView.setVisibility(View.VISIBLE);
			dragView.setX(itemView.getLeft());
			dragView.setY(itemView.getTop());
			dragView.bringToFront();
		}
		mAdapter.mDragItemId = holder.getItemId();
		itemView.setVisibility(View.INVISIBLE);
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		mTouchX = event.getX();
		mTouchY = event.getY();
		// A lift right after the pick-up ends here: onTouchEvent does not see the event intercepted.
		if (mDragging && (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL))
		{
			endDrag();
			return true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!mDragging) return super.onTouchEvent(event);
		mTouchX = event.getX();
		mTouchY = event.getY();
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_MOVE:
				dragTo(mTouchX, mTouchY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				endDrag();
				break;
		}
		return true;
	}

	/**
	 * Unlike the library, the list does not scroll by itself here when the dragged row nears its
	 * top or bottom edge.
	 */
	private void dragTo(float x, float y)
	{
		if (mDragItem != null)
		{
			if (mCanDragHorizontally) mDragItem.mDragView.setX(x - mOffsetX);
			mDragItem.mDragView.setY(y - mOffsetY);
		}
		// Rows are where they show only after the layout that follows a move.
		View under = mRecyclerView.hasPendingAdapterUpdates() ? null
				: mRecyclerView.findChildViewUnder(mCanDragHorizontally ? x : mRecyclerView.getWidth() / 2f, y);
		if (under != null)
		{
			int target = mRecyclerView.getChildAdapterPosition(under);
			if (target != RecyclerView.NO_POSITION && target != mDragPosition)
			{
				mAdapter.moveItem(mDragPosition, target);
				mDragPosition = target;
			}
		}
		if (mListener != null) mListener.onItemDragging(mDragPosition, x, y);
	}

	private void endDrag()
	{
		mDragging = false;
		if (mDragItem != null) mDragItem.mDragView.setVisibility(View.GONE);
		int position = mAdapter.getPositionForItemId(mAdapter.mDragItemId);
		mAdapter.mDragItemId = RecyclerView.NO_ID;
		if (position != RecyclerView.NO_POSITION) mAdapter.notifyItemChanged(position);
		if (mListener != null) mListener.onItemDragEnded(mDragStartPosition, mDragPosition);
	}
}
