/*
 * Non-cancellable alert built in code: a rounded panel holding a message area above a row of
 * equal-width buttons. Its size comes from the screen size of the hosting BaseActivity, read in
 * the constructor. setMessage and setButton only record text and buttons; the first show builds
 * the window and views from them, so both must be called before it. Later shows reuse that view,
 * and show and dismiss check isShowing, so repeated calls neither show nor dismiss twice.
 */
package com.lornetor.prompt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yt.ytshop.R;
import com.yt.ytshop.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class JsAlertDialog extends Dialog{
	private Context context = null;
	
	private int ScreenH = 0;
	private int screenW = 0;
	private int AlertH = 0;
	private int AlertW = 0;
	/**
	 * Fractions of the screen: on a 1920x1080 screen the alert is (int)(0.24107143*1920) = 462 px
	 * high and (int)(1080/1.3) = 830 px wide.
	 */
	private float scaleH = 0.24107143f;
	private float scaleW = (float) (1 / 1.3);
	/**
	 * Share of the alert height given to the button row; the message area takes the remaining 0.7.
	 */
	private float BtnScaleInAlert = 0.3f;
	
	private String textViewText = "Error！！！";
	private LinearLayout ll_bg = null;
	private List<Button> BtnList = new ArrayList<Button>();
	
	public JsAlertDialog(Context context){
		super(context);
		this.context = context;
		initWH();
	}
	
	private void setProperty(){
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	private void initWH(){
		ScreenH = ((BaseActivity)context).getScrnH();
		screenW = ((BaseActivity)context).getScrnW();
		AlertH = (int) (scaleH * ScreenH);
		AlertW = (int) (scaleW * screenW);
	}
	
	private void initWindowStyle(){
		Window win = this.getWindow();
		// The feature is requested before any content is set on the window, as the window
		// requires.
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawable(getRoundRect());
		win.setLayout(AlertW, AlertH);
		win.setContentView(genAlertView());
	}
	
	private View genAlertView(){
		ll_bg = genBaseLinearLayout();
		ll_bg.setBackgroundColor(getColorById(R.color.black));
		ll_bg.setBackgroundDrawable(getRoundRect());
		return ll_bg;
	}
	
	private View genBtnLinearLayout(){
		int btnLLHeight = (int) (AlertH * BtnScaleInAlert);
		// At least one button must be added before the first show, because the width divides by
		// the list size. Example: two buttons in an 830 px alert get 415 px each, in a row
		// (int)(462*0.3) = 138 px high.
		int btnW = AlertW / BtnList.size();
		
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(AlertW, btnLLHeight));
		ll.setGravity(Gravity.CENTER);
		ll.setBackgroundDrawable(genBottomBorder());
		
		for(int i = 0; i < BtnList.size(); ++i){
			Button btn = BtnList.get(i);
			btn.setLayoutParams(new LinearLayout.LayoutParams(btnW, btnLLHeight));
			ll.addView(btn);
		}
		
		return ll;
	}
	
	private View genTextView(){
		// Example: (int)(0.7*462) = 323 px for the text area; the text size is 0.0345 of the
		// screen height, about 66 px on a 1920-high screen.
		int textViewH = (int) ((1 - BtnScaleInAlert) * AlertH);
		int textViewW = AlertW;
		float textSize = 0.03448276f * ScreenH;
		
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(textViewW, textViewH);
		
		tv.setLayoutParams(lllp);
		tv.setText(textViewText);
		tv.setTextColor(getColorById(R.color.alert_text_color));
		tv.setBackgroundColor(getColorById(R.color.white));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tv.setBackgroundDrawable(getRoundRect());
		tv.setGravity(Gravity.CENTER);
		
		return tv;
	}
	
	private LinearLayout genBaseLinearLayout(){
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(AlertW, AlertH);
		ll.setLayoutParams(lllp);
		ll.setOrientation(LinearLayout.VERTICAL);
		return ll;
	}
	
	public void setMessage(String content){
		this.textViewText = content;
	}
	
	public void setButton(String Text, View.OnClickListener onClickListener){
		// Text size is 0.0268 of the screen height, so (int)51.4 = 51 px on a 1920-high screen.
		int btnTextSize = (int) (0.026785714285714288 * ScreenH);
		
		Button btn = new Button(context);
		btn.setText(Text);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,btnTextSize);
		btn.setTextColor(context.getResources().getColor(R.color.alert_text_color));
		btn.setGravity(Gravity.CENTER);
		btn.setBackgroundDrawable(genButtonStyle());
		btn.setOnClickListener(onClickListener);
		
		// Buttons keep their add order, which is their left-to-right order in the row; ones added
		// after the first show are never placed.
		BtnList.add(btn);
	}
	
	@Override
	public void show() {
		// The layout is built on the first show only: a later show (after a dismiss) shows it
		// again as it is, since the window feature and the buttons can be set up once.
		setProperty();
		if(ll_bg == null){
			initWindowStyle();
			addAlertViewElement();
		}
		if(!isShowing()){
			super.show();
		}
	}
	
	@Override
	public void dismiss() {
		if (isShowing()){
			super.dismiss();
		}
	}
	
	private void addAlertViewElement(){
		ll_bg.addView(genTextView());
		ll_bg.addView(genBtnLinearLayout());
	}
	
	
	private int getColorById(int id){
		return context.getResources().getColor(id);
	}
	
	private Drawable getRoundRect(){
		//创建对象
		ShapeDrawable sd = new ShapeDrawable();
		//创建一个Shape
		float corner = 25;
		// All eight radii are 25 px, rounding each corner equally.
		Shape shape = new RoundRectShape(new float[]{
				corner, corner, corner, corner, corner, corner, corner, corner},
				null, null);
		//将Shape放入ShapeDrawable
		sd.setShape(shape);
		//设置填充颜色
		sd.getPaint().setColor(getColorById(R.color.dialog));
		//设置风格
		sd.getPaint().setStyle(Paint.Style.FILL);
		
		return sd;
	}
	
	private Drawable genButtonStyle(){
		ShapeDrawable sd = new ShapeDrawable();
		
		int corner = 0;
		Shape shape = new RoundRectShape(new float[]{
				corner,corner,corner,corner,corner,corner,corner,corner},
				null, null);
		sd.setShape(shape);
		
		sd.setBounds(0, 0, 0, 0);
		sd.getPaint().setColor(getColorById(R.color.alert_btn_bg));
		
		return sd;
	}
	
	private Drawable genBottomBorder(){
		ShapeDrawable sd = new ShapeDrawable();
		
		Path path = new Path();
		path.moveTo(0, 0);
		
		path.lineTo(AlertW, 0);
		path.lineTo(AlertW, 2);
		path.lineTo(0, 2);
		path.close();
		
		// PathShape scales the path by the drawable's bounds over this 100x100 standard size, so
		// the 2-unit strip along the top is drawn about 2*138/100 = 2.8 px thick in a 138 px row.
		Shape shape = new PathShape(path, 100, 100);
		sd.setShape(shape);
		
		sd.getPaint().setColor(getColorById(R.color.gray));
		sd.getPaint().setStyle(Paint.Style.FILL);
		
		return sd;
	}
}
