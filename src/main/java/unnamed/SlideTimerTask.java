/*
 * Runs on the Timer's thread and only posts an empty message to the activity's handler, so the
 * slide change itself happens on the handler's thread.
 */
package unnamed;

import com.evdelor.product.rainbow004.SlideActivity;

import java.util.TimerTask;

public class SlideTimerTask extends TimerTask
{

  final SlideActivity activity;

  public SlideTimerTask(SlideActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    SlideActivity.getHandler(activity).sendEmptyMessage(0);
  }
}
