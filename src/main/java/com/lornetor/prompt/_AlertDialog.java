/*
 * Builds a non-cancelable alert dialog in code, with a message area above a row of equal-width
 * buttons, sized as fractions of the screen size read from BaseActivity. Callers set the message
 * and add buttons before the first show(), which builds the window and views once; later
 * setMessage or setButton calls do not reach the built views. The message area takes 70% of the
 * dialog height and the button row takes 30%.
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

public class _AlertDialog extends Dialog {
	
	/**
	 * Pixel sizes filled in by initWH from the constructor.
	 */
	private int ScreenH = 0,screenW = 0,AlertH = 0,AlertW = 0;
	/**
	 * Dialog height and width as fractions of the screen height and width.
	 */
	private float scaleH = 0.24107143F,scaleW = 0.769230769F;
	private float BtnScaleInAlert = 0.3F;		//按钮所在区域在整个对话框中所占尺寸的比
	private LinearLayout ll_bg = null;
	/**
	 * Buttons are kept in the order added and laid out left to right.
	 */
	private List<Button> BtnList = new ArrayList<Button>();
	private String textViewText = "Error！！！";
	private Context context;

	public _AlertDialog(Context context) {		
		super(context);
		this.context = context;
		initWH();
	}
	
	/**
	 * 设置基本属性
	 */
	private void setProperty(){
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 初始化宽和高
	 */
	private void initWH(){
		// A 1120 px high, 1080 px wide screen gives AlertH = (int)(0.24107143 × 1120) = 270 and
		// AlertW = (int)(0.769230769 × 1080) = 830.
		ScreenH = ((BaseActivity) context).getScrnH();
		screenW = ((BaseActivity) context).getScrnW();
		AlertH = (int) (scaleH * ScreenH);
		AlertW = (int) (scaleW * screenW);
	}
	
	/**
	 * 初始化对话框窗体样式
	 */
	private void initWindowStyle(){
		Window win = getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawable(getRoundRect());
		win.setLayout(AlertW, AlertH);
		// The vertical layout is set as content while still empty; addAlertViewElement fills it
		// afterwards.
		win.setContentView(genAlertView());
	}
	
	/**
	 * 创建显示的View
	 * @return
	 */
	private View genAlertView(){
		ll_bg = genBaseLinearLayout();
		ll_bg.setBackgroundColor(getColorById(R.color.black));		
		ll_bg.setBackgroundDrawable(getRoundRect());
		return ll_bg;		
	}
	
	/**
	 * 创建水平LinearLayout并且添加按钮
	 * @return
	 */
	private View genBtnLinearLayout(){
		// With AlertH 270, the row is (int)(270 × 0.3) = 81 px high.
		int btnLLHeight = (int) (AlertH*BtnScaleInAlert);
		// Width is split evenly, so 830 px and 3 buttons give 276 px each, dropping a 2 px
		// remainder. With no buttons this divides by zero, so setButton must be called at least
		// once before show().
		int btnW = AlertW/BtnList.size();
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(AlertW, btnLLHeight));		
		ll.setGravity(Gravity.CENTER);
		// This background draws the gray line along the top of the row.
		ll.setBackgroundDrawable(genBottomBorder());
		for (int i = 0; i < BtnList.size(); i++) {			
			Button btn = BtnList.get(i);
			btn.setLayoutParams(new LinearLayout.LayoutParams(btnW, btnLLHeight));
			ll.addView(btn);
		}
		return ll;
	}
	
	/**
	 * 创建显示的文字TextView
	 * @return
	 */
	private View genTextView(){		
		// The remaining share: with AlertH 270, (int)(270 × (1 − 0.3F)) = 188 px, which with the
		// 81 px row fills 269 px.
		int textViewH = (int) (AlertH*(1-BtnScaleInAlert));
		int textViewW = AlertW;							
		// Text size tracks screen height: a 1120 px screen gives about 38.6 px.
		float textSize = 0.03448276F*ScreenH;		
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
	
	/**
	 * 创建垂直排列的线性布局
	 * @return
	 */
	private LinearLayout genBaseLinearLayout(){
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(AlertW, AlertH);
		ll.setLayoutParams(lllp);
		ll.setOrientation(LinearLayout.VERTICAL);
		return ll;
	}
	
	/**
	 * 设置AlertDialog中显示的内容
	 * @param content
	 */
	public void setMessage(String content){		
		this.textViewText = content;
	}
	
	/**
	 * 设置按钮，并且传入点击事件
	 * @param text
	 * @param onClickListener
	 */
	public void setButton(String text,View.OnClickListener onClickListener){		
		// Truncated to whole pixels: a 1000 px screen height gives (int)26.79 = 26.
		int btnTextSize = (int) (0.026785714285714288d*ScreenH);		
		Button btn = new Button(context);
		btn.setText(text);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
		btn.setTextColor(context.getResources().getColor(R.color.alert_text_color));
		btn.setGravity(Gravity.CENTER);	
		btn.setBackgroundDrawable(genButtonStyle());
		btn.setOnClickListener(onClickListener);
		// Only buttons added before the first show() are placed in the dialog.
		BtnList.add(btn);
	}
	
	/**
	 * 显示AlertDialog
	 */
	@Override
	public void show(){
		setProperty();
		// Views are built on the first call only: requestFeature after content is set throws, and
		// the buttons can have one parent, so a later show shows the same views again.
		if(ll_bg == null){
			initWindowStyle();
			addAlertViewElement();
		}
		// The guard keeps a second call from showing the dialog again.
		if(!isShowing()){
			super.show();
		}
	}

	/**
	 * 销毁AlertDialog
	 */
	@Override
	public void dismiss() {
		// Calling dismiss on a dialog that is not showing does nothing.
		if(isShowing()){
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
	
	/**
	 * 创建圆角矩形
	 * @return
	 */
	private Drawable getRoundRect(){
		ShapeDrawable sd = new ShapeDrawable();
		// Eight radii, an x and a y for each corner, 25 px each.
		sd.setShape(new RoundRectShape(new float[]{25,25,25,25,25,25,25,25},null,null));							
		sd.getPaint().setColor(getColorById(R.color.dialog));	
		sd.getPaint().setStyle(Paint.Style.FILL);				
		return sd;
	}
	
	/**
	 * 设置按钮的样式
	 * @return
	 */
	private Drawable genButtonStyle(){
		ShapeDrawable sd = new ShapeDrawable();
		sd.setShape(new RoundRectShape(new float[]{0,0,0,0,0,0,0,0}, null, null));		
		sd.setBounds(0, 0, 0, 0);
		sd.getPaint().setColor(getColorById(R.color.alert_btn_bg));		
		return sd;
	}
	
	/**
	 * 为按钮添加顶部边框
	 * @return
	 */
	private Drawable genBottomBorder(){
		ShapeDrawable sd = new ShapeDrawable();
		Path p = new Path();
		p.moveTo(0F, 0F);		
		p.lineTo(AlertW, 0F);
		p.lineTo(AlertW, 2);
		p.lineTo(0F, 2);
		p.close();
		// PathShape scales from a 100 × 100 standard box to the drawable's bounds, so the 2-unit
		// strip is 2% of the row height.
		Shape s = new PathShape(p, 100F, 100F);
		sd.setShape(s);
		sd.getPaint().setColor(getColorById(R.color.gray));	
		sd.getPaint().setStyle(Paint.Style.FILL);		
		return sd;
	}

}
