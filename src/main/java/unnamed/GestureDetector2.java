/*
 * Base class for touch interpreters that turn MotionEvents into tap, scroll and scale callbacks on
 * a PictureViewListener. create picks the implementation by SDK level and sets the listener before
 * returning it.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

public abstract class GestureDetector2
{

  /**
   * Package-private so subclasses and ScaleListener call it directly; only create assigns it.
   */
  PictureViewListener listener;

  // Picks the detector implementation by SDK level
  public static GestureDetector2 create(Context context, PictureViewListener listener)
  {
    GestureDetector2 detector;

    // Example: SDK 7 gets the multi-touch detector, and SDK 8 and above also get pinch scaling.
    final int version = Integer.parseInt(Build.VERSION.SDK);
    if (version < 5)
    {
      detector = new SingleTouchGestureDetector();
    }
    else if (version < 8)
    {
      detector = new MultiTouchGestureDetector();
    }
    else
    {
      detector = new ScaleTouchGestureDetector(context);
    }
    Log.d("VersionedGestureDetector", "Created new " + detector.getClass());
    detector.listener = listener;
    return detector;
  }

  public abstract boolean onTouchEvent(MotionEvent ev);

}
