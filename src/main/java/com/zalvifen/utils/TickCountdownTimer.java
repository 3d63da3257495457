/*
 * Abstract CountDownTimer that makes subclasses supply onTick and onFinish, while the platform
 * class handles the timing.
 */
package com.zalvifen.utils;

import android.os.CountDownTimer;

/**
 * Count down with interval
 * 
 */
public abstract class TickCountdownTimer extends CountDownTimer {

	public TickCountdownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public abstract void onTick(long millisUntilFinished);

	@Override
	public abstract void onFinish();
}
