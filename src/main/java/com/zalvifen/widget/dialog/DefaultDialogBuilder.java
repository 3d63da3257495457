package com.zalvifen.widget.dialog;

import android.content.Context;

/**
 * The DefaultDialog builder under the name the store scan screen uses.
 */
public class DefaultDialogBuilder extends DefaultDialog {

	public DefaultDialogBuilder(Context context, int themeResId) {
		super(context, themeResId);
	}
}
