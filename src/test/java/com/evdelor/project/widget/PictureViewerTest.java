/*
 * Tests PictureViewer's zoom buttons, dragging and pinching on green.png, which is 320x480. The
 * tests open it through GalleryActivityTest.openViewer. This class sits in the widget's package so
 * it can read the package-level viewRect and imageRect fields.
 */
package com.evdelor.project.widget;

import static com.evdelor.product.rainbow004.GalleryActivityTest.idle;
import static com.evdelor.product.rainbow004.GalleryActivityTest.openViewer;
import static com.evdelor.product.rainbow004.GalleryActivityTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.evdelor.product.rainbow004.R;
import com.evdelor.product.rainbow004.ViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest
{
    static float scale(PictureViewer picture)
    {
	// Drawn width over the picture's width; at scale s the 320-wide picture's viewRect is 320 × s
	// wide.
	return picture.viewRect.width() / picture.imageRect.width();
    }

    static void click(ViewerActivity viewer, int button, int times)
    {
	for (int i = 0; i < times; i++) {
	    viewer.findViewById(button).performClick();
	}
    }

    @Test public void zoomButtonsStepTheFittedScaleWithinItsBounds()
    {
	ViewerActivity viewer = openViewer();
	PictureViewer picture = (PictureViewer) viewer.findViewById(R.id.image_viewer);
	// the tall picture is fitted to the view's height and centred across
	float fitted = picture.getHeight() / 480f;
	assertEquals(fitted, scale(picture), 0.001f);
	// For example, a 480x800 view gives fitted = 800 / 480 ≈ 1.667, a drawn width of about 533 and
	// left = (533 − 480) / 2 ≈ 26.7.
	assertEquals((320 * fitted - picture.getWidth()) / 2, picture.viewRect.left, 0.01f);

	click(viewer, R.id.zoom_in, 1);
	// Each button step adds or subtracts 0.125; it does not multiply the scale.
	assertEquals(fitted + 0.125f, scale(picture), 0.001f);
	click(viewer, R.id.zoom_out, 2);
	assertEquals(fitted - 0.125f, scale(picture), 0.001f);
	click(viewer, R.id.zoom_out, 10);
	// Ten more steps would reach below zero, so the scale stops at its lower bound of 0.1.
	assertEquals(0.1f, scale(picture), 0.001f);
	click(viewer, R.id.zoom_in, 100);
	// A hundred steps stop at the upper bound of 10.
	assertEquals(10f, scale(picture), 0.001f);
    }

    @Test public void aDragPansWithinThePictureAndIsNoTap()
    {
	ViewerActivity viewer = openViewer();
	PictureViewer picture = (PictureViewer) viewer.findViewById(R.id.image_viewer);
	// Four steps add 0.5, which makes the picture wider than the view.
	click(viewer, R.id.zoom_in, 4);
	float maxLeft = picture.viewRect.width() - picture.getWidth();
	assertTrue(maxLeft > 10);

	// the first move past the slop only starts the drag
	swipe(picture, 100, 130, 2000, 2000);
	assertEquals(0f, picture.viewRect.left, 0.01f);
	// The move to 170 starts the drag, and the 10 px leftward move to 160 raises left from 0 to
	// 10.
	swipe(picture, 200, 170, 160, 160);
	assertEquals(10f, picture.viewRect.left, 0.01f);
	// A long leftward drag stops at maxLeft.
	swipe(picture, 200, 170, -2000, -2000);
	assertEquals(maxLeft, picture.viewRect.left, 0.01f);
	// None of the three drags counted as a tap, so the bar is still shown.
	assertEquals(View.VISIBLE, viewer.findViewById(R.id.control_viewer).getVisibility());
    }

    static void pinch(View view, float... spans)
    {
	MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
	MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
	for (int p = 0; p < 2; p++) {
	    properties[p] = new MotionEvent.PointerProperties();
	    properties[p].id = p;
	    properties[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
	    coords[p] = new MotionEvent.PointerCoords();
	    coords[p].y = 200;
	}
	long down = SystemClock.uptimeMillis();
	// Puts pointer index 1 into the action for the second finger's down and up.
	int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	for (int i = 0; i < spans.length + 3; i++) {
	    // For spans (200, 250, 300), events 0 to 5 use 200, 200, 250, 300, 300, 300: down, second
	    // down, move, move, second up, up.
	    float span = spans[Math.max(0, Math.min(i - 1, spans.length - 1))];
	    coords[0].x = 160 - span / 2;
	    coords[1].x = 160 + span / 2;
	    int action = i == 0 ? MotionEvent.ACTION_DOWN
		: i == 1 ? MotionEvent.ACTION_POINTER_DOWN | second
		: i == spans.length + 1 ? MotionEvent.ACTION_POINTER_UP | second
		: i == spans.length + 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
	    // The first down and last up carry one pointer and the rest carry two, 20 ms apart, each
	    // pair centred on x = 160.
	    view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, action, i == 0
		|| i == spans.length + 2 ? 1 : 2, properties, coords, 0, 0, 1, 1, 0, 0,
		InputDevice.SOURCE_TOUCHSCREEN, 0));
	}
	idle();
    }

    @Test public void aPinchZoomsIn()
    {
	ViewerActivity viewer = openViewer();
	PictureViewer picture = (PictureViewer) viewer.findViewById(R.id.image_viewer);
	float fitted = scale(picture);
	// the pinch starts past the span slop, at 250; then the picture grows with the span
	pinch(picture, 200, 250, 300);
	// The scale grows by 300 / 250 = 1.2 from the fitted value.
	assertEquals(fitted * 300 / 250, scale(picture), 0.001f);
    }
}
