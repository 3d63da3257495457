/*
 * Builds one dialog with a message line over a large count line and keeps it for the object's
 * lifetime. setMessage and setCount change those views in place, so a caller holding the shown
 * Dialog from create can keep calling setCount on each tick, and has to dismiss it itself when
 * done.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

/**
 * A box with a message over a big countdown number, which the caller updates with setCount while
 * it counts. It cannot be closed by the user.
 */
public class CountdownDialog {
	private final Dialog dialog;
	private final TextView messageView;
	private final TextView countView;

	public CountdownDialog(Context context) {
		dialog = new Dialog(context, R.style.dialog);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				context.getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(padding / 2f);
		root.setBackground(background);

		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(0xFF333333);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		root.addView(messageView);

		countView = new TextView(context);
		countView.setGravity(Gravity.CENTER);
		countView.setTextColor(0xFFFF6A3C);
		countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		countView.setPadding(0, padding / 2, 0, 0);
		root.addView(countView);

		dialog.setContentView(root);
		// With cancelable false neither the back key nor an outside touch closes it, so only a
		// dismiss call from the caller ends it.
		dialog.setCancelable(false);
	}

	public CountdownDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	/**
	 * Shows the text exactly as given, so the caller formats the number; the line stays empty
	 * until the first call.
	 */
	public CountdownDialog setCount(String count) {
		countView.setText(count);
		return this;
	}

	public Dialog create() {
		return dialog;
	}
}
