/*
 * Stand-in for the draglistview library (not served by any registry), written for this project from
 * the way the app calls it: the floating copy of a row that follows the finger while it is dragged.
 */
package com.woxthebox.draglistview;

import android.content.Context;
import android.view.View;

public class DragItem
{
	View mDragView;

	public DragItem(Context context, int layoutId)
	{
		mDragView = View.inflate(context, layoutId, null);
	}

	/** Copies what the dragged row shows into the floating view. */
	public void onBindDragView(View clickedView, View dragView)
	{
	}
}
