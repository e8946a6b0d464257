/*
 * Shows a modal square dialog holding a progress bar and a text label, sized from the activity's
 * view height. The constructor computes the sizes and prepares the window, and onCreate then
 * inflates the layout into it. The window and the inflated view each get their own rounded
 * background in the same resource color.
 */
package com.lornetor.prompt;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yt.ytshop.R;
import com.yt.ytshop.activity.BaseActivity;

public class LoadingDialog extends Dialog {

	private float LoadingDialogH,LoadingDialogW,ViewHeight,ViewWidth,TextSize;
	private BaseActivity context;
	/**
	 * Eight values, an x and a y radius for each of the four corners, so every corner is rounded
	 * by 20 px.
	 */
	private float[] RoundRectRadius = new float[]{20,20,20,20,20,20,20,20};
	private String loadingText = null;
	private static LoadingDialog loadingDialog;
	
	public LoadingDialog(BaseActivity context) {
		super(context);		
		this.context = context;
		InitViewParams();
		InitWindowStyle();		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitViewStyle();
	}	
	
	/**
	 * 初始化参数
	 */
	private void InitViewParams(){
		ViewHeight = context.getViewHeight();
		ViewWidth = context.getViewWidth();	
		// The dialog is square; for example a view height of 1230 gives 1230 × 0.2032520325203252
		// = 250 px per side and a text size of 25 px.
		LoadingDialogW = LoadingDialogH = (float) (ViewHeight*0.2032520325203252);					
		TextSize = LoadingDialogW*0.1F;
	}
	
	/**
	 * 初始化窗体样式
	 */
	private void InitWindowStyle(){
		Window win = getWindow();
		// requestFeature must run before any content is set, which is why it runs in the
		// constructor ahead of onCreate.
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawable(genRoundRectDrawable());
		win.setLayout((int)LoadingDialogW, (int)LoadingDialogH);
		// Neither the back key nor a touch outside closes the dialog, so the caller has to dismiss
		// it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 初始化Dialog内部样式
	 */
	private void InitViewStyle(){
		View view = getLayoutInflater().inflate(R.layout.loading_dialog, null);
		view.setLayoutParams(new RelativeLayout.LayoutParams((int)LoadingDialogW,(int)LoadingDialogH));
		view.setBackgroundDrawable(genRoundRectDrawable());
		ProgressBar ld_iv = (ProgressBar) view.findViewById(R.id.loadingdialog_pd);		
		ld_iv.setLayoutParams(new RelativeLayout.LayoutParams((int)LoadingDialogW,(int)LoadingDialogH));
		TextView tv = (TextView) view.findViewById(R.id.loadingdialog_tv);				
		// With no RelativeLayout rules, the bar and the label both sit at the top-left and overlap
		// across the dialog.
		tv.setLayoutParams(new RelativeLayout.LayoutParams((int)LoadingDialogW,(int)LoadingDialogW));
		// Raw pixels, so the text scales with the dialog instead of the user's font setting.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSize);
		if(loadingText != null){
			tv.setText(loadingText);
		}
		setContentView(view);				
	}
	
	/**
	 * 创建圆角矩形背景
	 * @return
	 */
	private Drawable genRoundRectDrawable(){
		ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(RoundRectRadius,null,null));		
		Paint paint = sd.getPaint();
		// A new drawable is built on each call, so the window and the view do not share one.
		paint.setColor(context.getResources().getColor(R.color.loading_dialog_bg));
		return sd;
	}
	
}
