/*
 * Stand-in for the Alipay client SDK (com.alipay.sdk.app), which no registry serves here: a plain
 * stand-in written from the app's calls only. No Alipay app or server is reachable and no payment
 * is ever made: every payment answers as one the payer cancelled, resultStatus 6001, in the
 * SDK's result format resultStatus={...};memo={...};result={...}.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static final String RESULT_CANCELLED = "6001";

	public PayTask(Activity activity) {
	}

	/** Pays the order described by orderInfo; here always unpaid (cancelled). */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={" + RESULT_CANCELLED + "};memo={用户中途取消};result={}";
	}
}
