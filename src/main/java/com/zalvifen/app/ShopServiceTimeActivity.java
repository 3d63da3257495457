/*
 * Lets the user pick a service start and end time with two 24-hour TimePickers. Each picker is
 * mirrored into two labels: a zero-padded hour "HH" and a minute ":MM". An incoming "serviceTime"
 * extra such as "09:00-18:30" seeds the pickers; without it, both start at 00:00. The done button
 * reads the labels rather than the pickers and requires the start to come before the end. It then
 * returns "HH:MM" strings under START_TIME_KEY and OVER_TIME_KEY with result code 0.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.utils.ToastUtils;

public class ShopServiceTimeActivity extends Activity {
	/**
	 * These are the extra keys for the result Intent, so callers read the chosen times by these
	 * names.
	 */
	public final static String START_TIME_KEY="startTime";
	public final static String OVER_TIME_KEY="overTime";


	
	private TextView titleView;//标题栏标题
	private TextView rightButtonView; // 标题栏完成
	private ImageButton leftButton;//后退按钮
	private TimePicker startPicker;//开始时间选择器
	private TimePicker overPicker;//结束时间选择器
	private TextView startHourText;//开始小时
	private TextView startMinuteText;//开始分钟
	private TextView overHourText;//结束小时
	private TextView overMinuteText;//结束分钟
	/**
	 * These hold the hour and minute strings parsed from "serviceTime". Either can stay null when
	 * the extra is missing or parsing stops early.
	 */
	private String[] startParts;
	private String[] overParts;
	
	private void parseServiceTime(String serviceTime) {
		if (serviceTime != null) {
			try {
				serviceTime = serviceTime.trim();
				// For example, "09:00-18:30" gives startParts ["09","00"] and overParts
				// ["18","30"]. Without a "-", parts[1] throws and overParts stays null, so
				// loadTimes falls back to 00:00.
				String[] parts = serviceTime.split("-");
				startParts = parts[0].split(":");
				overParts = parts[1].split(":");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public void bindViews() {
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		rightButtonView=(TextView) findViewById(R.id.textView_titleBarRight);
		leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		startHourText=(TextView) findViewById(R.id.textView_startimeHour);
		startMinuteText=(TextView) findViewById(R.id.textView_startimeMinute);
		overHourText=(TextView) findViewById(R.id.textView_overtimeHour);
		overMinuteText=(TextView) findViewById(R.id.textView_overtimeMinute);
		startPicker=(TimePicker) (findViewById(R.id.tp_shop_service_time_start));
		overPicker=(TimePicker)(findViewById(R.id.tp_shop_service_time_over));
	}
	
	/**
	 * 假如原来有服务时间则加载进时间选择器
	 */
	public void loadTimes() {
		String serviceTime= getIntent().getStringExtra("serviceTime");
		parseServiceTime(serviceTime);
		//显示右边完成按钮
		rightButtonView.setVisibility(View.VISIBLE);	
		rightButtonView.setText(R.string.complete);	
		titleView.setText("服务时间");
		// The 24-hour view keeps hours in 0–23, which the label and comparison logic assume.
		startPicker.setIs24HourView(true);
		overPicker.setIs24HourView(true);
		// Both halves must be parsed to restore the times. Inside the try, a non-numeric part
		// throws, and any values set before that point remain. The labels copy the strings exactly
		// as they were given.
		if (startParts!=null && overParts!=null) {
			try {
				startPicker.setCurrentHour(Integer.valueOf(startParts[0]));
				startPicker.setCurrentMinute(Integer.valueOf(startParts[1]));
				overPicker.setCurrentHour(Integer.valueOf(overParts[0]));
				overPicker.setCurrentMinute(Integer.valueOf(overParts[1]));
				startHourText.setText(startParts[0]);
				startMinuteText.setText(":"+startParts[1]);
				overHourText.setText(overParts[0]);
				overMinuteText.setText(":"+overParts[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			startPicker.setCurrentHour(0);
			startPicker.setCurrentMinute(0);
			overPicker.setCurrentHour(0);
			overPicker.setCurrentMinute(0);
			startHourText.setText("00");
			startMinuteText.setText(":00");
			overHourText.setText("00");
			overMinuteText.setText(":00");
		}
	}
	
	/**
	 * 绑定界面监听
	 */
	public void bindListeners() {
		startPicker.setOnTimeChangedListener( new  TimePicker.OnTimeChangedListener(){  
	        public void onTimeChanged(TimePicker picker, int hour, int minute) {
	        	// Hours 0–9 get a leading zero, so 7 becomes "07" while 14 stays "14". This keeps
	        	// the result in two-digit form.
	        	if (hour==1 || hour==2 || hour==3 || hour==4 || hour==5 || hour==6 || hour==7 || hour==8 || hour==9 || hour==0) {
					startHourText.setText("0" + hour);
				} else {
					startHourText.setText("" + hour);
				}
	        	// Minutes are padded the same way after the colon, so 5 becomes ":05".
	        	if(minute==1 || minute==2 || minute==3 || minute==4 || minute==5 || minute==6 || minute==7 || minute==8 || minute==9 || minute==0){
	        		startMinuteText.setText(":0" + minute);
	        	} else {
	        		startMinuteText.setText(":" + minute);
	        	}
	        }
		});
		overPicker.setOnTimeChangedListener( new  TimePicker.OnTimeChangedListener(){  	
			public void onTimeChanged(TimePicker picker  , int hour , int minute) {
				// This is the same padding for the end picker's labels.
				if(hour==1 || hour==2 || hour==3 || hour==4 || hour==5 || hour==6 || hour==7 || hour==8 || hour==9 || hour==0){
					overHourText.setText("0" + hour);
				} else {
					overHourText.setText("" + hour);
				}
				
				if(minute==1 || minute==2 || minute==3 || minute==4 || minute==5 || minute==6 || minute==7 || minute==8 || minute==9 || minute==0){
					overMinuteText.setText(":0" + minute);
				} else {
					overMinuteText.setText(":" + minute);
				}
	        }  
		});
		//绑定右侧完成按钮的监听
		rightButtonView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The times come from the label text, so they reflect the last listener update or
				// the values from loadTimes.
				String startTime = startHourText.getText().toString();
				int stime = Integer.valueOf(startTime);
				String startTime2 = startMinuteText.getText().toString();
				// substring(1) drops the leading ":" before parsing the minute.
				int stime2 = Integer.valueOf(startTime2.substring(1));
				
				String overTime = overHourText.getText().toString();
				int otime = Integer.valueOf(overTime);
				String overTime2 = overMinuteText.getText().toString();
				int otime2 = Integer.valueOf(overTime2.substring(1));
				
				// Hours are compared first and minutes only on a tie. So 09:30–09:30 is rejected,
				// and so is a range that crosses midnight, such as 22:00–02:00.
				if(stime > otime){
					ToastUtils.showToastTextWithDuration(ShopServiceTimeActivity.this, "您选择的时间范围不正确", Toast.LENGTH_LONG);
				}
				else if(stime == otime && stime2 >= otime2){
					ToastUtils.showToastTextWithDuration(ShopServiceTimeActivity.this, "您选择的时间范围不正确", Toast.LENGTH_LONG);
				}
				else{
					Intent i=new Intent();
					// The hour and minute label texts are joined, so "09" and ":30" give "09:30".
					i.putExtra(START_TIME_KEY, startTime+startTime2);
					i.putExtra(OVER_TIME_KEY, overTime+overTime2);
					setResult(0,i);
					finish();
				}
				
				
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Backing out finishes without setting a result or an extra.
				finish();
			}
		});
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_service_time);	
		// Views must be bound before loadTimes fills them and before listeners are attached to
		// them.
		bindViews();
		loadTimes();
		bindListeners();
	}

}
