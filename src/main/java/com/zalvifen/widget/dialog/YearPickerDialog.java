/*
 * Shows a year picker as soon as it is constructed, using a cyclic wheel that holds every year
 * from 0 to the current year and starts at the given year. Tapping lay_left stores the wheel's
 * current text in selectedValue and hands it to YearSelectListener before dismissing. Tapping
 * lay_right only dismisses.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalvifen.R;
import com.zalvifen.widget.dateview.NumericWheelAdapter;
import com.zalvifen.widget.dateview.WheelView;

public class YearPickerDialog extends Dialog implements View.OnClickListener {
	
	
	public static boolean enabled = true;
	private Window window = null;
	Context context = null;
	public Button okButton = null;
	public Button cancelButton = null;
	private NumericWheelAdapter yearAdapter = null;
	
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	
	public String selectedValue = "";
	public YearSelectListener listener;
	public YearPickerDialog(Context context, final YearSelectListener lis, String selectedYear) {
	super(context, R.style.dialog);
	this.context = context;
	this.listener = lis;
	
	setContentView(R.layout.time_layout);
    leftLayout = (RelativeLayout) findViewById(R.id.lay_left);
    rightLayout = (RelativeLayout) findViewById(R.id.lay_right);
    leftLayout.setOnClickListener(
    		new View.OnClickListener() {
				public void onClick(View v){
					selectedValue = yearAdapter.getCurrentText();
					lis.onYearSelected(selectedValue);
					  dismiss();
		}
    		}
    );
    rightLayout.setOnClickListener(
    		new View.OnClickListener() {
				public void onClick(View v){
					  dismiss();
				}
			}
    );
		final WheelView yearWheel = (WheelView) findViewById(R.id.year_month);
		// The upper bound is the current year in the GMT+8 zone, not the device's zone.
		Time now = new Time("GMT+8");
		now.setToNow();
		// Because the range starts at 0, year n sits at index n, so the parsed year can go
		// straight to setCurrentItem. A non-numeric selectedYear throws NumberFormatException.
		yearAdapter = new NumericWheelAdapter(0, now.year);
		yearWheel.setAdapter(yearAdapter);
		yearWheel.setCurrentItem(Integer.valueOf(selectedYear));
		yearWheel.setCyclic(true);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
        
	
    	getWindow().getWindowManager().getDefaultDisplay();
		window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		wl.alpha=1.0f;
		window.setAttributes(wl);
        // show() runs inside the constructor, so constructing the dialog displays it.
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
