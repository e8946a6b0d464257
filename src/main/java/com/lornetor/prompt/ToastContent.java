/*
 * Shows a centered toast as soon as it is constructed: white text on a pill-shaped background,
 * with sizes scaled from a 360-unit design width to the activity's view width. Each constructor
 * stores the message and time, then builds and shows the toast.
 */
package com.lornetor.prompt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yt.ytshop.activity.BaseActivity;

public class ToastContent {

	private BaseActivity context;
	private String message;
	private int showTime = 3000;
	private int ToastContentHeight;
	
	/**
	 * The message is turned into text with toString, so a null msg throws; the context must be a
	 * BaseActivity.
	 */
	public ToastContent(Context context,Object msg){
		this.context = (BaseActivity) context;
		this.message = msg.toString();
		showTime = 3000;
		InitToastView().show();
	}
	
	public ToastContent(Context context,Object msg,int showTime){
		this.context = (BaseActivity) context;
		this.message = msg.toString();
		this.showTime = showTime;
		InitToastView().show();
	}
	
	private Toast InitToastView(){
		Toast toast = new Toast(context);
		// Toast.setDuration takes Toast.LENGTH_SHORT (2 s) or LENGTH_LONG (3.5 s): the nearer one
		// to the time in milliseconds.
		toast.setDuration(showTime > 2750 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.setView(ToastContentView());
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}
	
	/**
	 * 设置message内容
	 * @return
	 */
	private View ToastContentView(){
		// Stored in a field because RoundBackground reads it for the corner radius, so it must be
		// set before that call.
		ToastContentHeight = ConvertSize2PX(42);
		TextView RootView = new TextView(context);
		// Alpha 136/255, about 53%, applies to the whole view, text and background alike.
		RootView.setAlpha(136.0F / 255);		
		RootView.setPadding(ConvertSize2PX(18), ConvertSize2PX(10), ConvertSize2PX(18), ConvertSize2PX(10));
		RootView.setBackgroundDrawable(RoundBackground());
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ToastContentHeight);
		RootView.setLayoutParams(rlp);	
		RootView.setText(message);
		RootView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertSize2PX(13));
		RootView.setTextColor(Color.WHITE);
		return RootView;
	}
	
	/**
	 * 创建两端为半圆形的背景图
	 */
	private Drawable RoundBackground(){
		float[] outer = new float[8];
		for (int i = 0;i < outer.length;i++) {
			// A radius of half the height turns each end into a semicircle; a height of 84 gives
			// 42, and integer division drops an odd half pixel.
			outer[i] = ToastContentHeight/2;
		}
		RoundRectShape rrs = new RoundRectShape(outer,null,null);
		// No color is set, so the shape draws with the Paint default, black.
		return new ShapeDrawable(rrs);
	}
	
	private int ConvertSize2PX(int org){		
		// For example, a 1080 px view width turns 13 units into 1080 × 13 / 360 = 39 px.
		return ((context.getViewWidth())*org)/360;
	}
	
}
