/*
 * Shows two wheels that, depending on mode, pick either an hour and minute or a room and hall
 * count, and passes the two texts to the OnTimeRoomSelectListener on confirm. Mode 1 puts
 * NumericWheelAdapters for 0 to 23 and 0 to 59 on the wheels and reads their current texts back.
 * Any other mode puts the rooms and halls label arrays on them, preselects from initialHour and
 * initialMinute as digit strings, and records scrolled labels in selectedRoom and selectedHall.
 * The same two wheel views and initial strings serve both modes, and onCreate must run before
 * onClick because the adapters and wheels are set there.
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

public class TimeRoomPickerDialog extends Dialog implements
		View.OnClickListener {
	private static int themeResId = R.style.myDialog;
	/**
	 * Index i holds i+1 rooms, so an initial room count n lands on index n-1.
	 */
	private String[] rooms = new String[] { "1室", "2室", "3室", "4室", "5室", "6室" };
	/**
	 * Starts at zero halls, so index i holds i halls.
	 */
	private String[] halls = new String[] { "0厅", "1厅", "2厅","3厅","4厅","5厅","6厅" };
	private Context context = null;
	
	public Button topButton = null;
	public Button bottomButton = null;
	String selectedRoom; // 几室
	String selectedHall; // 几厅

	// 时,分
	private NumericWheelAdapter hourAdapter = null;
	private NumericWheelAdapter minuteAdapter = null;
	
	private Button confirmButton = null;
	private Button cancelButton = null;
	
	private WheelView roomWheel = null;
	private WheelView hallWheel = null;
	
	private OnTimeRoomSelectListener callback;
	
	
	private int width;
	private int height;
	
	/**
	 * Hold an hour and a minute in mode 1, and a room digit and a hall digit in other modes.
	 */
	private String initialHour;
	private String initialMinute;
	
	private int mode; // 模式 1 时间, 其他 室厅
	
	private LinearLayout dateSelectLayout;
	
	public TimeRoomPickerDialog(Context context,OnTimeRoomSelectListener callback, int width, int height,
			String initialHour, String initialMinute  ,int mode) {
		super(context, themeResId);
		this.context = context;
		this.callback = callback;
		this.width = width;
		this.height = height;
		this.initialHour = initialHour;
		this.initialMinute = initialMinute;
		this.mode = mode;
	}

	public TimeRoomPickerDialog(Context context, String title) {
		super(context, themeResId);
		this.context = context;
	}
	
	/**
	 * Initial strings are empty and mode stays 0, so onCreate shows rooms and halls with nothing
	 * preselected.
	 */
	public TimeRoomPickerDialog(Context context,OnTimeRoomSelectListener callback) {
		super(context, themeResId);
		this.context = context;
		this.callback = callback;
		this.initialHour = "";
		this.initialMinute = "";
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public interface OnTimeRoomSelectListener {
		void onSelected(String room, String hall);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			dismiss();
			break;
		case R.id.button_confirm:
			if(mode == 1){
				// Mode 1 reads the adapters directly, since no changing listener is added for
				// hours and minutes.
				callback.onSelected(hourAdapter.getCurrentText(),minuteAdapter.getCurrentText());
			}else{
				// These fields stay null until a wheel moves, so an untouched wheel reports the
				// label of its current item, e.g. "2室".
				if (selectedRoom == null) {
					selectedRoom = rooms[roomWheel.getCurrentItem()];
				}
				if (selectedHall == null) {
					selectedHall = halls[hallWheel.getCurrentItem()];
				}
				callback.onSelected(selectedRoom, selectedHall);
			}
			dismiss();
			break;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_select_wheel);
		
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
		roomWheel =  (WheelView) findViewById(R.id.year);
		// 月
		hallWheel = (WheelView) findViewById(R.id.month);

		// The layout's year and month wheels are reused: in mode 1 roomWheel shows hours and
		// hallWheel minutes.
		if (mode == 1) {

			cancelButton.setText("设置时间");
			// 时初始化
			hourAdapter = new NumericWheelAdapter(0, 23, "%02d");
			// initialHour must parse as an integer; because the range starts at 0, "7" becomes
			// index 7, and the same holds for minutes below.
			roomWheel.setAdapter(hourAdapter);
			// 范围之内的那一页
			roomWheel.setCurrentItem(Integer.valueOf(initialHour));
			roomWheel.setVisibleItems(5);
			
			// 分初始化
			minuteAdapter = new NumericWheelAdapter(0, 59, "%02d");
			hallWheel.setAdapter(minuteAdapter);
			// 范围之内的那一页
			hallWheel.setCurrentItem(Integer.valueOf(initialMinute));
			hallWheel.setVisibleItems(5);
			// setCyclic is called only on the minute wheel in this mode.
			hallWheel.setCyclic(true);
		} else {

			cancelButton.setText("设置室厅");
			ArrayWheelAdapter  adapter = new ArrayWheelAdapter<String>(rooms);
			roomWheel.setAdapter(adapter);
			
			// Maps "1" to "6" onto indexes 0 to 5; any other string leads to no setCurrentItem
			// call.
			if (initialHour.equals("1")) {
				roomWheel.setCurrentItem(0);
			} else if (initialHour.equals("2")) {
				roomWheel.setCurrentItem(1);
			} else if (initialHour.equals("3")) {
				roomWheel.setCurrentItem(2);
			} else if (initialHour.equals("4")) {
				roomWheel.setCurrentItem(3);
			} else if (initialHour.equals("5")) {
				roomWheel.setCurrentItem(4);
			} else if (initialHour.equals("6")) {
				roomWheel.setCurrentItem(5);
			}

			roomWheel.setVisibleItems(5);
			roomWheel.setCyclic(false);

			roomWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onWheelChanged(WheelView wheel, int oldValue,int newValue) {
					// Stores the label rather than the index, e.g. index 2 stores the third entry
					// of rooms.
					selectedRoom = rooms[newValue];
				}
			});

			ArrayWheelAdapter adapter1 = new ArrayWheelAdapter<String>(halls);
			hallWheel.setAdapter(adapter1);

			// Here "0" maps to index 0 because halls start at zero halls.
			if (initialMinute.equals("0")) {
				hallWheel.setCurrentItem(0);
			} else if (initialMinute.equals("1")) {
				hallWheel.setCurrentItem(1);
			} else if (initialMinute.equals("2")) {
				hallWheel.setCurrentItem(2);
			} else if (initialMinute.equals("3")) {
				hallWheel.setCurrentItem(3);
			} else if (initialMinute.equals("4")) {
				hallWheel.setCurrentItem(4);
			} else if (initialMinute.equals("5")) {
				hallWheel.setCurrentItem(5);
			} else if (initialMinute.equals("6")) {
				hallWheel.setCurrentItem(6);
			} 

			hallWheel.setVisibleItems(5);
			hallWheel.setCyclic(false);

			hallWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onWheelChanged(WheelView wheel, int oldValue,
						int newValue) {
					// Index i stores the label for i halls.
					selectedHall = halls[newValue];
				}
			});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
