/*
 * A WebView subclass that sets itself up in each constructor: settings and a user agent with an
 * app tag, clients that show JavaScript dialogs natively and a loading dialog during loads, and
 * back-key handling. The back key walks page history before sending the task to the background.
 * InitWebSetting must run first, since the user agent builder and both clients read the
 * webSettings field it assigns. The context must be a BaseActivity because of the cast.
 */
package com.lornetor.webbrowser.webview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yt.ytshop.R;
import com.yt.ytshop.activity.BaseActivity;
import com.lornetor.prompt.LoadingDialog;
import com.lornetor.prompt._AlertDialog;

public class BaseWebView extends WebView{
	private BaseActivity context;
	/**
	 * Package whose installed versionCode is added to the user agent tag.
	 */
	private String PKG_NAME = "com.yt.ytshop";
	private  WebSettings webSettings;
	public BaseWebView(Context context) {
		super(context);
		this.context = (BaseActivity)context;
		InitWebSetting();
		SetWebViewProperty(); //Sets some properties on the WebView
		JsObjInject();
	}

	

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (BaseActivity)context;
		InitWebSetting();
		SetWebViewProperty(); //Sets some properties on the WebView
		JsObjInject();
	}

	
	
	
	private void JsObjInject(){
	}
	
	private void SetWebViewProperty(){
		setWebViewClient(new BaseWebViewClient());
		setWebChromeClient(new BaseWebChromeClient());
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		setLongClickable(false);
	}

	private void InitWebSetting() {
		webSettings = this.getSettings();
		// AppUserAgent reads webSettings, which must already be assigned on the line above.
		webSettings.setUserAgentString(AppUserAgent());
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	}
	
	private String AppUserAgent(){
		String AppFlag = " sjyt_android/";
		PackageManager pm = context.getPackageManager();
		try {
			// A version code of 35 gives the default agent plus " sjyt_android/35"; if the package
			// is not found the tag ends in "22+" instead.
			AppFlag+=pm.getPackageInfo(PKG_NAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			AppFlag+="22+";
		}
		
		return (webSettings.getUserAgentString() + AppFlag);
	}
	
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled and consumed, menu and home are consumed with no action, and any other
		// key returns false without calling the superclass.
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
		if(canGoBack()){
			goBack();
		}else{
			// With no history left, the task goes to the background instead of finishing; with
			// nonRoot false this only acts when the activity is the task root.
			context.moveTaskToBack(false);
		}
		return true;
	}

	
	class BaseWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads inside this view, so no URL is handed to another app.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// From API 19 up, images load with the page; below it they wait until onPageFinished
			// turns loading back on.
			if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
				
				webSettings.setLoadsImagesAutomatically(true);
			}else{
				webSettings.setLoadsImagesAutomatically(false);
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			if(!webSettings.getLoadsImagesAutomatically()){
				webSettings.setLoadsImagesAutomatically(true);
			}
		}
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

		}
		
	}
	
	class BaseWebChromeClient extends WebChromeClient{
		/**
		 * Non-null only while a loading dialog is showing, which keeps onProgressChanged to one
		 * dialog at a time.
		 */
		private LoadingDialog loadingDialog = null;
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// Returning true means this dialog handles the confirm(); the page's call stays
			// blocked until a button confirms or cancels the JsResult.
			alertDialog = new _AlertDialog(context);
			alertDialog.setMessage(message);
			alertDialog.setButton(getStrById(R.string.confirm), new OnClickListener() {
				@Override
				public void onClick(View v) {
					result.confirm();
					alertDialog.dismiss();
				}
			});
			alertDialog.setButton(getStrById(R.string.cancel), new OnClickListener() {
				@Override
				public void onClick(View v) {
					result.cancel();
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
			return true;
		}
		
		private _AlertDialog alertDialog;
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			alertDialog = new _AlertDialog(context);
			alertDialog.setMessage(message);
			alertDialog.setButton(getStrById(R.string.confirm), new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// An alert reports no choice, so cancel() just releases the waiting script.
					result.cancel();
					alertDialog.cancel();
				}
			});
			alertDialog.show();
			return true;
		}
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			// Every prompt() is cancelled without any UI, so page scripts get null back.
			result.cancel();
			return true;
		}
		@Override
		public void onProgressChanged(WebView webView, int newProgress) {
			// Above 80 the dialog closes; below 79 one opens if none is showing; 79 and 80 change
			// nothing. For example, 50 shows it and 90 hides it.
			if(newProgress > 80 && loadingDialog != null){
				loadingDialog.dismiss();
				loadingDialog = null;
			}else if(newProgress < 79 && loadingDialog == null){
				loadingDialog = new LoadingDialog(context);
				loadingDialog.show();
			}
		}
		
		private String getStrById(int id){
			return context.getResources().getString(id);
		}
	}
	
	
	
}
