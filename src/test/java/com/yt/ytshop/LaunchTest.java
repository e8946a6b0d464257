/*
 * Robolectric tests of app start-up and of the crash handler, each with an AppHost whose stub
 * server is set to app version 25. The start test launches twice. The first launch must land in
 * SplashActivity showing the guide; the second shows the splash. After 3 s the splash finishes and
 * the main screen loads Config.MOB_INDEX with its loading cover visible. The crash test reinstalls
 * CrashHandler over a recording handler. It then checks that a crash is logged under APP_LOG and
 * handed on unchanged.
 */
package com.yt.ytshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.Config;
import com.yt.ytshop.activity.OldMainActivity;
import com.yt.ytshop.moudle.log.CrashHandler;
import com.yt.ytshop.activity.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, as README's start command runs it: a first launch from the launcher intent
 * shows the first-run guide; a later one shows the splash for its 3 s, then the main screen.
 * Each screen is printed and saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		host.server.setAppVersion("25");
	}

	@After
	public void tearDown() throws Exception {
		host.close();
	}

	@Test
	public void guideFirstThenSplashThenMainScreen() throws Exception {
		Activity guide = AppHost.startFromLauncher().get();
		assertTrue(guide instanceof SplashActivity);
		String guideScreen = AppHost.render(guide.getWindow().getDecorView(), "0-first-run-guide");
		System.out.println("== first launch: the guide\n" + guideScreen);
		assertTrue(guideScreen.contains("#guide_img_ll"));

		Activity splash = AppHost.startFromLauncher().get();
		// 2.6 s is inside the splash's 3 s, so the splash is still showing when rendered. The next
		// 0.4 s completes the 3 s.
		AppHost.idleFor(2600);
		String splashScreen = AppHost.render(splash.getWindow().getDecorView(), "1-splash");
		System.out.println("== later launch: the splash\n" + splashScreen);
		// The outline itself is the failure message, so a miss prints what was on screen.
		assertTrue(splashScreen, splashScreen.contains(splash.getString(R.string.copy_right)));
		assertTrue(splashScreen.contains("ImageView"));

		AppHost.idleFor(400);
		assertTrue(splash.isFinishing());
		OldMainActivity main = AppHost.follow(OldMainActivity.class);
		WebView web = main.findViewById(R.id.indexWebView);
		// The WebView's most recent load must be the configured mobile index page.
		assertEquals(Config.MOB_INDEX, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, main.findViewById(R.id.old_webview_loading_anim_container).getVisibility());
		System.out.println("== main screen\n" + AppHost.render(main.getWindow().getDecorView(), "2-main"));
	}

	@Test
	public void crashIsLoggedAndHandedOnToThePreviousHandler() {
		// Robolectric creates the application before the test runs, and by then the app must
		// already have installed CrashHandler as the default.
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// With a different default in place, init no longer skips. It stores this recorder as the
		// handler to pass crashes on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		CrashHandler.getInstance().init(AppHost.app());
		RuntimeException crash = new RuntimeException("boom");
		// Called directly instead of by throwing, so the test thread keeps running.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertEquals(List.of(crash), handedOn);
		// The logged stack trace text begins with the exception's class name and message.
		assertTrue(ShadowLog.getLogsForTag("APP_LOG").get(0).msg.contains("java.lang.RuntimeException: boom"));
	}
}
