/*
 * Custom-drawn round share button showing an image above a label, all sized from the view's
 * current width and height. Every draw recomputes the geometry, then paints a filled circle with a
 * 3-pixel ring, a scaled copy of the image and the label. Clicks go to the listener given at
 * construction.
 */
package com.lornetor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.Toast;

import com.yt.ytshop.R;
import com.yt.ytshop.activity.BaseActivity;

public class ShareButton extends View implements View.OnClickListener {
	private String ButtonText;
	private Bitmap ButtonImg;
	private Context context;
	private int BtnScrnX;
	private int BtnScrnY;
	private OnClickListener onClickListener;
	private int BtnViewHeight;
	private int ScrnH;
	private int BtnViewWidth;
	private int ScrnW;
	private int BtnCenterX;
	private int BtnCenterY;
	private int BtnImgLeft;
	private int BtnImgTop;
	private int BtnImgSize;
	private int BtnTextLeft;
	private int BtnTextTop;
	private int BtnTextSize;
	private int BtnRadius;

	public ShareButton(Context context, int ImgResId, String ButtonText, OnClickListener onClickListener) {
		super(context);
		this.context = context;
		this.ButtonText = ButtonText;
		// Decoded once; each draw scales a new copy from this original.
		ButtonImg = BitmapFactory.decodeResource(context.getResources(), ImgResId);
		this.onClickListener = onClickListener;
		// The caller's listener handles clicks, not this class's onClick.
		setOnClickListener(onClickListener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Sizes are only known after layout, so the geometry is recomputed on every draw.
		initParams();
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setColor(getColorById(R.color.share_btn_bg));
		paint.setStyle(Paint.Style.FILL);
		// The fill and the ring share a radius 3 pixels inside the computed one, which keeps the
		// 3-pixel stroke within the circle's bounds.
		canvas.drawCircle(BtnCenterX, BtnCenterY, BtnRadius - 3, paint);

		paint.setColor(getColorById(R.color.share_btn_bg_circle));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		canvas.drawCircle(BtnCenterX, BtnCenterY, BtnRadius - 3, paint);

		canvas.drawBitmap(resizeBitmap(ButtonImg), BtnImgLeft, BtnImgTop, paint);

		paint.setTextSize(BtnTextSize);
		paint.setStrokeWidth(0);
		paint.setColor(getColorById(R.color.share_btn_text));
		canvas.drawText(ButtonText, BtnTextLeft, BtnTextTop, paint);
		super.onDraw(canvas);
	}

	/** 设置一些绘图参数 **/
	private void initParams() {
		// The context must be a BaseActivity for these casts.
		ScrnH = ((BaseActivity) context).getScrnH();
		ScrnW = ((BaseActivity) context).getScrnW();
		BtnViewWidth = getWidth();
		BtnViewHeight = getHeight();
		BtnCenterX = BtnViewWidth / 2;
		BtnCenterY = BtnViewHeight / 2;
		// Averages width and height, then halves the result, so a 100x100 view gives a radius of
		// 50.
		BtnRadius = (BtnViewWidth + BtnViewHeight) / 4;
		BtnImgLeft = (int) (BtnViewWidth * 0.26612903225806f);
		BtnImgTop = (int) (BtnViewHeight * 0.12096774193548f);
		BtnImgSize = (int) (BtnViewHeight * 0.46774193548387f);
		BtnTextTop = (int) (BtnViewHeight * 0.84677419354839f);
		BtnTextSize = (int) (BtnViewHeight * 0.21774193548387f);
		// Centres the label on the assumption that each character is as wide as the text size. A
		// 100x100 view gives size 21, so two characters start at (100 - 42) / 2 = 29.
		BtnTextLeft = (BtnViewWidth - BtnTextSize * ButtonText.length()) / 2;
		int[] location = new int[2];
		getLocationOnScreen(location);
		BtnScrnX = (int) (Math.random() * 500);
		BtnScrnY = ScrnH / 2;
	}

	/** 通过id获取颜色 **/
	private int getColorById(int id) {
		return context.getResources().getColor(id);
	}

	/** 重置图片大小 **/
	private Bitmap resizeBitmap(Bitmap bm) {
		Matrix m = new Matrix();
		// Scales each side to BtnImgSize separately, so a non-square image is stretched into a
		// square.
		m.setScale((float) BtnImgSize / bm.getWidth(), (float) BtnImgSize / bm.getHeight());
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
	}

	@Override
	public void onClick(View v) {
		// Shows the label as a long toast.
		Toast.makeText(context, ButtonText, Toast.LENGTH_LONG).show();
	}
}
