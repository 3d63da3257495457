/*
 * Shows a date picker with year, month and day wheels that offers only dates from today on. The
 * year wheel holds this year and next, and months and days before today are left out of the lists.
 * onCreate first reads today's date with initCurrentDate, then builds the three adapters around
 * the initial date. Only the seven-argument constructor sets that date, so use it if the wheels
 * must start at a valid item. onWheelChanged rebuilds the month and day adapters whenever the year
 * or month wheel moves. On confirm, the listener gets each adapter's getCurrentText, the last text
 * that adapter formatted.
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
import com.zalvifen.utils.TimeFormatUtils;

import java.util.Calendar;

public class WheelDateDialog extends Dialog implements View.OnClickListener,OnWheelChangedListener{
	
	public interface OnDateConfirmListener {
		/**
		 * 回调接口
		 * @param year 
		 * @param month
		 * @param date  the selected day
		 */
		public void onDateSelected(String year, String month, String date);
	}

	private Context context = null;
	private OnDateConfirmListener listener;
	
	public Button firstButton = null;
	public Button secondButton = null;
	private NumericWheelAdapter yearAdapter = null;
	private NumericWheelAdapter monthAdapter = null;
	private NumericWheelAdapter dayAdapter = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	
	private WheelView yearWheel = null;
	private WheelView monthWheel = null;
	private WheelView dayWheel = null;
	
	private LinearLayout dateSelectLayout;
	
	private static int dialogTheme = R.style.myDialog;
	

	private int width;
	private int height;
	
	/**
	 * Initial selection, with a 1-based month; it is read only in onCreate to choose the starting
	 * items.
	 */
	private int initialYear,  initialMonth, initialDay;
	
	/**
	 * Today's date, filled by initCurrentDate; currentMonth is zero-based, so wheel month 01
	 * matches currentMonth 0.
	 */
	private int currentYear,  currentMonth, currentDay;

	
	public WheelDateDialog(Context context, OnDateConfirmListener listener) {
		super(context, dialogTheme);
		this.context = context;
		this.listener = listener;
	}


	public WheelDateDialog(Context context, String string) {
		super(context, dialogTheme);
		this.context = context;
	}


	/**
	 * This is the only constructor that stores the size and initial date. The other two keep the
	 * context (and the listener, when given), so these fields stay 0.
	 */
	public WheelDateDialog(Context context,
			OnDateConfirmListener listener, int width, int height, int initialYear, int initialMonth, int initialDay) {
		super(context, dialogTheme);
		this.context = context;
		this.listener = listener;
		this.width = width;
		this.height = height;
		this.initialYear = initialYear;
		this.initialMonth = initialMonth;
		this.initialDay = initialDay;

	}
	
	/**
	 * Turns a wheel text into a number after dropping one leading zero, so "07" gives 7 and "12"
	 * gives 12. The text needs at least one character, because substring(0, 1) throws on an empty
	 * string.
	 */
	private int parseDateNumber(String text){
		int para = 0;
		if(text.substring(0, 1).equals("0")){
			para = Integer.parseInt(text.substring(1));
		}else{
			para = Integer.parseInt(text);
		}
		return para;
	}
	
	/**
	 * MONTH is zero-based, hence the +1 wherever it
	 * is compared with a displayed month.
	 */
	private void initCurrentDate(){
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		
	}
	
	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
			case R.id.year:
				// This local is in scope for the whole switch block, so the month case below
				// assigns it too, while this.currentYear keeps today's year.
				int currentYear;
				// Item 0 is this year, where months before the current one are dropped: with
				// currentMonth 5 the list runs 06 to 12. For next year all twelve months are
				// listed.
				if(yearWheel.getCurrentItem() == 0){
					currentYear = this.currentYear;
					monthAdapter = new NumericWheelAdapter(currentMonth+1, 12 , "%02d");
				}else{
					currentYear = this.currentYear+1;
					monthAdapter = new NumericWheelAdapter(1, 12, "%02d");
				}
				monthWheel.setAdapter(monthAdapter);
				// The month wheel goes back to its first item, so the day list below is built for
				// that month.
				monthWheel.setCurrentItem(0);
				if(yearWheel.getCurrentItem() == 0){
					// Days start at today only in this year's current month. With today the 20th,
					// the list runs from 20 to the month's last day; otherwise it starts at 01.
					if(parseDateNumber(monthWheel.getAdapter().getItem(monthWheel.getCurrentItem())) == currentMonth+1 ){
						dayAdapter = new NumericWheelAdapter(currentDay , TimeFormatUtils.getDaysInMonth(currentYear, parseDateNumber(monthWheel.getAdapter().getItem(monthWheel.getCurrentItem()))), "%02d");
					}else{
						dayAdapter = new NumericWheelAdapter(1 , TimeFormatUtils.getDaysInMonth(currentYear, parseDateNumber(monthWheel.getAdapter().getItem(monthWheel.getCurrentItem()))), "%02d");
					}
				}else{
					dayAdapter = new NumericWheelAdapter(1 , TimeFormatUtils.getDaysInMonth(currentYear, parseDateNumber(monthWheel.getAdapter().getItem(monthWheel.getCurrentItem()))), "%02d");
				}
				dayWheel.setAdapter(dayAdapter);
				dayWheel.setCurrentItem(0);
				break;
			case R.id.month:
				// Picks the year the selected month belongs to, which is needed to count that
				// month's days.
				if(yearWheel.getCurrentItem() == 0){
					currentYear = this.currentYear;
				}else{
					currentYear = this.currentYear+1;
				}
				if(yearWheel.getCurrentItem() == 0){
					if(parseDateNumber(monthWheel.getAdapter().getItem(monthWheel.getCurrentItem())) == currentMonth+1 ){
						dayAdapter = new NumericWheelAdapter(currentDay , TimeFormatUtils.getDaysInMonth(currentYear, parseDateNumber(monthWheel.getAdapter().getItem(monthWheel.getCurrentItem()))), "%02d");
					}else{
						dayAdapter = new NumericWheelAdapter(1 , TimeFormatUtils.getDaysInMonth(currentYear, parseDateNumber(monthWheel.getAdapter().getItem(monthWheel.getCurrentItem()))), "%02d");
					}
				}else{
					dayAdapter = new NumericWheelAdapter(1 , TimeFormatUtils.getDaysInMonth(currentYear, parseDateNumber(monthWheel.getAdapter().getItem(monthWheel.getCurrentItem()))), "%02d");
				}
				dayWheel.setAdapter(dayAdapter);
				// The day wheel returns to its first item, the earliest day still offered for the
				// new month.
				dayWheel.setCurrentItem(0);
				break;

		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.button_confirm:
			// Passes the strings each adapter last built in getItem, each zero-padded to at least
			// two digits, for example "07".
			listener.onDateSelected(yearAdapter.getCurrentText(), monthAdapter.getCurrentText(), dayAdapter.getCurrentText());
			dismiss();
			break;
		case R.id.button_cancel:
			dismiss();
			break;
		}
		
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_select_wheel2);		
		initCurrentDate();
		
		confirmButton = (Button)findViewById(R.id.button_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button)findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
		dateSelectLayout = (LinearLayout)findViewById(R.id.date_select_layout);
		// The date area takes the given width and a third of the height plus 10: a height of 900
		// gives 310.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height/3+10);
		dateSelectLayout.setLayoutParams(params);
		
		
		
		yearWheel = (WheelView)findViewById(R.id.year);
		monthWheel = (WheelView)findViewById(R.id.month);
		dayWheel = (WheelView)findViewById(R.id.date);
		cancelButton.setText("取消");
		// Only two years are listed, this year and next; "%02d" leaves four-digit years unchanged.
		yearAdapter = new NumericWheelAdapter(currentYear , currentYear+1, "%02d" );
		yearWheel.setAdapter(yearAdapter);
		// initialYear must be this year or next, which gives index 0 or 1.
		yearWheel.setCurrentItem(initialYear-currentYear);
		yearWheel.setVisibleItems(5);
		yearWheel.setCyclic(false);
		// The listener is added after the initial item is set, so setting that item does not run
		// onWheelChanged and rebuild the month and day lists.
		yearWheel.addChangingListener(this);
		// Months before the current one are dropped only when the initial year is this year.
		int firstMonth = (initialYear == currentYear) ? currentMonth+1 : 1;
		monthAdapter = new NumericWheelAdapter(firstMonth, 12, "%02d");
		monthWheel.setAdapter(monthAdapter);
		// initialMonth is 1-based. In March (currentMonth 2) of this year, initialMonth 5 gives
		// index 5-3 = 2.
		monthWheel.setCurrentItem(initialMonth-firstMonth);
		monthWheel.setVisibleItems(5);
		monthWheel.setCyclic(false);
		monthWheel.addChangingListener(this);
		// Days start at today only in this year's current month, otherwise at 1. With today as the
		// 10th, initialDay 15 gives index 5.
		int firstDay = (initialYear == currentYear && initialMonth == currentMonth+1) ? currentDay : 1;
		// The last listed day comes from TimeFormatUtils for the initial year and its 1-based
		// month.
		dayAdapter = new NumericWheelAdapter(firstDay , TimeFormatUtils.getDaysInMonth(initialYear, initialMonth), "%02d" );
		dayWheel.setAdapter(dayAdapter);
		dayWheel.setCurrentItem(initialDay-firstDay);
		dayWheel.setVisibleItems(5);
		dayWheel.setCyclic(false);
		dayWheel.addChangingListener(this);
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	
	
	
	
}
