/*
 * Main screen that shows the shop's mobile index page in an OldMainWebView and receives the web
 * view's callbacks. Progress reports show or hide a loading animation. A load error stores the
 * failing URL and swaps the web view for an error panel, whose reload button swaps back and loads
 * that URL again. Each time the screen resumes, an update check starts.
 */
package com.yt.ytshop.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Config;
import com.yt.ytshop.R;
import com.yt.ytshop.moudle.update.UpdateWorker;
import com.lornetor.webbrowser.webview.OldMainWebView;

public class OldMainActivity extends BaseActivity implements OldMainWebView.OldWebViewCallBack{
	
	private OldMainActivity context = this;
	private OldMainWebView webView;
	
	private View RootView;
	private LinearLayout loadingAnim;	
	private LinearLayout errorView;
	private String errorUrl = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(OldMainActivityView());
	}
	
	private View OldMainActivityView() {
		RootView = View.inflate(context, R.layout.old_main_activity_layout, null);
		
		loadingAnim = (LinearLayout) RootView.findViewById(R.id.old_webview_loading_anim_container);
		// The layout must keep the ImageView with an AnimationDrawable as child 0 and the TextView
		// as child 1, or these casts fail.
		ImageView imageView = (ImageView) loadingAnim.getChildAt(0);
		ViewGroup.LayoutParams iLp = imageView.getLayoutParams();
		// The icon is 27% of the view width, then 70% of that: 1080 * 0.27 * 0.7 = 204.12, cast
		// down to 204 px.
		int size = (int) (context.getViewWidth() * 0.27 * 0.7); 
		iLp.width = iLp.height = size;
		
		AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
		drawable.start();
		
		TextView textView = (TextView) loadingAnim.getChildAt(1);
		// 11 layout units become 33 px on a 1080-px-wide view.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertSize2Px(11));
		
		
		errorView = (LinearLayout) RootView.findViewById(R.id.net_err_view_container);
		Button reloadBtn = (Button) RootView.findViewById(R.id.net_error_reload_url_button);
		reloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// INVISIBLE keeps each view's layout space, so swapping the two does not shift the
				// layout.
				errorView.setVisibility(View.INVISIBLE);
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(errorUrl);
			}
		});		
		
		webView = (OldMainWebView) RootView.findViewById(R.id.indexWebView);
		
		
		
		webView.loadUrl(Config.MOB_INDEX);
		webView.setOldWebViewCallBack(this);		
		
		return RootView;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new UpdateWorker starts on every resume, not only the first, so the check repeats each
		// time the screen returns to the foreground.
		new UpdateWorker(context).StartUp();
	}
	
	
	
	@Override
	public void onProgressChanged(int progress) {
		// Below 80 the animation is shown, above 80 it is hidden, and exactly 80 changes nothing.
		// For example, 45 shows it and 95 hides it. Visibility is set only when it differs.
		if(progress < 80 && loadingAnim.getVisibility() ==  View.INVISIBLE) {
			loadingAnim.setVisibility(View.VISIBLE);
		} else if(progress > 80 && loadingAnim.getVisibility() == View.VISIBLE) {
			loadingAnim.setVisibility(View.INVISIBLE);
		}
	}
	
	
	@Override
	public void onReceivedError(int errorCode, String errorUrl) {
		// Only the latest failing URL is kept, and it is the one the reload button loads.
		this.errorUrl = errorUrl;
		errorView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.INVISIBLE);
	}
}
