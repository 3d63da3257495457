/*
 * Draws a faint full track ring and, on top of it, either a progress arc or a closed coloured ring
 * with a mark, chosen by state. The setters change only progress, state or colour and then call
 * invalidate(); onDraw builds the whole picture from those fields each time. updateProgress clamps
 * its input and returns the view to the progress state, showSuccess forces progress to 100, and
 * showFailure leaves progress as it was, so after reset() the arc shows whatever progress was last
 * set. clearProgress does not change state, so while a tick or cross is shown it has no visible
 * effect until reset() or updateProgress().
 */
package com.zalvifen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress mark: a ring that fills with the progress (0 to 100), then a tick for success
 * or a cross for failure. reset() goes back to the bare ring; clearProgress() empties the ring.
 */
public class FreshDownloadView extends View {
	private static final int STATE_PROGRESS = 0;
	private static final int STATE_SUCCESS = 1;
	private static final int STATE_FAILURE = 2;

	private int progress;
	private int circularColor = 0xFF2BAE5E;
	private int state = STATE_PROGRESS;
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private final Path path = new Path();

	public FreshDownloadView(Context context) {
		this(context, null);
	}

	public FreshDownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 4 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(0x33FFFFFF);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(0xFF2BAE5E);
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(stroke);
		markPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/** The colour of the progress ring and of the success tick. */
	public void setCircularColor(int color) {
		circularColor = color;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void updateProgress(int progress) {
		// Out-of-range values are clamped: -5 becomes 0 and 130 becomes 100.
		this.progress = Math.max(0, Math.min(100, progress));
		state = STATE_PROGRESS;
		invalidate();
	}

	public void clearProgress() {
		progress = 0;
		invalidate();
	}

	public void reset() {
		state = STATE_PROGRESS;
		invalidate();
	}

	public void showSuccess() {
		progress = 100;
		state = STATE_SUCCESS;
		invalidate();
	}

	public void showFailure() {
		state = STATE_FAILURE;
		invalidate();
	}

	public boolean isSuccess() {
		return state == STATE_SUCCESS;
	}

	public boolean isFailure() {
		return state == STATE_FAILURE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is pulled in by one stroke width so the stroke stays inside the view; an 80
		// dp square with a 4 dp stroke gives a 36 dp radius.
		float half = Math.min(getWidth(), getHeight()) / 2f - trackPaint.getStrokeWidth();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		ring.set(cx - half, cy - half, cx + half, cy + half);
		canvas.drawArc(ring, 0, 360, false, trackPaint);
		path.reset();
		if (state == STATE_SUCCESS) {
			// Colours are set on every draw because the same paints serve all three states.
			progressPaint.setColor(circularColor);
			canvas.drawArc(ring, 0, 360, false, progressPaint);
			markPaint.setColor(circularColor);
			// The tick's points are fractions of the radius, so the mark grows and shrinks with
			// the view.
			path.moveTo(cx - half * 0.45f, cy);
			path.lineTo(cx - half * 0.1f, cy + half * 0.35f);
			path.lineTo(cx + half * 0.45f, cy - half * 0.3f);
			canvas.drawPath(path, markPaint);
		} else if (state == STATE_FAILURE) {
			progressPaint.setColor(0xFFE8412F);
			canvas.drawArc(ring, 0, 360, false, progressPaint);
			markPaint.setColor(0xFFE8412F);
			// Each arm of the cross runs d either side of the centre on both axes, where d is 35%
			// of the radius.
			float d = half * 0.35f;
			canvas.drawLine(cx - d, cy - d, cx + d, cy + d, markPaint);
			canvas.drawLine(cx + d, cy - d, cx - d, cy + d, markPaint);
		} else {
			progressPaint.setColor(circularColor);
			// The arc starts at the top (-90 degrees) and runs clockwise; progress 25 sweeps 90
			// degrees.
			canvas.drawArc(ring, -90, 360f * progress / 100, false, progressPaint);
		}
	}
}
