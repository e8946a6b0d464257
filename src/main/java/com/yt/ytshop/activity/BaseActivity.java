/*
 * Base screen for the app's activities. It removes the title bar, measures the screen once at
 * creation, and offers helpers for private shared preferences, the soft keyboard, closing the
 * screen and scaling sizes. Subclasses must call super.onCreate before setContentView, so the
 * window feature is set first and the sizes are filled in.
 */
package com.yt.ytshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity {

	private int KEYBOARD_DELAY_TIME = 500;
	private BaseActivity context = this;
	
	private static final String SHARE_PREF_NAME = "share_pref";

	private int ScrnW, ScrnH;
	private int StatusBarW, StatusBarH;
	private int ViewW, ViewH;	
	
	public View RootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature only works before any content is added to the window, so it runs before
		// super.onCreate and before the subclass's setContentView.
		InitWindowProperty();
		super.onCreate(savedInstanceState);
		InitScreenSizes();
	}
	
	private void InitWindowProperty() {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 无标题
	}
	
	private void InitScreenSizes() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);		
		ScrnW = dm.widthPixels;
		ScrnH = dm.heightPixels;
		
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The status-bar height is the top of the visible frame. ViewH is the screen height minus
		// it: 1920 - 72 = 1848.
		StatusBarH = rect.top;
		StatusBarW = ScrnW;
		ViewW = ScrnW;
		ViewH = ScrnH - StatusBarH;
	}
	
	public int getViewWidth() {
		return ViewW;
	}
	
	public int getViewHeight() {
		return ViewH;
	}
	
	public int getScrnH() {
		return ScrnH;
	}
	
	public int getScrnW() {
		return ScrnW;
	}
	
	public String getShaPreVal(String key) {
		SharedPreferences sp = getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
		// A missing key returns "", so callers cannot tell an absent key from a stored empty
		// string.
		return sp.getString(key, "");
	}
	
	public void setShaPreVal(String key, String strVal) {
		SharedPreferences sp = getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, strVal);
		// commit writes to storage on the calling thread before returning.
		edit.commit();
	}
	
	public void sleepMilliSeconds(long time) {
		try {
			// Blocks the calling thread for the given milliseconds. An interrupt ends the wait
			// early and is only printed.
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void showSoftKeyboard(final View view) {
		// A new Timer is made on every call. The show request is sent from the Timer's own thread
		// after KEYBOARD_DELAY_TIME ms.
		Timer timer = new Timer();
        timer.schedule( new TimerTask() {
            @Override
            public void run() {
                 InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
                 imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        },  KEYBOARD_DELAY_TIME);
	}
	
	
	public void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0); 
	}
	
	
	public void closeActivity(View view) {
		// The keyboard is hidden before finish, while the view's window token is still valid.
		hideSoftKeyboard(view);
		finish();
	}
	
	public int ConvertSize2Px(int orgSize) {
		// Scales a size given for a 360-unit-wide layout to the real width. Multiplying before the
		// integer division keeps precision: 1080 * 11 / 360 = 33.
		return getViewWidth() * orgSize / 360;
	}
}
