/*
 * Test helper that sets up the host side of a Robolectric run and drives the app. The constructor
 * starts a ShopServer on a fresh temporary web root and points the JVM's http and https proxy
 * properties at its port. It also installs the server's TLS socket factory and turns Wi-Fi on;
 * close stops the server. Static helpers start the launcher activity and follow each activity the
 * app then starts. Others advance or idle the paused main looper, toggle Wi-Fi in the shadow
 * ConnectivityManager, and render a view to a PNG plus a text outline.
 */
package com.yt.ytshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.yt.ytshop.activity.OldMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import shopserver.ShopServer;

/**
 * The host's part of a run: the stub shop server behind the proxy setting, Wi-Fi, the launcher
 * intent, waiting for the app's background work, and what a screen shows.
 */
public class AppHost {
	public final File webRoot;
	public final ShopServer server;

	public AppHost() throws IOException {
		// A new directory for each host, so every test's server serves from its own root.
		webRoot = Files.createTempDirectory("shop-web").toFile();
		server = new ShopServer(webRoot);
		int port = server.start();
		// Both schemes are proxied, so requests to any host name the app uses are answered by the
		// stub on this port.
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(port));
		}
		// HttpsURLConnection sockets are then made from the stub's TLS context.
		HttpsURLConnection.setDefaultSSLSocketFactory(ShopServer.tls().getSocketFactory());
		// Tests start online; setWifi(false) takes the connection away.
		setWifi(true);
	}

	public void close() throws IOException {
		server.stop();
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void setWifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// true registers a connected, available Wi-Fi NetworkInfo; false stores null for the Wi-Fi
		// type.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, on
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
	}

	/** Starts the activity that the manifest names for the launcher intent. */
	public static ActivityController<? extends Activity> startFromLauncher() throws ClassNotFoundException {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		// Filtering by package keeps other apps' launchers out. The first match is taken, and an
		// empty result throws IndexOutOfBoundsException.
		ResolveInfo info = app().getPackageManager().queryIntentActivities(launch, 0).get(0);
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		launch.setClassName(app(), info.activityInfo.name);
		// setup() runs create, start, postCreate, resume and visible, so the controller holds an
		// activity already on screen.
		return Robolectric.buildActivity(cls, launch).setup();
	}

	/** Opens the activity that the app has just started, as the platform would. */
	public static <T extends Activity> T follow(Class<T> expected) {
		Intent next = shadowOf((android.app.Application) app()).getNextStartedActivity();
		// Fails when nothing is pending or another class was started. getNextStartedActivity also
		// removes the intent from the queue, so each start can be followed only once.
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
		}
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** A later launch (the first-run guide was seen), through the splash's 3 s to the main screen. */
	public static OldMainActivity openMain() throws ClassNotFoundException {
		// commit writes the flag synchronously, so it is in place before the launched splash reads
		// it.
		app().getSharedPreferences("share_pref", Context.MODE_PRIVATE).edit().putString("first_login", "1").commit();
		startFromLauncher();
		// Moves the main looper's clock forward 3 s so the splash's delayed step runs.
		idleFor(3000);
		return follow(OldMainActivity.class);
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the main looper and the app's background tasks run until the condition holds. */
	public static boolean idleUntil(BooleanSupplier condition) {
		// Wall-clock limit of 10 s. On timeout the method returns false instead of failing, and
		// callers assert afterwards.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// idle() runs only what is already due and does not move the clock. Background threads
			// make progress during the sleep below.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Restores the interrupt flag; polling still continues until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		return false;
	}

	/** Saves what the view shows as target/screens/NAME.png and returns a text outline of it. */
	public static String render(View view, String name) throws IOException {
		// A view that was never laid out gets 320x470 here, since createBitmap rejects a width or
		// height of zero.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// The path is relative to the working directory; mkdirs leaves an existing directory as it
		// is.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder outline = new StringBuilder();
		outline(view, "", outline);
		return outline.toString();
	}

	private static void outline(View view, String indent, StringBuilder out) {
		// An invisible or gone view and its whole subtree are left out, so the outline lists only
		// what is drawn.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		out.append(indent).append(view.getClass().getSimpleName());
		// An id with no resource entry makes getResourceEntryName throw, and that throw is caught
		// below.
		if (view.getId() > 0) {
			try {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				// an id without a name
			}
		}
		// Only non-empty text is quoted. For example, a 320x48 TextView with id title showing Hi
		// becomes the line TextView #title "Hi" 320x48.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append(" ").append(view.getWidth()).append('x').append(view.getHeight()).append('\n');
		// Each level of children is indented two more spaces than its parent.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				outline(((ViewGroup) view).getChildAt(i), indent + "  ", out);
			}
		}
	}
}
