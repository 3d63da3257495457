package com.zalvifen.widget.dialog;

/**
 * Told the year and month chosen in a MonthPickerDialog.
 */
public interface MonthSelectListener {
	void onMonthSelected(String year, String month);
}
