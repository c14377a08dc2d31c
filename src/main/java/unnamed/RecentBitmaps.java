/*
 * Keeps the two most recently shown bitmaps and recycles anything older, so a bitmap stays alive
 * while it may still be on screen.
 */
package unnamed;

import android.graphics.Bitmap;

public class RecentBitmaps
{

  private Bitmap[] bitmaps = new Bitmap[2];

  public void recycleAll()
  {
    for (int i = 0; i < bitmaps.length; i++)
    {
      if (bitmaps[i] != null)
      {
        bitmaps[i].recycle();
        bitmaps[i] = null;
      }
    }
  }

  public void push(Bitmap after)
  {
    // Example: after pushing A, B and C, A is recycled and the slots hold C, then B.
    Bitmap before = bitmaps[1];
    bitmaps[1] = bitmaps[0];
    bitmaps[0] = after;
    if (before != null)
    {
      before.recycle();
    }
  }
}
