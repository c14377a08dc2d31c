/*
 * Receives ImageSaveThread results on the handler's thread, closes the progress dialog and shows a
 * toast. what picks the job (1 for wallpaper, 2 for save), a nonzero arg1 means success, and obj
 * carries the saved path for the success text.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evdelor.product.rainbow004.R;

public class ResultHandler extends Handler
{

  private Context context;
  private ProgressDialog progressDialog;


  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Constructors
  //////////////////////////////////////////////////////////////////////////////////////////////////

  public ResultHandler(Context context, ProgressDialog progress)
  {
    this.context = context;
    progressDialog = progress;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Message handler
  //////////////////////////////////////////////////////////////////////////////////////////////////

  public void handleMessage(Message msg)
  {
    // The dialog closes for every message, including unknown what values.
    progressDialog.cancel();

    boolean result = (msg.arg1 != 0);

    switch (msg.what)
    {
      // 1: set wallpaper, 2: save file
      case 1:
        int message = (result) ? R.string.set_wallpaper_success : R.string.set_wallpaper_fail;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        break;
      case 2:
        if (result)
        {
          // The path fills the format argument of the success string, and the early return skips
          // super.handleMessage.
          Toast.makeText(context, context.getResources().getString(R.string.save_file_success, msg.obj), Toast.LENGTH_LONG).show();
          return;
        }
        Toast.makeText(context, R.string.save_file_fail, Toast.LENGTH_LONG).show();
        break;
    }
    super.handleMessage(msg);
  }
}
