/*
 * Robolectric tests that drive GalleryActivity the way a user would. They check the three asset
 * pictures, the large switcher view and the thumbnail strip, then swipe and tap the large picture,
 * open the viewer, follow the homepage buttons and run the slide show. The static helpers start
 * the activity, drain the main looper, build touch gestures and check a bitmap's size and one
 * pixel's colour. ViewerActivityTest and PictureViewerTest import these helpers. Every action that
 * can post work is followed by idle(), so the assertions see settled views.
 */
package com.evdelor.product.rainbow004;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AssetImages;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest
{
    /**
     * Expected colour of pixel (1,1) in each test picture, as ARGB ints that assertPicture
     * compares in hex.
     */
    static final int BLUE = 0xff2060e0, GREEN = 0xff20a040, RED = 0xffd03030;

    public static GalleryActivity startGallery()
    {
	// setupActivity drives create, start and resume; the idle() after it runs whatever those steps
	// left queued on the main looper.
	GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);
	idle();
	return activity;
    }

    public static void idle()
    {
	// Runs the main looper's tasks that are due now; callers use it after each action, before
	// looking at views.
	shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap bitmapOf(ImageView view)
    {
	// Throws ClassCastException if the view's drawable is not a BitmapDrawable.
	return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Robolectric's switcher counter moves while the real one stays: the drawable lands in child 1. */
    static Bitmap shown(ImageSwitcher switcher)
    {
	return bitmapOf((ImageView) switcher.getChildAt(1));
    }

    static void assertPicture(int width, int height, int colour, Bitmap bitmap)
    {
	// Compares "WxH" strings so a failure reports both sizes in one message.
	assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
	// Only one pixel is read, which tells the pictures apart by colour but checks nothing else of
	// their content.
	assertEquals(Integer.toHexString(colour), Integer.toHexString(bitmap.getPixel(1, 1)));
    }

    @Test public void startListsThePicturesAndShowsTheFirstLargeAndTheThumbnailsInTheStrip()
    {
	GalleryActivity activity = startGallery();

	AssetImages images = AssetImages.getInstance();
	assertEquals(3, images.getImageCount());
	assertEquals("blue.png", images.getImageName(0));
	assertEquals("green.png", images.getImageName(1));
	assertEquals("red.png", images.getImageName(2));
	// red.png spans a full 2048-byte block of the asset format
	assertPicture(900, 900, RED, images.loadGalleryImage(activity, 2));

	assertPicture(480, 320, BLUE, shown((ImageSwitcher) activity.findViewById(R.id.image_switcher)));

	Gallery gallery = (Gallery) activity.findViewById(R.id.image_gallery);
	// One child per picture, even though strip positions wrap past 2.
	assertEquals(3, gallery.getChildCount());
	assertPicture(48, 32, BLUE, bitmapOf((ImageView) gallery.getChildAt(0)));
	assertPicture(32, 48, GREEN, bitmapOf((ImageView) gallery.getChildAt(1)));
	assertPicture(40, 40, RED, bitmapOf((ImageView) gallery.getChildAt(2)));
    }

    /** A touch gesture on the view: down at the first x, moves through the others, up at the last. */
    public static void swipe(View view, float... xs)
    {
	// All events share one down time, and each step is 10 ms later, so swipe(v, 250, 200, 150,
	// 100) is down at 250, moves at 200 and 150, and up at 100 after 30 ms. Two equal x values
	// make a tap, and a single value sends only a down.
	long down = SystemClock.uptimeMillis();
	for (int i = 0; i < xs.length; i++) {
	    int action = i == 0 ? MotionEvent.ACTION_DOWN
		: i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
	    view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, action, xs[i], 100, 0));
	}
	idle();
    }

    @Test public void browseSelectsFromTheStripAndFlingsStepThePictures()
    {
	GalleryActivity activity = startGallery();
	Gallery gallery = (Gallery) activity.findViewById(R.id.image_gallery);
	ImageSwitcher switcher = (ImageSwitcher) activity.findViewById(R.id.image_switcher);

	// rightward fling on the first picture: the selection stays
	swipe(switcher, 100, 150, 200, 250);
	assertEquals(0, gallery.getSelectedItemPosition());
	assertPicture(480, 320, BLUE, shown(switcher));

	// strip position 4 wraps onto picture 1
	gallery.setSelection(4);
	idle();
	assertPicture(320, 480, GREEN, shown(switcher));

	// leftward fling: next picture
	swipe(switcher, 250, 200, 150, 100);
	// Position 5 % 3 = 2 is red, shown at its full 900x900.
	assertEquals(5, gallery.getSelectedItemPosition());
	assertPicture(900, 900, RED, shown(switcher));

	// rightward fling: previous picture
	swipe(switcher, 100, 150, 200, 250);
	assertEquals(4, gallery.getSelectedItemPosition());
	assertPicture(320, 480, GREEN, shown(switcher));
    }

    /** Opens the viewer as a tap on the large picture does, at strip position 4 (green.png). */
    public static ViewerActivity openViewer()
    {
	GalleryActivity gallery = startGallery();
	((Gallery) gallery.findViewById(R.id.image_gallery)).setSelection(4);
	idle();
	// Down and up at the same x with no move is a tap.
	swipe(gallery.findViewById(R.id.image_switcher), 100, 100);
	// The started intent is taken off the shadow's queue, so each call sees the next one.
	Intent intent = shadowOf(gallery).getNextStartedActivity();
	assertEquals(ViewerActivity.class.getName(), intent.getComponent().getClassName());
	// The extra carries the strip position 4, not the picture number 1.
	assertEquals(4, intent.getIntExtra("index", -1));
	// Built with the intent so the viewer's getIntent() holds the index.
	ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
	idle();
	return viewer;
    }

    @Test public void aTapOpensTheViewerOnThatPicture()
    {
	ViewerActivity viewer = openViewer();
	assertEquals("green", ((TextView) viewer.findViewById(R.id.viewer_title)).getText().toString());
	assertPicture(320, 480, GREEN, bitmapOf((ImageView) viewer.findViewById(R.id.image_viewer)));
    }

    static void assertOpensHomepage(Activity activity)
    {
	activity.findViewById(R.id.goto_hdmn8).performClick();
	Intent intent = shadowOf(activity).getNextStartedActivity();
	assertEquals(Intent.ACTION_VIEW, intent.getAction());
	// The click must send a VIEW intent for this exact address.
	assertEquals("http://www.gallery.example", intent.getDataString());
    }

    @Test public void homepageButtonsOpenTheHomepage()
    {
	assertOpensHomepage(startGallery());
	// openViewer starts a fresh gallery, so the check reads the viewer's own started intent.
	assertOpensHomepage(openViewer());
    }

    @Test public void slideShowAdvancesEveryFiveSecondsAndHandsBackWhereItStopped()
	throws InterruptedException
    {
	GalleryActivity gallery = startGallery();
	gallery.findViewById(R.id.image_slide).performClick();
	ShadowActivity.IntentForResult started = shadowOf(gallery).getNextStartedActivityForResult();
	assertEquals(SlideActivity.class.getName(), started.intent.getComponent().getClassName());
	// The slide show starts at the gallery's initial selection.
	assertEquals(0, started.intent.getIntExtra("index", -1));

	// with accessibility on, the window's focus asks the activity to populate an event
	shadowOf((AccessibilityManager) gallery.getSystemService(Context.ACCESSIBILITY_SERVICE))
	    .setEnabled(true);
	// Focus is given after setup, once the accessibility manager is enabled.
	ActivityController<SlideActivity> controller = Robolectric
	    .buildActivity(SlideActivity.class, started.intent).setup().windowFocusChanged(true);
	SlideActivity slide = controller.get();
	assertFalse(slide.isFinishing());
	ImageSwitcher switcher = (ImageSwitcher) slide.findViewById(R.id.slide_switcher);
	try {
	    // the wide picture turns to the portrait screen
	    assertPicture(320, 480, BLUE, shown(switcher));
	    // Waits real time just past one five-second step, then drains the main looper; the green
	    // picture must be showing after that.
	    Thread.sleep(5500);
	    idle();
	    // the tall one is shown as it is
	    assertPicture(320, 480, GREEN, shown(switcher));

	    // A single down on the decor view ends the show.
	    slide.getWindow().getDecorView().dispatchTouchEvent(
		MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	    assertTrue(slide.isFinishing());
	    assertEquals(Activity.RESULT_OK, shadowOf(slide).getResultCode());
	    Intent result = shadowOf(slide).getResultIntent();
	    // The result names the picture that was showing when the show stopped.
	    assertEquals(1, result.getIntExtra("index", -1));
	} finally {
	    // Destroys the slide activity even when an assertion above fails.
	    controller.pause().stop().destroy();
	}

	// Hands the slide result back through the request's intent, as the framework would on return.
	shadowOf(gallery).receiveResult(started.intent, Activity.RESULT_OK,
	    shadowOf(slide).getResultIntent());
	idle();
	// The gallery selects picture 1 itself, not a wrapped strip position.
	assertEquals(1, ((Gallery) gallery.findViewById(R.id.image_gallery)).getSelectedItemPosition());
	assertPicture(320, 480, GREEN, shown((ImageSwitcher) gallery.findViewById(R.id.image_switcher)));
    }
}
