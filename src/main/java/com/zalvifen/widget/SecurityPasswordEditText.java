/*
 * Stacks a transparent EditText under a row of six TextView boxes inside one FrameLayout. Typing
 * goes into the EditText, and its TextWatcher calls showDots with the text length after every
 * change, so the boxes always match the field and keep no count of their own. The row's click
 * listener only moves focus to the field; reading and clearing go through getInputText and
 * clearText.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes for a six-digit payment password. The digits go into one hidden numeric field
 * (inputEdit, also reachable as editText); each box shows a dot for a digit typed. Tapping the
 * boxes gives the field the focus.
 */
public class SecurityPasswordEditText extends FrameLayout {
	public static final int PASSWORD_LENGTH = 6;

	public EditText inputEdit;
	/**
	 * The same object as inputEdit, not a second field.
	 */
	public EditText editText;
	private final TextView[] boxes = new TextView[PASSWORD_LENGTH];

	public SecurityPasswordEditText(Context context) {
		this(context, null);
	}

	public SecurityPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		inputEdit = new EditText(context);
		inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The length filter caps the text at six characters, so showDots never gets a length above
		// the number of boxes.
		inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		inputEdit.setCursorVisible(false);
		// Transparent text and a hidden cursor keep the digits themselves from showing through the
		// boxes on top.
		inputEdit.setTextColor(Color.TRANSPARENT);
		inputEdit.setBackgroundColor(Color.TRANSPARENT);
		editText = inputEdit;
		// Added first, so the row of boxes added after it draws on top.
		addView(inputEdit, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		GradientDrawable frame = new GradientDrawable();
		frame.setColor(Color.WHITE);
		frame.setStroke(Math.max(1, dp(1)), Color.LTGRAY);
		row.setBackground(frame);
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView box = new TextView(context);
			box.setGravity(Gravity.CENTER);
			box.setTextColor(0xFF333333);
			box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			GradientDrawable border = new GradientDrawable();
			// Box borders are half a dp wide but at least 1 px, because dp(1) / 2 is 0 on
			// low-density screens.
			border.setStroke(Math.max(1, dp(1) / 2), 0xFFDDDDDD);
			box.setBackground(border);
			row.addView(box, new LinearLayout.LayoutParams(0, dp(44), 1));
			boxes[i] = box;
		}
		addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputEdit.requestFocus();
			}
		});

		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showDots(s.length());
			}
		});
	}

	private void showDots(int length) {
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			// With a length of 3, the first three boxes show a dot and the last three are blank.
			boxes[i].setText(i < length ? "\u25CF" : "");
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** The digits typed so far. */
	public String getInputText() {
		return inputEdit.getText().toString();
	}

	public void clearText() {
		// Emptying the field triggers the watcher, which blanks all six boxes.
		inputEdit.setText("");
	}
}
