/*
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry
 * serves here: a small working replacement written from the app's calls only. It shows a dialog
 * with Android's own date (and, for Type.ALL, time) pickers and hands the chosen date to its
 * listener.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

	/** What the picker asks for: date and time, or the date only. */
	public enum Type {
		ALL, YEAR_MONTH_DAY
	}

	/** Receives the chosen date. */
	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Context context;
	private final Type type;
	private final Calendar selected = Calendar.getInstance();
	private int startYear;
	private int endYear;
	private boolean cyclic;
	private boolean cancelable = true;
	private OnTimeSelectListener listener;
	private AlertDialog dialog;

	public TimePickerView(Context context, Type type) {
		this.context = context;
		this.type = type;
	}

	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
	}

	public void setTime(Date date) {
		selected.setTime(date == null ? new Date() : date);
	}

	/** Whether the wheels wrap around; Android's pickers always scroll the same way. */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void show() {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(context);
		datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
				selected.get(Calendar.DAY_OF_MONTH), null);
		if (startYear > 0 && endYear >= startYear) {
			Calendar bound = Calendar.getInstance();
			bound.clear();
			bound.set(startYear, Calendar.JANUARY, 1);
			datePicker.setMinDate(bound.getTimeInMillis());
			bound.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
			datePicker.setMaxDate(bound.getTimeInMillis());
		}
		content.addView(datePicker);
		final TimePicker timePicker = type == Type.ALL ? new TimePicker(context) : null;
		if (timePicker != null) {
			timePicker.setIs24HourView(true);
			timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
			timePicker.setMinute(selected.get(Calendar.MINUTE));
			content.addView(timePicker);
		}
		dialog = new AlertDialog.Builder(context)
				.setView(content)
				.setCancelable(cancelable)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Calendar chosen = Calendar.getInstance();
						chosen.clear();
						if (timePicker != null) {
							chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
									timePicker.getHour(), timePicker.getMinute());
						} else {
							chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						}
						selected.setTime(chosen.getTime());
						if (listener != null) {
							listener.onTimeSelect(chosen.getTime());
						}
					}
				})
				.create();
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
