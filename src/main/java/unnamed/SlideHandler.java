/*
 * Advances the slideshow on each message: it moves the current index forward, loads that bitmap,
 * shows it in the activity's image switcher and pushes it into the recent-bitmap holder, which
 * recycles the bitmap shown two steps earlier.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.evdelor.product.rainbow004.SlideActivity;

public class SlideHandler extends Handler
{

  final SlideActivity activity;

  public SlideHandler(SlideActivity activity)
  {
    this.activity = activity;
  }

  public SlideHandler(SlideActivity activity, SlideTimerTask task)
  {
    // The task argument is ignored.
    this(activity);
  }

  public void handleMessage(Message msg)
  {
    SlideActivity.incrementIndex(activity);
    Bitmap bm = SlideActivity.loadBitmapFor(activity, SlideActivity.getCurrentIndex(activity));
    SlideActivity.getImageSwitcher(activity).setImageDrawable(new BitmapDrawable(bm));
    SlideActivity.getBitmapHolder(activity).push(bm);
    super.handleMessage(msg);
  }

}
