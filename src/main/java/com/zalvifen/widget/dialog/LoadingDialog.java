/*
 * Builds a dark rounded box with an indeterminate spinner above a fixed message line. The
 * one-argument constructor uses the loading_dialog style; the two-argument one lets a caller pick
 * another theme for the same content.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvifen.R;

/**
 * The spinning "loading" box shown while a request runs. Touches outside it do not close it; the
 * back key does unless setCancelable(false) is called.
 */
public class LoadingDialog extends Dialog {
	private TextView messageView;

	public LoadingDialog(Context context) {
		this(context, R.style.loading_dialog);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		int padding = dp(context, 20);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setMinimumWidth(dp(context, 120));
		GradientDrawable background = new GradientDrawable();
		// The colour's high byte is below full opacity, so the screen behind stays faintly visible
		// through the box.
		background.setColor(0xCC000000);
		background.setCornerRadius(dp(context, 8));
		layout.setBackground(background);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		layout.addView(progressBar);

		messageView = new TextView(context);
		messageView.setText("加载中...");
		messageView.setTextColor(Color.WHITE);
		messageView.setPadding(0, dp(context, 10), 0, 0);
		layout.addView(messageView);

		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Static and given the Context explicitly; the result is truncated to whole pixels.
	 */
	private static int dp(Context context, int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}
}
