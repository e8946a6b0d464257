/*
 * Shows a full-screen, non-cancelable overlay with a translucent white background, an image that
 * turns in 45-degree steps, and a text label. onCreate sets the window feature and content; show()
 * stretches the window to the activity's view size and starts a background AsyncTask whose
 * progress updates rotate the image on the UI thread, and onStop cancels that task. Sizes scale a
 * 360-unit-wide design to the view width.
 */
package com.lornetor.prompt;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yt.ytshop.R;
import com.yt.ytshop.activity.BaseActivity;

import java.util.concurrent.Executors;

public class LoadingDialogCheckMult extends Dialog{
	private BaseActivity context;	
	private View RootView;	
	private Window DialogWindow;
	private ImageView LoadingImg;
	private AutoRotateImage RotateTask;
	
	public LoadingDialogCheckMult(BaseActivity context) {
		super(context);
		this.context = context;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, because the no-title feature must be
		// set before any content exists.
		SetWindowStyle();
		super.onCreate(savedInstanceState);
		setContentView(LoadingDialogView());
	}
	
	/**
	 * 设置窗口样式
	 */
	private void SetWindowStyle(){
		DialogWindow = getWindow();
		DialogWindow.requestFeature(Window.FEATURE_NO_TITLE);		
	}
	
	private View LoadingDialogView(){
		RootView = View.inflate(context, R.layout.loading_dialog_checking_mult, null);
		LoadingImg = (ImageView) RootView.findViewById(R.id.loading_dialog_checking_mult_loading_img);
		// For example, with a 720 px view width, 33 units become 720 × 33 / 360 = 66 px.
		LoadingImg.setLayoutParams(new LinearLayout.LayoutParams(ConvertSize2Px(33),ConvertSize2Px(33)));
		TextView LoadingTxt = (TextView) RootView.findViewById(R.id.loading_dialog_checking_mult_loading_text);
		LoadingTxt.setPadding(0, ConvertSize2Px(11), 0, 0);
		LoadingTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertSize2Px(11));
		return RootView;
	}
	
	@Override
	public void show() {
		super.show();
		// This runs after super.show(), by which point onCreate has run and DialogWindow is set.
		WindowManager.LayoutParams WinLp = DialogWindow.getAttributes();
		WinLp.width = context.getViewWidth();
		WinLp.height = context.getViewHeight();
		DialogWindow.setAttributes(WinLp);
		ColorDrawable colorBackground = new ColorDrawable(Color.WHITE);
		// Alpha 150 of 255 leaves the white about 59% opaque; with the dim amount at 0 the screen
		// behind is not darkened further.
		colorBackground.setAlpha(150);
		DialogWindow.setBackgroundDrawable(colorBackground);		
		DialogWindow.setDimAmount(0F);
		// Every show() starts the rotation, and onStop (on dismiss) ends it.
		RotateTask = new AutoRotateImage();
		RotateTask.executeOnExecutor(Executors.newCachedThreadPool());
	}	
	
	@Override
	protected void onStop() {
		super.onStop();
		// cancel(true) also interrupts the sleeping thread; sleep swallows the interrupt and the
		// loop then exits on isCancelled.
		RotateTask.cancel(true);
	}
	
	private int ConvertSize2Px(int orgSize){
		// Multiplying before dividing keeps precision for small sizes; the result is truncated to
		// whole pixels.
		return context.getViewWidth()*orgSize/360;
	}
	
	/**
	 * 图片旋转
	 *
	 */
	class AutoRotateImage extends AsyncTask<Void, Integer, Integer>{
		@Override
		protected Integer doInBackground(Void... params) {
			int time = 0;
			// The loop runs until the task is cancelled on dismiss.
			while(!isCancelled()){
				sleep(100);
				// The counter is not wrapped here; onProgressUpdate reduces it modulo 8.
				publishProgress(time++);				
			}
			return time;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {			
			// Counter mod 8 times 45 gives 0 to 315 degrees; a value of 9 gives 45°.
			LoadingImg.setRotation((values[0]%8)*45);
		}		
	}
	
	/**
	 * Ignores interruption, so a cancelled task stops through the isCancelled check instead.
	 */
	public void sleep(long time){
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {			
		}
	}
	
}
