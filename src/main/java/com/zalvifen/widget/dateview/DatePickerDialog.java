/*
 * Shows year, month and day wheels over fixed numeric ranges and, on confirm, passes the three
 * adapter texts to the OnDateSelectListener. onCreate reads the current year, builds one
 * NumericWheelAdapter per wheel and turns the initial values into indexes; onClick reads back the
 * adapters' current texts and caps the day at the chosen month's length. The adapters exist only
 * after onCreate, so confirm depends on it having run.
 */
package com.zalvifen.widget.dateview;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvifen.R;

import java.util.Calendar;

/**
 * Year, month and day picker. Only the seven-argument constructor sets the size and initial
 * values; the title constructor sets no callback.
 */
public class DatePickerDialog extends Dialog implements
		View.OnClickListener {
	private static int themeResId = R.style.myDialog;
	private Context context = null;
	
	public Button topButton = null;
	public Button bottomButton = null;
	
	// 年,月,日
	private NumericWheelAdapter yearAdapter = null;
	private NumericWheelAdapter monthAdapter = null;
	private NumericWheelAdapter dayAdapter = null;
	
	private Button confirmButton = null;
	private Button cancelButton = null;
	
	private WheelView yearWheel = null;
	private WheelView monthWheel = null;
	private WheelView dayWheel = null;
	
	private OnDateSelectListener callback;
	
	/**
	 * Calendar year when onCreate runs; the year wheel starts here, so index 0 is this year.
	 */
	private int currentYear;
	
	private int width;
	private int height;
	
	private int initialYear;
	private int initialMonth;
	private int initialDay;
	
	private LinearLayout dateSelectLayout;
	
	public DatePickerDialog(Context context,
			OnDateSelectListener callback, int width, int height,
			int initialYear, int initialMonth, int initialDay) {
		super(context, themeResId);
		this.context = context;
		this.callback = callback;
		this.width = width;
		this.height = height;
		this.initialYear = initialYear;
		this.initialMonth = initialMonth;
		this.initialDay = initialDay;
	}

	/**
	 * The title argument is not stored.
	 */
	public DatePickerDialog(Context context, String title) {
		super(context, themeResId);
		this.context = context;
	}
	
	public DatePickerDialog(Context context,
			OnDateSelectListener callback) {
		super(context, themeResId);
		this.context = context;
		this.callback = callback;
	}

	private void initCurrentYear() {
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
	}

	
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	public interface OnDateSelectListener {
		void onSelected(String year, String month, String day);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			dismiss();
			break;
		case R.id.button_confirm:
			// Sends the three adapter texts together, with the day kept within the chosen month.
			// callback is null when the title constructor was used.
			String year = yearAdapter.getCurrentText();
			String month = monthAdapter.getCurrentText();
			String day = dayAdapter.getCurrentText();
			Calendar calendar = Calendar.getInstance();
			// clear() drops the current time fields so only the chosen year, month and day 1 are
			// set; Calendar months count from 0, hence the minus one.
			calendar.clear();
			calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
			// For example, a non-leap year with month 02 and day 31 gives maxDay 28, so 28 is sent
			// as the day.
			int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (Integer.parseInt(day) > maxDay) {
				// Reformatted with %02d to match the adapter's two-digit texts.
				day = String.format("%02d", maxDay);
			}
			callback.onSelected(year, month, day);
			dismiss();
			break;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_select_wheel);
		
		initCurrentYear();
		
		confirmButton = (Button) findViewById(R.id.button_confirm);
		confirmButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
		
		dateSelectLayout = (LinearLayout) findViewById(R.id.date_select_layout);
		// 设置dialog 的大小
		LinearLayout.LayoutParams layoutParmas = new LinearLayout.LayoutParams(
				width, height / 3 + 10);
		dateSelectLayout.setLayoutParams(layoutParmas);
		
		
		
		// 年 
		yearWheel =  (WheelView) findViewById(R.id.year);
		
		// 月
		monthWheel = (WheelView) findViewById(R.id.month);
		
		// 日
		dayWheel = (WheelView) findViewById(R.id.date);
		
		// The cancel button's text serves as the dialog title.
		cancelButton.setText("设置时间");
		
		// 年初始化
		yearAdapter = new NumericWheelAdapter(currentYear, 2037, "%02d");
		// Years run from the current year to 2037; the index below is initialYear minus
		// currentYear, so the current year is index 0.
		yearWheel.setAdapter(yearAdapter);
		// 范围之内的那一页
		yearWheel.setCurrentItem(initialYear - currentYear);
		yearWheel.setVisibleItems(5);
		yearWheel.setCyclic(true);
		
		// 月初始化
		monthAdapter = new NumericWheelAdapter(1, 12, "%02d");
		// Months 1 to 12 sit at indexes 0 to 11, hence initialMonth minus 1.
		monthWheel.setAdapter(monthAdapter);
		// 范围之内的那一页
		monthWheel.setCurrentItem(initialMonth - 1);
		monthWheel.setVisibleItems(5);
		monthWheel.setCyclic(true);
		
		// 日初始化
		dayAdapter = new NumericWheelAdapter(1, 31, "%02d");
		// Always 31 days whatever the month; onClick caps the day instead of this wheel changing
		// its range.
		dayWheel.setAdapter(dayAdapter);
		// 范围之内的那一页
		dayWheel.setCurrentItem(initialDay - 1);
		dayWheel.setVisibleItems(5);
		dayWheel.setCyclic(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	

	
}
