/*
 * Checks sharing a page's JSON through the main screen's bridge. share opens a dialog whose two
 * buttons send the page to a WeChat chat or to the timeline, and constructing Share2Friends or
 * Share2Moments does the same directly. Sent requests are read as Intents aimed at the WeChat
 * package and compared field by field, thumbnail included. Without WeChat, or with incomplete or
 * broken JSON, a toast appears and the tests find no Intent started.
 */
package com.yt.ytshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lornetor.prompt.ShareDialog;
import com.lornetor.webbrowser.jsinterface.JSInterface;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.yt.ytshop.activity.OldMainActivity;
import com.yt.ytshop.moudle.share.Share2Friends;
import com.yt.ytshop.moudle.share.Share2Moments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The page's share, through the main screen's bridge and the share dialog, to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * The url, title and desc fields become the request's webpageUrl, title and description
	 * extras.
	 */
	private static final String PAGE = "{\"url\":\"http://www.mall.example/mobile/goods.php?id=7\",\"title\":\"好茶\",\"desc\":\"明前龙井\"}";
	private AppHost host;
	private OldMainActivity main;
	private JSInterface bridge;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		main = AppHost.openMain();
		WebView web = main.findViewById(R.id.indexWebView);
		bridge = (JSInterface) shadowOf(web).getJavascriptInterface("JSInterface");
	}

	@After
	public void tearDown() throws Exception {
		host.close();
	}

	private Dialog shareAndClick(String json, int buttonId) {
		// Each share must open a ShareDialog, and the click must dismiss it whether or not
		// anything is sent.
		bridge.share(json);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
		dialog.findViewById(buttonId).performClick();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	private static Intent sentToWeChat() {
		// Removes and returns the next started activity, so each send needs its own call, and null
		// means nothing was started.
		return shadowOf((Application) AppHost.app()).getNextStartedActivity();
	}

	private static void assertPageRequest(Intent request, int scene) {
		assertEquals("com.tencent.mm", request.getPackage());
		// The default of -1 makes a missing scene extra fail the comparison.
		assertEquals(scene, request.getIntExtra("scene", -1));
		assertEquals("http://www.mall.example/mobile/goods.php?id=7", request.getStringExtra("webpageUrl"));
		assertEquals("好茶", request.getStringExtra("title"));
		assertEquals("明前龙井", request.getStringExtra("description"));
		byte[] thumb = request.getByteArrayExtra("thumbData");
		Bitmap logo = BitmapFactory.decodeResource(AppHost.app().getResources(), R.drawable.logo);
		// The thumbnail bytes must decode to the same pixels as the logo drawable.
		assertTrue(BitmapFactory.decodeByteArray(thumb, 0, thumb.length).sameAs(logo));
	}

	@Test
	public void shareDialogOffersFriendsAndMoments() {
		bridge.share(PAGE);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("分享", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertEquals("好友", ((Button) dialog.findViewById(R.id.positiveButton)).getText().toString());
		assertEquals("朋友圈", ((Button) dialog.findViewById(R.id.negativeButton)).getText().toString());
	}

	@Test
	public void friendsAndMomentsSendThePageToWeChat() {
		PaymentTest.installWeChat();
		shareAndClick(PAGE, R.id.positiveButton);
		// positiveButton sends to WXSceneSession and negativeButton to WXSceneTimeline.
		assertPageRequest(sentToWeChat(), SendMessageToWX.Req.WXSceneSession);
		shareAndClick(PAGE, R.id.negativeButton);
		assertPageRequest(sentToWeChat(), SendMessageToWX.Req.WXSceneTimeline);
	}

	@Test
	public void withoutWeChatOrWithBadJsonNothingIsSent() {
		shareAndClick(PAGE, R.id.positiveButton);
		assertEquals("手机没装微信，我怎么分享给别人", ShadowToast.getTextOfLatestToast());
		shareAndClick(PAGE, R.id.negativeButton);
		assertEquals("手机没装微信，我怎么分享给别人", ShadowToast.getTextOfLatestToast());
		// Neither press without WeChat started an activity.
		assertNull(sentToWeChat());

		PaymentTest.installWeChat();
		// A missing desc and a missing url both give the parameter error toast.
		shareAndClick("{\"url\":\"http://x\",\"title\":\"t\"}", R.id.positiveButton);
		assertEquals("分享参数错误", ShadowToast.getTextOfLatestToast());
		shareAndClick("{\"title\":\"t\",\"desc\":\"d\"}", R.id.negativeButton);
		assertEquals("分享参数错误", ShadowToast.getTextOfLatestToast());
		assertNull(sentToWeChat());
	}

	@Test
	public void share2FriendsAndMomentsShareAsSoonAsMade() {
		// Constructing the object performs the share at once, with no dialog and no further call.
		new Share2Friends(main, PAGE);
		assertEquals("请安装微信", MainScreenTest.toastText());
		new Share2Moments(main, PAGE);
		assertEquals("请安装微信", MainScreenTest.toastText());
		assertNull(sentToWeChat());

		PaymentTest.installWeChat();
		new Share2Friends(main, PAGE);
		assertPageRequest(sentToWeChat(), SendMessageToWX.Req.WXSceneSession);
		new Share2Moments(main, PAGE);
		assertPageRequest(sentToWeChat(), SendMessageToWX.Req.WXSceneTimeline);

		// Valid JSON missing its fields gives the parameter error, while unparsable text gives a
		// separate content error toast.
		new Share2Friends(main, "{}");
		assertEquals("分享参数错误", MainScreenTest.toastText());
		new Share2Moments(main, "not json");
		assertEquals("分享内容错误", MainScreenTest.toastText());
		assertNull(sentToWeChat());
	}
}
