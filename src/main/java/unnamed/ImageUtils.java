/*
 * Static image helpers that rotate a bitmap to match the display orientation, open a URL in a
 * viewing activity, set the wallpaper and write a JPEG file. The wallpaper and save helpers print
 * any IOException and return false instead of throwing, so ImageSaveThread can pass their result
 * straight on.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.Display;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils
{

  public  static Bitmap orientBitmap(Activity activity, Bitmap bitmap)
  {
    Bitmap orientedBitmap;

    // Orient the bitmap the same as the current device rotation
    Display display = activity.getWindowManager().getDefaultDisplay();
    int width = display.getWidth();
    int height = display.getHeight();

    // Equal sides count as matching either way, so a square bitmap or display never triggers
    // rotation.
    if ((width >= height && bitmap.getWidth() >= bitmap.getHeight()) ||
            (width <= height && bitmap.getWidth() <= bitmap.getHeight()))
    {
      // The device and the bitmap have similar orientation
      orientedBitmap = bitmap;
    }
    else
    {
      // The device and bitmap have different orientation
      orientedBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.RGB_565);
      // The new bitmap has swapped width and height and uses RGB_565, which has no alpha.
      Canvas canvas = new Canvas(orientedBitmap);
      // Translating by the new width and then rotating 90° maps source (x, y) to (newWidth − y,
      // x); for example, a 400×300 source's top-left lands at the top-right of the 300×400 result.
      canvas.translate(orientedBitmap.getWidth(), 0);
      canvas.rotate(90f);
      canvas.drawBitmap(bitmap, 0, 0, null);
    }
    return orientedBitmap;
  }

  public static void openUrl(Context context, String url)
  {
    Uri uri = Uri.parse(url);
    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  public static boolean setWallpaper(Context context, Bitmap bm)
  {
    WallpaperManager manager = WallpaperManager.getInstance(context);
    boolean result;
    try
    {
      manager.setBitmap(bm);
      result = true;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      result = false;
    }
    return result;
  }

  public static boolean saveJpeg(Context context, Bitmap bitmap, String filePath)
  {
    File file = new File(filePath);
    // If the parent folders can't be created, opening the stream throws and the method returns
    // false.
    file.getParentFile().mkdirs();

    boolean result = false;
    try
    {
      file.createNewFile();
      FileOutputStream fos = new FileOutputStream(file);
      // Quality 100 is JPEG's highest setting, and compress's own success flag becomes the result.
      result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.close();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      result = false;
    }
    catch (IOException ie)
    {
      ie.printStackTrace();
      result = false;
    }
    return result;
  }

}
