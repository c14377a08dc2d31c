/*
 * Holds attribute-id arrays for styled-attribute lookups; GalleryAdapter reads the first one to
 * get its item background.
 */
package unnamed;

public final class AttrIds
{
  public static final int[] BACKGROUND_ATTRS = {android.R.attr.galleryItemBackground};

  public static final int[] CUSTOM_ATTRS =
          {
                  2130771968, 2130771969, 2130771970
          };

}
