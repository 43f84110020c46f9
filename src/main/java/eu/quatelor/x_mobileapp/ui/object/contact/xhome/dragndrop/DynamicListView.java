package eu.quatelor.x_mobileapp.ui.object.contact.xhome.dragndrop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.contacts.list.ContactListAdapter;
import app.contacts.list.RefreshCallback;

import eu.dorrivik.service2.model.ContactListContact;

import java.util.ArrayList;

/**
 * ListView whose rows can be reordered by long-pressing a row and dragging it. A bitmap copy of
 * the row is drawn above the children and follows the finger. Rows are swapped in contactList and
 * the adapter is then notified.
 */
public class DynamicListView extends ListView {

    private static final TypeEvaluator<Rect> rectEvaluator = new TypeEvaluator<Rect>() {

	@Override
	public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
	    return new Rect(interpolate(startValue.left, endValue.left, fraction),
		    interpolate(startValue.top, endValue.top, fraction),
		    interpolate(startValue.right, endValue.right, fraction),
		    interpolate(startValue.bottom, endValue.bottom, fraction));
	}

	public int interpolate(int start, int end, float fraction) {
	    // Linear step per edge, truncated toward zero by the cast. For example, start 100, end 200
	    // and fraction 0.25 give 125.
	    return (int) (start + fraction * (end - start));
	}
    };

    private int lastY = -1;                 /**
                                                 * The last Y touch event coordinate. State of move resolution.
                                                 */
    private int downY = -1;                 /**
                                                 * The touch event Y coordinate from ACTION_DOWN. State of move
                                                 * resolution.
                                                 */
    private int downX = -1;                 /**
                                                 * The touch event X coordinate from ACTION_DOWN. State of move
                                                 * resolution.
                                                 */
    private int scrollCorrection = 0;
    private BitmapDrawable hoverDrawable;
    private Rect originalRect;              /** The bounds of the dragging guy before dragging started. */
    private Rect hoverRect;                 /** The current drawing bounds of the dragging guy. */
    private boolean dragging = false;       /** True while the user is dragging a cell around the list view. */
    private boolean scrolling = false;      /** True while the list view is in the process of automatically scrolling. */
    private int scrollSpeed = 0;            /**
                                             * Distance scrolled when the hover cell reaches an edge.
                                             */
    private long aboveItemId = -1;
    private long draggedItemId = -1;
    private long belowItemId = -1;
    /**
     * ID of the active pointer.
     */
    private int activePointerId = -1;
    /**
     * Set when a drop happens while the list is still scrolling; the drop is
     * completed once scrolling has stopped.
     */
    private boolean pendingDrop = false;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * The list of actual data used by the wrapped ListAdapter. Swapping is
     * performed on this list.
     */
    private ArrayList<ContactListContact> contactList;
    private RefreshCallback dataDirtyListener;

    public DynamicListView(Context context) {
	super(context);
	init(context);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init(context);
    }

    /**
     * Retrieve a view corresponding to the given id.
     */
    public View getViewForId(long id) {
	// Only the visible children are searched, so an item scrolled off screen yields null. Child i
	// maps to position first + i; with first visible 10, child 3 is position 13.
	int first = getFirstVisiblePosition();

	ContactListAdapter adapter = (ContactListAdapter) getAdapter();

	for (int i = 0; i < getChildCount(); i++) {
	    int position = first + i;
	    if (adapter.getItemId(position) == id) {
		return getChildAt(i);
	    }
	}
	return null;
    }

    /**
     * Returns -1 whenever the item has no visible view.
     */
    public int getPositionForId(long itemId) {
	View v = getViewForId(itemId);
	if (v == null) {
	    return -1;
	} else {
	    return getPositionForView(v);
	}
    }

    /**
     * Set the list of actual data items behind the given list adapter. This is
     * the array that swapping will be performed on.
     */
    public void setContactList(ArrayList<ContactListContact> contacts) {
	this.contactList = contacts;
    }

    /**
     * Registers the callback passed in dataDirtyListener to be invoked when
     * the user has rearranged the contact list.
     */
    public void setDataDirtyListener(RefreshCallback dataDirtyListener) {
	this.dataDirtyListener = dataDirtyListener;
    }

    /**
     * Listens for long clicks on any items in the listview. When a cell has
     * been selected, the hover cell is created and set up.
     */
    private OnItemLongClickListener longClickListener = new OnItemLongClickListener() {
	// The row is found from the ACTION_DOWN coordinates, not from the position passed in, so a
	// touch-down must have been recorded first. The real row is hidden so that only the hover copy
	// shows it. Returning true consumes the long click.
	public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
	    scrollCorrection = 0;
	    int position = pointToPosition(downX, downY);
	    int itemNum = position - getFirstVisiblePosition();

	    View selectedView = getChildAt(itemNum);

	    draggedItemId = getAdapter().getItemId(position);

	     hoverDrawable = createHoverDrawable(selectedView);

	    selectedView.setVisibility(INVISIBLE);

	    dragging = true;

	    updateNeighborIds(draggedItemId);

	    return true;
	}
    };

    /**
     * Swaps the dragged item with the item below or above it once the hover
     * cell has moved past the top of that item, and animates the swapped view
     * into its new position. Swapping also resets downY to the last Y value.
     */
    private void swapCellsIfNeeded() {
	// Hover top is the cell's start top plus the correction from earlier swaps plus the finger
	// delta. For example, originalRect.top 200, scrollCorrection 0, downY 300 and lastY 370 give
	// 270. A downward swap happens once 270 is past the top of the row below.
	final int deltaY = lastY - downY;
	// top line of hover cell that shows the dragged cell
	final int hoverViewTop = originalRect.top + scrollCorrection + deltaY;

	View belowView = getViewForId(belowItemId);
	final View draggedView = getViewForId(draggedItemId);
	View aboveView = getViewForId(aboveItemId);

	final boolean isBelow = (belowView != null) && (hoverViewTop > belowView.getTop());
	final boolean isAbove = (aboveView != null) && (hoverViewTop < aboveView.getTop());

	if (isBelow || isAbove) {

	    final long switchItemId = isBelow ? belowItemId : aboveItemId;

	    View switchView = isBelow ? belowView : aboveView;
	    final int originalItem = getPositionForView(draggedView);

	    if (switchView == null) {
		updateNeighborIds(draggedItemId);
		return;
	    }

	    int switchItem = getPositionForView(switchView);
	    // Positions from getPositionForView are used directly as indexes, so contactList must hold
	    // exactly one entry per adapter position, in adapter order.
	    ContactListContact removedContact = contactList.get(originalItem);
	    ContactListContact removedContactToAdd = contactList.get(switchItem);
	    // moving past an entry without id updates the selection of the other contact
	    if (removedContact.getId() == null){
		    removedContactToAdd.setSelected(switchItem > originalItem);
	    }else if (removedContactToAdd.getId() == null){
		    removedContact.setSelected(originalItem > switchItem);
	    }
	    contactList.set(originalItem, contactList.get(switchItem));
	    contactList.set(switchItem, removedContact);

	    // the swapping of the views
	    if (dataDirtyListener != null) {
		dataDirtyListener.refresh();
	    }
	    ((BaseAdapter) getAdapter()).notifyDataSetChanged();

	    // in effect: translate the view to the correct position
	    downY = lastY;

	    // The switched row's top is captured before the relayout caused by notifyDataSetChanged.
	    // The pre-draw step needs it to work out how far that row moved.
	    final int switchViewStartTop = switchView.getTop();

	    // Visibility follows the data: the slot now showing the dragged item stays hidden behind
	    // the hover copy.
	    draggedView.setVisibility(View.VISIBLE);
	    switchView.setVisibility(View.INVISIBLE);

	    updateNeighborIds(draggedItemId);

	    final ViewTreeObserver observer = getViewTreeObserver();
	    
	    observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
		public boolean onPreDraw() {
		    // Removing itself makes this run once, on the first frame after the relayout.
		    observer.removeOnPreDrawListener(this);

		    // The view is looked up again because the rows have been rebound since the swap.
		    View switchView = getViewForId(switchItemId);
		    
		    scrollCorrection += deltaY;

		    int switchViewNewTop = switchView.getTop();
		    int delta = switchViewStartTop - switchViewNewTop;

		    // The row is put back where it was drawn and then slides into its new place. For
		    // example, old top 400 and new top 300 give translation 100, animated to 0 over 150
		    // ms.
		    switchView.setTranslationY(delta);

		    ObjectAnimator animator = ObjectAnimator.ofFloat(switchView, View.TRANSLATION_Y, 0);
		    animator.setDuration(150);
		    animator.start();

		    return true;
		}
	    });
	}
    }

    protected void dispatchDraw(Canvas canvas) {
	// The hover copy is drawn after the children so it stays on top.
	super.dispatchDraw(canvas);
	if (hoverDrawable != null) {
	    hoverDrawable.draw(canvas);
	}
    }

    public boolean onTouchEvent(MotionEvent event) {
	switch (event.getAction() & MotionEvent.ACTION_MASK) {

	case MotionEvent.ACTION_DOWN:
	    // Remember where the motion event started
	    downX = (int) event.getX();
	    downY = (int) event.getY();
	    activePointerId = event.getPointerId(0);
	    break;
	// Only lifting the pointer that started the gesture ends the drag. Other fingers lifting are
	// ignored.
	case MotionEvent.ACTION_POINTER_UP: {
	    int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
		    >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	    final int pointerId = event.getPointerId(pointerIndex);
	    if (pointerId == activePointerId) {
		stopDrag();
	    }
	    break;
	}
	case MotionEvent.ACTION_UP:
	    stopDrag();
	    break;

	case MotionEvent.ACTION_CANCEL:
	    // Cancel ends the drag at once, without the drop animation.
	    resetDrag();
	    break;

	case MotionEvent.ACTION_MOVE:
	    // Moves are ignored until ACTION_DOWN has set a pointer, and again after a drag has ended
	    // or been reset.
	    if (activePointerId != -1) {
		final int pointerIndex = event.findPointerIndex(activePointerId);

		lastY = (int) event.getY(pointerIndex);
		int deltaY = lastY - downY;

		if (dragging) {
		    // Update the hoverRect offset (drawing position) to mirror the finger position
		    hoverRect.offsetTo(originalRect.left, originalRect.top + deltaY + scrollCorrection);
		    hoverDrawable.setBounds(hoverRect);
		    invalidate();

		    swapCellsIfNeeded();

		    scrolling = false;
		    scrolling = scrollIfNearEdge(hoverRect);
		    // While dragging, the move is not passed to ListView, so the finger does not scroll
		    // the list itself.
		    return false;
		}
		break;
	    }
	}

	return super.onTouchEvent(event);
    }

    /**
     * This method is in charge of completing the drag action: it starts the
     * drop animation, during which the list view is disabled. If the list is
     * still scrolling, the drop is postponed until scrolling has stopped.
     */
    private void stopDrag() {
	// This runs on every up event. Without an active or pending drag it only resets. While the
	// list is still scrolling, the drop is parked in pendingDrop, and the scroll listener calls
	// this again once scrolling is idle.
	final View draggedView = getViewForId(draggedItemId);

	if (!dragging && !pendingDrop) {
	    resetDrag();
	} else {
	    dragging = false;
	    pendingDrop = false;
	    scrolling = false;
	    activePointerId = -1;
	    if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
		pendingDrop = true;
		return;
	    }

	    hoverRect.offsetTo(originalRect.left, draggedView.getTop());

	    // With only an end value given, the animator starts from the drawable's current bounds.
	    ObjectAnimator hoverViewAnimator = ObjectAnimator.ofObject(hoverDrawable, "bounds", rectEvaluator, hoverRect);
	    hoverViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator valueAnimator) {
		    invalidate();
		}
	    });
	    hoverViewAnimator.addListener(new AnimatorListenerAdapter() {
		@Override
		public void onAnimationStart(Animator animation) {
		    // The list is disabled during the drop animation so that no new long press can begin a
		    // drag.
		    setEnabled(false);
		}

		@Override
		public void onAnimationEnd(Animator animation) {
		    aboveItemId = -1;
		    draggedItemId = -1;
		    belowItemId = -1;
		    draggedView.setVisibility(VISIBLE);
		    hoverDrawable = null;
		    setEnabled(true);
		    invalidate();
		}
	    });
	    hoverViewAnimator.start();
	}
    }

    /**
     * Resets all the appropriate fields to a default state.
     */
    private void resetDrag() {
	final View draggedView = getViewForId(draggedItemId);
	if (dragging) {
	    aboveItemId = -1;
	    draggedItemId = -1;
	    belowItemId = -1;
	    draggedView.setVisibility(VISIBLE);
	    hoverDrawable = null;
	    invalidate();
	}
	dragging = false;
	scrolling = false;
	activePointerId = -1;
    }

    /**
     * Besides building the drawable, this sets originalRect and hoverRect to the row's current
     * bounds. The 15 px stroke is centred on the bitmap edge, so only about 7.5 px of the border
     * falls inside it.
     */
    private BitmapDrawable createHoverDrawable(View v) {

	int width = v.getWidth();
	int height = v.getHeight();
	int top = v.getTop();
	int left = v.getLeft();

	Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
	v.draw(new Canvas(bitmap)); // "cache a bitmap for this View"

	Canvas canvas = new Canvas(bitmap);
	Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	Paint blackPaint = new Paint();
	blackPaint.setStyle(Paint.Style.STROKE);
	blackPaint.setStrokeWidth(15f);
	blackPaint.setColor(Color.BLACK);
	canvas.drawBitmap(bitmap, 0, 0, null); // draw bitmap without specified
						   // paint on canvas
	canvas.drawRect(rect, blackPaint);

	BitmapDrawable result = new BitmapDrawable(getResources(), bitmap);

	originalRect = new Rect(left, top, width + left, height + top);
	hoverRect = new Rect(originalRect);

	result.setBounds(hoverRect);

	return result;
    }

    /**
     * Scrolls the list when the given bounds reach the top or bottom edge and
     * the list can be scrolled in that direction.
     * 
     * @return true if the list was scrolled, false otherwise.
     */
    private boolean scrollIfNearEdge(Rect bounds) {
	// Scrolls up when the hover top is at or above 0 and content lies above. Scrolls down when the
	// hover bottom reaches the view height and content lies below. For example, height 800, top
	// 740 and height 80 give a bottom of 820, so the list scrolls down.
	int computeVerticalScrollOffset = computeVerticalScrollOffset();
	int height = getHeight();
	int extent = computeVerticalScrollExtent();
	int range = computeVerticalScrollRange();
	int hoverViewTop = bounds.top;
	int hoverHeight = bounds.height();

	if (hoverViewTop <= 0 && computeVerticalScrollOffset > 0) {
	    smoothScrollBy(-scrollSpeed, 0);
	    return true;
	}

	if (hoverViewTop + hoverHeight >= height && computeVerticalScrollOffset + extent < range) {
	    smoothScrollBy(scrollSpeed, 0);
	    return true;
	}

	return false;
    }

    /**
     * In scrolling case
     */
    private void updateScrolling() {
	// Runs when scrolling turns idle during a drag, so the list keeps scrolling while the hover
	// copy stays at an edge.
	scrolling = scrollIfNearEdge(hoverRect);
    }

    public void init(Context context) {
	setOnItemLongClickListener(longClickListener);
	setOnScrollListener(scrollListener);
	final float density = context.getResources().getDisplayMetrics().density;
	final float SCROLL_SPEED = 15;
	// The integer cast truncates. Density 1.0 gives 15 px, 2.0 gives 7, and 3.0 gives 5.
	scrollSpeed = (int) (SCROLL_SPEED / density);
    }

    /**
     * This scroll listener is added to the list view in order to handle cell 
     * swapping when the cells are being scrolled.
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
	// These stay -1 until the first callback, which then counts as unchanged.
	private int prevFirstVisibleItem = -1;
	private int prevVisibleItemCount = -1;
	private int firstVisibleItem;
	private int visibleItemCount;
	private int scrollState;

	public void onScrollStateChanged(AbsListView view, final int newState) {
	    scrollState = newState;
	    DynamicListView.this.scrollState = newState;
	    // Nothing happens before any visible rows have been reported.
	    if (visibleItemCount > 0 && scrollState == SCROLL_STATE_IDLE) {
		if (dragging && scrolling) {
		    updateScrolling();
		} else if (pendingDrop) {
		    stopDrag();
		}
	    }
	}

	public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
	    this.firstVisibleItem = firstVisibleItem;
	    this.visibleItemCount = visibleItemCount;

	    prevFirstVisibleItem = (prevFirstVisibleItem == -1) ? this.firstVisibleItem : prevFirstVisibleItem;
	    prevVisibleItemCount = (prevVisibleItemCount == -1) ? this.visibleItemCount : prevVisibleItemCount;
	    // When the visible range changes while dragging, update the
	    // neighbor ids and swap cells if needed.
	    if (firstVisibleItem != prevFirstVisibleItem) {
		if (dragging && (draggedItemId != -1)) {
		    updateNeighborIds(draggedItemId);
		    swapCellsIfNeeded();
		}
	    }
	    // A change in the index just past the last visible row may bring new neighbours into view.
	    if ((firstVisibleItem + visibleItemCount) != (prevFirstVisibleItem + prevVisibleItemCount)) {
		if (dragging && (draggedItemId != -1)) {
		    updateNeighborIds(draggedItemId);
		    swapCellsIfNeeded();
		}
	    }
	    prevFirstVisibleItem = firstVisibleItem;
	    prevVisibleItemCount = visibleItemCount;
	}
    };

    /**
     * Neighbours are the positions directly above and below the dragged row's current visible
     * position.
     */
    private void updateNeighborIds(long draggedItemId) {
	// Get index of view that corresponds to dragged item
	int draggedItemNum = getPositionForId(draggedItemId);
	ContactListAdapter adapter = (ContactListAdapter) getAdapter();

	aboveItemId = adapter.getItemId(draggedItemNum - 1);
	belowItemId = adapter.getItemId(draggedItemNum + 1);
    }
}
