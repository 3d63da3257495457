/*
 * Uncaught-exception handler that logs the throwable's message and full stack trace under the tag
 * "com.videogo". It then passes the same thread and throwable to the handler that was the default
 * when this object was constructed.
 */
package com.zalvifen.app.home.entity;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Context context;

	private Thread.UncaughtExceptionHandler defaultUEH;

	public CustomExceptionHandler(Context context) {
		this.context = context;
		// The previous default is captured here. This object must therefore be created before it
		// is installed as the default, or it would capture and call itself.
		this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	}

	public void uncaughtException(Thread thread, Throwable e) {
		// String.valueOf turns a null message into the text "null" so the log call still gets a
		// string.
		Log.e("com.videogo", String.valueOf(e.getMessage()));

		// The stack trace is printed into an in-memory buffer so it can be logged as one string.
		// Closing a ByteArrayOutputStream does not clear what toString later reads.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		e.printStackTrace(ps);
		try {
			baos.flush();
			baos.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		Log.e("com.videogo", e.getStackTrace().toString());
		Log.e("com.videogo", baos.toString());

		// 结束程序前执行默认的UncaughtExceptionHandler
		defaultUEH.uncaughtException(thread, e);
	}
}
