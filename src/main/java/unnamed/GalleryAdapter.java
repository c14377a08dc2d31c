/*
 * Supplies thumbnail views that repeat the asset images without end: the count is
 * Integer.MAX_VALUE and each position maps onto an image by modulo. Thumbnails load on first
 * request and are cached in an array sized from AssetImages' count at construction, so the image
 * list must be loaded before the adapter is built.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdelor.product.rainbow004.R;

public class GalleryAdapter extends BaseAdapter
{

  private Context context;
  private Bitmap[] thumbs;
  private int backgroundRes;

  public GalleryAdapter(Context context)
  {
    this.context = context;
    // The image count must be nonzero before getView runs, since pos % 0 throws
    // ArithmeticException.
    this.thumbs = new Bitmap[AssetImages.getInstance().getImageCount()];

    // item background from the current theme
    TypedArray attrs = context.obtainStyledAttributes(AttrIds.BACKGROUND_ATTRS);
    // Falls back to 0 when the theme lacks the attribute.
    backgroundRes = attrs.getResourceId(0, 0);
    attrs.recycle();
  }

  @Override
  public int getCount()
  {
    // A practically unbounded count lets scrolling go on without reaching an end.
    return Integer.MAX_VALUE;
  }

  @Override
  public Object getItem(int position)
  {
    return position;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int pos, View convertView, ViewGroup parent)
  {
    ImageView thumbView;
    if (convertView == null)
    {
      thumbView = (ImageView) LayoutInflater.from(context).inflate(R.layout.gallery_item, null);
      thumbView.setBackgroundResource(backgroundRes);
    }
    else
    {
      thumbView = (ImageView) convertView;
    }

    // pick image sequentially
    int index = pos % thumbs.length;

    // Each index is loaded once and kept for the adapter's lifetime.
    if (thumbs[index] == null)
    {
      thumbs[index] = AssetImages.getInstance().loadThumbnail(context, index);
    }
    thumbView.setImageBitmap(thumbs[index]);

    return thumbView;
  }
}
