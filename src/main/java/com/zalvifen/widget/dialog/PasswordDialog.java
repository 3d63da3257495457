/*
 * Builds the whole dialog once, with a title, an optional hint line, the password field and two
 * buttons whose tags hold BUTTON_LEFT or BUTTON_RIGHT. setTwoButtons supplies both button texts
 * and the one listener; until it is called the buttons are blank and a tap only closes the dialog.
 * create and show clear the field and return the same Dialog each time. Both buttons share
 * onClick, which closes the dialog and passes the tag and the field's text to the listener.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.widget.SecurityPasswordEditText;

/**
 * Asks for the six-digit payment password. Its two buttons close it and report to the listener
 * BUTTON_LEFT (1) or BUTTON_RIGHT (2) with the digits typed; the listener checks them. The field is
 * emptied whenever the dialog is handed out again.
 */
public class PasswordDialog implements View.OnClickListener {
	/**
	 * Stored as each button's tag and reported as which; the left button is 1, not 0.
	 */
	public static final int BUTTON_LEFT = 1;
	public static final int BUTTON_RIGHT = 2;

	private final Context context;
	private final Dialog dialog;
	private final TextView titleView;
	private final TextView messageView;
	private final SecurityPasswordEditText passwordEdit;
	private final Button leftButton;
	private final Button rightButton;
	private PasswordConfirmListener listener;

	public PasswordDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.TipDialog);
		int padding = dp(16);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(dp(8));
		root.setBackground(background);
		root.setMinimumWidth(dp(280));

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(0xFF333333);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setPadding(padding, padding, padding, 0);
		titleView.setText("请输入支付密码");
		root.addView(titleView);

		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(Color.GRAY);
		messageView.setPadding(padding, dp(6), padding, 0);
		messageView.setVisibility(View.GONE);
		root.addView(messageView);

		passwordEdit = new SecurityPasswordEditText(context);
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		editParams.setMargins(padding, padding, padding, padding);
		root.addView(passwordEdit, editParams);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		leftButton = createButton(BUTTON_LEFT);
		rightButton = createButton(BUTTON_RIGHT);
		buttons.addView(leftButton, new LinearLayout.LayoutParams(0, dp(48), 1));
		buttons.addView(rightButton, new LinearLayout.LayoutParams(0, dp(48), 1));
		root.addView(buttons);

		dialog.setContentView(root);
		// Outside touches do not close it, but the back key still cancels, which closes it without
		// calling the listener and leaves the typed text until the next create.
		dialog.setCanceledOnTouchOutside(false);
	}

	private Button createButton(int which) {
		Button button = new Button(context);
		button.setTag(which);
		button.setBackgroundColor(Color.TRANSPARENT);
		// Only the right button is green; any other value gets grey.
		button.setTextColor(which == BUTTON_RIGHT ? 0xFF2BAE5E : 0xFF666666);
		button.setOnClickListener(this);
		return button;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	public PasswordDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public PasswordDialog setMessage(String message) {
		messageView.setText(message);
		// Null or empty hides the hint line so it takes no space.
		messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		return this;
	}

	public PasswordDialog setTwoButtons(int leftResId, int rightResId, PasswordConfirmListener listener) {
		// Both texts are resource ids; a bad id throws before the listener is stored.
		leftButton.setText(leftResId);
		rightButton.setText(rightResId);
		this.listener = listener;
		return this;
	}

	public PasswordDialog setButtons(int leftResId, int rightResId, PasswordConfirmListener listener) {
		return setTwoButtons(leftResId, rightResId, listener);
	}

	/** Empties the field and hands out the dialog, ready to show. */
	public Dialog create() {
		passwordEdit.clearText();
		return dialog;
	}

	/** Same as create(): the caller shows the dialog it gets. */
	public Dialog show() {
		return create();
	}

	/**
	 * getPasswordEdit, getPasswordEditText and getEditText all return the same field, the one
	 * onClick reads.
	 */
	public SecurityPasswordEditText getPasswordEdit() {
		return passwordEdit;
	}

	public SecurityPasswordEditText getPasswordEditText() {
		return passwordEdit;
	}

	public SecurityPasswordEditText getEditText() {
		return passwordEdit;
	}

	@Override
	public void onClick(View v) {
		// Closes before reporting; the text is still there when read, since only create clears the
		// field.
		dialog.dismiss();
		if (listener != null) {
			// which is the boxed tag from createButton: 1 for the left button, 2 for the right.
			listener.onClick(dialog, (Integer) v.getTag(), passwordEdit.getInputText());
		}
	}

	public interface PasswordConfirmListener {
		void onClick(Dialog dialog, int which, String text);
	}
}
