/*
 * Builds every row once in the constructor and keeps one Dialog for its lifetime; create, build
 * and getDialog hand out that same Dialog for the caller to show. The setters only change texts,
 * visibility, colours and the listener on views that already exist, so they take effect even after
 * the sheet is shown. Each row sends its tap to onClick on this object, which tells the rows apart
 * by the index stored as the row's tag. The public constants are aliases for the first two
 * indexes.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

/**
 * A sheet sliding up from the bottom with an optional title, two choices and a cancel row. A tap
 * on a row closes the sheet and reports the row to the listener: 0 for the first choice, 1 for the
 * second and 2 for cancel. The back key cancels the sheet (its cancel listener runs, the click
 * listener does not).
 */
public class ActionSheetDialog implements View.OnClickListener {
	/**
	 * These values are both indexes into itemViews and the tags the constructor loop gives the
	 * rows, so they have to follow the loop order.
	 */
	public static final int FIRST_ITEM = 0;
	public static final int SECOND_ITEM = 1;
	public static final int CANCEL_ITEM = 2;

	public static final int ITEM_TAKE_PICTURE = FIRST_ITEM;
	public static final int ITEM_PICK_GALLERY = SECOND_ITEM;
	public static final int ITEM_CAMERA = FIRST_ITEM;
	public static final int ITEM_GALLERY = SECOND_ITEM;
	public static final int CAMERA_ITEM_INDEX = FIRST_ITEM;
	public static final int PICK_ITEM_INDEX = SECOND_ITEM;
	public static final int TAKE_PHOTO_ITEM = FIRST_ITEM;
	public static final int PICK_PHOTO_ITEM = SECOND_ITEM;
	public static final int BUTTON_FIRST = FIRST_ITEM;
	public static final int BUTTON_SECOND = SECOND_ITEM;
	public static final int FIRST_BUTTON = FIRST_ITEM;
	public static final int SECOND_BUTTON = SECOND_ITEM;
	public static final int BUTTON_LEFT = FIRST_ITEM;
	public static final int BUTTON_RIGHT = SECOND_ITEM;

	private final Context context;
	private final Dialog dialog;
	private final TextView titleView;
	private final TextView[] itemViews = new TextView[3];
	/**
	 * Null until setItems is called; with no listener a tap only closes the sheet.
	 */
	private DialogInterface.OnClickListener clickListener;

	public ActionSheetDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.dialog);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// This grey shows through the gaps left by the rows' top margins, so the 1-pixel gaps read
		// as dividers and the 8dp gap sets the cancel row apart.
		root.setBackgroundColor(0xFFEFEFF4);

		titleView = createRow(Color.GRAY, 14);
		titleView.setVisibility(View.GONE);
		root.addView(titleView);
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = createRow(0xFF333333, 17);
			itemViews[i].setTag(i);
			itemViews[i].setOnClickListener(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The 1 is in pixels, not dp, so the divider stays one pixel thick on any screen.
			params.topMargin = i == CANCEL_ITEM ? dp(8) : 1;
			root.addView(itemViews[i], params);
		}
		dialog.setContentView(root);

		Window window = dialog.getWindow();
		// Bottom gravity plus a MATCH_PARENT width makes the sheet span the foot of the screen;
		// setAttributes is what makes the window apply the changed width.
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(attributes);
	}

	private TextView createRow(int color, int textSizeSp) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setMinHeight(dp(48));
		row.setPadding(dp(12), dp(8), dp(12), dp(8));
		row.setBackgroundColor(Color.WHITE);
		row.setTextColor(color);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		return row;
	}

	/**
	 * Converts dp to pixels for the screen density and truncates toward zero: 12dp at density
	 * 2.625 is 31.5, so 31 pixels.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	public ActionSheetDialog setTitle(int resId) {
		return setTitle(context.getString(resId));
	}

	public ActionSheetDialog setTitle(String title) {
		titleView.setText(title);
		// Null or empty hides the title row again, so a reused sheet drops an earlier title.
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setItems(int firstRes, int secondRes, int cancelRes,
			DialogInterface.OnClickListener listener) {
		return setItems(context.getString(firstRes), context.getString(secondRes),
				context.getString(cancelRes), listener);
	}

	public ActionSheetDialog setItems(String first, String second, String cancel,
			DialogInterface.OnClickListener listener) {
		itemViews[FIRST_ITEM].setText(first);
		itemViews[SECOND_ITEM].setText(second);
		itemViews[CANCEL_ITEM].setText(cancel);
		clickListener = listener;
		return this;
	}

	/**
	 * setButtons, addItems and addOptions are other names for setItems: they replace the texts and
	 * the listener rather than append to them.
	 */
	public ActionSheetDialog setButtons(int firstRes, int secondRes, int cancelRes,
			DialogInterface.OnClickListener listener) {
		return setItems(firstRes, secondRes, cancelRes, listener);
	}

	public ActionSheetDialog setButtons(String first, String second, String cancel,
			DialogInterface.OnClickListener listener) {
		return setItems(first, second, cancel, listener);
	}

	public ActionSheetDialog addItems(int firstRes, int secondRes, int cancelRes,
			DialogInterface.OnClickListener listener) {
		return setItems(firstRes, secondRes, cancelRes, listener);
	}

	public ActionSheetDialog addOptions(int firstRes, int secondRes, int cancelRes,
			DialogInterface.OnClickListener listener) {
		return setItems(firstRes, secondRes, cancelRes, listener);
	}

	/** Colours the two choices with the given colour resource. */
	public ActionSheetDialog setItemTextColor(int colorRes) {
		// The cancel row keeps its dark grey; the argument is a colour resource id, not a colour
		// value.
		int color = context.getResources().getColor(colorRes);
		itemViews[FIRST_ITEM].setTextColor(color);
		itemViews[SECOND_ITEM].setTextColor(color);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	/**
	 * Runs only when the sheet is cancelled, as by the back key; row taps dismiss without
	 * cancelling, so it does not run for them.
	 */
	public ActionSheetDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
		return this;
	}

	public Dialog create() {
		return dialog;
	}

	public Dialog build() {
		return dialog;
	}

	public Dialog getDialog() {
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismisses before reporting, so the sheet is already closing when the listener runs.
		dialog.dismiss();
		if (clickListener != null) {
			// For example, a tap on the cancel row calls the listener with which = 2.
			clickListener.onClick(dialog, (Integer) v.getTag());
		}
	}
}
