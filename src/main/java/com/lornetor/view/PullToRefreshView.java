/*
 * Wraps a single content child with a header that can be dragged down to trigger a refresh. The
 * header is inserted above the child and hidden by a negative top margin. Touches on the child
 * move that margin, and a four-value status decides on release whether to refresh or slide the
 * header back. Two AsyncTasks animate the margin in 20-pixel steps every 10 ms, and the listener's
 * onRefresh runs on a worker thread. The owner calls FinishRefreshing afterwards to hide the
 * header.
 */
package com.lornetor.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yt.ytshop.R;
import com.yt.ytshop.activity.BaseActivity;

/**
 * 下拉刷新效果显示背景层
 * 
 */
public class PullToRefreshView extends LinearLayout implements View.OnTouchListener {
	private BaseActivity context;

	private ViewGroup.MarginLayoutParams HeaderLayPar;

	/**
	 * Negative header height; it is both the hidden resting margin and the lower bound of every
	 * animation.
	 */
	private int HeaderTopMargin;

	private ProgressBar LoadingPB;

	private ImageView ArrowIV;

	private TextView DescTV;

	private int STATUS_PULL_TO_REFRESH = 0;

	private int STATUS_RELEASE_TO_REFRESH = 1;

	private int STATUS_REFRESHING = 2;

	private int STATUS_REFRESH_FINISHED = 3;

	/**
	 * Pixels the margin moves per animation step; a negative value moves the header up.
	 */
	private int SCROLL_SPEED = -20;

	private int currentStatus = STATUS_REFRESH_FINISHED;

	/**
	 * Status last drawn into the header, so the text and arrow change only on a transition.
	 */
	private int lastStatus = currentStatus;

	/**
	 * Raw screen Y where the current pull started.
	 */
	private float yDown;

	private int MinDistance;

	/**
	 * Guards onLayout so sizes and the touch listener are set up only once.
	 */
	private boolean LoadOnce;

	private boolean ableToPull;

	private PullToRefreshListener mListener;

	private View PullViewHeader;

	private View PullViewBody;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (BaseActivity) context;
		// The inflated header goes first, so the child declared in XML ends up at index 1.
		PullViewHeader = inflate(context, R.layout.pull_to_refresh_header, null);
		LoadingPB = (ProgressBar) PullViewHeader.findViewById(R.id.pull_to_refresh_pb_loading);
		ArrowIV = (ImageView) PullViewHeader.findViewById(R.id.pull_to_refresh_iv_arrow);
		DescTV = (TextView) PullViewHeader.findViewById(R.id.pull_to_refresh_tv_desc);
		// Drags shorter than the system touch slop are ignored.
		MinDistance = ViewConfiguration.get(context).getScaledTouchSlop();
		addView(PullViewHeader, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && !LoadOnce) {
			// The header is a twelfth of the activity's view height. With 1200 the margin becomes
			// -100 and the header is 100 high, exactly hidden.
			HeaderTopMargin = -context.getViewHeight() / 12;
			HeaderLayPar = (ViewGroup.MarginLayoutParams) PullViewHeader.getLayoutParams();
			// The header is a twelfth of the view high and starts hidden above the body.
			HeaderLayPar.height = -HeaderTopMargin;
			HeaderLayPar.topMargin = HeaderTopMargin;
			PullViewHeader.setLayoutParams(HeaderLayPar);
			PullViewBody = getChildAt(1);
			// Touches are taken from the body, not from this layout, so the body must be the
			// second child.
			PullViewBody.setOnTouchListener(this);
			LoadOnce = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Runs first on every event, so yDown is reset when the body first reaches its top.
		setIsAbleToPull(event);
		if (ableToPull) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				yDown = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float CurrY = event.getRawY();
				// The drag is halved before moving the header. With HeaderTopMargin at -100, a
				// 300-pixel pull sets the margin to 50.
				int MoveY = (int) (CurrY - yDown);
				// 如果手指是往上滑动的，并且当前的头部已经完全隐藏的话，就不进行任何操作，让上层view的子view响应用户操作，
				if (MoveY <= 0 && HeaderLayPar.topMargin <= HeaderTopMargin)
					return false;
				// 如果移动距离小于最小滑动距离，则不进行任何操作。
				if (MoveY < MinDistance)
					return false;
				// The status is read from the margin before the margin is updated, so it trails
				// the finger by one event. While refreshing, the header stays put.
				if (currentStatus != STATUS_REFRESHING) {
					if (HeaderLayPar.topMargin > 0) {
						currentStatus = STATUS_RELEASE_TO_REFRESH;
					} else {
						currentStatus = STATUS_PULL_TO_REFRESH;
					}
					// 通过偏移量来修改显示视图的上边距，从而达到隐藏和显示的效果；
					HeaderLayPar.topMargin = (MoveY / 2) + HeaderTopMargin;
					PullViewHeader.setLayoutParams(HeaderLayPar);
				}
				break;
			default:
				// Up, cancel and any other action end the drag; other statuses leave the header
				// where it is.
				if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
					// 当松开手时，当前状态为松开则执行刷新操作；
					new RefreshingTask().execute();
				} else if (currentStatus == STATUS_PULL_TO_REFRESH) {
					// 当松开手时，当前状态为下拉状态，则将头部再次移动至刚开始显示的不完全的位置；
					new HideHeaderTask().execute();
				}
				break;
			}

			// 根据当前状态来修改头部显示的内容;
			if (currentStatus == STATUS_PULL_TO_REFRESH || currentStatus == STATUS_RELEASE_TO_REFRESH) {
				UpdateHeaderView();
				// 当前正处于下拉或释放状态，要让PullViewBody失去焦点，否则被点击的那一项会一直处于选中状态
				PullViewBody.setPressed(false);
				PullViewBody.setFocusable(false);
				PullViewBody.setFocusableInTouchMode(false);
				// Recorded after the header update so UpdateHeaderView reacts only to the next
				// change.
				lastStatus = currentStatus;
				// 当前正处于下拉或释放状态，通过返回true屏蔽掉PullViewBody本身的触摸事件。
				return true;
			}
		}
		return false;
	}

	/**
	 * 下拉刷新的回调接口
	 * 
	 */
	public interface PullToRefreshListener {
		void onRefresh();
	}

	/**
	 * 设置下拉刷新监听器
	 * 
	 * @param listener
	 *            刷新监听器
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		// onRefresh is called from RefreshingTask's background thread, so any view work must be
		// posted back to the main thread.
		mListener = listener;
	}

	/**
	 * 完成刷新工作，并隐藏头部
	 */
	public void FinishRefreshing() {
		// Call this on the main thread, because AsyncTask.execute must start there.
		currentStatus = STATUS_REFRESH_FINISHED;
		new HideHeaderTask().execute();
	}

	private void setIsAbleToPull(MotionEvent event) {
		// Only a body scrolled to its top can be pulled; otherwise a visible header snaps back to
		// hidden.
		int bodyScrollY = PullViewBody.getScrollY();
		if (bodyScrollY == 0) {
			if (!ableToPull) {
				yDown = event.getRawY();
			}
			ableToPull = true;
		} else {
			if (HeaderLayPar.topMargin != HeaderTopMargin) {
				HeaderLayPar.topMargin = HeaderTopMargin;
				PullViewHeader.setLayoutParams(HeaderLayPar);
			}
			ableToPull = false;
		}
	}

	/**
	 * 根据当前状态，更新头部
	 */
	private void UpdateHeaderView() {
		// Only a status change redraws, so repeated moves within one status do no work.
		if (lastStatus != currentStatus) {
			if (currentStatus == STATUS_PULL_TO_REFRESH) {
				DescTV.setText(getResources().getString(R.string.pull_to_refresh));
				ArrowIV.setVisibility(View.VISIBLE);
				LoadingPB.setVisibility(View.GONE);
				rotateArrow();
			} else if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
				DescTV.setText(getResources().getString(R.string.release_to_refresh));
				ArrowIV.setVisibility(View.VISIBLE);
				LoadingPB.setVisibility(View.GONE);
				rotateArrow();
			} else if (currentStatus == STATUS_REFRESHING) {
				DescTV.setText(getResources().getString(R.string.refreshing));
				LoadingPB.setVisibility(View.VISIBLE);
				ArrowIV.clearAnimation();
				ArrowIV.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 旋转箭头
	 */
	private void rotateArrow() {
		float pivotX = ArrowIV.getWidth() / 2f;
		float pivotY = ArrowIV.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		// Pulling turns the arrow from 180 to 360 degrees and releasing turns it from 0 to 180.
		// setFillAfter keeps the final angle after the 100 ms run.
		if (currentStatus == STATUS_PULL_TO_REFRESH) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} else if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
			fromDegrees = 0f;
			toDegrees = 180f;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(100);
		animation.setFillAfter(true);
		ArrowIV.startAnimation(animation);
	}

	private void sleep(int time) {
		try {
			// An interruption is logged and the step simply ends early.
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	class RefreshingTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			int topMargin = HeaderLayPar.topMargin;
			while (true) {
				// From a margin of 50 the steps publish 30 and 10. The next step, -10, is clamped
				// to 0 and ends the loop before the refreshing state is published.
				topMargin = topMargin + SCROLL_SPEED;
				if (topMargin <= 0) {
					topMargin = 0;
					break;
				}
				publishProgress(topMargin);
				sleep(10);
			}
			currentStatus = STATUS_REFRESHING;
			publishProgress(0);
			if (mListener != null) {
				// Runs on the worker thread after the header has settled at margin 0.
				mListener.onRefresh();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... topMargin) {
			UpdateHeaderView();
			HeaderLayPar.topMargin = topMargin[0];
			PullViewHeader.setLayoutParams(HeaderLayPar);
		}
	}

	class HideHeaderTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			int topMargin = HeaderLayPar.topMargin;
			while (true) {
				topMargin = topMargin + SCROLL_SPEED;
				// Stops at the hidden margin; the clamped value is applied in onPostExecute rather
				// than published.
				if (topMargin <= HeaderTopMargin) {
					topMargin = HeaderTopMargin;
					break;
				}
				publishProgress(topMargin);
				sleep(10);
			}
			return topMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... topMargin) {
			HeaderLayPar.topMargin = topMargin[0];
			PullViewHeader.setLayoutParams(HeaderLayPar);
		}

		@Override
		protected void onPostExecute(Integer topMargin) {
			HeaderLayPar.topMargin = topMargin;
			PullViewHeader.setLayoutParams(HeaderLayPar);
			// The status is reset only after the header is fully hidden.
			currentStatus = STATUS_REFRESH_FINISHED;
		}
	}
}
