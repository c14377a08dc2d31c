/*
 * Callbacks that gesture detectors raise for a tap, a pinch scale factor and a scroll distance.
 */
package unnamed;

public interface PictureViewListener
{
  void onTap();

  void onScale(float factor);

  void onScroll(float x, float y);
}
