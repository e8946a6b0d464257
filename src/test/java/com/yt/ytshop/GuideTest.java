/*
 * Robolectric tests of SplashActivity's first-run guide and of GuideView, each with its own
 * AppHost closed afterwards. The first test launches with fresh preferences, so the guide shows
 * three images and three indicator dots. It then swipes the image strip, checking each time that
 * the strip's left margin settles at minus the page index times the view width. A 100-pixel drag
 * or a drag past either end springs back, while drags of 180 or 200 pixels turn the page. The
 * enter button shows only on the last image, and clicking it starts OldMainActivity.
 */
package com.yt.ytshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yt.ytshop.activity.BaseActivity;
import com.yt.ytshop.activity.OldMainActivity;
import com.yt.ytshop.activity.splash.view.GuideView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** SplashActivity's first-run guide, from the launcher intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest {
	private AppHost host;
	private Activity splash;
	private LinearLayout images;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() throws Exception {
		host.close();
	}

	/**
	 * Sends down, move and up at the same y, 50 ms apart, straight to the strip. A toX smaller
	 * than fromX drags toward the next image.
	 */
	private void swipe(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		images.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		images.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 200, 0));
		images.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	/**
	 * Waits for the animated margin to arrive, e.g. index 2 on a 320-wide view must reach -640.
	 * idleUntil's result is ignored because the assertion repeats the check with a clear failure
	 * message.
	 */
	private void assertSettlesAt(int index) {
		int width = ((BaseActivity) splash).getViewWidth();
		AppHost.idleUntil(() -> ((ViewGroup.MarginLayoutParams) images.getLayoutParams()).leftMargin == -index * width);
		assertEquals(-index * width, ((ViewGroup.MarginLayoutParams) images.getLayoutParams()).leftMargin);
	}

	@Test
	public void firstLaunchShowsGuideThatSwipesToEnter() throws Exception {
		// Robolectric gives each test fresh preferences, so this launch counts as the first.
		splash = AppHost.startFromLauncher().get();
		images = splash.findViewById(R.id.guide_img_ll);
		assertEquals(3, images.getChildCount());
		assertEquals(3, ((ViewGroup) splash.findViewById(R.id.guide_point_ll)).getChildCount());
		View enter = splash.findViewById(R.id.guide_enter_btn);
		assertEquals(View.INVISIBLE, enter.getVisibility());
		System.out.println("== guide, first image\n" + AppHost.render(splash.getWindow().getDecorView(), "guide-1"));

		// A rightward drag on the first image has no earlier page to go to, so the strip springs
		// back.
		swipe(100, 250);
		assertSettlesAt(0);
		// A 100-pixel leftward drag is too short to turn the page.
		swipe(300, 200);
		assertSettlesAt(0);
		// A 200-pixel leftward drag turns to the second image.
		swipe(300, 100);
		assertSettlesAt(1);
		// A 180-pixel rightward drag goes back one page.
		swipe(100, 280);
		assertSettlesAt(0);
		swipe(300, 100);
		assertSettlesAt(1);
		assertEquals(View.INVISIBLE, enter.getVisibility());
		swipe(300, 100);
		assertSettlesAt(2);
		// There is no page after the last, so even a 250-pixel drag stays at index 2.
		swipe(300, 50);
		assertSettlesAt(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		System.out.println("== guide, last image\n" + AppHost.render(splash.getWindow().getDecorView(), "guide-3"));

		// The click must start the main screen; follow fails if anything else is started.
		enter.performClick();
		AppHost.follow(OldMainActivity.class);
	}

	@Test
	public void guideViewLaysOutItsImages() throws Exception {
		// The main screen serves as context and as the source of the width and height used to lay
		// out a standalone GuideView.
		BaseActivity main = AppHost.openMain();
		GuideView guide = new GuideView(main);
		int width = main.getViewWidth();
		guide.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(main.getViewHeight(), View.MeasureSpec.EXACTLY));
		guide.layout(0, 0, width, main.getViewHeight());
		// Each image fills the view width, so the second image starts one width in, e.g. at 320 on
		// a 320-wide view.
		assertEquals(width, guide.getChildAt(0).getWidth());
		ViewGroup images = guide.findViewById(R.id.guide_image_container);
		assertEquals(width, images.getChildAt(1).getLeft());
	}

	@Test
	public void laterLaunchShowsSplash() throws Exception {
		// The first launch is there to mark the guide as seen. The second launch therefore has no
		// guide strip and finishes once 3 s have passed.
		AppHost.startFromLauncher();
		splash = AppHost.startFromLauncher().get();
		assertNull(splash.findViewById(R.id.guide_img_ll));
		AppHost.idleFor(3000);
		assertTrue(splash.isFinishing());
	}
}
