/*
 * Adds pinch scaling: each event goes to ScaleGestureDetector first and then to the pointer
 * tracking, and scroll callbacks are held back while a scale is in progress.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

class ScaleTouchGestureDetector extends MultiTouchGestureDetector
{

  private ScaleGestureDetector scaleDetector;

  /**
   * This constructor leaves scaleDetector null, so onTouchEvent needs an instance built with a
   * Context.
   */
  public ScaleTouchGestureDetector()
  {
  }

  public ScaleTouchGestureDetector(Context context)
  {
    scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
  }


  @Override
  boolean isMoved()
  {
    // Keeps a pinch from also panning the picture.
    return moved && !this.scaleDetector.isInProgress();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    scaleDetector.onTouchEvent(event);
    return super.onTouchEvent(event);
  }
}
