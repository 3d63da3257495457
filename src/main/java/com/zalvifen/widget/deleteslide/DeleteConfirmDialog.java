package com.zalvifen.widget.deleteslide;

import android.app.Dialog;
import android.content.Context;

/**
 * The bottom confirm sheet of ActionSheet under the name the conversation list uses: create
 * returns the sheet unshown, and confirming calls the listener.
 */
public class DeleteConfirmDialog {

	private DeleteConfirmDialog() {
	}

	public static Dialog create(Context context, String title, String content, final OnConfirmListener listener) {
		return ActionSheet.showConfirmSheet(context, title, content, new ActionSheet.ConfirmClickListener() {
			@Override
			public void onClick() {
				listener.onClick();
			}
		});
	}

	public interface OnConfirmListener {
		void onClick();
	}
}
