/*
 * The main-page WebView: it applies no-cache settings, registers JSInterface and LBS as JavaScript
 * bridges, keeps shop URLs inside the view and sends other URLs to an outside app, and answers
 * JavaScript dialogs and location requests. Load progress and errors go to an optional
 * OldWebViewCallBack set by setOldWebViewCallBack; with none set they are dropped. The only
 * constructor is the XML one. It needs a BaseActivity context whose application object is
 * ApplicationContext, since both are cast.
 */
package com.lornetor.webbrowser.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Config;
import com.yt.ytshop.ApplicationContext;
import com.yt.ytshop.R;
import com.yt.ytshop.activity.BaseActivity;
import com.lornetor.prompt._AlertDialog;
import com.lornetor.webbrowser.jsinterface.JSInterface;
import com.lornetor.webbrowser.jsinterface.LBS;

public class OldMainWebView extends WebView {
	private BaseActivity context;
	private WebSettings webSettings;
	private OldWebViewCallBack callback;

	public OldMainWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (BaseActivity) context;
		InitWebSetting();
		JsObjectInject();
	}

	private void JsObjectInject() {
		// Page scripts reach these objects under the global names JSInterface and LBS.
		this.addJavascriptInterface(new JSInterface(context), "JSInterface");
		this.addJavascriptInterface(new LBS(context), "LBS");
	}

	private void InitWebSetting() {
		webSettings = this.getSettings();
		// The user agent comes from the application object rather than from package info.
		webSettings.setUserAgentString(AppUserAgent());
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		// LOAD_NO_CACHE sends every load to the network, unlike BaseWebView's LOAD_DEFAULT.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		this.setWebViewClient(new OldMainWebViewClient());
		this.setWebChromeClient(new OldMainWebChromeClient());
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
		this.setLongClickable(false);
	}

	public void setOldWebViewCallBack(OldWebViewCallBack callback) {
		this.callback = callback;
	}

	private String AppUserAgent() {

		return ((ApplicationContext) context.getApplicationContext())
				.getUserAgent();
	}

	private String getStrById(int id) {
		return context.getResources().getString(id);
	}

	class OldMainWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Cookies are enabled and synced before every navigation decision.
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			CookieSyncManager.getInstance().sync();
			// Both branches return true, so this method alone decides: shop URLs reload here with
			// loadUrl, and anything else leaves the view.
			if (Config.isShopUrl(url)) {
				view.loadUrl(url);
			} else {
				// 站外链接交给浏览器打开，不让站外网页调用JS接口
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Load errors are reported only through the callback; with none set, the user sees
			// nothing.
			if (callback != null) {
				callback.onReceivedError(errorCode, failingUrl);
			}
		}
	}

	class OldMainWebChromeClient extends WebChromeClient {
		/**
		 * Holds the latest dialog; each button listener dismisses whatever this field refers to at
		 * click time.
		 */
		private _AlertDialog jsAlert;

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			jsAlert = new _AlertDialog(context);
			jsAlert.setMessage(message);
			jsAlert.setButton(getStrById(R.string.confirm),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							result.confirm();
							jsAlert.dismiss();
						}
					});
			jsAlert.setButton(getStrById(R.string.cancel),
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							result.cancel();
							jsAlert.dismiss();
						}
					});
			jsAlert.show();
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			jsAlert = new _AlertDialog(context);
			jsAlert.setMessage(message);
			jsAlert.setButton(getStrById(R.string.confirm),
					new OnClickListener() {

						@Override
						public void onClick(View view) {
							// An alert reports no choice, so cancel() just releases the blocked
							// script.
							result.cancel();
							jsAlert.cancel();
						}
					});
			jsAlert.show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			// prompt() returns null to the page with no UI shown.
			result.cancel();
			return true;
		}

		@Override
		public void onProgressChanged(WebView webView, int newProgress) {
			// No loading dialog is shown here; the host decides what to display from the progress
			// value.
			if (callback != null) {
				callback.onProgressChanged(newProgress);
			}

		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Since retain is false, the kernel asks again on each request, and the origin is
			// checked afresh every time.
			callback.invoke(origin, Config.isShopUrl(origin), false); // 注意个函数，第二个参数就是是否同意定位权限(只给本站)，第三个是是否希望内核记住
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	}

	/**
	 * Implemented by the host to receive progress from 0 to 100 and load errors, both relayed from
	 * the client callbacks.
	 */
	public interface OldWebViewCallBack {
		public void onProgressChanged(int newProgress);

		public void onReceivedError(int errorCode, String failingUrl);
	}

	// Handle Window Event
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed by history navigation or by moving the task back; menu and home are
		// consumed with no effect; other keys return false without calling super.
		boolean rst = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			rst = HandleBackEvent();
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_HOME:
			break;
		default:
			rst = false;
			break;
		}
		return rst;
	}

	private boolean HandleBackEvent() {
		if (canGoBack()) {
			goBack();
		} else {
			context.moveTaskToBack(false);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// A long press of back sends the task to the background even when page history remains;
		// other keys are not consumed.
		boolean rst = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			context.moveTaskToBack(false);
			rst = true;
		}
		return rst;
	}
}
