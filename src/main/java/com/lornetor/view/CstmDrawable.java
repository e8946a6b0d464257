/*
 * Draws one shape chosen at construction (a path, a bitmap, a fixed text or a circle) onto
 * whatever canvas the framework passes to draw.
 */
package com.lornetor.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

public class CstmDrawable extends Drawable {
	private Paint paint;
	private Path Path;
	private int radius;
	private Bitmap ImgBitmap;
	private DrawOptions drawOption;
	/**
	 * Set at the start of each draw so the private helpers can use it; it is only meaningful
	 * during that call.
	 */
	private Canvas canvas;

	/**
	 * The caller picks the option, and only DRAW_PATH uses the given path.
	 */
	public CstmDrawable(Paint paint, Path p, DrawOptions option) {
		this.paint = paint;
		Path = p;
		drawOption = option;
	}

	public CstmDrawable(Paint paint, Bitmap ImgBitmap) {
		this.paint = paint;
		this.ImgBitmap = ImgBitmap;
		drawOption = DrawOptions.DRAW_IMAGE;
	}

	public CstmDrawable(Paint paint, int radius) {
		this.paint = paint;
		this.radius = radius;
		drawOption = DrawOptions.DRAW_CIRCLE;
	}

	public enum DrawOptions {
		DRAW_PATH, DRAW_IMAGE, DRAW_TXT, DRAW_CIRCLE, DRAW_INPUT_BOTTOM_BORDER;
	}

	@Override
	public void draw(Canvas canvas) {
		this.canvas = canvas;
		switch (drawOption) {
		case DRAW_PATH:
			canvas.drawPath(Path, paint);
			break;
		case DRAW_IMAGE:
			DrawImg();
			break;
		case DRAW_TXT:
			DrawTxt();
			break;
		case DRAW_CIRCLE:
			DrawCircle();
			break;
		case DRAW_INPUT_BOTTOM_BORDER:
			// This option shares the circle branch.
			DrawCircle();
			break;
		default:
			break;
		}
	}

	/**
	 * 绘制圆形
	 */
	private void DrawCircle() {
		// Centred on the canvas, not on getBounds(); a 200x100 canvas with radius 30 puts the
		// centre at (100, 50).
		canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, paint);
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		// Zero equals PixelFormat.UNKNOWN, so the framework learns nothing about transparency.
		return 0;
	}

	private void DrawImg() {
		// Drawn at a fixed offset of 100,100 pixels with no paint, so the shared Paint is ignored
		// here.
		canvas.drawBitmap(ImgBitmap, 100, 100, null);
	}

	private void DrawTxt() {
		canvas.drawText("加载中。。。", 0, 0, paint);
	}
}
