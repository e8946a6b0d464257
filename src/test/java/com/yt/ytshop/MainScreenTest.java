/*
 * Drives the main activity's web view through the clients and JavaScript bridge it was set up
 * with, calling client callbacks and key handlers directly instead of loading real pages. setUp
 * opens the main activity afresh for each test, and tearDown closes the host. The tests cover the
 * loading indicator, the network error view, JS alert and confirm dialogs, link routing and the
 * back key, geolocation prompts and dialing. The static helpers are package-visible, and
 * PaymentTest, ShareTest and UpdateTest read toasts through toastText.
 */
package com.yt.ytshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lornetor.prompt._AlertDialog;
import com.lornetor.webbrowser.jsinterface.JSInterface;
import com.yt.ytshop.activity.OldMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's web view, its clients and its bridge, from the app's own start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private AppHost host;
	private OldMainActivity main;
	private WebView web;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		main = AppHost.openMain();
		web = main.findViewById(R.id.indexWebView);
	}

	@After
	public void tearDown() throws Exception {
		host.close();
	}

	@Test
	public void loadingAnimationFollowsProgress() {
		// The indicator is shown at 50 and at 10 and hidden at 90, so the test pins only that the
		// switch lies between 50 and 90 and that it turns back on when progress falls.
		View loading = main.findViewById(R.id.old_webview_loading_anim_container);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		chrome.onProgressChanged(web, 50);
		assertEquals(View.VISIBLE, loading.getVisibility());
		chrome.onProgressChanged(web, 90);
		assertEquals(View.INVISIBLE, loading.getVisibility());
		chrome.onProgressChanged(web, 10);
		assertEquals(View.VISIBLE, loading.getVisibility());
	}

	@Test
	public void loadErrorShowsErrorViewAndReloadLoadsFailedUrl() {
		String failed = "http://www.mall.example/mobile/cart.php";
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the failing URL passed here is the one the reload
		// button must load again.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", failed);
		assertEquals(View.VISIBLE, main.findViewById(R.id.net_err_view_container).getVisibility());
		assertEquals(View.INVISIBLE, web.getVisibility());

		main.findViewById(R.id.net_error_reload_url_button).performClick();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.net_err_view_container).getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(failed, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void jsAlertAndConfirmAnswerTheirResult() {
		List<Boolean> confirmed = new ArrayList<Boolean>();
		JsResult alert = result(confirmed);
		// onJsAlert returns true, so the client shows its own dialog in place of the web view's
		// default.
		assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "http://x", "已加入购物车", alert));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof _AlertDialog && dialog.isShowing());
		// buttons and texts walk the dialog's whole decor view, so the message and labels are
		// found whatever the layout nesting.
		List<Button> buttons = buttons(dialog.getWindow().getDecorView(), new ArrayList<Button>());
		assertTrue(texts(dialog.getWindow().getDecorView(), new ArrayList<String>()).contains("已加入购物车"));
		assertEquals(1, buttons.size());
		assertEquals(main.getString(R.string.confirm), buttons.get(0).getText().toString());
		buttons.get(0).performClick();
		// The alert's one button answers it with a cancel, read through the shadow. That cancel
		// adds nothing to confirmed, because the list holds only the confirm's true further down.
		assertTrue(shadowOf(alert).wasCancelled());
		assertFalse(dialog.isShowing());

		shadowOf(web).getWebChromeClient().onJsConfirm(web, "http://x", "删除？", result(confirmed));
		dialog = ShadowDialog.getLatestDialog();
		buttons = buttons(dialog.getWindow().getDecorView(), new ArrayList<Button>());
		// Buttons come out in layout order, so index 0 is the confirm button and index 1 is
		// cancel.
		assertEquals(main.getString(R.string.cancel), buttons.get(1).getText().toString());
		buttons.get(0).performClick();
		// Only the confirm reached the receiver built by result, so the list holds a single true.
		assertEquals(Arrays.asList(true), confirmed);
		assertFalse(dialog.isShowing());

		JsResult refused = result(confirmed);
		shadowOf(web).getWebChromeClient().onJsConfirm(web, "http://x", "删除？", refused);
		dialog = ShadowDialog.getLatestDialog();
		buttons(dialog.getWindow().getDecorView(), new ArrayList<Button>()).get(1).performClick();
		// Refusing a confirm is also a cancel, checked through wasCancelled.
		assertTrue(shadowOf(refused).wasCancelled());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void linksLoadInPlaceAndBackWalksHistoryThenLeaves() {
		String link = "http://www.mall.example/mobile/goods.php?id=3";
		// A same-site link returns true and is still loaded into this web view, so the page stays
		// inside the app.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().acceptCookie());
		// an outside site opens in the browser, away from the page's bridges
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/a.html"));
		// The last loaded URL is still the same-site link, which shows the outside URL was not
		// loaded here.
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		Intent browse = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://other.example/a.html", browse.getDataString());

		// With history, back calls goBack once and keeps the task in front. Without history,
		// goBack is not called again and the task moves to the back.
		shadowOf(web).setCanGoBack(true);
		web.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(shadowOf(main).isTaskMovedToBack());

		shadowOf(web).setCanGoBack(false);
		web.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(shadowOf(main).isTaskMovedToBack());
	}

	@Test
	public void longBackPressMovesTaskToBack() {
		// A long press skips history, reports the key as handled and sends the task to the back
		// right away.
		assertTrue(web.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(main).isTaskMovedToBack());
	}

	@Test
	public void geolocationPromptIsAllowedNotRemembered() {
		// Each answer is origin, allow, retain: the shop's origin is allowed, other.example is
		// refused, and neither answer is retained.
		assertEquals(Arrays.asList("http://www.mall.example", true, false), geolocationAnswer(web, "http://www.mall.example"));
		assertEquals(Arrays.asList("http://other.example", false, false), geolocationAnswer(web, "http://other.example"));
	}

	/** What the web view's chrome client answers an origin's geolocation prompt. */
	static List<Object> geolocationAnswer(WebView web, String origin) {
		// Entries stay null if the client never invokes the callback, so an unanswered prompt
		// gives [null, null, null].
		final Object[] answer = new Object[3];
		shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin,
				new GeolocationPermissions.Callback() {
					@Override
					public void invoke(String origin, boolean allow, boolean retain) {
						answer[0] = origin;
						answer[1] = allow;
						answer[2] = retain;
					}
				});
		// asList is a view of the array, so it also reflects an invoke that happens after this
		// returns.
		return Arrays.asList(answer);
	}

	@Test
	public void call2ServiceDialsWithPermissionAndAsksForItWithout() {
		JSInterface bridge = (JSInterface) shadowOf(web).getJavascriptInterface("JSInterface");
		// With CALL_PHONE requested, the bridge returns true and opens the dialer with a tel: URI
		// of the number, without placing the call.
		assertTrue(bridge.call2Service("4001234567"));
		Intent call = shadowOf(main.getApplication()).getNextStartedActivity();
		// the dialer shows the number and the user places the call
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());

		PackageInfo info = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
		// indexOf gives -1 if the manifest does not request CALL_PHONE, and the assignment below
		// would then throw, so this step relies on that request.
		int i = Arrays.asList(info.requestedPermissions).indexOf("android.permission.CALL_PHONE");
		// targetSdk 22: a requested permission is granted at install, so "without" is not requested
		info.requestedPermissions[i] = "android.permission.INTERNET";
		assertFalse(bridge.call2Service("4001234567"));
		assertEquals("请设置拨号权限", toastText());
		// A refused call starts no activity at all.
		assertEquals(null, shadowOf(main.getApplication()).getNextStartedActivity());
	}

	static String toastText() {
		// Fails the calling test when no toast has been shown. The cast below requires the toast's
		// view to be a TextView.
		assertNotNull(ShadowToast.getLatestToast());
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	static JsResult result(final List<Boolean> answers) {
		// The receiver records each completed result's boolean. In these tests only confirms show
		// up here, and cancels are read through wasCancelled.
		return new JsResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult result) {
				answers.add(result.getResult());
			}
		});
	}

	static List<Button> buttons(View view, List<Button> found) {
		// Depth-first in child order, so list indexes follow the layout's order of buttons.
		if (view instanceof Button) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				buttons(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	static List<String> texts(View view, List<String> found) {
		// Button extends TextView, so button labels are collected here as well as the message.
		if (view instanceof TextView) {
			found.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}
}
