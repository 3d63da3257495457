/*
 * Draws a dark disc with a ring and a label, and runs the countdown from SystemClock.uptimeMillis.
 * start() records the start time and posts ticker on a main-thread handler, and ticker redraws
 * every 50 ms until remaining() reaches zero. onDraw works out both the ring's sweep and the
 * label's seconds from remaining(), so they follow the clock rather than the number of ticks that
 * ran. running is the one flag that start, stop, ticker and onDraw all share; once it is false,
 * remaining() returns 0, the ring is empty and the label loses its number.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A round "skip" button whose ring empties over the countdown time. start() begins the countdown
 * and tells the listener; when the time is up the listener's onFinish runs once. stop() ends it
 * without onFinish.
 */
public class CircleCountDownView extends View {
	public static final long DEFAULT_DURATION = 3000;
	/**
	 * Delay in milliseconds between ticker runs; each run asks for one redraw.
	 */
	private static final long FRAME = 50;

	private long duration = DEFAULT_DURATION;
	/**
	 * Uptime at the last start(); remaining() measures elapsed time from this point.
	 */
	private long startTime;
	private boolean running;
	private CountDownListener listener;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CircleCountDownView(Context context) {
		this(context, null);
	}

	public CircleCountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(3 * density);
		ringPaint.setColor(0xFFFF6A3C);
		backgroundPaint.setColor(0x88000000);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		setClickable(true);
	}

	public void setCountDownTimerListener(CountDownListener listener) {
		this.listener = listener;
	}

	public void setDuration(long millis) {
		this.duration = millis;
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		// Dropping any pending tick first means a second start() restarts the count instead of
		// running two tickers side by side.
		handler.removeCallbacks(ticker);
		startTime = SystemClock.uptimeMillis();
		running = true;
		if (listener != null) {
			listener.onStart();
		}
		handler.post(ticker);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(ticker);
		invalidate();
	}

	private long remaining() {
		if (!running) {
			return 0;
		}
		// Example: with a duration of 3000 and 1200 ms elapsed this gives 1800; after the end, max
		// holds it at 0 instead of going negative.
		return Math.max(0, duration - (SystemClock.uptimeMillis() - startTime));
	}

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			// A run that was already queued when the countdown stopped does nothing.
			if (!running) {
				return;
			}
			invalidate();
			// The redraw comes before this check, so the last frame shows an empty ring; running
			// is cleared before onFinish, so a listener that calls start() again keeps the new
			// countdown running.
			if (remaining() <= 0) {
				running = false;
				if (listener != null) {
					listener.onFinish();
				}
			} else {
				handler.postDelayed(this, FRAME);
			}
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (44 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, size / 2, backgroundPaint);
		float inset = ringPaint.getStrokeWidth();
		ring.set(cx - size / 2 + inset, cy - size / 2 + inset, cx + size / 2 - inset, cy + size / 2 - inset);
		// A full circle at the start shrinks to nothing, drawn clockwise from the top (-90
		// degrees); with 1800 of 3000 ms left the sweep is 216 degrees. A duration of zero or less
		// draws no ring and avoids dividing by zero.
		float sweep = duration <= 0 ? 0 : 360f * remaining() / duration;
		canvas.drawArc(ring, -90, sweep, false, ringPaint);
		// Rounds up to whole seconds: 1800 ms shows 2, 1 ms shows 1, and 0 appears only once the
		// time is up.
		long seconds = (remaining() + 999) / 1000;
		String text = running ? "跳过 " + seconds : "跳过";
		canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}

	public interface CountDownListener {
		void onStart();

		void onFinish();
	}
}
