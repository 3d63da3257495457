/*
 * Shows a full-screen popup at the bottom of the target TextView's window for choosing a day, hour
 * and minute. The chosen date lives in the calendar field, and the day wheel always has seven
 * slots that are re-centred on that date after every change. Hour and minute come straight from
 * their pickers. Every change rebuilds the preview label through updateDisplay. OK turns the label
 * back into a timestamp and copies the label into the target only if that time is later than now;
 * otherwise it shows a toast and the popup stays open.
 */
package com.zalvifen.widget.picker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.ToastUtils;

import java.util.Calendar;

public class DateTimePickerPopup extends PopupWindow {

    private String dateText, timeText;

    /**
     * The constructor casts the given view, so it must be a TextView or construction throws
     * ClassCastException.
     */
    TextView targetView;

    private NumberPicker dayPicker, hourPicker, minutePicker;
    /**
     * Labels for the seven day-wheel slots, rewritten by populateDays on every day change.
     */
    private String[] weekDays = new String[7];
    /**
     * Indexed by DAY_OF_WEEK minus 1, so Calendar's Sunday (1) maps to index 0 and Saturday (7) to
     * 6.
     */
    private String[] weekNames = {"", "", "", "", "", "", ""};

    /**
     * Only the date part of this calendar is used after construction, because hour and minute are
     * read from their pickers; the initial fields below are taken from this same instance.
     */
    private Calendar calendar = Calendar.getInstance();
    private int year = calendar.get(Calendar.YEAR);
    private int month = calendar.get(Calendar.MONTH);
    private int day = calendar.get(Calendar.DAY_OF_MONTH);
    private int hour = calendar.get(Calendar.HOUR_OF_DAY);
    private int minute = calendar.get(Calendar.MINUTE);

    private TextView timeLabel;

    public DateTimePickerPopup(Context context, View targetView) {
        super(targetView);
        this.targetView = (TextView) targetView;

        View view = View.inflate(context, R.layout.item_date_time_select, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
        RelativeLayout layout = (RelativeLayout) view
                .findViewById(R.id.relativeLayout_date_time_picker);
        Button cancel = (Button) view.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = (Button) view.findViewById(R.id.button_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!timeLabel.getText().equals("")) {
                    // Current time in seconds; the parsed choice is compared on that same scale.
                    long now = System.currentTimeMillis() / 1000;
                    // The label text is passed through stripSymbols and parsed with the yyyy-MM-dd
                    // HH:mm pattern; Long.parseLong throws NumberFormatException if the result is
                    // not numeric.
                    String time = DateUtils.stripSymbols(timeLabel.getText().toString());
                    time = DateUtils.parseToTimestamp(time, "yyyy-MM-dd HH:mm");
                    long choosedTime = Long.parseLong(time);
                    // Strictly later only: a choice equal to the current second is rejected with
                    // the toast.
                    if(choosedTime>now) {
                        DateTimePickerPopup.this.targetView.setText(timeLabel.getText());
                        dismiss();
                    }else{
                        ToastUtils.showToast(context, R.string.select_valid_time);
                    }
                }
            }
        });

        dayPicker = (NumberPicker) view.findViewById(R.id.numberPicker_date);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Seven slots, 0 to 6; populateDays selects slot 3 so the chosen day sits in the middle.
        dayPicker.setMaxValue(6);
        dayPicker.setMinValue(0);
        populateDays();
        dayPicker.setOnValueChangedListener(dayChangeListener);

        hourPicker = (NumberPicker) view.findViewById(R.id.numberPicker_hours);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hour);
        hourPicker.setOnValueChangedListener(hourChangeListener);

        minutePicker = (NumberPicker) view.findViewById(R.id.numberPicker_minutes);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(minute);
        minutePicker.setOnValueChangedListener(minuteChangeListener);

        layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.showAtLocation(targetView, Gravity.BOTTOM, 0, 0);
        this.update();

        // Must be assigned before updateDisplay runs below, which writes to it, and before any
        // picker listener can fire.
        timeLabel = (TextView) view.findViewById(R.id.textView_show_time);
        updateDisplay();
    }

    /**
     * Instance field initializers run before the constructor body, so these listeners already
     * exist when the constructor attaches them.
     */
    private NumberPicker.OnValueChangeListener dayChangeListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // The wheel is reset to slot 3 after every change, so oldVal is 3 and the delta is the
            // offset of the picked slot; moving to slot 5 adds two days.
            calendar.add(Calendar.DATE, newVal - oldVal);
            populateDays();
            updateDisplay();
        }

    };
    private NumberPicker.OnValueChangeListener hourChangeListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            hour = hourPicker.getValue();
            updateDisplay();
        }
    };

    private NumberPicker.OnValueChangeListener minuteChangeListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            minute = minutePicker.getValue();
            updateDisplay();
        }
    };

    // Shows the three days before and after the selected day, selected day in the middle
    private void populateDays() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(calendar.getTimeInMillis());
        // Starts four days back because the loop adds a day before each label, so slot 0 is three
        // days before the chosen date, slot 3 is the date itself and slot 6 is three days after.
        cal.add(Calendar.DAY_OF_YEAR, -4);

        dayPicker.setDisplayedValues(null);

        for (int i = 0; i < 7; i++) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
            weekDays[i] = (String) DateFormat.format("", cal);
        }

        dayPicker.setDisplayedValues(weekDays);
        dayPicker.setValue(3);

        dayPicker.invalidate();
    }

    /**
     * Reads the year, month and day fields, so it reflects the calendar only after updateDisplay
     * has refreshed them.
     */
    private String getWeekName() {
        Calendar ca = Calendar.getInstance();
        ca.set(year, month, day);
        int dayIndex = ca.get(Calendar.DAY_OF_WEEK);
        dayIndex  = dayIndex-1;

        return weekNames[dayIndex];
    }

    /**
     * Pads single digits with a leading zero: 7 gives "07" and 12 stays "12".
     */
    public String formatTwoDigits(int value) {
        String text = value + "";
        text = value < 10 ? "0" + text : text;
        return text;
    }

    public void updateDisplay() {
        // Calendar months are zero-based, so month index 0 with day 5 is written as "01" and "05".
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = hourPicker.getValue();
        minute = minutePicker.getValue();

        dateText = year + "-" + formatTwoDigits(month + 1) + "-"
                + formatTwoDigits(day) + " ";
        timeText = formatTwoDigits(hour) + ":" + formatTwoDigits(minute);

        // dateText already ends with a space, so two spaces come before the weekday name; the OK
        // handler parses this exact string.
        timeLabel.setText(dateText + " " + getWeekName() + " " + timeText);
    }


}
