/*
 * Application subclass that, at process start, installs the crash handler and then builds one
 * user-agent string that other code reads through getUserAgent.
 */
package com.yt.ytshop;

import android.app.Application;
import android.content.pm.PackageManager;

import com.yt.ytshop.moudle.log.CrashHandler;

public class ApplicationContext extends Application {
	
	private String PKG_NAME = "com.yt.ytshop";
	private String USER_AGENT = "";	
	private int netStatus = 0; 
	
	@Override
	public void onCreate() {
		super.onCreate();
		SetCrashHandler();
		USER_AGENT = InitUserAgent();
	}
	
	
	private void SetCrashHandler() {		
		CrashHandler ch = CrashHandler.getInstance();
		ch.init(this);	
	}
	
	private String InitUserAgent() {
		String ua = "Mozilla/5.0 (Linux; U; Android 0.5; en-us) AppleWebKit/522+ (KHTML, like Gecko) Safari/419.3";
		String AppFlag = " sjyt_android/"; 
		PackageManager pm = getPackageManager();
		try {
			// The version code is appended, so versionCode 31 gives "...Safari/419.3
			// sjyt_android/31". If the package lookup fails, the value 25 is used instead.
			AppFlag += pm.getPackageInfo(PKG_NAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			AppFlag += "25";
		}
		
		return (ua + AppFlag);
	}
	
	public String getUserAgent() {
		return USER_AGENT;
	}
	

	public int getNetStatus() {
		return netStatus;
	}
	
}
