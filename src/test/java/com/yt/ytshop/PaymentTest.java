/*
 * Sends start_pay calls through the main screen's JSInterface bridge and checks what each payment
 * type hands on. "wxpay" sends a signed request Intent to the WeChat package, "allinpay" starts an
 * activity for result, and bad input shows a toast. setUp gives the stub server a merchant key
 * before opening the main screen, and the signature test rebuilds the sign from that key. WeChat
 * counts as installed only in tests that call installWeChat.
 */
package com.yt.ytshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.Config;
import com.lornetor.webbrowser.jsinterface.JSInterface;
import com.yt.ytshop.activity.OldMainActivity;
import com.yt.ytshop.utility.EncryptUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's start_pay, through the main screen's bridge, to what each payment hands on. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private AppHost host;
	private OldMainActivity main;
	private JSInterface bridge;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		// The expected sign below ends with this key; it is set before the main screen opens.
		host.server.setMerchantKey("merchant-key-for-tests");
		main = AppHost.openMain();
		WebView web = main.findViewById(R.id.indexWebView);
		bridge = (JSInterface) shadowOf(web).getJavascriptInterface("JSInterface");
	}

	@After
	public void tearDown() throws Exception {
		host.close();
	}

	static void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registering a package under this name is what makes the wxpay and share code find WeChat
		// installed. Without it, the tests expect the install toast.
		shadowOf(AppHost.app().getPackageManager()).installPackage(wechat);
	}

	private Intent payWithWeChat(String json) {
		bridge.start_pay("wxpay", json);
		// Waits until an activity has started or the latest toast has changed from the
		// initializing message. toastText asserts that a toast exists, so the condition expects
		// that toast whenever no activity has started yet.
		AppHost.idleUntil(() -> shadowOf((Application) AppHost.app()).peekNextStartedActivity() != null
				|| !"正在初始化支付参数".equals(MainScreenTest.toastText()));
		// Removes and returns the started activity, or returns null when the payment stopped at a
		// toast.
		return shadowOf((Application) AppHost.app()).getNextStartedActivity();
	}

	@Test
	public void wxpayHandsSignedRequestToWeChat() throws Exception {
		installWeChat();
		Intent request = payWithWeChat("{\"prepay_id\":\"wx201512121234\"}");
		assertEquals("com.tencent.mm", request.getPackage());
		Bundle req = request.getExtras();
		assertEquals("wx201512121234", req.getString("prepayId"));
		assertEquals("Sign=WXPay", req.getString("packageValue"));
		// The nonce is 32 lowercase hex characters. The time stamp is compared with
		// System.currentTimeMillis, so it is in milliseconds and within a minute of now.
		assertTrue(req.getString("nonceStr").matches("[0-9a-f]{32}"));
		assertTrue(Math.abs(Long.parseLong(req.getString("timeStamp")) - System.currentTimeMillis()) < 60000);
		// The sign string lists the fields in key order (appid, noncestr, package, partnerid,
		// prepayid, timestamp), ends with &key= and the merchant key, and its MD5 is compared in
		// upper-case hex.
		String signed = "appid=" + req.getString("appId") + "&noncestr=" + req.getString("nonceStr")
				+ "&package=Sign=WXPay&partnerid=" + req.getString("partnerId") + "&prepayid=wx201512121234&timestamp="
				+ req.getString("timeStamp") + "&key=merchant-key-for-tests";
		assertEquals(EncryptUtil.MD5(signed.getBytes("UTF-8")).toUpperCase(), req.getString("sign"));
	}

	@Test
	public void wxpayWithoutWeChatAsksToInstallIt() {
		assertNull(payWithWeChat("{\"prepay_id\":\"wx1\"}"));
		assertEquals("请先安装微信", MainScreenTest.toastText());
	}

	@Test
	public void wxpayWithoutPrepayIdOrSignServerFailsChecksError() throws Exception {
		installWeChat();
		assertNull(payWithWeChat("{\"order\":\"1\"}"));
		assertEquals("微信支付检查错误", MainScreenTest.toastText());

		// With the server stopped, even a valid prepay_id fails, with the same toast as a missing
		// one.
		host.server.stop();
		assertNull(payWithWeChat("{\"prepay_id\":\"wx1\"}"));
		assertEquals("微信支付检查错误", MainScreenTest.toastText());
	}

	@Test
	public void allinpayHandsOrderToPaymentScreen() throws Exception {
		bridge.start_pay("allinpay", "{\"order_no\":\"2015121201\",\"order_amount\":\"1999\",\"order_data_time\":\"20151212120000\","
				+ "\"product_name\":\"茶叶\",\"sign_msg\":\"ABCDEF\"}");
		Intent pay = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("00", pay.getStringExtra("mode"));
		JSONObject order = new JSONObject(pay.getStringExtra("payData"));
		// receiveUrl is built from Config.MOB_URL. Each snake_case order field arrives renamed
		// with its value unchanged, so order_no 2015121201 becomes orderNo 2015121201.
		assertEquals(Config.MOB_URL + "/respond.php?code=xingwang", order.getString("receiveUrl"));
		assertEquals("2015121201", order.getString("orderNo"));
		assertEquals("1999", order.getString("orderAmount"));
		assertEquals("20151212120000", order.getString("orderDatetime"));
		assertEquals("茶叶", order.getString("productName"));
		assertEquals("ABCDEF", order.getString("signMsg"));
	}

	@Test
	public void unknownTypeAndFailingPaymentShowTheirToasts() {
		bridge.start_pay("alipay", "{}");
		assertEquals("未知的支付方式", MainScreenTest.toastText());
		// Unparsable JSON for a known type gives a different toast from an unknown type.
		bridge.start_pay("allinpay", "not json");
		assertEquals("方法调用错误", MainScreenTest.toastText());
	}
}
