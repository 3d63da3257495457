/*
 * Caps an input's length with a LengthFilter and, after each edit, writes maxLength minus the
 * current length to the counter; attach also writes the count once right away, so the counter is
 * right before any typing.
 */
package com.zalvifen.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Limits an input to a number of characters and shows how many are left in a counter view (which
 * may be null).
 */
public class TextLimitHelper {

	/**
	 * Shared by every attach on this helper, so the counter from the last call gets the updates of
	 * all attached inputs.
	 */
	private TextView countView;

	public void attach(final EditText input, final int maxLength, TextView countView) {
		this.countView = countView;
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setRemaining(maxLength - s.length());
			}
		});
		// With maxLength 140 and 20 characters already present, this shows 120.
		setRemaining(maxLength - input.getText().length());
	}

	public void apply(EditText input, int maxLength, TextView countView) {
		attach(input, maxLength, countView);
	}

	public void bindLimit(EditText input, int maxLength, TextView countView) {
		attach(input, maxLength, countView);
	}

	public void setRemaining(int remaining) {
		if (countView != null) {
			countView.setText(String.valueOf(remaining));
		}
	}

	public void updateRemaining(int remaining) {
		setRemaining(remaining);
	}
}
