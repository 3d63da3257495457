/*
 * Shows a month picker as soon as it is constructed. The constructor inflates time_layout, sets a
 * cyclic wheel of 1 to 12 to the given month, and calls show(). Tapping lay_left stores the
 * wheel's current text in selectedMonth and passes it to MonthSelectListener, together with
 * selectedYear as it stands at that moment, then dismisses. Tapping lay_right only dismisses.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalvifen.R;
import com.zalvifen.widget.dateview.NumericWheelAdapter;
import com.zalvifen.widget.dateview.WheelView;

public class MonthPickerDialog extends Dialog implements View.OnClickListener {

	public static boolean enabled = true;
	private Window window = null;
	Context context = null;
	public Button okButton = null;
	public Button cancelButton = null;
	private NumericWheelAdapter monthAdapter = null;
	private RelativeLayout leftLayout = null;
	private RelativeLayout rightLayout = null;

	public String selectedYear = "";
	public String selectedMonth = "";
	public MonthSelectListener listener;

	public MonthPickerDialog(Context context, final MonthSelectListener lis,
			String selectedMonth) {
		super(context, R.style.dialog);
		this.context = context;
		this.listener = lis;

		setContentView(R.layout.time_layout);
		leftLayout = (RelativeLayout) findViewById(R.id.lay_left);
		rightLayout = (RelativeLayout) findViewById(R.id.lay_right);
		leftLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This is qualified with MonthPickerDialog.this because the constructor parameter
				// selectedMonth hides the field; a bare name would refer to the parameter.
				MonthPickerDialog.this.selectedMonth = monthAdapter.getCurrentText();
				lis.onMonthSelected(selectedYear, MonthPickerDialog.this.selectedMonth);
				dismiss();
			}
		});
		rightLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		WheelView monthWheel = (WheelView) findViewById(R.id.year_month);
		monthAdapter = new NumericWheelAdapter(1, 12);
		monthWheel.setAdapter(monthAdapter);
		// selectedMonth must be an integer string: "3" selects index 2, which is month 3, and
		// non-numeric text makes Integer.valueOf throw NumberFormatException.
		monthWheel.setCurrentItem(Integer.valueOf(selectedMonth) - 1);
		monthWheel.setCyclic(true);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());

		window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		wl.alpha = 1.0f;
		window.setAttributes(wl);
		// show() runs inside the constructor, so the caller gets a visible dialog without calling
		// show.
		show();
	}

	public void dismiss() {
		super.dismiss();
	}

	public void onClick(View v) {
		dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
