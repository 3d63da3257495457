/*
 * Lets the user pick one date in a calendar and returns it to the caller. The picker spans from
 * now to one year ahead with today preselected. A selection returns the date as epoch milliseconds
 * under EXTRA_DATE_TO_LONG with RESULT_OK and finishes; the back button finishes without setting a
 * result.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

public class DateSelectActivity extends Activity {

	private TextView titleText;
	private ImageButton backButton;

	public static final String EXTRA_DATE_TO_LONG = "date_to_long";

	private CalendarPickerView calendarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_select_layout);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleText.setText("选择日期");
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		Calendar nextYear = Calendar.getInstance();

		nextYear.add(Calendar.YEAR, 1);

		calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);

		// 单选模式，可选范围为今天起一年内，默认选中今天
		calendarView.init(new Date(), nextYear.getTime())
				.inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(new Date());

		calendarView
				.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
					@Override
					public void onDateSelected(Date date) {
						Intent data = new Intent();
						// In single mode the selected date is the one just chosen; getTime gives
						// milliseconds since 1970 UTC.
						data.putExtra(EXTRA_DATE_TO_LONG, calendarView
								.getSelectedDate().getTime());
						setResult(RESULT_OK, data);
						finish();
					}

					@Override
					public void onDateUnselected(Date date) {
					}
				});
	}
}
