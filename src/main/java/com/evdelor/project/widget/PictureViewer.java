package com.evdelor.project.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.GestureDetector2;
import unnamed.PictureViewListener;

/**
 * Image view with its own pan and zoom. viewRect holds the displayed image size, with left and top
 * as the scroll offset that onDraw translates by in reverse. imageRect holds the bitmap's pixel
 * size.
 */
public class PictureViewer extends ImageView implements PictureViewListener
{

  ////////////////////////////////////////////////////////////////////////////////////////////////
  // Member values
  ////////////////////////////////////////////////////////////////////////////////////////////////

  private GestureDetector2 gestureDetector;
  protected RectF viewRect;
  protected RectF imageRect;

  ////////////////////////////////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////////////////////////////////

  public PictureViewer(Context context)
  {
    super(context);

    gestureDetector = GestureDetector2.create(context, this);
    viewRect = new RectF();
    imageRect = new RectF();
  }

  public PictureViewer(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    gestureDetector = GestureDetector2.create(context, this);
    viewRect = new RectF();
    imageRect = new RectF();
  }

  public PictureViewer(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    gestureDetector = GestureDetector2.create(context, this);
    viewRect = new RectF();
    imageRect = new RectF();
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  // Methods
  ////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Scale the image to fit the view bounds.
   *
   * @param bounds the initial bounds of the image.
   * @return the DisplayRect, the rectangle of the image after it is
   * scaled to fit the view.
   */
  protected RectF fitToView(RectF bounds)
  {
    // Only the width and height of bounds are used. A non-zero view size is needed, since vWidth
    // and vHeight are divisors below.
    float width = bounds.width();
    float height = bounds.height();

    float vWidth = this.getWidth();
    float vHeight = this.getHeight();

    if (width <= vWidth && height <= vHeight)
    {
      // Keep the original bounds of the image!
      // do nothing
    }
    else if ((width * vHeight / vWidth) > height)
    {
      // The image is relatively wider than the view, so its width fills the view: 2000x1000 in
      // 1000x1000 gives 1000x500.
      height = height * vWidth / width;
      width = vWidth;
    }
    else
    {
      width = width * vHeight / height;
      height = vHeight;
    }

    // A negative offset centres the smaller side: for 1000x500 in 1000x1000, top is -250, so the
    // image is drawn 250 pixels down.
    this.viewRect.left = (width - vWidth) / 2;
    this.viewRect.top = (height - vHeight) / 2;

    this.viewRect.right = this.viewRect.left + width;
    this.viewRect.bottom = this.viewRect.top + height;

    return this.viewRect;
  }


  /**
   * Tap method.
   */
  @Override
  public void onTap()
  {
    this.performClick();
  }

  /**
   * Scale method, called when using gestures.
   *
   * @param factor the scale factor to multiply by.
   */
  @Override
  public void onScale(float factor)
  {
    // Multiplies the current display scale by the gesture's incremental factor; zoomTo clamps the
    // result.
    this.zoomTo((this.viewRect.width() / imageRect.width()) * factor);
  }

  /**
   * Scroll method, called when scrolling using a gesture.
   *
   * @param x the distance scrolled along X.
   * @param y the distance scrolled along Y.
   */
  @Override
  public void onScroll(float x, float y)
  {
    // Negated so the content follows the finger.
    this.scrollWithinBounds(-x, -y);
  }

  /**
   * Zoom in of a (float) factor amount. Ex: 1.0f would be +100% zoom.
   *
   * @param factor the zoom factor.
   * @return the DisplayRect of the view as it would be after zooming in.
   */
  public RectF zoomIn(float factor)
  {
    // The factor is added, not multiplied: scale 1.0 with factor 1.0 gives 2.0. At the 10x cap
    // nothing changes or redraws.
    float scale = this.viewRect.width() / imageRect.width();

    if (scale >= 10f)
    {
      return this.viewRect;
    }

    scale += factor;
    if (scale >= 10f)
    {
      scale = 10f;
    }

    return this.zoomTo(scale);
  }

  /**
   * Scroll within bounds of image, enforcing the hard limits implied by the
   * view.
   *
   * @param x distance to scroll by along the X axis.
   * @param y distance to scroll by along the Y axis.
   * @return the DisplayRect, the rectangle of the image after scrolling.
   */
  protected RectF scrollWithinBounds(float x, float y)
  {
    // Where the image covers the view, left is clamped to [0, displayed width - view width]: 2000
    // wide in a 1000 wide view allows 0 to 1000.
    this.viewRect.offset(x, y);

    if (this.viewRect.left < 0.0f && this.viewRect.width() >= getWidth())
    {
      this.viewRect.offset(-this.viewRect.left, 0);
    }
    if (this.viewRect.top < 0.0f && this.viewRect.height() >= getHeight())
    {
      this.viewRect.offset(0, -this.viewRect.top);
    }

    if (this.viewRect.left + this.getWidth() > this.viewRect.width()
            && this.viewRect.width() >= this.getWidth())
    {
      this.viewRect.offset(this.viewRect.width() - (this.viewRect.left + this.getWidth()), 0);
    }
    if (this.viewRect.top + this.getHeight() > this.viewRect.height()
            && this.viewRect.height() >= this.getHeight())
    {
      this.viewRect.offset(0, this.viewRect.height() - (this.viewRect.top + this.getHeight()));
    }

    // An image no larger than the view is centred instead: 600 wide in 1000 gives left -200.
    if (this.viewRect.width() <= this.getWidth())
    {
      this.viewRect.offsetTo((this.viewRect.width() - this.getWidth()) / 2, this.viewRect.top);
    }
    if (this.viewRect.height() <= this.getHeight())
    {
      this.viewRect.offsetTo(this.viewRect.left, (this.viewRect.height() - this.getHeight()) / 2);
    }

    this.invalidate();
    return this.viewRect;
  }

  /**
   * Zoom out of a (float) factor amount. Ex: 1.0f would be -100% zoom.
   *
   * @param factor the zoom factor.
   * @return the DisplayRect of the view as it would be after zooming out.
   */
  public RectF zoomOut(float factor)
  {
    // Subtracted like zoomIn: 0.5 minus 1.0 gives -0.5, clamped to 0.1.
    float scale = this.viewRect.width() / imageRect.width();
    if (scale <= 0.1f)
    {
      return this.viewRect;
    }

    scale -= factor;
    if (scale <= 0.1f)
      scale = 0.1f;

    return this.zoomTo(scale);
  }

  /**
   * Zoom to the desired proportions.
   *
   * @param scale the target factor.
   * @return the DisplayRect of the view after zooming to the desired
   * magnitude.
   */
  protected RectF zoomTo(float scale)
  {
    if (scale > 10f)
    {
      scale = 10f;
    }
    else if (scale < 0.1f)
    {
      scale = 0.1f;
    }

    // Needs a non-empty imageRect, so setImageBitmap must come first.
    float currentScale = (this.viewRect.width() / imageRect.width());
    float magnitude = scale / currentScale;

    // The shift keeps the point at the view's centre fixed: doubling in a 1000 wide view with left
    // 0 moves left to 500.
    float shiftX = (magnitude - 1) * getWidth() / 2;
    float shiftY = (magnitude - 1) * getHeight() / 2;

    // Scale the image view rect
    this.viewRect.left *= magnitude;
    this.viewRect.top *= magnitude;
    this.viewRect.right *= magnitude;
    this.viewRect.bottom *= magnitude;

    return this.scrollWithinBounds(shiftX, shiftY);
  }

  /**
   * Draw call.
   *
   * @param canvas the Canvas to be drawn to.
   */
  @Override
  protected void onDraw(Canvas canvas)
  {
    Drawable drawable = this.getDrawable();

    if (drawable != null && !viewRect.isEmpty())
    {
      //------------------------------------------------------------------------------------------
      // save the original states in the canvas those will restore back later
      int saveCount = canvas.getSaveCount();
      canvas.save();

      //------------------------------------------------------------------------------------------
      canvas.translate(-this.viewRect.left, -this.viewRect.top);
      canvas.scale(this.viewRect.width() / imageRect.width(), this.viewRect.height() / imageRect.height());

      drawable.draw(canvas);

      // Restore the canvas state switched earlier
      canvas.restoreToCount(saveCount);
    }
  }

  /**
   * Size changed method. Calls fitToView() method after the size has changed.
   *
   * @param w    integer value of the width.
   * @param h    integer value of the height.
   * @param oldw integer value of the old width.
   * @param oldh integer value of the old height.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);

    // Zero sizes occur before layout, and fitToView divides by them.
    if (w != 0 && h != 0)
    {
      this.fitToView(imageRect);
    }
  }

  /**
   * Touch Event handler.
   *
   * @param event the MotionEvent captured.
   * @return always true.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    this.gestureDetector.onTouchEvent(event);
    // Returning true keeps the rest of the gesture coming to this view.
    return true;
  }

  /**
   * SetImageBitmap method.
   *
   * @param bm the image as a Bitmap.
   */
  @Override
  public void setImageBitmap(Bitmap bm)
  {
    // bm must not be null. Both rects are set before super.setImageBitmap, which may trigger a
    // redraw that reads them.
    this.imageRect.set(0, 0, bm.getWidth(), bm.getHeight());

    fitToView(imageRect);

    super.setImageBitmap(bm);
  }
}
