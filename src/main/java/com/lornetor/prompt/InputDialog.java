/*
 * Text-input dialog with a title, an edit field with a drawn bottom border, and cancel and confirm
 * buttons, all sized from a 360-unit design width to the activity's view width. onCreate builds
 * the view. show then applies the wrap-content window and the stored title and opens the soft
 * keyboard; dismiss hides the keyboard before closing. Confirm hands the typed text to the
 * EditCallback, if one is set, and then dismisses; cancel only dismisses.
 */
package com.lornetor.prompt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yt.ytshop.R;
import com.yt.ytshop.activity.BaseActivity;
import com.lornetor.view.CstmDrawable;

public class InputDialog extends Dialog implements View.OnClickListener{
	
	private BaseActivity context = null;
	
	private View RootView = null;
	
	private EditText inputEditText = null;
	
	private EditCallback editCallback = null;
	
	private TextView titleTextView = null;
	
	private String title = null;

	public InputDialog(Context context) {
		super(context);
		// Only a BaseActivity context works; the cast fails for any other context.
		this.context = (BaseActivity) context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(InputDialogView());
	}
	
	private View InputDialogView(){
		RootView = View.inflate(context, R.layout.dialog_input_layout, null);
		
		titleTextView = (TextView) RootView.findViewById(R.id.dialog_input_title);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertSize2Px(14));
		LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
		tlp.topMargin = tlp.leftMargin = ConvertSize2Px(17);
		
		inputEditText = (EditText) RootView.findViewById(R.id.dialog_input_edittext);
		inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertSize2Px(14));
		LinearLayout.LayoutParams ilp = (LinearLayout.LayoutParams) inputEditText.getLayoutParams();
		ilp.width = ConvertSize2Px(250);
		ilp.height = ConvertSize2Px(47);
		ilp.bottomMargin = ConvertSize2Px(20);
		//set input background
		int borderStrokeWidth = 1;
		int viewWidth = ConvertSize2Px(250);
		int viewHeight = ConvertSize2Px(47);
		int borderHeight = ConvertSize2Px(7);
		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.gray_depth));
	    paint.setStrokeWidth(borderStrokeWidth);
	    paint.setStyle(Paint.Style.STROKE);
	    
		// The path draws a bracket along the field's bottom: from the left edge at height minus 7
		// units down to the bottom, across, and up the right edge. It is inset by the stroke width
		// to keep the 1 px line inside the bounds. With a view width of 720 the field is 500 by 94
		// px and the sides rise 14 px.
		Path path = new Path();
		path.moveTo(borderStrokeWidth, viewHeight - borderHeight);
		path.lineTo(borderStrokeWidth, viewHeight - borderStrokeWidth);
		path.lineTo(viewWidth - borderStrokeWidth, viewHeight - borderStrokeWidth);
		path.lineTo(viewWidth - borderStrokeWidth, viewHeight - borderHeight);
		
		inputEditText.setBackgroundDrawable(new CstmDrawable(paint, path, CstmDrawable.DrawOptions.DRAW_PATH));
		//set button container background
		LinearLayout buttonContainer = (LinearLayout) RootView.findViewById(R.id.dialog_input_button_container);
		ViewGroup.LayoutParams bLp = buttonContainer.getLayoutParams();
		bLp.height = ConvertSize2Px(47);
		bLp.width = ConvertSize2Px(288);
		//set button
		TextView cancel = (TextView) RootView.findViewById(R.id.dialog_input_button_cancel);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertSize2Px(15));
		cancel.setOnClickListener(this);
		TextView confirm = (TextView) RootView.findViewById(R.id.dialog_input_button_confirm);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertSize2Px(15));
		confirm.setOnClickListener(this);
		
		return RootView;
	}
	
	
	@Override
	public void show() {
		super.show();
		SetWindowStyle();
		
		// An unset or empty title leaves whatever text the layout already gives the title view.
		if (title != null && !"".equals(title)){
			titleTextView.setText(title);
		}
		
		context.showSoftKeyboard(inputEditText);
	}
	
	@Override
	public void dismiss() {
		context.hideSoftKeyboard(inputEditText);
		super.dismiss();
	}
	
	/**
	 * Only stored here, so it can be set before the view exists; show applies it after super.show
	 * has run onCreate.
	 */
	public void setTitle(String titleString){
		title = titleString;
	}
	
	private void SetWindowStyle(){
		Window win = this.getWindow();
		
		WindowManager.LayoutParams winLp = win.getAttributes();
		// Wrap content lets the window take the size of the 288-unit button row and the field; the
		// null background removes the window's default background.
		winLp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		winLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		win.setAttributes(winLp);
		win.setBackgroundDrawable(null);
	}
	
	

	// sizes are designed for a 360-wide base view
	public int ConvertSize2Px(int orgSize){
		// Example: with a view width of 1080, 14 units give 1080*14/360 = 42 px text.
		return context.getViewWidth() * orgSize / 360;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_input_button_cancel:
			this.dismiss();
			break;
			
		case R.id.dialog_input_button_confirm:
			// Without a callback the typed text is discarded, but the dialog still closes.
			if (editCallback != null){
				editCallback.inputContent(inputEditText.getText().toString());
			}
			this.dismiss();
			break;
		default:break;
		}
	}
	
	public void setEditCallback(EditCallback editCallback){
		this.editCallback = editCallback;
	}
	
	/**
	 * Receives the field's text, which may be empty, when confirm is pressed.
	 */
	public interface EditCallback{
		public void inputContent(String inputString);
	}
}
