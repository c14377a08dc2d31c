/*
 * Turns raw touches into taps and scrolls. A press records its start point, and movement becomes a
 * scroll only after the finger strays 20 pixels from that point on either axis. After that, each
 * move reports its delta from the previous point; a release before the threshold counts as a tap.
 */
package unnamed;

import android.view.MotionEvent;

class SingleTouchGestureDetector extends GestureDetector2
{

  float touchSlop = 20;
  boolean moved = false;

  float startX;
  float startY;
  float lastX;
  float lastY;

  float eventX(MotionEvent event)
  {
    return event.getX();
  }

  float eventY(MotionEvent event)
  {
    return event.getY();
  }

  boolean isMoved()
  {
    return this.moved;
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    // The action isn't masked, so pointer-down and pointer-up events match no case here; the
    // multi-touch subclass handles them.
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        moved = false;
        lastX = startX = eventX(event);
        lastY = startY = eventY(event);
        break;

      case MotionEvent.ACTION_MOVE:
        float thisX = eventX(event);
        float thisY = eventY(event);

        // The move that crosses the slop only sets moved, and scrolling begins on the next move;
        // e.g. start (100,100), move to (125,105) sets moved, then (130,105) scrolls by (5,0).
        if (isMoved())
        {
          listener.onScroll(thisX - lastX, thisY - lastY);
        }
        else if (Math.abs(thisX - startX) >= touchSlop || Math.abs(thisY - startY) >= touchSlop)
        {
          moved = true;
        }

        lastX = thisX;
        lastY = thisY;
        break;

      case MotionEvent.ACTION_UP:
        if (!moved) this.listener.onTap();
        break;
    }

    return true;
  }
}
