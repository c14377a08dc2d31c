/*
 * Shows a horizontal strip of images with a large preview above it, and starts the slide show and
 * the full-screen viewer from that preview. When the strip reports a selection, onItemSelected
 * stores the position in currentIndex, loads the matching image into the switcher and keeps the
 * bitmap in a RecentBitmaps holder that onDestroy recycles. Touches on the preview go through
 * onTouch to a GestureDetector: a fling moves the selection by one, and a tap opens
 * ViewerActivity. The slide show is started for a result, and the index it returns reselects the
 * strip.
 */
package com.evdelor.product.rainbow004;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import net.youmi.android.AdManager;

import unnamed.GalleryAdapter;
import unnamed.AssetImages;
import unnamed.RecentBitmaps;
import unnamed.ImageUtils;

public class GalleryActivity extends Activity
	implements
	    GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener,
	    AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory
{
    /**
     * Request code for the slide show, so that onActivityResult can pick out its result; it is set
     * to 1 in the static block.
     */
    private static int requestCode;
    
    static {
	// Runs once when the class loads, before any instance is created.
	AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 31, false, "1.0");
	requestCode = 1;
    }
    
    private View homepageButton;
    private View slideButton;
    private ImageSwitcher imageSwitcher;
    private Gallery gallery;
    private GestureDetector gestureDetector;
    
    private RecentBitmaps bitmapHolder;
    /**
     * Raw position last reported by the strip; it can exceed the image count, because readers wrap
     * it with a modulo, and it is sent to both child activities as the "index" extra.
     */
    private int currentIndex;
    
    /* (non-Javadoc)
     * @see android.widget.ViewSwitcher.ViewFactory#makeView()
     */
    @Override public View makeView()
    {
	ImageView view = new ImageView(this);
	view.setBackgroundColor(Color.TRANSPARENT);
	view.setScaleType(ImageView.ScaleType.FIT_CENTER);
	// Fills the switcher, and FIT_CENTER scales the image without changing its aspect ratio.
	view.setLayoutParams(new FrameLayout.LayoutParams
	    (FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	return view;
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override protected void onActivityResult
	(int requestCode, int resultCode, Intent data)
    {
	// Only the slide show's result is handled; an OK result with data carries the index the show
	// reached.
	if( requestCode == GalleryActivity.requestCode ) {
	    if( resultCode == Activity.RESULT_OK ) {
		if( data != null ) {
		    // The field is set here directly, so it holds the returned index even before the strip
		    // reports the new selection.
		    currentIndex = data.getIntExtra("index", 0);
		    gallery.setSelection(currentIndex);
		}
	    }
	}
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v)
    {
	if( v == homepageButton ) {
	    ImageUtils.openUrl(this, "http://www.gallery.example");
	} else if( v == slideButton ) {
	    Intent intent = new Intent(this, SlideActivity.class);
	    intent.putExtra("index", currentIndex);
	    startActivityForResult(intent, requestCode);
	} else if( v == imageSwitcher ) {
	    Intent intent = new Intent(this, ViewerActivity.class);
	    intent.putExtra("index", currentIndex);
	    startActivity(intent);
	}
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.page_gallery);
	
	// The image list must be loaded before the adapter and onItemSelected ask for counts or
	// images.
	AssetImages.getInstance().reloadImages(this);
	
	// The detector only sees events that onTouch passes to it from the switcher.
	gestureDetector = new GestureDetector(this);
	bitmapHolder = new RecentBitmaps();
	
	homepageButton = findViewById(R.id.goto_hdmn8);
	homepageButton.setOnClickListener(this);
	
	slideButton = findViewById(R.id.image_slide);
	slideButton.setOnClickListener(this);
	
	imageSwitcher = (ImageSwitcher) findViewById(R.id.image_switcher);
	imageSwitcher.setOnTouchListener(this);
	imageSwitcher.setFocusable(true);
	imageSwitcher.setClickable(true);
	imageSwitcher.setLongClickable(true);
	// The factory must be set before any setImageDrawable call, because the switcher builds its
	// child views with makeView.
	imageSwitcher.setFactory(this);
	
	imageSwitcher.setInAnimation
	    (AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	imageSwitcher.setOutAnimation
	    (AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
	
	gallery = (Gallery) findViewById(R.id.image_gallery);
	gallery.setAdapter(new GalleryAdapter(this));
	gallery.setOnItemSelectedListener(this);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override protected void onDestroy()
    {
	// Frees every bitmap shown in the preview while this activity lived.
	bitmapHolder.recycleAll();
	super.onDestroy();
    }
    
    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
     */
    public boolean onDown(MotionEvent e)
    {
	return false;
    }
    
    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onFling(
     * android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    public boolean onFling
	(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
	boolean consume = false; // consume the event
	// A fling needs more than 100 px of travel and more than 200 px/s of speed; for example, a
	// move from x=400 to x=250 at -600 px/s selects the next item.
	if( e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200 ) {
	    // Fling left
	    int index = currentIndex + 1;
	    gallery.setSelection(index);
	    consume = true;
	} else if( e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200 ) {
	    // Fling right
	    int index = currentIndex - 1;
	    // At index 0 a right fling selects nothing, but it still counts as consumed.
	    if( index >= 0 ) {
		gallery.setSelection(index);
	    }
	    consume = true;
	}
	return consume;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(
     * android.widget.AdapterView, android.view.View, int, long)
     */
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
	currentIndex = position;
	// Wraps the raw position onto the image list; with 20 images, position 23 shows image 3.
	int index = position % AssetImages.getInstance().getImageCount();
	// Load images
	Bitmap bitmap = AssetImages.getInstance().loadGalleryImage(this, index);
	BitmapDrawable drawable = new BitmapDrawable(bitmap);
	imageSwitcher.setImageDrawable(drawable);
	// The bitmap is kept so that onDestroy can recycle it; the switcher's drawable still refers to
	// it.
	bitmapHolder.push(bitmap);
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
     */
    public void onLongPress(MotionEvent e)
    {
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    public void onNothingSelected(AdapterView parent)
    {
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onScroll(
     * android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    public boolean onScroll
	(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
	return false;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
     */
    public void onShowPress(MotionEvent e)
    {
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
     */
    public boolean onSingleTapUp(MotionEvent e)
    {
	    // A single tap opens the full-screen viewer on the current image.
	    Intent intent = new Intent(this, ViewerActivity.class);
	    intent.putExtra("index", currentIndex);
	    startActivity(intent);
	return true;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    public boolean onTouch(View v, MotionEvent event)
    {
	// onDown returns false, so the detector does not claim the press; the switcher is clickable,
	// so it still takes the gesture and the later moves keep arriving here.
	return gestureDetector.onTouchEvent(event);
    }
}
