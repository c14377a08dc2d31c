package com.evdelor.product.rainbow004;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AssetImages;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest
{
    static final int BLUE = 0xff2060e0, GREEN = 0xff20a040, RED = 0xffd03030;

    static GalleryActivity startGallery()
    {
	GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);
	idle();
	return activity;
    }

    static void idle()
    {
	shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap bitmapOf(ImageView view)
    {
	return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Robolectric's switcher counter moves while the real one stays: the drawable lands in child 1. */
    static Bitmap shown(ImageSwitcher switcher)
    {
	return bitmapOf((ImageView) switcher.getChildAt(1));
    }

    static void assertPicture(int width, int height, int colour, Bitmap bitmap)
    {
	assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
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
	assertEquals(3, gallery.getChildCount());
	assertPicture(48, 32, BLUE, bitmapOf((ImageView) gallery.getChildAt(0)));
	assertPicture(32, 48, GREEN, bitmapOf((ImageView) gallery.getChildAt(1)));
	assertPicture(40, 40, RED, bitmapOf((ImageView) gallery.getChildAt(2)));
    }
}
