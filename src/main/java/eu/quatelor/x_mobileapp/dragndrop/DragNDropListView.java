package eu.quatelor.x_mobileapp.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * List view that floats a bitmap copy of the touched row in its own window while the finger moves.
 * Only gestures that start in the left quarter of the view, with dragEnabled set, are handled
 * here.
 */
public class DragNDropListView extends ListView
{
    /** dragndrop settings. */
    public boolean dragEnabled  = false;

    /** touch started inside the drag zone. */
    public boolean touchInDragZone;

    /**
     * constructor of the DragNDropListView.
     * @param context get Context context.
     * @param attrs get AttributeSet attrs.
     */
    public DragNDropListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** floating ImageView of the item being dragged. */
    public ImageView dragView;
    /** offset on the Y-axis where dragging was initiated. */
    public int dragOffsetY;
    /** index of the ListView item being dragged. */
    public int dragItemIndex;

    /** drag down position. */
    public int downPosition;
    /** last position. */
    public int lastPosition;
    /** drag stopped. */
    public boolean dragStopped = false;

    /**
     * move the dragView ImageView.
     * @param x get int
     * @param y get int
     */
    public final void moveDragView(final int x, final int y) {
        if(dragView != null) {
            WindowManager.LayoutParams dragViewParams = (WindowManager.LayoutParams)dragView.getLayoutParams();
            dragViewParams.x = x;
            // dragOffsetY already holds (y - row top) - (rawY - y), so this works out to the row's
            // top in screen coordinates. Example: row top 100, y 130, rawY 330 gives an offset of
            // -170 and a window y of 300.
            dragViewParams.y = y - dragOffsetY;
            WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(dragView, dragViewParams);
        }
    }

    /**
     * starts dragging the visible item at the given child index.
     * @param x the index of the visible child to drag.
     * @param y the y coordinate of the touch.
     * @return Boolean true(started) or false(not started).
     */
    public final Boolean startDrag(final int x, final int y) {
        // x is a child index (visible row), not an adapter position. Any floating copy still
        // attached is removed first, so at most one dragView is in the window manager.
        dragItemIndex = x;
        stopDrag(x);

        View item = getChildAt(x);
        if(item == null) {
            return false;
        }

        // The drawing cache must be enabled before getDrawingCache() is read; the floating image
        // is built from that cache.
        item.setDrawingCacheEnabled(true);

        Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());

        WindowManager.LayoutParams dragViewParams = new WindowManager.LayoutParams();
        dragViewParams.gravity = Gravity.TOP;
        dragViewParams.x = 0;
        dragViewParams.y = y - dragOffsetY;
        dragViewParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragViewParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCHABLE lets the touch stream keep reaching this list, and NOT_FOCUSABLE keeps
        // focus where it is. LAYOUT_IN_SCREEN and NO_LIMITS let the copy be placed in raw screen
        // coordinates, even past the screen edge.
        dragViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        dragViewParams.format = PixelFormat.TRANSLUCENT;
        dragViewParams.windowAnimations = 0;

        Context context = getContext();
        ImageView dragView = new ImageView(context);
        dragView.setImageBitmap(bitmap);

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(dragView, dragViewParams);
        this.dragView = dragView;

        return true;
    }

    /**
     * registers when the user is dragging the ImageView.
     * @param ev get MotionEvent ev.
     * @return true if the event was handled here.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction();
        final int x = (int)ev.getX();
        final int y = (int)ev.getY();

        // The drag zone is the left quarter of the width: with a width of 800, x must be under
        // 200. The flag is decided only on DOWN and otherwise cleared only on UP or CANCEL, so a
        // whole gesture stays in one mode.
        if(action == MotionEvent.ACTION_DOWN) {
            touchInDragZone = x < getWidth()/4;
        }
        if(!touchInDragZone || !dragEnabled) {
            return super.onTouchEvent(ev);
        }

        switch(action) {
            case MotionEvent.ACTION_DOWN:
                downPosition = pointToPosition(x, y);
                if (downPosition != INVALID_POSITION) {
                    // This converts the adapter position into a child index for getChildAt.
                    int itemnum = downPosition - getFirstVisiblePosition();
                    dragOffsetY = y - getChildAt(itemnum).getTop();
                    dragOffsetY -= ((int)ev.getRawY()) - y;
                    dragStopped = false;
                    "Down=".concat(String.valueOf(downPosition)).concat(" ").concat(String.valueOf(itemnum));

                    // If startDrag fails, dragStopped stays true, so MOVE events no longer scroll
                    // the list.
                    if(startDrag(itemnum, y) == false) {
                        dragStopped = true;
                    } else {
                        lastPosition = downPosition;

                        "SetPos=".concat(String.valueOf(lastPosition));
                        // This scrolls so the position six above the touched one is requested as
                        // the selection.
                        setSelection(lastPosition-6);
                        moveDragView(0, y);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int lastVisiblePosition = pointToPosition(x, y);
                // Scrolling follows the finger only while a drag is active and the finger is over
                // a row.
                if(dragStopped == false && lastVisiblePosition != INVALID_POSITION) {
                    if(lastVisiblePosition != lastPosition) {
                        ("Pos=").concat(String.valueOf(lastVisiblePosition));
                        lastPosition = lastVisiblePosition;
                        setSelection(lastPosition-6);
                    }
                }
                // The copy follows y on every move, even outside any row.
                moveDragView(0, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ("action=").concat(String.valueOf(action));
                touchInDragZone = false;
                if (dragStopped == false) {
                    pointToPosition(x, y);
                    // The drop uses the row where the drag started, not the row under the finger.
                    // stopDrag only removes the floating copy; the list contents are not changed
                    // here.
                    int itemnum = downPosition - getFirstVisiblePosition();
                    stopDrag(itemnum);
                    dragStopped = true;
                }
                break;
        }
        // Every event of a drag-zone gesture is consumed, so the list does not also scroll itself
        // with the finger.
        return true;
    }

    /**
     * stops dragging the selected item.
     * @param x get int
     */
    public final void stopDrag(final int x) {
        if(dragView != null) {
            "Pos=".concat(String.valueOf(x)).concat(" Drag=").concat(String.valueOf(dragItemIndex));

            // The floating copy is removed whether or not this child still exists.
            View item = getChildAt(x);
            if(item == null) {
                ("NoChild start=").concat(String.valueOf(downPosition));
            }

            dragView.setVisibility(GONE);

            WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(dragView);
            // This drops the view's reference to the bitmap before the field is cleared.
            dragView.setImageDrawable(null);
            dragView = null;
        }
    }
}
