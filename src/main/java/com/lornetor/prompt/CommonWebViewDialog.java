/*
 * Full-size dialog that shows a web page in a CommonWebView under a header with back and refresh
 * buttons. setWebUrl must be called before the first show, because onCreate builds the view and
 * loads that URL then. Header sizes are scaled from a 360-unit design width to the activity's view
 * width. The web view reports through the Callback methods, which set the title and swap the page
 * with a loading view until progress reaches 100.
 */
package com.lornetor.prompt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Config;
import com.yt.ytshop.R;
import com.yt.ytshop.activity.BaseActivity;
import com.lornetor.view.CommonWebView;

public class CommonWebViewDialog extends Dialog implements View.OnClickListener, CommonWebView.Callback{
	
	private BaseActivity context = null;
	
	private CommonWebView commonWebView = null;
	private View RootView = null;
	
	private TextView titleTextView = null;
	
	private ImageView refreshBtn = null;
	
	private String webUrl = null;
	

	public CommonWebViewDialog(Context context) {
		super(context);
		// The cast means the dialog can only be built from a BaseActivity; any other context
		// throws ClassCastException.
		this.context = (BaseActivity) context;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, as window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(WebViewDialogView());
		commonWebView.loadUrl(webUrl);
	}
	
	
	private View WebViewDialogView(){
		RootView = View.inflate(context, R.layout.common_webview_layout, null);
		RelativeLayout header = (RelativeLayout) RootView.findViewById(R.id.common_webview_header);
		LinearLayout.LayoutParams headerlp = (LinearLayout.LayoutParams) header.getLayoutParams();
		headerlp.height = ConvertSize2Px(50);
		
		ImageView back = (ImageView) header.findViewById(R.id.common_webview_back);
		back.getLayoutParams().width = ConvertSize2Px(43);
		back.setPadding(ConvertSize2Px(16), ConvertSize2Px(12), ConvertSize2Px(16), ConvertSize2Px(12));
		back.setOnClickListener(this);
		
		refreshBtn = (ImageView) RootView.findViewById(R.id.common_webview_refresh);
		refreshBtn.getLayoutParams().width = ConvertSize2Px(57);
		refreshBtn.setPadding(ConvertSize2Px(16), ConvertSize2Px(12), ConvertSize2Px(16), ConvertSize2Px(12));
		refreshBtn.setOnClickListener(this);
		
		titleTextView = (TextView) RootView.findViewById(R.id.common_webview_header_title);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertSize2Px(Config.View.TITLE_TEXT_SIZE));
		
		commonWebView = (CommonWebView) RootView.findViewById(R.id.common_webview_webveiw);
		commonWebView.setCallback(this);

		return RootView;
	}

	@Override
	public void show() {
		super.show();
		// Applied after super.show on each show, so the window takes the activity's full view size
		// with no background.
		SetWindowProperty();
	}
	
	private void SetWindowProperty(){
		Window win = this.getWindow();
		
		WindowManager.LayoutParams winLp = win.getAttributes();
		winLp.width = context.getViewWidth();
		winLp.height = context.getViewHeight();
		
		win.setAttributes(winLp);
		win.setBackgroundDrawable(null);
	}

	// sizes are designed for a 360-wide base view
	public int ConvertSize2Px(int orgSize){
		// Example: with a view width of 720, 50 design units give 720*50/360 = 100 px; multiplying
		// first means integer division truncates only once.
		return context.getViewWidth() * orgSize / 360;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_webview_back:
			setBackClickEvent();
			break;
			
		case R.id.common_webview_refresh:
			setRefreshClickEvent();
			break;
		default:break;
		}
	}
	
	private void setRefreshClickEvent(){
		commonWebView.loadUrl(webUrl);
	}
	
	private void setBackClickEvent() {
		// Back walks the page history first and closes the dialog only when there is no earlier
		// page.
		if(commonWebView.canGoBack() == true){
			commonWebView.goBack();
		}else{
			this.dismiss();
		}
	}
	
	public void setWebUrl(String url){
		this.webUrl = url;
	}

	
	@Override
	public void onReceivedTitle(String title) {
		titleTextView.setText(title);
	}


	@Override
	public void onProgressChanged(int progress) {
		LoadingViewRunningRabbit loadingView = (LoadingViewRunningRabbit) RootView.findViewById(R.id.common_webview_loading_view_running_rabbit);
		// The visibility checks make each swap happen once per transition: progress below 100
		// hides the page behind the loading view, and reaching 100 reveals it again.
		if (progress == 100 && commonWebView.getVisibility() == View.INVISIBLE){
			commonWebView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			
		}else if (progress != 100 && commonWebView.getVisibility() == View.VISIBLE){
			loadingView.setVisibility(View.VISIBLE);
			commonWebView.setVisibility(View.INVISIBLE);
		}
	}

}
