package com.zalvifen.widget.dialog;

/**
 * Told the year chosen in a YearPickerDialog.
 */
public interface YearSelectListener {
	void onYearSelected(String year);
}
