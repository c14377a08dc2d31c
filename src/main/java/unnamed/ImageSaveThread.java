/*
 * Runs a wallpaper set or a JPEG save off the main thread and reports the outcome to a Handler.
 * Each start method stores the bitmap, path and a mode code, then starts the thread. run sends the
 * mode as the message's what, the result as arg1 (1 or 0) and the path as obj.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

public class ImageSaveThread extends Thread
{

  private Context context;
  private Handler handler;

  private int mode;
  private Bitmap bitmap;
  private String path;

  public ImageSaveThread(Context context, Handler handler)
  {
    this.context = context;
    this.handler = handler;
  }

  public void startWallpaperSet(Bitmap bitmap)
  {
    this.mode = 1;
    this.bitmap = bitmap;
    this.path = null;
    // A Thread starts only once, so each instance serves a single job; a second start call throws
    // IllegalThreadStateException.
    start();
  }

  public void startSave(Bitmap bitmap, String path)
  {
    this.mode = 2;
    this.bitmap = bitmap;
    this.path = path;
    start();
  }

  public void run()
  {
    boolean result = false;
    switch (mode)
    {
      case 1:
        result = ImageUtils.setWallpaper(context, bitmap);
        break;
      case 2:
        result = ImageUtils.saveJpeg(context, bitmap, path);
        break;
    }
    // obj is null for wallpaper jobs.
    handler.sendMessage(handler.obtainMessage(mode, result ? 1 : 0, 0, path));
  }

}
