/*
 * Closes the given activity after five idle minutes. The constructor arms the timer, and each
 * scheduleTimeout call cancels and re-arms it, so the countdown starts again from zero. shutdown
 * cancels the pending finish and stops the executor, after which scheduleTimeout does nothing.
 */
package com.zalvifen.device.zxing;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 扫码页面闲置五分钟后自动关闭；每次扫到条码重新计时
 */
public final class ScheduledTimeout {

	private static final long INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final Activity activity;
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> timeout;

	public ScheduledTimeout(Activity activity) {
		this.activity = activity;
		scheduleTimeout();
	}

	public synchronized void scheduleTimeout() {
		cancel();
		if (!executor.isShutdown()) {
			timeout = executor.schedule(new Runnable() {
				@Override
				public void run() {
					// Runs on the executor's thread, not on the main thread.
					activity.finish();
				}
			}, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
		}
	}

	private void cancel() {
		if (timeout != null) {
			timeout.cancel(true);
			timeout = null;
		}
	}

	public synchronized void shutdown() {
		cancel();
		executor.shutdownNow();
	}
}
