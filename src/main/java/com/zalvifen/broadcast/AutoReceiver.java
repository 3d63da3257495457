package com.zalvifen.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvifen.utils.ToastUtils;

/**
 * 启动服务的广播接收
 */
public class AutoReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Starts the service by action name within this app's package. The toast shows every time
		// this receiver gets a broadcast.
		Intent stasrt = new Intent("cn.sampledev.Sampledev_AutoRunService");
		stasrt.setPackage(context.getPackageName());
		context.startService(stasrt);
		ToastUtils.showToastText(context,"启动服务");
	}
}
