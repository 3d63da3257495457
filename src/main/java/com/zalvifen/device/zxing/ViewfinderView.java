/*
 * Draws the scan overlay. A translucent mask covers the area around the framing rectangle taken
 * from CameraManager. Inside the frame it shows either the finder outline, redrawn every 80 ms, or
 * the scanned barcode image. drawResultBitmap switches to the image, which stops the redraw loop,
 * and drawViewfinder switches back. Nothing is drawn before CameraManager has been initialized.
 */
package com.zalvifen.device.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码取景框：取景框外遮罩，框内画扫描提示；扫到后显示条码图
 */
public class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 80L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int RESULT_COLOR = 0xb0000000;

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int viewWidth;
	protected int viewHeight;
	private Bitmap resultBitmap;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 取景框位置 */
	public Rect getRect() {
		CameraManager manager = CameraManager.get();
		return manager == null ? null : manager.getFramingRect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getRect();
		if (frame == null) {
			return;
		}
		viewWidth = getWidth();
		viewHeight = getHeight();
		paint.setColor(resultBitmap != null ? RESULT_COLOR : MASK_COLOR);
		// Four bands, above, left of, right of and below the frame, darken everything except the
		// frame itself.
		canvas.drawRect(0, 0, viewWidth, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, viewWidth, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, viewWidth, viewHeight, paint);
		if (resultBitmap != null) {
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {
			drawFinder(canvas, frame);
			// Only the frame area is invalidated, which keeps the outline redrawing while no
			// result is shown.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	/** 画取景框内的提示，子类可换成自己的样式 */
	protected void drawFinder(Canvas canvas, Rect rect) {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(rect, paint);
		// Restores FILL because the paint is shared, so the mask rectangles in the next onDraw are
		// filled.
		paint.setStyle(Paint.Style.FILL);
	}

	/** 回到取景状态 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/** 显示扫到的条码图 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}
}
