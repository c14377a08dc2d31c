/*
 * Loads gallery images and thumbnails from the app's assets, restoring each file's bytes before
 * decoding them into a Bitmap. One shared instance holds the list of file names under the gallery
 * folder, and reloadImages must run before the index-based getters because the list starts empty
 * and is filled only there. Reading goes from loadAsset through reorderBytes and readFully to
 * BitmapFactory. loadThumbnail tries the thumb folder first and falls back to the full gallery
 * image when that yields null.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class AssetImages
{

  /**
   * Raw Vector of name strings; the indexes passed to the getters follow its order, and an index
   * past its size makes elementAt throw.
   */
  private Vector imageNames = new Vector();
  private static AssetImages instance = null;

  private AssetImages()
  {
  }

  /**
   * Returns null when the asset can't be opened or read (the IOException is printed) or when
   * BitmapFactory can't decode the restored bytes.
   */
  private Bitmap loadAsset(Context context, String path)
  {
    Bitmap bitmap = null;
    try
    {
      InputStream inputStream = context.getAssets().open(path);
      byte[] bytes = reorderBytes(inputStream);
      inputStream.close();

      if (bytes != null)
      {
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return bitmap;
  }

  /*
   * Singleton
   */

  public static AssetImages getInstance()
  {
    if (instance == null)
    {
      instance = new AssetImages();
    }
    return instance;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Translate bytes into a format which Android can read
  //////////////////////////////////////////////////////////////////////////////////////////////////

  private byte[] reorderBytes(InputStream in) throws IOException
  {
    // The whole stream is held in memory because the swaps below work in place across the full
    // array.
    byte[] bytes = readFully(in);

    final int length = bytes.length;
    // swap the two halves of every full 2048-byte block
    final byte[] buffer = new byte[1024];
    int fullBlocksLength, offset, halfLength;
    {
      // Example: a 5000-byte file has 2 full 2048-byte blocks (4096 bytes), and each block has its
      // first and last 1024 bytes exchanged through buffer.
      final int blockCount = length / (buffer.length + buffer.length);
      fullBlocksLength = blockCount * (buffer.length + buffer.length);
      for (offset = 0; offset < fullBlocksLength; offset += buffer.length + buffer.length)
      {
        System.arraycopy(bytes, offset, buffer, 0, buffer.length);
        System.arraycopy(bytes, offset + buffer.length, bytes, offset, buffer.length);
        System.arraycopy(buffer, 0, bytes, offset + buffer.length, buffer.length);
      }
    }
    {
      // In the same example the remainder is 904 bytes, so halfLength is 452 and bytes 4096–4547
      // trade places with 4548–4999; offset already equals fullBlocksLength after the loop, and an
      // odd remainder leaves its last byte in place.
      final int remainLength = length % (buffer.length + buffer.length);

      halfLength = remainLength / 2;
      if (halfLength > 0)
      {
        // swap the two halves of the remains
        System.arraycopy(bytes, offset + 0, buffer, 0, halfLength);
        System.arraycopy(bytes, offset + halfLength, bytes, offset + 0, halfLength);
        System.arraycopy(buffer, 0, bytes, offset + halfLength, halfLength);
      }
    }

    // Every adjacent pair is then swapped; with an odd length the final byte stays where it is.
    final int pairedLength = (length / 2) * 2;
    // swap alternate bytes one by one
    for (int i = 0; i < pairedLength; i += 2)
    {
      byte t = bytes[i];
      bytes[i] = bytes[i + 1];
      bytes[i + 1] = t;
    }

    return bytes;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Load image list from gallery
  //////////////////////////////////////////////////////////////////////////////////////////////////

  private Vector loadImageNames(Context context)
  {
    // The shared vector is cleared in place so repeated reloads don't duplicate names; the same
    // object is returned and reassigned.
    imageNames.clear();

    AssetManager assets = context.getAssets();
    try
    {
      // If list is null, empty or throws, the vector stays empty and getImageCount reports 0.
      String[] list = assets.list("gallery");
      if (list != null && list.length != 0)
      {
        for (int i = 0; i < list.length; i++)
        {
          imageNames.add(list[i]);
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return imageNames;
  }


  //////////////////////////////////////////////////////////////////////////////////////////////////
  // byte[] helper method
  //////////////////////////////////////////////////////////////////////////////////////////////////

  private byte[] readFully(InputStream stream) throws IOException
  {
    // Reads in 2048-byte chunks until read returns -1; a zero-length read writes nothing and loops
    // again.
    final ByteArrayOutputStream output = new ByteArrayOutputStream(1024 * 2);
    final byte[] buffer = new byte[1024 * 2];

    while (true)
    {
      int read = stream.read(buffer);
      if (read < 0) break;
      output.write(buffer, 0, read);
    }
    byte[] bytes = output.toByteArray();
    output.close();

    return bytes;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Load image from /assets
  //////////////////////////////////////////////////////////////////////////////////////////////////

  public Bitmap loadGalleryImage(Context context, int index)
  {
    String path = "gallery/" + imageNames.elementAt(index);
    return loadAsset(context, path);
  }

  public String getImageName(int i)
  {
    return (String) imageNames.elementAt(i);
  }

  public void reloadImages(Context context)
  {
    imageNames = loadImageNames(context);
  }

  public int getImageCount()
  {
    return imageNames.size();
  }

  public Bitmap loadThumbnail(Context context, int index)
  {
    // Thumbnails use the same file names as the gallery images but are stored under the thumb
    // folder.
    String thumbPath = "thumb/" + imageNames.elementAt(index);
    Bitmap bmp = loadAsset(context, thumbPath);

    // Null covers both a missing thumb file and a failed decode.
    if (bmp == null)
    {
      return loadGalleryImage(context, index);
    }
    return bmp;
  }
}
