package com.zalvifen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down days, hours, minutes and seconds once a second and shows what is left. The times
 * {-1,-1,-1,-1} mean the time has come and {-2,-2,-2,-2} that it is over; both are shown as a
 * state and stop the ticking. Reaching zero turns into the first state.
 */
public class TimeTextView4 extends TextView implements Runnable {
	private boolean running;
	private long days, hours, minutes, seconds;

	public TimeTextView4(Context context) {
		super(context);
	}

	public TimeTextView4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeTextView4(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isRunning() {
		return running;
	}

	/** times holds days, hours, minutes and seconds, in that order. */
	public void setTimes(int[] times) {
		days = times[0];
		hours = times[1];
		minutes = times[2];
		seconds = times[3];
	}

	@Override
	public void run() {
		removeCallbacks(this);
		if (seconds == -1 || seconds == -2) {
			running = false;
			setText(seconds == -1 ? "时间已到" : "已结束");
			return;
		}
		running = true;
		setText(format());
		if (!tick()) {
			seconds = -1;
		}
		postDelayed(this, 1000);
	}

	/** Takes one second off; false once nothing is left. */
	private boolean tick() {
		long total = ((days * 24 + hours) * 60 + minutes) * 60 + seconds - 1;
		if (total <= 0) {
			days = hours = minutes = seconds = 0;
			return false;
		}
		days = total / 86400;
		hours = total % 86400 / 3600;
		minutes = total % 3600 / 60;
		seconds = total % 60;
		return true;
	}

	private String format() {
		String time = String.format(Locale.CHINA, "%02d时%02d分%02d秒", hours, minutes, seconds);
		return days > 0 ? days + "天" + time : time;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		running = false;
		super.onDetachedFromWindow();
	}
}
