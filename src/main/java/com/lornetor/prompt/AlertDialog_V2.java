/*
 * Alert dialog whose content is an inflated layout with a title, a message and two buttons. The
 * constructor sets the window background and inflates the view at once, so the setters can fill
 * the widgets before show. onCreate then installs that view as the content. setTitle and
 * setMessage write straight into these text views instead of the stock dialog parts.
 */
package com.lornetor.prompt;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.yt.ytshop.R;

public class AlertDialog_V2 extends AlertDialog {
	private Context context = null;
	private View AlertDialogView = null;
	private TextView TitleTV = null;
	private TextView ContentTV = null;
	private Button LeftBtn = null;
	private Button RightBtn = null;
	
	private String TitleStr = null;
	private String ContentStr = null;
	
	
	public AlertDialog_V2(Context context){
		super(context);
		this.context = context;
		SetwindowStyle();
		InitAlertDialogView();
	}
	
	private void SetwindowStyle(){
		Window win = this.getWindow();
		win.setBackgroundDrawableResource(R.drawable.alert_dialog_win);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(AlertDialogView);
	}
	
	private void InitAlertDialogView(){
		AlertDialogView = View.inflate(context, R.layout.alert_dialog_view, null);
		TitleTV = (TextView) AlertDialogView.findViewById(R.id.alert_dialog_title);
		ContentTV = (TextView) AlertDialogView.findViewById(R.id.alert_dialog_content);
		
		LeftBtn = (Button) AlertDialogView.findViewById(R.id.alert_dialog_title_btn_left);
		RightBtn = (Button) AlertDialogView.findViewById(R.id.alert_dialog_title_btn_right);
	}
	
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Only String titles are accepted, because the cast throws ClassCastException for other
		// CharSequence kinds; setMessage has the same rule.
		TitleStr = (String) title;
		TitleTV.setText(TitleStr);
	}
	
	@Override
	public void setMessage(CharSequence message) {
		ContentStr = (String) message;
		ContentTV.setText(ContentStr);
	}
	
	/**
	 * whichBtn 0 sets the left button and 1 the right; any other value is ignored. A new listener
	 * replaces the one set before.
	 */
	public void setButton(int whichBtn, CharSequence btnTitle, View.OnClickListener onClickListener){
		switch(whichBtn){
		case 0:
			LeftBtn.setText(btnTitle);
			LeftBtn.setOnClickListener(onClickListener);
			break;
		case 1:
			RightBtn.setText(btnTitle);
			RightBtn.setOnClickListener(onClickListener);
			break;
		default:break;
		}
	}
}
