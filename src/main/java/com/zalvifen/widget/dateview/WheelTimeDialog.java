/*
 * Shows a year and month picker. The year wheel runs from 1970 to this year and the month wheel
 * from 1 to 12; both are cyclic, and the day wheel of the layout is hidden. No change listener is
 * set, so the month list never depends on the chosen year. On confirm, the listener gets the texts
 * the two adapters last formatted in getItem; cancel only dismisses the dialog.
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

public class WheelTimeDialog extends Dialog implements View.OnClickListener{
	
	public interface OnTimeConfirmListener {
		/**
		 * 回调接口
		 * @param year 
		 * @param month
		 */
		public void onTimeSelected(String year, String month);
	}

	private Context context = null;
	private OnTimeConfirmListener listener;
	
	public Button firstButton = null;
	public Button secondButton = null;
	private NumericWheelAdapter yearAdapter = null;
	private NumericWheelAdapter monthAdapter = null;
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
	 * Initial selection, with a 1-based month; both values are read only in onCreate.
	 */
	private int initialYear,  initialMonth;
	
	/**
	 * Set by initCurrentYear in onCreate before the year adapter is built, where it is the upper
	 * end of the range.
	 */
	private int currentYear;
	
	public WheelTimeDialog(Context context,
			OnTimeConfirmListener listener, int width, int height, int initialYear, int initialMonth) {
		super(context, dialogTheme);
		this.context = context;
		this.listener = listener;
		this.width = width;
		this.height = height;
		this.initialYear = initialYear;
		this.initialMonth = initialMonth;
	}
	
	private void initCurrentYear(){
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.button_confirm:
			listener.onTimeSelected(yearAdapter.getCurrentText(), monthAdapter.getCurrentText());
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
		setContentView(R.layout.time_select_wheel);
		initCurrentYear();
		
		confirmButton = (Button)findViewById(R.id.button_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button)findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
		dateSelectLayout = (LinearLayout)findViewById(R.id.date_select_layout);
		// The picker area takes the given width and a third of the height plus 10.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height/3+10);
		dateSelectLayout.setLayoutParams(params);
		
		
		
		yearWheel = (WheelView)findViewById(R.id.year);
		monthWheel = (WheelView)findViewById(R.id.month);
		dayWheel = (WheelView)findViewById(R.id.date);
		// Only year and month are picked here, so the day column is removed from the layout.
		dayWheel.setVisibility(View.GONE);
		cancelButton.setText("设置时间");
		// The range is inclusive, so the wheel has currentYear - 1970 + 1 items.
		yearAdapter = new NumericWheelAdapter(1970 , currentYear , "%02d" );
		yearWheel.setAdapter(yearAdapter);
		// The index counts years from 1970: initialYear 1990 gives item 20.
		yearWheel.setCurrentItem(initialYear-1970);
		yearWheel.setVisibleItems(5);
		yearWheel.setCyclic(true);
		monthAdapter = new NumericWheelAdapter(1, 12, "%02d");
		monthWheel.setAdapter(monthAdapter);
		// initialMonth is 1-based and the list starts at 1, so month 3 is item 2.
		monthWheel.setCurrentItem(initialMonth-1);
		monthWheel.setVisibleItems(5);
		monthWheel.setCyclic(true);

		
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}	
}
