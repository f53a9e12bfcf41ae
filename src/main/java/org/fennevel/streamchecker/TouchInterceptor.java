/*
 * Turns a ListView into a drag-and-drop list. A press near a row's drag handle copies that row
 * into a floating window image that follows the finger, while the rows open a gap at the
 * prospective drop slot. onInterceptTouchEvent starts a drag; onTouchEvent moves it, scrolls near
 * the edges and, on release, reports a drop or (in remove mode 1) a removal to the listeners,
 * after which resetChildHeights restores the rows. Offsets, positions and scroll bounds set at
 * drag start are read by every later event of the same gesture.
 */
package org.fennevel.streamchecker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import unnamed.DragGestureListener;
import unnamed.DragListener;
import unnamed.DropListener;
import unnamed.RemoveListener;

/**
 * A ListView that maintains a "trash" region that allows a user to delete
 * items by dragging them from the list.
 */
public class TouchInterceptor extends ListView{

  private DragListener dragListener;
  private DropListener dropListener;
  private RemoveListener removeListener;

  /**
   * Current target slot: it starts at the pressed row, is replaced each time a move reaches a new
   * slot, and is passed to onDrop as the destination.
   */
  private int srcPosition;

  private int itemHeight;
  private int halfItemHeight;
  private int expandedHeight;

  /**
   * Mode 1 fades the floating image as it moves right and treats a release past three quarters of
   * its width as a removal. Mode 0 makes the image follow the finger horizontally and enables the
   * gesture detector. The default -1 enables neither.
   */
  private int removeMode = -1;

  /**
   * Screen rows beyond which a drag scrolls the list; set at drag start and reset by
   * updateScrollBounds.
   */
  private int upperBound;
  private int lowerBound;
  private int listHeight;

  /**
   * touchOffsetY is the finger's distance below the pressed row's top, and rawOffsetY is the
   * difference between the event's screen and list y; together they turn a list y into the
   * floating image's screen y.
   */
  private int touchOffsetY;
  private int rawOffsetY;
  private ImageView dragView;
  private GestureDetector gestureDetector;
  private WindowManager.LayoutParams dragLayoutParams;
  private WindowManager windowManager;
  private Bitmap dragBitmap;
  private final int touchSlop;
  private Rect tempRect = new Rect();
  /**
   * Adapter position where the drag began; it stays fixed for the whole gesture.
   */
  private int dragPosition;

  public TouchInterceptor(Context context, AttributeSet attrs) {
    super(context, attrs);
    // A missing preference gives -1.
    removeMode = context.getSharedPreferences("Music", Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).getInt("deletemode", -1);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    Resources res = getResources();
    itemHeight = res.getDimensionPixelSize(R.dimen.normal_height);
    halfItemHeight = itemHeight / 2;
    expandedHeight = res.getDimensionPixelSize(R.dimen.expanded_height);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {

    // The gesture detector is created lazily, only once, and only when a remove listener is set
    // and remove mode is 0.
    if (removeListener != null && gestureDetector == null) {
      if (removeMode == 0)
        gestureDetector = new GestureDetector(getContext(), new DragGestureListener(this));
    }

    // With neither a drag nor a drop listener, no drag is ever started.
    if (dragListener == null && dropListener == null)
      return super.onInterceptTouchEvent(event);

    int action = event.getAction();

    if(action == MotionEvent.ACTION_DOWN) {
      int x = ((int) event.getX());
      int y = ((int) event.getY());
      int itemNumber = pointToPosition(x, y);

      if (itemNumber == AdapterView.INVALID_POSITION)
        return super.onInterceptTouchEvent(event);

      // pointToPosition gives an adapter position; subtracting the first visible position turns it
      // into a child index.
      ViewGroup item = (ViewGroup) getChildAt(itemNumber - getFirstVisiblePosition());
      touchOffsetY = y - item.getTop();
      rawOffsetY = ((int) event.getRawY()) - y;
      View dragHandle = item.findViewById(R.id.move_icon);
      Rect rect = tempRect;
      dragHandle.getDrawingRect(rect);
      // The drawing rect is in the handle's own coordinates, so right is its width when
      // unscrolled; a press within twice that width of the list's left edge starts a drag, so a 40
      // px handle accepts x below 80.
      if(x < rect.right * 2){
        item.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
        startDrag(bitmap, y);
        srcPosition = itemNumber;
        dragPosition = srcPosition;
        listHeight = getHeight();
        int touchSlop = this.touchSlop;
        // Bounds start at the outer thirds but are pushed past the touch point by the touch slop,
        // so a drag begun near an edge does not scroll at once: with height 900, slop 16 and y
        // 100, upperBound is min(84, 300) = 84.
        upperBound = Math.min(y - touchSlop, listHeight / 3);
        lowerBound = Math.max(y + touchSlop, listHeight * 2 / 3);
        return false;
      }

      // A press elsewhere on a row removes any floating image left over from an earlier drag.
      stopDrag();
    }

    return super.onInterceptTouchEvent(event);
  }

  private int findItemPosition(int x, int y) {
    int returnValue = -1;
    // A point above the list is moved down one row height and the hit reduced by one, so it maps
    // to the row before the one found; a result of 0 or -1 there falls through to the scan with
    // the original y.
    if(y < 0){
      returnValue = findItemPosition(x, y + itemHeight);
      if(returnValue > 0){
        return returnValue -1;
      }
    }
    int positionFirstChild = y;
    Rect rect = tempRect;
    final int childCount = getChildCount();
    // Scans from the last child to the first; the first hit rectangle holding the point gives
    // child index plus first visible position, and no hit gives -1.
    for(int i = childCount - 1; i >= 0; i--){
      View child = getChildAt(i);
      child.getHitRect(rect);
      if(rect.contains(x, positionFirstChild)){
        return i + getFirstVisiblePosition();
      }
    }
    return -1;
  }

  private int getInsertPosition(int y) {
    int newPosition = -1;
    // The tested point is half a row above the floating image's top, so the slot changes only
    // after the image moves half a row: with touchOffsetY 30 and row height 100, a finger at y 230
    // tests y 150.
    int newY = y - touchOffsetY - halfItemHeight;

    newPosition = findItemPosition(0, newY);
    if(newPosition >= 0) {
      // A hit at or before the start slot targets the slot after it: starting at 3, a hit on row 1
      // gives 2.
      if(newPosition <= dragPosition)
        newPosition++;
    } else {
      // A point above the list with no row found clamps to slot 0; otherwise -1 is returned and
      // the move sets no new target.
      if(newY < 0)
        newPosition = 0;
    }

    return newPosition;
  }

  /**
   * Resets the scroll bounds once the drag is back inside the middle third of the list.
   */
  private void updateScrollBounds(int y) {
    // With height 900, upperBound returns to 300 once y is at least 300, and lowerBound returns to
    // 600 once y is at most 600.
    if (y >= listHeight / 3)
      upperBound = listHeight / 3;
    if (y <= (listHeight * 2) / 3)
      lowerBound = (listHeight * 2) / 3;
  }

  /**
   * Restore size and visibility for all list items
   */
  private void resetChildHeights(boolean removedAFallback) {
      View child;
      int i = 0;
      while(true) {
          child = getChildAt(i);
          // When the children run out, the list is optionally rebuilt after a removal and then
          // re-laid out. That may add children, so the same index is tried once more before the
          // method returns.
          if (child == null) {
              if (removedAFallback) {
                  int position = getFirstVisiblePosition();
                  int y = getChildAt(0).getTop();
                  // Setting the same adapter again rebuilds the rows; the first visible position
                  // and its top offset, read just before, keep the list at the same scroll
                  // position.
                  setAdapter(getAdapter());
                  setSelectionFromTop(position, y);
              }
              // Request re-layout since we changed the visibility of some child views.
              layoutChildren();
              child = getChildAt(i);
              if (child == null)
                  return;
          }
          ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
          layoutParams.height = itemHeight;
          child.setLayoutParams(layoutParams);
          child.setVisibility(View.VISIBLE);
          i++;
      }
  }

  /**
   * Adjust visibility and size to make it appear as though
   * an item is being dragged around and other items are making
   * room for it.
   */
  private void enlargeDropTarget() {
    boolean isAfter = false;
    // l is the child index of the current target; when the target lies after the start slot, the
    // gap goes on the following row.
    if (srcPosition > dragPosition) {
      isAfter = true;
    }
    int l = srcPosition - getFirstVisiblePosition();
    if (isAfter)
      l++;
    View item = getChildAt(dragPosition - getFirstVisiblePosition());
    for (int i = 0;; i++) {
      View child = getChildAt(i);
      int visibility = View.VISIBLE;
      int n = itemHeight;

      if(child == null)
        break;
      // The picked-up row stays invisible while over its own slot and otherwise shrinks to 1 px,
      // so the only gap is at the target.
      if (child.equals(item)) {
        // Hide the dragged item
        if (srcPosition == dragPosition)
          visibility = View.INVISIBLE;
        else
          n = 1;
      } else if (i == l) {
        // Make room at the drop position
        if (srcPosition < getCount() - 1) {
          // When the target is the last slot, no gap is opened.
          n = expandedHeight;
        }
      }

      ViewGroup.LayoutParams layoutparams = child.getLayoutParams();
      layoutparams.height = n;
      child.setLayoutParams(layoutparams);
      child.setVisibility(visibility);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (gestureDetector != null) {
      gestureDetector.onTouchEvent(event);
    }
    // Only an active drag is handled below: the floating image must exist and a drag or drop
    // listener must be set. The gesture detector above still receives every event.
    if (dragListener == null && dropListener == null || dragView == null)
      return super.onTouchEvent(event);
    int x;
    int y;
    switch (event.getAction()) {

    case MotionEvent.ACTION_DOWN:
    case MotionEvent.ACTION_MOVE:
      x = (int) event.getX();
      y = (int) event.getY();
      updateDragView(x, y);
      int newPosition = getInsertPosition(y);
      if (newPosition >= 0) {
        // The first event and each change of target slot call onDrag with the old and new target
        // and redraw the gap.
        if (event.getAction() == MotionEvent.ACTION_DOWN || newPosition != srcPosition) {
          if (dragListener != null) {
            dragListener.onDrag(srcPosition, newPosition);
          }
          srcPosition = newPosition;
          enlargeDropTarget();
        }
        // Scrolling is considered only when a valid target slot was found.
        updateScrollBounds(y);
        int scrollSpeed = 0;
        // The speed is 16 px per event in the outer half of the zone past a bound and 4 px nearer
        // the bound: with height 900 and lowerBound 600, y 800 exceeds 750 and scrolls by 16,
        // while y 700 scrolls by 4.
        if (y > lowerBound) {
          // scroll the list up a bit
          scrollSpeed = y > (lowerBound + listHeight) / 2 ? 16 : 4;
        } else if (y < upperBound) {
          // scroll the list down a bit
          scrollSpeed = y < upperBound / 2 ? -16 : -4;
        }
        if (scrollSpeed != 0) {
          // The row at the list's vertical centre anchors the scroll; if the centre falls between
          // rows, a point one divider plus 64 px lower is tried.
          int i = pointToPosition(0, listHeight / 2);
          if (i == -1) {
            i = pointToPosition(0, (listHeight / 2) + getDividerHeight() + 64);
          }
          View v = getChildAt(i - getFirstVisiblePosition());
          if (v != null) {
            //pointToPosition guarantees that the top is < listHeight/2
            int oldpos = v.getTop();
            int pos = oldpos;
            // Moving the anchor's top up by a positive speed scrolls content up to show later
            // rows; a negative speed scrolls the other way.
            pos -= scrollSpeed;
            setSelectionFromTop(i, pos);
          }
        }
      }
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      // The image's bounds are read before stopDrag discards it, so rect.right is the floating
      // image's width.
      Rect rect = tempRect;
      dragView.getDrawingRect(rect);
      stopDrag();
      // A release past three quarters of that width removes the start row and rebuilds the list;
      // any other release reports a drop from the start slot to the target when the target is
      // within the adapter's range.
      if (removeMode == 1 && event.getX() > rect.right * 3 / 4) {
        if (removeListener != null) {
          removeListener.onRemove(dragPosition);
        }
        resetChildHeights(true);
      } else {
          if(dropListener != null && srcPosition >= 0 && srcPosition < getCount()){
              dropListener.onDrop(dragPosition, srcPosition);
          }
          resetChildHeights(false);
      }
      break;
    }
    // Every event of an active drag is reported as consumed, so the list's default handling does
    // not run on it.
    return true;
  }

  // create the floating drag view
  private void startDrag(Bitmap bitmap, int y) {
      // Any existing floating image is removed first, so at most one exists.
      stopDrag();
      dragLayoutParams = new WindowManager.LayoutParams();
      dragLayoutParams.gravity = Gravity.TOP;
      dragLayoutParams.x = 0;
      // Converts the row's top from list to screen coordinates for the TOP-gravity window.
      dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
      dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      // The window takes neither focus nor touches, so move and release events keep reaching the
      // list; it keeps the screen on and may extend past the screen edges.
      dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
      dragLayoutParams.format = PixelFormat.TRANSLUCENT;
      dragLayoutParams.windowAnimations = 0;
      Context context = getContext();
      ImageView imageview = new ImageView(context);
      int c = context.getResources().getColor(R.color.dragndrop_background);
      imageview.setBackgroundColor(c);
      imageview.setImageBitmap(bitmap);
      // Kept so that stopDrag can recycle it.
      dragBitmap = bitmap;
      windowManager = (WindowManager)context.getSystemService("window");
      windowManager.addView(imageview, dragLayoutParams);
      dragView = imageview;
  }

  private void updateDragView(int x, int y) {
      if(removeMode == 1){
          int width = dragView.getWidth();
          float alpha = 1;
          // Alpha falls linearly across the right half: width 400 and x 300 give 100 / 200 = 0.5,
          // and x 400 gives 0.
          if(x > width / 2)
              alpha = ((float)(width - x)) / (width / 2);
          dragLayoutParams.alpha = alpha;
      }
      if(removeMode == 0)
          dragLayoutParams.x = x;
      dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
      windowManager.updateViewLayout(dragView, dragLayoutParams);
  }

  private void stopDrag() {
      if(dragView != null){
          dragView.setVisibility(View.GONE);
          WindowManager windowmanager = (WindowManager)getContext().getSystemService("window");
          // Clearing dragView marks the drag as ended for onTouchEvent, and the bitmap is recycled
          // only after the view no longer shows it.
          windowmanager.removeView(dragView);
          dragView.setImageDrawable(null);
          dragView = null;
      }
      if(dragBitmap != null){
          dragBitmap.recycle();
          dragBitmap = null;
      }
  }

  /** Register a callback to be invoked when an item in this AdapterView has
   * been dragged.
   *
   * @param listener
   *        The callback that will run
   */
  public void setDragListener(DragListener listener) {
    dragListener = listener;
  }

  /** Register a callback to be invoked when items in this AdapterView have
   * been moved.
   *
   * @param listener
   *        The callback that will run
   */
  public void setDropListener(DropListener listener) {
    dropListener = listener;
  }

  /**
   * Register a callback to be invoked when an item in this AdapterView has been removed.
   *
   * @param listener
   *        The callback that will run
   */
  public void setRemoveListener(RemoveListener listener) {
    removeListener = listener;
  }

}
