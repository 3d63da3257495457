/*
 * Shows year and month wheels, with the layout's day wheel hidden, and on confirm passes the two
 * adapters' current texts to the OnYearMonthSelectListener. onCreate reads the current year,
 * builds a 1970-to-current-year adapter and a 1-to-12 adapter, and turns initialYear and
 * initialMonth into indexes. Only the six-argument constructor sets the size and initial values,
 * and the adapters exist only once onCreate has run.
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

public class YearMonthPickerDialog extends Dialog implements
		View.OnClickListener {
	private static int themeResId = R.style.myDialog;
	private Context context = null;
	
	public Button topButton = null;
	public Button bottomButton = null;
	
	// 年,月
	private NumericWheelAdapter yearAdapter = null;
	private NumericWheelAdapter monthAdapter = null;
	
	private Button confirmButton = null;
	private Button cancelButton = null;
	
	private WheelView yearWheel = null;
	private WheelView monthWheel = null;
	private WheelView dateWheel = null;
	
	private OnYearMonthSelectListener callback;
	
	/**
	 * Upper end of the year wheel, taken from the calendar when onCreate runs.
	 */
	private int currentYear;
	
	private int width;
	private int height;
	
	private int initialYear;
	private int initialMonth;
	
	private LinearLayout dateSelectLayout;
	
	public YearMonthPickerDialog(Context context,
			OnYearMonthSelectListener callback, int width, int height,
			int initialYear, int initialMonth) {
		super(context, themeResId);
		this.context = context;
		this.callback = callback;
		this.width = width;
		this.height = height;
		this.initialYear = initialYear;
		this.initialMonth = initialMonth;
	}

	/**
	 * The title argument is not stored.
	 */
	public YearMonthPickerDialog(Context context, String title) {
		super(context, themeResId);
		this.context = context;
	}
	
	public YearMonthPickerDialog(Context context,
			OnYearMonthSelectListener callback) {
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

	public interface OnYearMonthSelectListener {
		void onSelected(String year, String month);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			dismiss();
			break;
		case R.id.button_confirm:
			// No day is chosen here, so the texts go out without any calendar check.
			callback.onSelected(yearAdapter.getCurrentText(),monthAdapter.getCurrentText());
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
		dateWheel = (WheelView) findViewById(R.id.date);
		// The layout is shared with the date picker, so the day wheel is hidden rather than
		// absent.
		dateWheel.setVisibility(View.GONE);
		
		cancelButton.setText("设置时间");
		
		// 年初始化
		yearAdapter = new NumericWheelAdapter(1970, currentYear, "%02d");
		// Years run from 1970 to the current year; the index is initialYear minus 1970, e.g. 1975
		// selects index 5.
		yearWheel.setAdapter(yearAdapter);
		// 范围之内的那一页
		yearWheel.setCurrentItem(initialYear - 1970);
		yearWheel.setVisibleItems(5);
		yearWheel.setCyclic(true);
		
		// 月初始化
		monthAdapter = new NumericWheelAdapter(1, 12, "%02d");
		// Index is initialMonth minus 1, e.g. month 3 selects index 2.
		monthWheel.setAdapter(monthAdapter);
		// 范围之内的那一页
		monthWheel.setCurrentItem(initialMonth - 1);
		monthWheel.setVisibleItems(5);
		monthWheel.setCyclic(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	

	
}
