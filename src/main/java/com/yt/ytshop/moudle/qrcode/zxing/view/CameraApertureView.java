/*
 * Collects result points handed to it and paints each one as a yellow circle of radius 6 at its
 * coordinates on every draw. Adding and drawing both lock the list. postInvalidate asks for a
 * redraw and may be called from any thread, so points can arrive off the UI thread.
 */
package com.yt.ytshop.moudle.qrcode.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan viewfinder: keeps the possible result points the decoder reports and draws them.
 */
public final class CameraApertureView extends View {

	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CameraApertureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.YELLOW);
	}

	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (possibleResultPoints) {
			for (ResultPoint point : possibleResultPoints) {
				canvas.drawCircle(point.getX(), point.getY(), 6.0f, paint);
			}
		}
	}
}
