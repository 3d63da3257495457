/*
 * Lets the user choose a visit day from the next seven calendar days, plus an hour and minute,
 * then broadcasts the choice and closes. onCreate fills dateOptions before any popup can open,
 * because showDatePopup gives that array to the first NumberPicker as its labels. The popup's
 * confirm handler writes the selected month, day, hour and minute fields and the label text; the
 * confirm button later reads these and puts them into the broadcast. It only broadcasts when both
 * displayed time texts are non-empty.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SelectTimeActivity extends Activity implements OnClickListener {

	/* 操作对象 */
	private TextView shifenText;
	private TextView yueText;

	private LinearLayout yueLayout;
	private LinearLayout shifenLayout;

	private Button confirmButton;
	private TextView titleView;
	private ImageButton backButton;

	private String selectedMonth;
	private String selectedDay;
	private String selectedHour;
	private String selectedMinute;
	private String selectedDate;

	/**
	 * Seven day labels starting with today, built by initDateOptions and shown by the first
	 * picker.
	 */
	private String[] dateOptions = new String[7];

	private PopupWindow yuePopup;

	private PopupWindow timePopup;

	public String formatTimestamp(String timestamp) {
		// Sets the JVM-wide default time zone, which affects every later date operation in the
		// process, not just this parse.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		String time = null;
		SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		Date d = null;
		try {
			d = sf.parse(timestamp);
			timestamp = String.valueOf(d.getTime());
			// The first ten digits of a 13-digit millisecond value are whole seconds since the
			// epoch. On a ParseException the method returns null.
			time = timestamp.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public void initViews() {

		yueText = (TextView) findViewById(R.id.tv_select_time_yue);
		shifenText = (TextView) findViewById(R.id.tv_select_time_shifen);
		confirmButton = (Button) findViewById(R.id.btn_zhongdiangong_order_select_time);

		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);

		yueLayout = (LinearLayout) findViewById(R.id.ll_select_time_yue);
		shifenLayout = (LinearLayout) findViewById(R.id.ll_select_time_shifen);
		titleView.setText("选择上门时间");
	}

	public void bindListeners() {
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		yueLayout.setOnClickListener(this);
		shifenLayout.setOnClickListener(this);
	}

	public void showDatePopup() {
		View popupWindow = LayoutInflater.from(this).inflate(R.layout.date_pop,
				null);
		final NumberPicker monthPicker = (NumberPicker) popupWindow
				.findViewById(R.id.numberPicker_month);
		final NumberPicker hourPicker = (NumberPicker) popupWindow
				.findViewById(R.id.numberPicker_hour);
		final NumberPicker minutePicker = (NumberPicker) popupWindow
				.findViewById(R.id.numberPicker_minute);
		LinearLayout cancel = (LinearLayout) popupWindow
				.findViewById(R.id.ll_date_pop_quxiao);
		LinearLayout confirm = (LinearLayout) popupWindow
				.findViewById(R.id.ll_date_pop_queding);

		monthPicker.setDisplayedValues(dateOptions);
		monthPicker.setMinValue(0);
		// The picker value is an index into dateOptions, from 0 to 6.
		monthPicker.setMaxValue(dateOptions.length - 1);

		hourPicker.setMaxValue(23);
		hourPicker.setMinValue(0);

		minutePicker.setMaxValue(59);
		minutePicker.setMinValue(0);

		// Any popup already showing is closed before it is replaced, so at most one stays open.
		if (yuePopup != null && yuePopup.isShowing()) {
			yuePopup.dismiss();
		}
		yuePopup = new PopupWindow(popupWindow, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		yuePopup.showAtLocation((View) this.findViewById(R.id.ll_select_time_yue),
				Gravity.CENTER, 0, 0);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				yuePopup.dismiss();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				String hour;
				String minute;
				// Pads to two digits: hour 9 becomes "09", and 14 stays "14".
				if (hourPicker.getValue() >= 10) {
					hour = "" + hourPicker.getValue();
				} else {
					hour = "0" + hourPicker.getValue();
				}

				if (minutePicker.getValue() >= 10) {
					minute = "" + minutePicker.getValue();
				} else {
					minute = "0" + minutePicker.getValue();
				}

				// The label reads like "7月28日", giving month "7" and day "28".
				String[] monthDay = dateOptions[monthPicker.getValue()].split("[月日]");
				selectedMonth = monthDay[0];
				selectedDay = monthDay[1];
				// The hour is stored unpadded, for example "9", while selectedMinute holds the
				// padded "HH:mm" form such as "09:05".
				selectedHour = "" + hourPicker.getValue();
				selectedMinute = hour + ":" + minute;

				// For example, the label "7月28日" with 9:05 displays as "7月28日 09 : 05".
				yueText.setText(dateOptions[monthPicker.getValue()] + " "
						+ hour + " : " + minute);

				{

					// 2014年7月28日17时45分00秒
					Logger.printDebug("2014年" + dateOptions[monthPicker.getValue()]
							+ hour + "时" + minute + "分" + "00秒");
					Logger.printDebug(formatTimestamp("2014年"
							+ dateOptions[monthPicker.getValue()] + hour + "时"
							+ minute + "分" + "00秒"));
				}
				yuePopup.dismiss();
			}
		});

	}

	public void initDateOptions() {
		Calendar calendar = Calendar.getInstance();
		int maximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, so 1 is added.
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < 7; i++) {
			// Days past the month's last day move to the next month. For example, on the 30th of a
			// 31-day month 7, the labels run 7月30日, 7月31日, 8月1日 and so on up to 8月5日. For month
			// 12, 12 % 12 + 1 gives month 1.
			if (date + i > maximum) {
				// 十二月之后是一月
				dateOptions[i] = (month % 12 + 1) + "月" + (date + i - maximum) + "日";
			} else {
				dateOptions[i] = month + "月" + (date + i) + "日";
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.ll_select_time_yue:
			showDatePopup();
			break;
		case R.id.ll_select_time_shifen:
			Calendar calendar = Calendar.getInstance();
			int actualMaximum = calendar.getActualMaximum(Calendar.DATE);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int year = calendar.get(Calendar.YEAR);
			break;
		case R.id.btn_zhongdiangong_order_select_time:
			// Both texts must be non-empty before anything is sent.
			if (shifenText.getText().toString().equals("")) {
				Toast.makeText(SelectTimeActivity.this, "请选择时分",
						2000).show();
			} else if (yueText.getText().toString().equals("")) {
				Toast.makeText(SelectTimeActivity.this, "请选择月日",
						2000).show();
			} else {
				selectedDate = yueText.getText().toString() + " "
						+ shifenText.getText().toString();
				// The choice goes out as a broadcast with this action rather than as an activity
				// result.
				Intent intent = new Intent("com.qimeilife.select.time");
				intent.putExtra("date", selectedDate);
				intent.putExtra("yue", selectedMonth);
				intent.putExtra("ri", selectedDay);
				intent.putExtra("shi", selectedHour);
				sendBroadcast(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_time);
		initViews();
		initDateOptions();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		// Closes a popup that is still showing so it is not left attached to a destroyed activity.
		if (yuePopup != null && yuePopup.isShowing()) {
			yuePopup.dismiss();
		}
		super.onDestroy();
	}
}
