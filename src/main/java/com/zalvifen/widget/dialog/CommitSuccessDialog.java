/*
 * Builds its title, message and button in the constructor and ties closing the dialog to closing a
 * screen through one dismiss listener. The button, the back key and the timer all end in dismiss,
 * so that listener finishes the attached screen whichever of them closed the dialog.
 * attachActivity both records the screen and starts the timer, which counts from that call rather
 * than from show.
 */
package com.zalvifen.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

/**
 * Tells that a submission went through. Closing it (its button, back, or after AUTO_CLOSE_MILLIS)
 * also closes the screen attached with attachActivity.
 */
public class CommitSuccessDialog extends Dialog {
	public static final long AUTO_CLOSE_MILLIS = 3000;
	private Activity attachedActivity;

	public CommitSuccessDialog(Context context) {
		super(context, R.style.TipDialog);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				context.getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(padding, padding, padding, padding / 2);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		// The corner radius is half the 20dp padding, so 10dp.
		background.setCornerRadius(padding / 2f);
		root.setBackground(background);

		TextView title = new TextView(context);
		title.setText("提交成功");
		title.setTextColor(0xFF2BAE5E);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setGravity(Gravity.CENTER);
		root.addView(title);

		TextView message = new TextView(context);
		message.setText("我们会尽快与您联系");
		message.setTextColor(0xFF666666);
		message.setGravity(Gravity.CENTER);
		message.setPadding(0, padding / 2, 0, padding / 2);
		root.addView(message);

		Button button = new Button(context);
		button.setText(R.string.sure);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setTextColor(0xFF2BAE5E);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(button);
		setContentView(root);
		// Outside touches are ignored, but the back key still cancels, which dismisses and so
		// finishes the attached screen.
		setCanceledOnTouchOutside(false);

		// This is the dialog's only dismiss listener; a caller that sets its own replaces it, and
		// the attached screen is then no longer finished.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// A screen that is already finishing is left alone, so it is not finished twice.
				if (attachedActivity != null && !attachedActivity.isFinishing()) {
					attachedActivity.finish();
				}
			}
		});
	}

	/** The screen to close with the dialog; the dialog closes itself a little later. */
	public void attachActivity(Activity activity) {
		this.attachedActivity = activity;
		// If the dialog is not showing when the delay ends, because it was already closed or not
		// yet shown, the check below makes the timer do nothing.
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					dismiss();
				}
			}
		}, AUTO_CLOSE_MILLIS);
	}
}
