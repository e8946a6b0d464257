/*
 * Configures a WebView for the hosting BaseActivity with fixed settings, two script bridges, and
 * client objects that reroute special links and replace the page's script dialogs. Each link click
 * passes through handleUrl. Phone, mail, chat and off-site links go to other apps or the
 * clipboard, and every other link loads in this same view. Page progress and title are forwarded
 * to an optional Callback, so setCallback may be called at any time and events that arrive before
 * it are dropped.
 */
package com.lornetor.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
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
import com.lornetor.prompt.JsAlertDialog;
import com.lornetor.prompt.ToastContent;
import com.lornetor.webbrowser.jsinterface.JSInterface;
import com.lornetor.webbrowser.jsinterface.LBS;

public class CommonWebView extends WebView {
	/**
	 * Held as BaseActivity because dialogs, toasts, intents and both bridges need it; the
	 * constructor's cast means this view must be created from a BaseActivity.
	 */
	private BaseActivity context;
	private Callback callback;
	private WebSettings WebSets;

	public CommonWebView(Context context) {
		this(context, null);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public CommonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (BaseActivity) context;
		SetWebViewProperty();
	}

	/** 统一网页属性 */
	private void SetWebViewProperty() {
		// Settings are applied once at construction, before any page loads. The user agent comes
		// from the application object, which must be an ApplicationContext.
		WebSets = getSettings();
		// 统一浏览器代理
		WebSets.setUserAgentString(((ApplicationContext) context.getApplicationContext()).getUserAgent());
		// 支持javascript
		WebSets.setJavaScriptEnabled(true);
		// 支持界面缩放
		WebSets.setBuiltInZoomControls(false);
		// 缓存模式
		WebSets.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 保存表单数据
		WebSets.setSaveFormData(false);
		// 保存密码
		WebSets.setSavePassword(true);
		// 允许访问文件
		WebSets.setAllowFileAccess(true);
		// 开启APP缓存
		WebSets.setAppCacheEnabled(true);
		// 启动数据库
		WebSets.setDatabaseEnabled(true);
		// 启动地理定位
		WebSets.setGeolocationEnabled(true);
		// 设置优先级
		WebSets.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Both clients are installed here, so replacing either one later drops the link routing or
		// the custom dialogs.
		setWebViewClient(new CommonWebViewClient());
		setWebChromeClient(new CommonWebChromeClient());
		// 隐藏滚动条
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		// 禁止长按
		setLongClickable(false);
		// 添加JS接口
		addJavascriptInterface();
	}

	/** 添加JS接口 */
	private void addJavascriptInterface() {
		// Each bridge is exposed to page scripts under the given global name, so pages call
		// JSInterface and LBS directly.
		addJavascriptInterface(new JSInterface(context), "JSInterface");
		addJavascriptInterface(new LBS(context), "LBS");
	}

	/*** 自定义WebViewClient**/
	class CommonWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Always returning true stops the WebView from loading on its own. Unhandled links are
			// loaded explicitly in this view, and handled ones are not loaded at all.
			if (!handleUrl(url)) {
				view.loadUrl(url);
			}
			return true;
		}

		private boolean handleUrl(String url) {
			boolean islocal = false;
			String[] contents = url.split(":");
			if (contents.length >= 2) {
				if ("tel".equals(contents[0])) {
					context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					islocal = true;
				} else if ("mailto".equals(contents[0])) {
					ClipboardManager cbm = (ClipboardManager) context.getSystemService(BaseActivity.CLIPBOARD_SERVICE);
					cbm.setText(contents[1]);
					new ToastContent(context, "邮箱地址已复制");
					islocal = true;
				} else if (url.indexOf("wpa.qq.com") > -1 && url.indexOf("uin=") > -1) {
					// Takes the text between the first "uin=" and the next "&", so
					// "...?uin=12345&site=x" yields "12345". That value is placed into the chat
					// app's own URL scheme.
					String qqNum = url.split("uin=")[1].split("&")[0];
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum)));
					islocal = true;
				} else if (!Config.isShopUrl(url)) {
					// 站外链接交给浏览器打开
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					islocal = true;
				}
			}
			return islocal;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any load error hides the whole view, and nothing in this class makes it visible
			// again.
			view.setVisibility(View.INVISIBLE);
		}
	}

	/** 自定义WebChromeClient **/
	class CommonWebChromeClient extends WebChromeClient {
		private JsAlertDialog JsAlert;
		private JsAlertDialog JsConfirm;

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// Builds a fresh dialog per call. Each button settles the JsResult and closes the
			// dialog. Returning true tells the WebView this client owns the prompt, so the script
			// waits until a button is pressed.
			JsConfirm = new JsAlertDialog(context);
			JsConfirm.setMessage(message);
			JsConfirm.setButton(getStrById(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					result.confirm();
					JsConfirm.dismiss();
				}
			});
			JsConfirm.setButton(getStrById(R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					result.cancel();
					JsConfirm.dismiss();
				}
			});
			JsConfirm.show();
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			JsAlert = new JsAlertDialog(context);
			JsAlert.setMessage(message);
			JsAlert.setButton(getStrById(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// An alert has no answer, so cancel() just releases the waiting script.
					result.cancel();
					JsAlert.cancel();
				}
			});
			JsAlert.show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView webView, int newProgress) {
			if (callback != null) {
				callback.onProgressChanged(newProgress);
			}
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			// Prompts are refused without showing anything, so the page's prompt() returns null.
			result.cancel();
			return true;

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (callback != null) {
				callback.onReceivedTitle(title);
			}
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Grants location only to origins that Config accepts as shop addresses. The grant is
			// never retained, so each request is decided again.
			callback.invoke(origin, Config.isShopUrl(origin), false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	}

	/**
	 * Implemented by the owning screen to mirror loading progress, from 0 to 100, and the page
	 * title.
	 */
	public interface Callback {
		void onProgressChanged(int newProgress);

		void onReceivedTitle(String title);
	}

	/** 通过id获取字符 */
	private String getStrById(int id) {
		return context.getResources().getString(id);
	}
}
