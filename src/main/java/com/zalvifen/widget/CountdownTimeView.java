/*
 * Counts down from a start time, showing minutes and seconds as two digits each in a
 * DisplayTimerFrame. start draws the first digits, ends any earlier schedule and starts a
 * one-thread executor that runs TickThread every second. TickThread only posts a message.
 * tickHandler then decrements the time, redraws the frames and calls the listener. stop ends the
 * schedule.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvifen.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CountdownTimeView extends FrameLayout {
	private int minutes;
	private int seconds;
	private TextView minuteText;
	private TextView secondText;
	private DisplayTimerFrame minuteFrame;
	private DisplayTimerFrame secondFrame;
	private CountdownListener listener;
	private ScheduledExecutorService scheduler;

	public CountdownTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.view_countdown_time, this);
		bindViews(view);
	}

	/**
	 * Splits a value into tens and ones: 42 gives "4" and "2", 7 gives "0" and "7", and 123 gives
	 * "12" and "3".
	 */
	private void updateFrame(DisplayTimerFrame frame, int values) {
		if (values > 9) {
			int first = values / 10;
			int second = values % 10;
			frame.setValues(String.valueOf(first), String.valueOf(second));
		} else {
			frame.setValues("0", String.valueOf(values % 10));
		}
	}

	private void bindViews(View contentView) {
		minuteFrame = (DisplayTimerFrame) ViewCache.findCachedView(contentView, R.id.displaytime_minute);
		secondFrame = (DisplayTimerFrame) ViewCache.findCachedView(contentView, R.id.displaytime_second);
		minuteText = (TextView) ViewCache.findCachedView(contentView, R.id.textView_minute);
		secondText = (TextView) ViewCache.findCachedView(contentView, R.id.textView_second);
	}

	public void stop() {
		if (scheduler != null) {
			scheduler.shutdown();
		}
	}

	public void start(int minutes, int seconds, CountdownListener listener) {
		this.minutes = minutes;
		this.seconds = seconds;
		this.listener = listener;
		updateFrame(minuteFrame, minutes);
		updateFrame(secondFrame, seconds);
		// Shutting down the previous executor first keeps an earlier countdown from ticking
		// alongside this one.
		stop();
		this.scheduler = Executors.newScheduledThreadPool(1);
		TickThread tickThread = new TickThread();
		if (!scheduler.isShutdown()) {
			scheduler.scheduleAtFixedRate(tickThread, 1, 1,
					TimeUnit.SECONDS);
		}
	}

	/**
	 * color is a color resource id; only the minute and second labels change, not the digits.
	 */
	public void setColorTextView(int color){
		minuteText.setTextColor(getResources().getColor(color));
		secondText.setTextColor(getResources().getColor(color));
	}

	public class TickThread extends Thread {
		@Override
		public void run() {
			// Runs on the executor thread, so it posts to tickHandler instead of touching views.
			tickHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Built with no Looper argument, so messages are handled on the looper of the thread that
	 * constructs the view.
	 */
	private Handler tickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// From 2:00 the first tick takes a minute, giving 1:59. When a tick goes from 0:01 to
			// 0:00, it shuts down the executor and calls onFinish before the final onTick(0, 0).
			if (seconds > 0) {
				seconds--;
				if (seconds == 0 && minutes == 0) {
					scheduler.shutdown();
					if (listener != null) {
						listener.onFinish();
					}
				}
			} else {
				if (minutes > 0) {
					seconds = 59;
					minutes--;
					updateFrame(minuteFrame, minutes);
				}
			}
			if (listener != null) {
				listener.onTick(minutes, seconds);
			}
			updateFrame(secondFrame, seconds);
		}
	};

	public interface CountdownListener {
		void onTick(int minutes, int seconds);

		void onFinish();
	}

}
