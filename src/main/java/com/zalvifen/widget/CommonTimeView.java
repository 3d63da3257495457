/*
 * A TextView countdown that updates once per second. run() ticks the hours, minutes and seconds
 * fields down and reposts itself after one second while running is true. Counting proceeds only
 * after setTimes, setRun(true), and a call to or post of run. Seconds of -1 or -2 are marker
 * values that freeze the count and show either blank green text or an end-of-sale message. When
 * hours drop below zero, the optional listener is notified and the clock rests at zero.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.styles.StyleableAttrs;
import com.zalvifen.utils.TimeFormatUtils;

public class CommonTimeView extends TextView implements Runnable {
	private boolean running = false;
	private long seconds;
	private long days;
	private long minutes;
	private long hours;
	private Context context;
	private Paint paint;
	/**
	 * The array given to setTimes, kept as passed and returned by getTimes; indices 0 to 3 hold
	 * days, hours, minutes and seconds.
	 */
	private int[] times;

	public CommonTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		paint = new Paint();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.TimeTextView);
		typedArray.recycle();
	}

	public CommonTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.TimeTextView);
		typedArray.recycle();
	}

	public CommonTimeView(Context context) {
		super(context);
		this.context = context;
	}

	private void tick() {
		// -1 and -2 are marker states that are not counted down
		if (seconds == -1 || seconds == -2) {
			return;
		}
		// Borrows like a clock: 1 h 0 m 0 s becomes 0 h 59 m 59 s. From 0 h 0 m 0 s the hours go
		// negative, which ends the count.
		seconds--;
		if (seconds < 0) {
			minutes--;
			seconds = 59;

			if (minutes < 0) {
				minutes = 59;
				hours--;

				if (hours < 0) {
					running = false;
					if (timeEndListener != null) {
						// Locks on an interned string literal, so these callbacks are serialised
						// across all instances.
						synchronized ("time_lock") {
							// onChanged fires only when initRightTextView returns false.
							if (!timeEndListener.initRightTextView()) {
								timeEndListener.onChanged();
							}

						}
					}
					hours = 0;
					minutes = 0;
					seconds = 0;
					days--;
				}
			}
		}

	}

	public boolean isRunning() {
		return running;
	}

	public void reset() {
	}

	/**
	 * @return the times
	 */
	public int[] getTimes() {
		return times;
	}

	@Override
	public void run() {
		// Once running is false, a call neither ticks nor reposts, so the loop ends.
		if (running) {
			tick();
			if (seconds == -1) {
				setText("");

				setTextColor(context.getResources().getColor(R.color.common_green));
			} else if (seconds == -2) {
				setText("抢购已结束");

				setTextColor(context.getResources().getColor(R.color.integral_auction_lv_text_color));
			} else {
				String hoursText = TimeFormatUtils.padZero(String.valueOf(hours));
				String minText = TimeFormatUtils.padZero(String.valueOf(minutes));
				String secondText = TimeFormatUtils.padZero(String.valueOf(seconds));
				String timeText = hoursText + " 时 " + minText + " 分 " + secondText + " 秒";
				// A leading unit is dropped only when its padded text equals "00". Hours "00"
				// removes the hours part, and minutes "00" as well leaves only seconds.
				if ("00".equals(hoursText)) {
					timeText = minText + " 分 " + secondText + " 秒";
					if ("00".equals(minText)) {
						timeText = secondText + " 秒";
					}
				}
				timeText = "剩余 " + timeText;
				Html.fromHtml(timeText);
				setText(Html.fromHtml(timeText));
			}
			// Also reposted on the tick that ends the count, so one more call follows, finds
			// running false and stops.
			postDelayed(this, 1000);
		}
	}

	public void setRun(boolean running) {
		this.running = running;
	}

	private OnTimeEndListener timeEndListener;

	public void setTimeEndListener(OnTimeEndListener onTimeEndListener) {
		this.timeEndListener = onTimeEndListener;
	}

	/**
	 * @param times
	 *            the times to set
	 */
	public void setTimes(int[] times) {
		// Needs at least four elements, and a seconds value of -1 or -2 selects a marker display.
		this.times = times;
		days = times[0];
		hours = times[1];
		minutes = times[2];
		seconds = times[3];
	}

	public interface OnTimeEndListener {
		public boolean initRightTextView();

		public void onChanged();
	}
}
