/*
 * Forwards each pinch step's scale factor from ScaleGestureDetector to the owning detector's
 * listener.
 */
package unnamed;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{

  final ScaleTouchGestureDetector owner;

  ScaleListener(ScaleTouchGestureDetector owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector)
  {
    // The factor is relative to the previous scale event, so PictureViewer multiplies it onto its
    // current scale.
    owner.listener.onScale(detector.getScaleFactor());
    return true;
  }
}
