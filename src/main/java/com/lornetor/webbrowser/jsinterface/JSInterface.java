/*
 * Exposes three methods to page JavaScript: open the dialer, start a payment and share, each
 * handing off to an intent or a controller built on the host activity. The constructor casts its
 * Context to BaseActivity, so it must be given such an activity or the cast throws.
 */
package com.lornetor.webbrowser.jsinterface;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.yt.ytshop.activity.BaseActivity;
import com.yt.ytshop.moudle.payment.PayController;
import com.yt.ytshop.moudle.share.ShareController;
import com.lornetor.prompt.ToastContent;

public class JSInterface {
	private BaseActivity context;
	public JSInterface(Context context) {
		this.context = (BaseActivity)context;
	}
	
	@android.webkit.JavascriptInterface
	public boolean call2Service(String phone){
		boolean isset = false;
		// The grant check is made against the hard-coded package name, and its result alone
		// decides both whether the dialer opens and the returned value.
		boolean quanxian = (context.getPackageManager().checkPermission(Manifest.permission.CALL_PHONE, "com.yt.ytshop") == PackageManager.PERMISSION_GRANTED);  
		if(quanxian){
			isset = true;
			// ACTION_DIAL only fills the dialer with the number; the user still places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
			context.startActivity(intent);
		}else{
			new ToastContent(context, "请设置拨号权限");
		}
		return isset;
	}
	
	@android.webkit.JavascriptInterface
	public void start_pay(String PayType,String JsonVals){
		new ToastContent(context, "正在初始化支付参数");
		new PayController(context, PayType, JsonVals).StartPay();
	}
	
	@android.webkit.JavascriptInterface
	public void share(String jsonStr){
		try {
			new ShareController(context, jsonStr).share();
		} catch (ClassNotFoundException e) {
			new ToastContent(context, "分享错误");
		}
	}
}
