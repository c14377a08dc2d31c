package com.evdelor.product.rainbow004;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.SlideTimerTask;
import unnamed.SlideHandler;
import unnamed.AssetImages;
import unnamed.RecentBitmaps;
import unnamed.ImageUtils;

/**
 * Full-screen slide show. It advances on a timer and returns to the gallery on any input.
 */
public class SlideActivity extends Activity
    implements ViewSwitcher.ViewFactory
{
    private ImageSwitcher imageSwitcher;
    private RecentBitmaps bitmapHolder;
    private int currentIndex;
    private Timer timer;
    private Handler handler; 
    
    /* (non-Javadoc)
     * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
	// Any key, touch or trackball event ends the slide show. Returning true keeps
	// the event from reaching the views.
	returnToGallery();
	return true; // handle the event here
    }

    /* (non-Javadoc)
     * @see android.app.Activity#dispatchPopulateAccessibilityEvent(android.view.accessibility.AccessibilityEvent)
     */
    @Override public boolean dispatchPopulateAccessibilityEvent
	(AccessibilityEvent event)
    {
	// The system asks for this when the window opens or gains focus; it is not user input, so the
	// show goes on.
	return super.dispatchPopulateAccessibilityEvent(event);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev)
    {
	returnToGallery();
	return true; // handle the event here
    }

    /* (non-Javadoc)
     * @see android.app.Activity#dispatchTrackballEvent(android.view.MotionEvent)
     */
    @Override public boolean dispatchTrackballEvent(MotionEvent ev)
    {
	returnToGallery();
	return true; // handle the event here
    }

    private Bitmap loadBitmap(int index)
    {
	Bitmap bitmap;
	// currentIndex grows without bound and is wrapped here. For example, 12 with 10 images loads
	// image 2.
	int imageIndex = index % AssetImages.getInstance().getImageCount();
	
	// Load images
	bitmap = AssetImages.getInstance().loadGalleryImage(this, imageIndex);
	
	// Keep only the adjusted copy if a new bitmap was made
	Bitmap result = ImageUtils.orientBitmap(this, bitmap);
	// orientBitmap may return the same bitmap or a new one. The source is recycled only when they
	// differ, so the bitmap returned is never a recycled one.
	if( result != bitmap ) {
	    bitmap.recycle();
	    bitmap = result;
	}
	
	return bitmap;
    }
    
    /**
     * Hands the current index back to the gallery and closes the slide show.
     */
    private void returnToGallery()
    {
	Intent data = new Intent(this, GalleryActivity.class);
	// GalleryActivity reads this "index" extra in onActivityResult to select the image the show
	// stopped on.
	data.putExtra("index", currentIndex);
	setResult(RESULT_OK, data);
	finish();
    }
    
    /* (non-Javadoc)
     * @see android.widget.ViewSwitcher.ViewFactory#makeView()
     */
    public View makeView()
    {
	ImageView view = new ImageView(this);
	// Opaque black behind the fitted image.
	view.setBackgroundColor(Color.BLACK);
	view.setScaleType(ImageView.ScaleType.FIT_CENTER);
	view.setLayoutParams(new FrameLayout.LayoutParams
	    (FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	return view;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.page_slide);
	
	// The show starts at the gallery's index, or at 0 if the extra is absent.
	currentIndex = getIntent().getIntExtra("index", 0);
	bitmapHolder = new RecentBitmaps();
	// Created on the main thread, in onCreate.
	handler = new SlideHandler(this);
	timer = new Timer();
	
	imageSwitcher = (ImageSwitcher) findViewById(R.id.slide_switcher);
	imageSwitcher.setFactory(this);
	imageSwitcher.setInAnimation
	    (AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	imageSwitcher.setOutAnimation
	    (AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
	
	// Load images
	Bitmap bitmap = loadBitmap(currentIndex);
	BitmapDrawable drawable = new BitmapDrawable(bitmap);
	imageSwitcher.setImageDrawable(drawable);
	bitmapHolder.push(bitmap);
	
	TimerTask slideTask = new SlideTimerTask(this);
	// The first advance comes 5 s after start, then one every 5 s, on the Timer's own thread.
	timer.scheduleAtFixedRate(slideTask, 5000, 5000);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override protected void onDestroy()
    {
	// The timer is cancelled first, so that no further scheduled run starts once the bitmaps are
	// recycled.
	timer.cancel();
	bitmapHolder.recycleAll();
	super.onDestroy();
    }
    
    /**
     * Static accessors expose this activity's private state to classes that hold only a reference
     * to it.
     */
    public static Handler getHandler(SlideActivity activity)
    {
        return activity.handler;
    }

    public static Bitmap loadBitmapFor(SlideActivity activity, int index)
    {
        return activity.loadBitmap(index);
    }

    public static ImageSwitcher getImageSwitcher(SlideActivity activity)
    {
        return activity.imageSwitcher;
    }
    
    public static int getCurrentIndex(SlideActivity activity)
    {
        return activity.currentIndex;
    }
    
    /**
     * @return the index before it was incremented
     */
    public static int incrementIndex(SlideActivity activity)
    {
        // Post-increment: when currentIndex is 4, this returns 4 and leaves 5. There is no upper
        // bound; loadBitmap wraps the value.
        return activity.currentIndex++;
    }
    
    /**
     * @return the bitmapHolder
     */
    public static RecentBitmaps getBitmapHolder(SlideActivity activity)
    {
        return activity.bitmapHolder;
    }
}
