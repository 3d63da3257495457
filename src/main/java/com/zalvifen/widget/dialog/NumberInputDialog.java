/*
 * The constructor builds the title, a minus/field/plus row and a cancel/confirm row, and registers
 * this object as the click listener of all four buttons; onClick tells them apart by identity.
 * Every count read goes through clamp, so the field may hold an empty or out-of-range text while
 * the reported count stays in range. showWithCount and its five other names all fill the field and
 * show the dialog at once, so calling any of them is itself what opens the dialog.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

/**
 * Lets the user type a quantity, or step it with minus and plus. Setting the starting count shows
 * the dialog. Confirm closes it and hands the count to the listener; the count never goes below
 * MIN_COUNT nor above MAX_COUNT, and an empty field counts as MIN_COUNT.
 */
public class NumberInputDialog implements View.OnClickListener {
	public static final int MIN_COUNT = 1;
	public static final int MAX_COUNT = 999;

	private final Context context;
	private final Dialog dialog;
	private final EditText countEdit;
	private final Button minusButton;
	private final Button plusButton;
	private final Button cancelButton;
	private final Button confirmButton;
	private CountChangeListener countChangeListener;

	public NumberInputDialog(Context context) {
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

		TextView titleView = new TextView(context);
		titleView.setText("修改购买数量");
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(0xFF333333);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setPadding(padding, padding, padding, 0);
		root.addView(titleView);

		LinearLayout countRow = new LinearLayout(context);
		countRow.setOrientation(LinearLayout.HORIZONTAL);
		countRow.setGravity(Gravity.CENTER);
		countRow.setPadding(padding, padding, padding, padding);
		minusButton = createButton("-");
		plusButton = createButton("+");
		countEdit = new EditText(context);
		countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The length filter allows as many characters as MAX_COUNT has digits, three for 999.
		countEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(String.valueOf(MAX_COUNT).length()) });
		countEdit.setGravity(Gravity.CENTER);
		countEdit.setSingleLine(true);
		countRow.addView(minusButton, new LinearLayout.LayoutParams(dp(48), dp(40)));
		countRow.addView(countEdit, new LinearLayout.LayoutParams(dp(100), ViewGroup.LayoutParams.WRAP_CONTENT));
		countRow.addView(plusButton, new LinearLayout.LayoutParams(dp(48), dp(40)));
		root.addView(countRow);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = createButton(context.getString(R.string.cancel));
		confirmButton = createButton(context.getString(R.string.sure));
		confirmButton.setTextColor(0xFF2BAE5E);
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(48), 1));
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, dp(48), 1));
		root.addView(buttons);

		dialog.setContentView(root);
	}

	private Button createButton(String text) {
		Button button = new Button(context);
		button.setText(text);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setOnClickListener(this);
		return button;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	/** Shows the dialog with the given starting count in the field. */
	public void showWithCount(String count) {
		// Null becomes an empty field, which getCount reads as MIN_COUNT; the cursor is then put
		// at the end so further typing appends.
		countEdit.setText(count == null ? "" : count);
		countEdit.setSelection(countEdit.getText().length());
		dialog.show();
	}

	public void setInitialValue(String count) {
		showWithCount(count);
	}

	public void setText(String count) {
		showWithCount(count);
	}

	public void setCurrentCount(String count) {
		showWithCount(count);
	}

	public void setValue(String count) {
		showWithCount(count);
	}

	public void setCount(String count) {
		showWithCount(count);
	}

	public void setCountChangeListener(CountChangeListener listener) {
		this.countChangeListener = listener;
	}

	public Dialog getDialog() {
		return dialog;
	}

	/** The field's count kept within MIN_COUNT..MAX_COUNT. */
	public int getCount() {
		return clamp(countEdit.getText().toString());
	}

	/**
	 * Parses the trimmed text, falls back to MIN_COUNT when it is empty, not a number or too large
	 * for an int, then pins the result into range: "" gives 1, "0" gives 1, "1200" gives 999 and
	 * "37" gives 37. A null text would throw from trim.
	 */
	static int clamp(String text) {
		int count;
		try {
			count = Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			count = MIN_COUNT;
		}
		return Math.max(MIN_COUNT, Math.min(MAX_COUNT, count));
	}

	@Override
	public void onClick(View v) {
		if (v == minusButton || v == plusButton) {
			// Steps from the clamped value, so plus on an empty field gives 2; at the ends clamp
			// undoes the step, so 1 minus stays 1 and 999 plus stays 999.
			int count = getCount() + (v == plusButton ? 1 : -1);
			countEdit.setText(String.valueOf(clamp(String.valueOf(count))));
			countEdit.setSelection(countEdit.getText().length());
		} else if (v == confirmButton) {
			// Read before dismissing and passed already clamped, so a field showing "0" reports 1.
			int count = getCount();
			dialog.dismiss();
			if (countChangeListener != null) {
				countChangeListener.onCountChanged(count);
			}
		} else if (v == cancelButton) {
			// Cancel only closes; the typed text stays until the next show overwrites it.
			dialog.dismiss();
		}
	}

	public interface CountChangeListener {
		void onCountChanged(int count);
	}
}
