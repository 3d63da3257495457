/*
 * The constructor reads the item list once and makes a divider and a tappable row for each text;
 * later changes to the list do not reach the box. Each row carries its own text as tag, and all
 * rows share onClick on this object, which closes the box and passes that tag to the listener.
 * Title and message start hidden and appear only when their setters are called.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

import java.util.List;

/**
 * A box with a title, a message and one row per text. A tap on a row closes the box and tells the
 * listener the row's text.
 */
public class ListDialog implements View.OnClickListener {
	private final Context context;
	private final Dialog dialog;
	private final TextView titleView;
	private final TextView messageView;
	private OnItemSelectListener listener;

	/**
	 * items must not be null, since the for-each loop would throw; an empty list gives a box with
	 * no rows that only the back key or a dismiss call can close.
	 */
	public ListDialog(Context context, List<String> items) {
		this.context = context;
		dialog = new Dialog(context, R.style.TipDialog);
		int padding = dp(16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setMinimumWidth(dp(280));
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(dp(8));
		root.setBackground(background);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(0xFF333333);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setPadding(padding, padding, padding, 0);
		titleView.setVisibility(View.GONE);
		root.addView(titleView);

		messageView = new TextView(context);
		messageView.setTextColor(0xFF666666);
		messageView.setPadding(padding, dp(8), padding, dp(8));
		messageView.setVisibility(View.GONE);
		root.addView(messageView);

		for (String item : items) {
			TextView row = new TextView(context);
			row.setText(item);
			// Because the tag is the text, two rows with the same text report the same value and
			// cannot be told apart.
			row.setTag(item);
			row.setGravity(Gravity.CENTER);
			row.setMinHeight(dp(46));
			row.setTextColor(0xFF2BAE5E);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			row.setOnClickListener(this);
			View line = new View(context);
			line.setBackgroundColor(0xFFE5E5E5);
			// The divider is one pixel high and sits above each row, so the first row is also set
			// off from the message.
			root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			root.addView(row);
		}
		dialog.setContentView(root);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	public ListDialog setTitle(int titleRes) {
		titleView.setText(titleRes);
		// No call hides the title again once it has been set.
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public ListDialog setMessage(int messageRes) {
		messageView.setText(messageRes);
		messageView.setVisibility(View.VISIBLE);
		return this;
	}

	public ListDialog setContent(int contentRes) {
		return setMessage(contentRes);
	}

	public ListDialog setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public Dialog getDialog() {
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// Closes first, then reports; with no listener a tap only closes the box.
		dialog.dismiss();
		if (listener != null) {
			listener.onItemSelected((String) v.getTag());
		}
	}

	public interface OnItemSelectListener {
		void onItemSelected(String itemText);
	}
}
