/*
 * Extends single-touch tracking to several fingers by following one active pointer id. Before each
 * event reaches the base handler, it updates which pointer is active and stores that pointer's
 * index. The overridden eventX and eventY read coordinates at that index, so scrolling follows one
 * finger.
 */
package unnamed;

import android.view.MotionEvent;

class MultiTouchGestureDetector extends SingleTouchGestureDetector
{

  /**
   * -1 means no pointer is down.
   */
  private int activePointerId = -1;
  private int pointerIndex = 0;

  @Override
  float eventX(MotionEvent event)
  {
    return event.getX(pointerIndex);
  }

  @Override
  float eventY(MotionEvent event)
  {
    return event.getY(pointerIndex);
  }


  @Override
  public boolean onTouchEvent(MotionEvent event)
  {

    switch (event.getAction() & MotionEvent.ACTION_MASK)
    {

      case MotionEvent.ACTION_DOWN:
        this.activePointerId = event.getPointerId(0);
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        this.activePointerId = -1;
        break;

      case MotionEvent.ACTION_POINTER_UP:
        // Pulls the index of the departing pointer out of the action bits.
        int upPointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (event.getPointerId(upPointerIndex) == this.activePointerId)
        {
          // This was our active pointer going up. Choose a new
          // active pointer and adjust accordingly.
          int newPointerIndex = upPointerIndex == 0 ? 1 : 0;
          this.activePointerId = event.getPointerId(newPointerIndex);
          // Moving the last position to the new finger keeps the next scroll delta from jumping by
          // the distance between the fingers.
          lastX = event.getX(newPointerIndex);
          lastY = event.getY(newPointerIndex);
        }
        break;
    }

    // findPointerIndex gives -1 when the id isn't in the event, for example after an up resets it
    // to -1.
    this.pointerIndex = event.findPointerIndex(activePointerId);
    return super.onTouchEvent(event);
  }
}
