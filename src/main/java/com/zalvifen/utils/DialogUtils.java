package com.zalvifen.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

/**
 * The waiting dialog with a message, and the in-page loading view.
 */
public class DialogUtils {

	/** A spinner dialog with the message; the caller shows and dismisses it. */
	public static Dialog createLoadingDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static Dialog createProgressDialog(Context context, String message) {
		return createLoadingDialog(context, message);
	}

	/** Shows the page's loading view; the page hides it once its data is there. */
	public static void showLoading(Context context, View loadingView) {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	public static void showLoadingView(Context context, View loadingView) {
		showLoading(context, loadingView);
	}
}
