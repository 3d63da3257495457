/*
 * Adds setters that return ConfirmDialog, so a chain keeps the subclass type; each passes straight
 * to the matching inherited DefaultDialog method.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The two-button DefaultDialog under the names its confirm callers use: the right button reports
 * BUTTON_RIGHT (2).
 */
public class ConfirmDialog extends DefaultDialog {

	public ConfirmDialog(Context context) {
		super(context);
	}

	public ConfirmDialog setTitleText(String title) {
		setTitle(title);
		return this;
	}

	public ConfirmDialog setTitleRes(int titleRes) {
		setTitle(titleRes);
		return this;
	}

	public ConfirmDialog setButtonTexts(String left, String right, DialogInterface.OnClickListener listener) {
		setTwoButtons(left, right, listener);
		return this;
	}

	public ConfirmDialog setButtonRes(int leftRes, int rightRes, DialogInterface.OnClickListener listener) {
		setTwoButtons(leftRes, rightRes, listener);
		return this;
	}

	/**
	 * Calls the inherited create() on every request instead of holding a Dialog of its own.
	 */
	public Dialog getDialog() {
		return create();
	}
}
