/*
 * Robolectric tests of the com.lornetor dialogs, views and animations. Each is built with the main
 * screen as context after AppHost.openMain has run a later launch through to it. Dialogs are
 * checked through their views and Robolectric's dialog shadow, and web views by calling the
 * shadow's registered clients and reading its load records. Animated views are checked by sampling
 * what they show while AppHost.idleUntil lets the looper and background work run. MainScreenTest
 * supplies the shared toast, JsResult, text and button helpers.
 */
package com.yt.ytshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornetor.anim.LoadingAnim;
import com.lornetor.anim.ShareButtonAnim;
import com.lornetor.anim.SplashAnim;
import com.lornetor.anim.WebViewAnim;
import com.lornetor.prompt.AlertDialog_V2;
import com.lornetor.prompt.CommonWebViewDialog;
import com.lornetor.prompt.InputDialog;
import com.lornetor.prompt.JsAlertDialog;
import com.lornetor.prompt.LoadingDialog;
import com.lornetor.prompt.LoadingDialogCheckMult;
import com.lornetor.prompt.LoadingViewRunningRabbit;
import com.lornetor.prompt.ToastContent;
import com.lornetor.prompt._AlertDialog;
import com.lornetor.view.PullToRefreshView;
import com.lornetor.view.ShareButton;
import com.lornetor.webbrowser.webview.BaseWebView;
import com.yt.ytshop.activity.OldMainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The com.lornetor dialogs and views, each made from the app's main screen as its callers do. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {
	private AppHost host;
	private OldMainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		// Every test starts on the main screen, so dialogs get the activity's window and the
		// screen sizes its getters report.
		main = AppHost.openMain();
	}

	@After
	public void tearDown() throws Exception {
		host.close();
	}

	/**
	 * Draws into a bitmap of the view's laid-out size, so the view must already be measured and
	 * laid out. A zero size makes createBitmap throw.
	 */
	private static int pixelColor(View view, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	@Test
	public void commonWebViewDialogShowsPageWithHeaderAndLoading() throws Exception {
		CommonWebViewDialog dialog = new CommonWebViewDialog(main);
		dialog.setWebUrl("http://www.mall.example/mobile/kefu.php");
		dialog.show();
		// The dialog window takes the main screen's full view width and height.
		assertEquals(main.getViewWidth(), dialog.getWindow().getAttributes().width);
		assertEquals(main.getViewHeight(), dialog.getWindow().getAttributes().height);
		WebView web = dialog.findViewById(R.id.common_webview_webveiw);
		View loading = dialog.findViewById(R.id.common_webview_loading_view_running_rabbit);
		assertEquals("http://www.mall.example/mobile/kefu.php", shadowOf(web).getLastLoadedUrl());

		// Page events are fed by calling the shadow's registered chrome client directly.
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		chrome.onReceivedTitle(web, "客服中心");
		assertEquals("客服中心", ((TextView) dialog.findViewById(R.id.common_webview_header_title)).getText().toString());
		// Below 100 the page stays hidden under the loading view; at 100 the two swap.
		chrome.onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(View.INVISIBLE, web.getVisibility());
		System.out.println("== CommonWebViewDialog loading\n" + AppHost.render(dialog.getWindow().getDecorView(), "common-webview"));
		chrome.onProgressChanged(web, 100);
		assertEquals(View.INVISIBLE, loading.getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());

		// The link loads in place, and refresh then loads the URL given to setWebUrl, not the
		// followed link.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.mall.example/mobile/help.php");
		dialog.findViewById(R.id.common_webview_refresh).performClick();
		assertEquals("http://www.mall.example/mobile/kefu.php", shadowOf(web).getLastLoadedUrl());
		// Back steps through the page history while it can; with no history left it dismisses the
		// dialog.
		shadowOf(web).setCanGoBack(true);
		dialog.findViewById(R.id.common_webview_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(dialog.isShowing());
		shadowOf(web).setCanGoBack(false);
		dialog.findViewById(R.id.common_webview_back).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void commonWebViewHandlesLinksAndJsDialogs() {
		CommonWebViewDialog dialog = new CommonWebViewDialog(main);
		dialog.setWebUrl("http://www.mall.example/mobile/kefu.php");
		dialog.show();
		WebView web = dialog.findViewById(R.id.common_webview_webveiw);
		WebViewClient client = shadowOf(web).getWebViewClient();
		Application app = main.getApplication();

		// A tel link starts a dial intent and returns true, so the WebView does not load it.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:4001234567"));
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());

		// A mailto link copies the bare address to the clipboard and shows a toast, starting no
		// activity.
		client.shouldOverrideUrlLoading(web, "mailto:service@mall.example");
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("service@mall.example", clipboard.getText().toString());
		assertEquals("邮箱地址已复制", MainScreenTest.toastText());

		// A chat link carrying a uin is rewritten into the chat intent shown, keeping only that
		// number.
		client.shouldOverrideUrlLoading(web, "http://wpa.qq.com/msgrd?v=3&uin=800123456&site=qq&menu=yes");
		Intent qq = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, qq.getAction());
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800123456", qq.getDataString());

		// Same-site links load in this WebView and start no activity.
		client.shouldOverrideUrlLoading(web, "http://www.mall.example/mobile/help.php");
		assertEquals("http://www.mall.example/mobile/help.php", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(app).getNextStartedActivity());

		// outside sites, and a chat link without its number, open in the browser
		for (String outside : new String[] {"http://other.example/a.html", "http://wpa.qq.com/msgrd?v=3"}) {
			// Each is opened with ACTION_VIEW carrying the URL unchanged, and the WebView keeps
			// the help page.
			assertTrue(client.shouldOverrideUrlLoading(web, outside));
			Intent browse = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browse.getAction());
			assertEquals(outside, browse.getDataString());
		}
		assertEquals("http://www.mall.example/mobile/help.php", shadowOf(web).getLastLoadedUrl());
		// geolocationAnswer gives origin, allow and retain. The mall's own origin is allowed
		// without being remembered, and any other origin is denied.
		assertEquals(List.of("http://www.mall.example", true, false), MainScreenTest.geolocationAnswer(web, "http://www.mall.example"));
		assertEquals(List.of("http://other.example", false, false), MainScreenTest.geolocationAnswer(web, "http://other.example"));

		JsResult alert = MainScreenTest.result(new ArrayList<Boolean>());
		// The alert's single button ends the JsResult with cancel and closes the dialog.
		shadowOf(web).getWebChromeClient().onJsAlert(web, "", "请先登录", alert);
		JsAlertDialog alertDialog = (JsAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(MainScreenTest.texts(alertDialog.getWindow().getDecorView(), new ArrayList<String>()).contains("请先登录"));
		MainScreenTest.buttons(alertDialog.getWindow().getDecorView(), new ArrayList<Button>()).get(0).performClick();
		assertTrue(shadowOf(alert).wasCancelled());
		assertFalse(alertDialog.isShowing());

		List<Boolean> confirmed = new ArrayList<Boolean>();
		// The confirm dialog's first button confirms the result, recorded as true.
		shadowOf(web).getWebChromeClient().onJsConfirm(web, "", "确认收货？", MainScreenTest.result(confirmed));
		JsAlertDialog confirm = (JsAlertDialog) ShadowDialog.getLatestDialog();
		MainScreenTest.buttons(confirm.getWindow().getDecorView(), new ArrayList<Button>()).get(0).performClick();
		assertEquals(true, confirmed.get(0));
		assertFalse(confirm.isShowing());
	}

	@Test
	public void alertDialogsAreSizedFromScreenAndRunEachButton() {
		final List<String> clicked = new ArrayList<String>();
		_AlertDialog alert = new _AlertDialog(main);
		JsAlertDialog jsAlert = new JsAlertDialog(main);
		for (final String name : new String[] {"一", "二"}) {
			// Each click records the dialog and label, so the final list shows every button ran
			// exactly once and in which order.
			alert.setButton(name, v -> clicked.add("_AlertDialog " + name));
			jsAlert.setButton(name, v -> clicked.add("JsAlertDialog " + name));
		}
		alert.setMessage("库存不足");
		jsAlert.setMessage("库存不足");
		for (android.app.Dialog dialog : new android.app.Dialog[] {alert, jsAlert}) {
			dialog.show();
			// Expected sizes: width is screen width / 1.3, e.g. 480 gives 369, and height is
			// 0.24107143 of screen height. The message takes 70 % of that height, and each of the
			// two buttons takes half the width. A delta of 1 absorbs rounding.
			int width = (int) (main.getScrnW() / 1.3);
			int height = (int) (0.24107143f * main.getScrnH());
			// The message is the first child of the content root's first child.
			TextView message = (TextView) ((ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
			assertEquals("库存不足", message.getText().toString());
			assertEquals(width, message.getLayoutParams().width, 1);
			assertEquals((int) (height * 0.7), message.getLayoutParams().height, 1);
			for (Button button : MainScreenTest.buttons(dialog.getWindow().getDecorView(), new ArrayList<Button>())) {
				assertEquals(width / 2, button.getLayoutParams().width, 1);
				button.performClick();
			}
			// shown again after a dismiss, with the same message and buttons
			dialog.dismiss();
			dialog.show();
			assertTrue(dialog.isShowing());
			assertEquals(2, MainScreenTest.buttons(dialog.getWindow().getDecorView(), new ArrayList<Button>()).size());
			assertTrue(MainScreenTest.texts(dialog.getWindow().getDecorView(), new ArrayList<String>()).contains("库存不足"));
		}
		assertEquals(List.of("_AlertDialog 一", "_AlertDialog 二", "JsAlertDialog 一", "JsAlertDialog 二"), clicked);
	}

	@Test
	public void alertDialogV2ShowsTitleMessageAndButtons() throws Exception {
		final List<Integer> clicked = new ArrayList<Integer>();
		AlertDialog_V2 dialog = new AlertDialog_V2(main);
		dialog.setTitle("提示");
		dialog.setMessage("确定退出登录？");
		// Index 0 is the left button and 1 the right, as the clicks below show.
		dialog.setButton(0, "取消", v -> clicked.add(0));
		dialog.setButton(1, "退出", v -> clicked.add(1));
		dialog.show();
		assertEquals("提示", ((TextView) dialog.findViewById(R.id.alert_dialog_title)).getText().toString());
		assertEquals("确定退出登录？", ((TextView) dialog.findViewById(R.id.alert_dialog_content)).getText().toString());
		assertEquals("退出", ((Button) dialog.findViewById(R.id.alert_dialog_title_btn_right)).getText().toString());
		System.out.println("== AlertDialog_V2\n" + AppHost.render(dialog.getWindow().getDecorView(), "alert-dialog-v2"));
		dialog.findViewById(R.id.alert_dialog_title_btn_left).performClick();
		dialog.findViewById(R.id.alert_dialog_title_btn_right).performClick();
		assertEquals(List.of(0, 1), clicked);
	}

	@Test
	public void inputDialogHandsTypedTextToCallback() throws Exception {
		final List<String> typed = new ArrayList<String>();
		InputDialog dialog = new InputDialog(main);
		dialog.setTitle("修改昵称");
		// Confirm passes the typed text to the callback, cancel passes nothing, and both dismiss
		// the dialog.
		dialog.setEditCallback(typed::add);
		dialog.show();
		assertEquals("修改昵称", ((TextView) dialog.findViewById(R.id.dialog_input_title)).getText().toString());
		System.out.println("== InputDialog\n" + AppHost.render(dialog.getWindow().getDecorView(), "input-dialog"));
		((EditText) dialog.findViewById(R.id.dialog_input_edittext)).setText("茶友");
		dialog.findViewById(R.id.dialog_input_button_confirm).performClick();
		assertFalse(dialog.isShowing());

		// The same dialog can be shown again after a confirm.
		dialog.show();
		((EditText) dialog.findViewById(R.id.dialog_input_edittext)).setText("不要");
		dialog.findViewById(R.id.dialog_input_button_cancel).performClick();
		assertFalse(dialog.isShowing());

		dialog.show();
		((EditText) dialog.findViewById(R.id.dialog_input_edittext)).setText("");
		dialog.findViewById(R.id.dialog_input_button_confirm).performClick();
		// Only confirms reach the callback: the cancelled text is absent, and the empty text
		// arrives as an empty string.
		assertEquals(List.of("茶友", ""), typed);
	}

	@Test
	public void baseWebViewAgentLoadingDialogJsDialogsAndBack() {
		BaseWebView web = new BaseWebView(main);
		// The app's tag and version 25 are appended after a space to the platform user agent.
		assertTrue(web.getSettings().getUserAgentString().endsWith(" sjyt_android/25"));
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// Progress 30 opens a LoadingDialog whose spinner width is 25/123 of the view height, e.g.
		// 738 gives 150. Progress 90 already closes it.
		chrome.onProgressChanged(web, 30);
		LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals((int) (main.getViewHeight() * 0.2032520325203252), loading.findViewById(R.id.loadingdialog_pd).getLayoutParams().width);
		chrome.onProgressChanged(web, 90);
		assertFalse(loading.isShowing());

		JsResult alert = MainScreenTest.result(new ArrayList<Boolean>());
		// BaseWebView answers JS alerts and confirms with _AlertDialog, not with JsAlertDialog as
		// CommonWebViewDialog does.
		chrome.onJsAlert(web, "", "已收藏", alert);
		_AlertDialog dialog = (_AlertDialog) ShadowDialog.getLatestDialog();
		MainScreenTest.buttons(dialog.getWindow().getDecorView(), new ArrayList<Button>()).get(0).performClick();
		assertTrue(shadowOf(alert).wasCancelled());
		List<Boolean> confirmed = new ArrayList<Boolean>();
		chrome.onJsConfirm(web, "", "删除？", MainScreenTest.result(confirmed));
		dialog = (_AlertDialog) ShadowDialog.getLatestDialog();
		MainScreenTest.buttons(dialog.getWindow().getDecorView(), new ArrayList<Button>()).get(0).performClick();
		assertEquals(List.of(true), confirmed);

		shadowOf(web).setCanGoBack(true);
		// Back with history goes back in the page. Without history it moves the activity's task to
		// the back instead of finishing it.
		web.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		web.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(main).isTaskMovedToBack());
	}

	@Test
	public void loadingViewsAnimateAndToastIsRounded() {
		LoadingDialogCheckMult checking = new LoadingDialogCheckMult(main);
		checking.show();
		ImageView image = checking.findViewById(R.id.loading_dialog_checking_mult_loading_img);
		Set<Float> rotations = new HashSet<Float>();
		// Set.add is true only for a new angle, so the condition holds once three distinct
		// rotations have been seen, proving the image turns.
		AppHost.idleUntil(() -> rotations.add(image.getRotation()) && rotations.size() >= 3);
		assertTrue(rotations.size() >= 3);
		checking.dismiss();
		// After dismiss the rotation must stop changing.
		assertStill(image::getRotation);

		LoadingViewRunningRabbit rabbit = new LoadingViewRunningRabbit(main, null);
		// The rabbit cycles through 8 frames, told apart by their top-left pixel.
		assertEquals(8, rabbitFrames(rabbit));
		// it stops when it leaves the window and runs again when it comes back
		main.setContentView(rabbit);
		main.setContentView(new View(main));
		assertStill(rabbit::getDrawable);
		main.setContentView(rabbit);
		assertEquals(8, rabbitFrames(rabbit));

		// Constructing ToastContent shows the toast; no show() call is made here.
		new ToastContent(main, "已复制");
		TextView toast = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals("已复制", toast.getText().toString());
		assertTrue(((ShapeDrawable) toast.getBackground()).getShape() instanceof RoundRectShape);
	}

	/**
	 * Samples the shown frame's top-left pixel until 8 distinct values appear or idleUntil's 10 s
	 * run out. Frames sharing that pixel count as one.
	 */
	private static int rabbitFrames(LoadingViewRunningRabbit rabbit) {
		Set<Integer> frames = new HashSet<Integer>();
		AppHost.idleUntil(() -> {
			if (rabbit.getDrawable() != null) {
				frames.add(((BitmapDrawable) rabbit.getDrawable()).getBitmap().getPixel(0, 0));
			}
			return frames.size() == 8;
		});
		return frames.size();
	}

	/** Lets a stopped animation's last frame through, then checks that for 0.5 s nothing changes. */
	private static void assertStill(Supplier<Object> shown) {
		// Starting at time t, the view is sampled at t+200 and watched until t+700.
		long settled = System.currentTimeMillis() + 200;
		AppHost.idleUntil(() -> System.currentTimeMillis() > settled);
		Object last = shown.get();
		long end = settled + 500;
		// Stops at the first change, which the assertion then reports.
		AppHost.idleUntil(() -> !last.equals(shown.get()) || System.currentTimeMillis() > end);
		assertEquals(last, shown.get());
	}

	@Test
	public void pullToRefreshShowsHeaderOnlyWhenPulled() {
		// The view adds its own header as child 0, so the body added below becomes child 1.
		PullToRefreshView pull = new PullToRefreshView(main, null);
		pull.setOrientation(LinearLayout.VERTICAL);
		TextView body = new TextView(main);
		body.setText("列表");
		pull.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		main.setContentView(pull, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		AppHost.idleFor(100);
		View header = pull.getChildAt(0);
		// One twelfth of the view height, negated; e.g. 600 gives -50. The header's bottom then
		// sits at 0, just above the body.
		int hidden = -main.getViewHeight() / 12;
		assertEquals(hidden, ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin);
		assertEquals(0, header.getBottom());
		TextView desc = pull.findViewById(R.id.pull_to_refresh_tv_desc);

		final AtomicInteger refreshes = new AtomicInteger();
		pull.setOnRefreshListener(refreshes::incrementAndGet, 0);
		// A 40-pixel pull shows the pull prompt, while pulls of 200 and 220 pixels switch to the
		// release prompt.
		touch(body, MotionEvent.ACTION_DOWN, 100);
		touch(body, MotionEvent.ACTION_MOVE, 140);
		assertEquals(main.getString(R.string.pull_to_refresh), desc.getText().toString());
		touch(body, MotionEvent.ACTION_MOVE, 300);
		touch(body, MotionEvent.ACTION_MOVE, 320);
		assertEquals(main.getString(R.string.release_to_refresh), desc.getText().toString());
		// Releasing past that point runs the listener once, shows the refreshing text and drops
		// the header to margin 0.
		touch(body, MotionEvent.ACTION_UP, 320);
		AppHost.idleUntil(() -> refreshes.get() == 1);
		AppHost.idleUntil(() -> main.getString(R.string.refreshing).equals(desc.getText().toString()));
		assertEquals(main.getString(R.string.refreshing), desc.getText().toString());
		assertEquals(0, ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin);

		// FinishRefreshing animates the header back to its hidden margin.
		pull.FinishRefreshing();
		AppHost.idleUntil(() -> ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin == hidden);
		assertEquals(hidden, ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin);

		// A short pull released early springs back without calling the listener, so the count
		// stays 1.
		touch(body, MotionEvent.ACTION_DOWN, 100);
		touch(body, MotionEvent.ACTION_MOVE, 140);
		touch(body, MotionEvent.ACTION_UP, 140);
		AppHost.idleUntil(() -> ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin == hidden);
		assertEquals(hidden, ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin);
		assertEquals(1, refreshes.get());
	}

	/**
	 * One event per call, at x 50, with down time and event time both set to now.
	 */
	private static void touch(View view, int action, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
	}

	@Test
	public void shareButtonDrawsAndClicksAndAnimationsRun() {
		final List<View> clicked = new ArrayList<View>();
		ShareButton button = new ShareButton(main, R.drawable.logo, "好友", clicked::add);
		// On a 124-pixel square, the lower middle shows the background fill, the icon area shows
		// the logo's first pixel, and near the top edge shows the circle colour.
		button.measure(View.MeasureSpec.makeMeasureSpec(124, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(124, View.MeasureSpec.EXACTLY));
		button.layout(0, 0, 124, 124);
		assertEquals(main.getColor(R.color.share_btn_bg), pixelColor(button, 62, 100));
		assertEquals(BitmapFactory.decodeResource(main.getResources(), R.drawable.logo).getPixel(0, 0), pixelColor(button, 50, 30));
		assertEquals(main.getColor(R.color.share_btn_bg_circle), pixelColor(button, 62, 3));
		button.performClick();
		assertEquals(List.of(button), clicked);

		// Each animation is started on the button set as content and given 3 s of looper time.
		// hasStarted proves it ran, and clearAnimation resets the button before the next one.
		for (Animation anim : new Animation[] {new ShareButtonAnim(main, true, button), new SplashAnim(0, 1, 2500),
				new LoadingAnim(main), new WebViewAnim(0, 100, 0, 0)}) {
			main.setContentView(button);
			button.startAnimation(anim);
			AppHost.idleFor(3000);
			assertTrue(anim.hasStarted());
			button.clearAnimation();
		}
	}
}
