/*
 * Frame-animation view that swaps through eight bitmaps every 125 ms. A background AsyncTask
 * counts frame indices 0 to 7 and publishes each one, and onProgressUpdate decodes that drawable
 * and sets it on the UI thread. The task is cancelled when the view is detached and replaced by a
 * fresh one on reattach, since an AsyncTask can run only once.
 */
package com.lornetor.prompt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yt.ytshop.R;
import com.yt.ytshop.activity.BaseActivity;

import java.util.concurrent.Executors;

/**
 * 跑兔子动画
 *
 */
public class LoadingViewRunningRabbit extends ImageView {
	
	private BaseActivity context;
	private int[] AnimImageIds = new int[]{R.drawable.anim_running_rabbit_frame_0,
										   R.drawable.anim_running_rabbit_frame_1,
										   R.drawable.anim_running_rabbit_frame_2,
										   R.drawable.anim_running_rabbit_frame_3,
										   R.drawable.anim_running_rabbit_frame_4,
										   R.drawable.anim_running_rabbit_frame_5,
										   R.drawable.anim_running_rabbit_frame_6,
										   R.drawable.anim_running_rabbit_frame_7};
	private AutoChangeImage ChangeTask = new AutoChangeImage();
	
	public LoadingViewRunningRabbit(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast means the view throws ClassCastException if inflated with any context other
		// than a BaseActivity.
		this.context = (BaseActivity)context;
		// The animation starts on construction; it stops when the view leaves the window and
		// starts again when the view comes back.
		ChangeTask.executeOnExecutor(Executors.newCachedThreadPool());
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On the first attach the constructor's task is still running, so no second task starts.
		if (ChangeTask.isCancelled()) {
			ChangeTask = new AutoChangeImage();
			ChangeTask.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ChangeTask.cancel(true);
	}
	
	/**
	 * 使用AsyncTask使图片按时切换
	 *
	 */
	class AutoChangeImage extends AsyncTask<Void, Integer, Integer>{
		@Override
		protected Integer doInBackground(Void... params) {
			int time = 0;
			while(!isCancelled()){
				sleep(125);
				publishProgress(time++);
				// The counter wraps after publishing, so published values run 0 to 7: 7 is
				// published, becomes 8, then wraps to 0.
				time %= 8;
			}
			return time;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Each frame decodes its resource again; no bitmap is cached.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), AnimImageIds[values[0]]);
			setImageBitmap(bitmap);
		}	
	}
	
	public void sleep(long time){
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {			
		}
	}
	
}
