/*
 * Tests ViewerActivity's controls on green.png, opened through GalleryActivityTest.openViewer. A
 * tap toggles the control bar, and back finishes the activity. Save and set-wallpaper show a
 * progress dialog and report through a toast, so clickAndAwaitResult polls the toast count while
 * it drains the main looper.
 */
package com.evdelor.product.rainbow004;

import static com.evdelor.product.rainbow004.GalleryActivityTest.GREEN;
import static com.evdelor.product.rainbow004.GalleryActivityTest.assertPicture;
import static com.evdelor.product.rainbow004.GalleryActivityTest.idle;
import static com.evdelor.product.rainbow004.GalleryActivityTest.openViewer;
import static com.evdelor.product.rainbow004.GalleryActivityTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest
{
    /** Clicks the button, then waits for ImageSaveThread's toast behind the progress dialog. */
    static String clickAndAwaitResult(ViewerActivity viewer, int button) throws InterruptedException
    {
	// The count from before the click lets only a new toast end the wait.
	int toasts = ShadowToast.shownToastCount();
	viewer.findViewById(button).performClick();
	// Must be the dialog this click opened; the cast fails otherwise.
	ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
	// Polls at most 500 × 20 ms = 10 s, draining the looper each round so the result toast can
	// appear. On timeout it returns whatever toast came last, and the caller's assertion fails.
	for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
	    Thread.sleep(20);
	    idle();
	}
	assertFalse(dialog.isShowing());
	return ShadowToast.getTextOfLatestToast();
    }

    @Test public void aTapTogglesTheControlBarAndBackClosesTheViewer()
    {
	ViewerActivity viewer = openViewer();
	View picture = viewer.findViewById(R.id.image_viewer);
	View controls = viewer.findViewById(R.id.control_viewer);
	// The first tap hides the control bar and the second shows it again.
	swipe(picture, 100, 100);
	assertEquals(View.GONE, controls.getVisibility());
	swipe(picture, 100, 100);
	assertEquals(View.VISIBLE, controls.getVisibility());

	viewer.findViewById(R.id.viewer_back).performClick();
	assertTrue(viewer.isFinishing());
    }

    @Test public void saveWritesTheJpegOnlyWithStorageMounted() throws Exception
    {
	ViewerActivity viewer = openViewer();
	// With external storage not mounted, the click only toasts and opens no progress dialog.
	viewer.findViewById(R.id.save_file).performClick();
	assertEquals(viewer.getString(R.string.save_file_sd_card), ShadowToast.getTextOfLatestToast());
	assertNull(ShadowDialog.getLatestDialog());

	ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	File folder = new File(Environment.getExternalStorageDirectory(), "evdelor");
	File file = new File(folder, "Rainbow_rainbow004/green.jpg");
	assertEquals(viewer.getString(R.string.save_file_success, file.getAbsolutePath()),
	    clickAndAwaitResult(viewer, R.id.save_file));
	Bitmap saved = BitmapFactory.decodeFile(file.getPath());
	// The JPEG keeps the picture's own 320x480 size.
	assertEquals("320x480", saved.getWidth() + "x" + saved.getHeight());

	// a file where the company folder should be: the save fails
	file.delete();
	file.getParentFile().delete();
	folder.delete();
	assertTrue(folder.createNewFile());
	assertEquals(viewer.getString(R.string.save_file_fail),
	    clickAndAwaitResult(viewer, R.id.save_file));
    }

    @Test public void setWallpaperSetsThePicture() throws InterruptedException
    {
	ViewerActivity viewer = openViewer();
	assertEquals(viewer.getString(R.string.set_wallpaper_success),
	    clickAndAwaitResult(viewer, R.id.set_wallpaper));
	// The shadow keeps the bitmap that was set for the system flag.
	assertPicture(320, 480, GREEN,
	    shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
