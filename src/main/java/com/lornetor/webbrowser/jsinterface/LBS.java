/*
 * Gives page JavaScript the user's location or position, either returned at once as a string or
 * delivered later through a named JavaScript function, with the work done by an LBS controller.
 * The three-argument constructor serves the delivery side: it stores coordinates and a function
 * name and finds the indexWebView view, and callBack() then runs that function in the page.
 */
package com.lornetor.webbrowser.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.yt.ytshop.R;
import com.yt.ytshop.moudle.lbs.LBSContoller;
import com.lornetor.prompt.ToastContent;
import com.lornetor.webbrowser.webview.OldMainWebView;

public class LBS{
	private Context context;
	private String LatLon;
	private String CallBackF;
	private OldMainWebView webView;
	public LBS() {
		
	}

	public LBS(Context context) {
		this.context = context;
	}

	public LBS(Context context,String LatLon) {
		this.context = context;
		this.LatLon = LatLon;
	}
	
	public LBS(Context context,String LatLon,String CallBackF) {
		this.context = context;
		this.LatLon = LatLon;
		this.CallBackF = CallBackF;
		// Requires context to be an Activity, or the cast throws; if indexWebView is not in its
		// layout, webView stays null.
		this.webView = (OldMainWebView) ((Activity) context).findViewById(R.id.indexWebView);
	}

	@android.webkit.JavascriptInterface
	public String getUserLatLon(String callBackF) {
		String rst = "";
		int ReqType = 0 ;
		// A non-empty name picks the asynchronous path (1), which returns "" at once; null or
		// empty picks the synchronous path (2), whose string is returned.
		if(callBackF != null && !callBackF.isEmpty()){ //异步
			ReqType = 1;
		}else{
			ReqType = 2;
		}
		switch (ReqType) {
		case 1:
			new LBSContoller(context,callBackF).getUserLatLon_Asyn();
			Log.e("call f", "#########");
			break;

		case 2:
			rst = new LBSContoller(context).getUserLatLon_Sync();
		default:
			break;

		}
		return rst;
	}
	
	public void callBack(){
		if(webView != null){
			// For example, CallBackF "f" and LatLon "1,2" load javascript:f('1,2'), running f in
			// the page.
			webView.loadUrl("javascript:" + CallBackF + "('" + LatLon + "')");
		}else{
			// Reached whenever no web view was found, including after the constructors that never
			// set one.
			new ToastContent(context, "定位失败");
		}
	}
	
	@android.webkit.JavascriptInterface
	public String getUserPos(String callBackF){
		String rst = "";
		int ReqType = 0;
		if(callBackF != null && !callBackF.isEmpty()){
			ReqType = 1;
		}else{
			ReqType = 2;
		}
		switch (ReqType) {
		case 1:
			new LBSContoller(context,callBackF).getUserPos_Asyn();
			break;
		case 2:
			rst = new LBSContoller(context).getUserPos_Sync();
			break;
		default:
			break;
		}
		return rst;
	}
}
