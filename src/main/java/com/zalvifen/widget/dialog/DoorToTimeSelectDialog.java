/*
 * Lets the user pick a day in the coming week and a half-hour time inside a daily hour window,
 * with all clock reads in the GMT+8 zone. When onCreate runs, setupWheels builds several lists:
 * seven day labels, the matching yyyy-MM-dd dates and weekday digits, today's remaining hours and
 * slots, and the full hour range used for other days. Today is dropped from the start of those
 * lists once the current time plus two hours, rounded up, falls past endHour. onWheelChanged
 * rebuilds the hour and minute adapters whenever the day or hour wheel moves, so that the first
 * and last hours offer only slots inside the window. Confirm reads the wheels and hands weekday,
 * date, hour and minute to OnTimeSelectListener, while sameDayAvailable records whether today was
 * chosen and drives isTimeValid.
 */
package com.zalvifen.widget.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvifen.R;
import com.zalvifen.adapter.StringWheelAdapter;
import com.zalvifen.widget.dateview.OnWheelChangedListener;
import com.zalvifen.widget.dateview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The dialog listens to its own day and hour wheels, so the lists it builds are also the ones it
 * rewires on every scroll; setupWheels adds no listener to the minute wheel.
 */
public class DoorToTimeSelectDialog extends Dialog implements View.OnClickListener,
        OnWheelChangedListener {

    private Context context;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    /**
     * The caller's size; initViews gives the wheel row this width and a height of height / 3 + 10,
     * so 900 gives 310.
     */
    private int width, height;
    private StringWheelAdapter dayAdapter;
    private StringWheelAdapter hourAdapter;
    private StringWheelAdapter minuteAdapter;

    private String startDate;
    private String endDate;

    /**
     * Weekday digits from 0 to 7, one per day-wheel row; getSelectedWeekday reads them through the
     * day wheel's index.
     */
    private ArrayList<String> weekdays;
    /**
     * yyyy-MM-dd strings at the same indexes as dayLabels; this is the date that confirm passes to
     * the listener.
     */
    private ArrayList<String> dates;
    private ArrayList<String> dayLabels;

    /**
     * Today's hour choices, running from the rounded earliest hour to endHour; when no hour is
     * left today, loadHoursFromNow makes this field refer to the allHours list itself.
     */
    private ArrayList<String> hours;
    /**
     * Every hour from startHour to endHour as two-digit text, shown on the hour wheel for any day
     * other than today.
     */
    private ArrayList<String> allHours;
    /**
     * A single list that is cleared and refilled in place; each time it changes, a new
     * StringWheelAdapter is built over it.
     */
    private ArrayList<String> minutes;

    private String selectedDate;
    /**
     * Starts at "0" so that isTimeValid can parse a value even before confirm has run.
     */
    private String selectedHour = "0";
    private String selectedMinute = "0";
    private OnTimeSelectListener listener;
    /**
     * The window bounds parsed from "HH:mm"; the four-argument constructor leaves all four at 0.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * True while today is the selected or first offered day. It is rewritten by the loaders and by
     * the day-wheel case in onWheelChanged.
     */
    private boolean sameDayAvailable;
    private boolean hasRange = false;

    /**
     * Without a range, the start and end fields stay 0. loadHoursRange then yields just "00", and
     * because the rounded hour is always at least 2, today is never offered.
     */
    public DoorToTimeSelectDialog(Context context, OnTimeSelectListener lis, int width,
            int height) {
        super(context, R.style.myDialog);
        listener = lis;
        this.width = width;
        this.height = height;
        this.context = context;
        hasRange = false;
    }

    /**
     * Expects "H:mm" or "HH:mm", so "09:30" gives hour 9 and minute 30. Text without a colon
     * throws ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException, both
     * while the dialog is being constructed.
     */
    public DoorToTimeSelectDialog(Context context, OnTimeSelectListener lis, int width,
            int height, String startTime, String endTime) {
        super(context, R.style.myDialog);
        listener = lis;
        this.width = width;
        this.height = height;
        this.context = context;
        this.startHour = Integer.parseInt(startTime.split(":")[0]);
        this.startMinute = Integer.parseInt(startTime.split(":")[1]);
        this.endHour = Integer.parseInt(endTime.split(":")[0]);
        this.endMinute = Integer.parseInt(endTime.split(":")[1]);
        hasRange = true;
    }

    /**
     * Pads one-digit values with a leading zero, so 7 becomes "07" while 12 stays "12".
     */
    private String twoDigits(int n) {
        return (n > 9) ? "" + n : "0" + n;
    }

    /**
     * Must run after setContentView, because each findViewById here searches the dialog's inflated
     * content.
     */
    private void initViews() {
        Button okButton = (Button) findViewById(R.id.button_confirm);
        okButton.setOnClickListener(this);
        Button cancelButton = (Button) findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
        LinearLayout dateLayout = (LinearLayout) findViewById(R.id.date_select_layout);
        dateLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height / 3 + 10));
        dayWheel = (WheelView) findViewById(R.id.wheelView_day);
        hourWheel = (WheelView) findViewById(R.id.wheelView_hour);
        minuteWheel = (WheelView) findViewById(R.id.wheelView_minute);

        // Runs last, because setupWheels uses the three wheel references found above.
        setupWheels();
    }

    /**
     * Order matters here: loadHoursRange must fill allHours before loadHoursFromNow, which falls
     * back to that list when today has no hour left. Each loader reads the clock again for itself.
     */
    private void setupWheels() {
        loadDayLabels();
        loadDateList();
        loadHoursRange();
        loadHoursFromNow();
        loadWeekdays();

        dayAdapter = new StringWheelAdapter(dayLabels);
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setCurrentItem(0);
        dayWheel.setVisibleItems(5);
        dayWheel.setCyclic(false);
        dayWheel.addChangingListener(this);
        hourAdapter = new StringWheelAdapter(hours);
        hourWheel.setAdapter(hourAdapter);
        // The tag holds the list that the hour wheel is showing, so the hour case in
        // onWheelChanged can turn an index back into an hour number whichever list is active.
        hourWheel.setTag(hours);
        hourWheel.setCurrentItem(0);
        hourWheel.setVisibleItems(5);
        hourWheel.setCyclic(false);
        hourWheel.addChangingListener(this);
        
        minuteAdapter = new StringWheelAdapter(minutes);
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(0);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setCyclic(false);
    }

    /**
     * Finds the earliest bookable time as now plus two hours, moving to the next full hour when
     * the minute is over 30. With endHour 20, 17:40 becomes 19:40 and then 20:00, so today stays;
     * 18:10 becomes 20:10, so the list starts tomorrow. 17:30 becomes 19:30 and is not rounded.
     */
    private void loadDateList() {
        Calendar calendar = Calendar.getInstance();
        // The zone is fixed at GMT+8 whatever the device setting, and every method here uses the
        // same zone.
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        calendar.setTimeZone(timeZone);
        int year = calendar.get(Calendar.YEAR);
        // The length of the current month, used below to roll entries over into the next month.
        int totalDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        hour = hour + 2;
        if (minute > 30) {
            hour += 1;
            minute = 0;
        }
        // Today stays in the list when the rounded hour is before endHour, or equal to it with
        // minute 0.
        if (hour <= endHour && (hour != endHour || minute == 0)) {
            sameDayAvailable = true;
        } else {
            // Makes tomorrow the first entry. day may now be totalDays + 1, which the loop's
            // rollover handles.
            day++;
            sameDayAvailable = false;
        }
        dates = new ArrayList<String>();
        // Builds seven entries, rolling past the month end. With totalDays 30 and day 29, i = 2
        // gives 31 > 30, so the entry is month + 1 with day 01. In month 12 it becomes January of
        // year + 1. Seven days can cross at most one month end.
        for (int i = 0; i < 7; i++) {
            if ((day + i) > totalDays) {
                if (month == 12) {
                    dates.add((year + 1) + "-" + twoDigits(1) + "-"
                            + twoDigits(day + i - totalDays));
                } else {
                    dates.add(year + "-" + twoDigits(month + 1) + "-"
                            + twoDigits(day + i - totalDays));
                }
            } else {
                dates.add(year + "-" + twoDigits(month) + "-" + twoDigits(day + i));
            }
        }
    }
    
    /**
     * Same steps as loadDateList, but the cut-off is the fixed hour 20 instead of endHour, and at
     * hour 20 a minute of up to 1 still keeps today.
     */
    private void loadDateListFixed() {
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        calendar.setTimeZone(timeZone);
        int year = calendar.get(Calendar.YEAR);
        int totalDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        hour = hour + 2;
        if (minute > 30) {
            hour += 1;
            minute = 0;
        }
        if (hour <= 20 && (hour != 20 || minute <= 1)) {
            sameDayAvailable = true;
        } else {
            day++;
            sameDayAvailable = false;
        }
        dates = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            if ((day + i) > totalDays) {
                if (month == 12) {
                    dates.add((year + 1) + "-" + twoDigits(1) + "-"
                            + twoDigits(day + i - totalDays));
                } else {
                    dates.add(year + "-" + twoDigits(month + 1) + "-"
                            + twoDigits(day + i - totalDays));
                }
            } else {
                dates.add(year + "-" + twoDigits(month) + "-" + twoDigits(day + i));
            }
        }
    }

    /**
     * Builds the seven day-wheel labels parallel to dates. They start "today", "tomorrow", "day
     * after tomorrow", then "MM-dd", or shift to "tomorrow", "day after tomorrow", then "MM-dd"
     * once today is past the cut-off. Because day was already incremented in that case,
     * the "MM-dd" labels stay aligned with dates.
     */
    private void loadDayLabels() {
        Context context =this.context;
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        calendar.setTimeZone(timeZone);

        int totalDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        hour = hour + 2;
        if (minute > 30) {
            hour += 1;
            minute = 0;
        }
        // This matches the test in loadDateList. Once hour <= endHour holds, (hour != endHour)
        // there and (hour < endHour) here both mean the hour is below endHour, so labels and dates
        // begin on the same day.
        if (hour <= endHour && (hour < endHour || minute == 0)) {
            sameDayAvailable = true;
        } else {
            day++;
            sameDayAvailable = false;
        }
        dayLabels = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                // This label test uses the result of the sameDayAvailable test above.
                if (sameDayAvailable) {
                    dayLabels.add(context.getString(R.string.today));
                    sameDayAvailable = true;
                } else {
                    dayLabels.add(context.getString(R.string.tomorrow));
                }
            } else {
                if (i == 1) {
                    if (sameDayAvailable) {
                        dayLabels.add(context.getString(R.string.tomorrow));
                    } else {
                        dayLabels.add(context
                                .getString(R.string.the_day_after_tomorrow));
                    }
                } else {
                    if (i == 2) {
                        if (!sameDayAvailable) {
                            // Labels carry no year. With totalDays 31 and day already raised to
                            // 31, i = 2 gives 33, so the label becomes the next month with day 02.
                            if ((day + i) > totalDays) {
                                if (month == 12) {
                                    dayLabels.add(twoDigits(1) + "-"
                                            + twoDigits(day + i - totalDays));
                                } else {
                                    dayLabels.add(twoDigits(month + 1) + "-"
                                            + twoDigits(day + i - totalDays));
                                }
                            } else {
                                dayLabels.add(twoDigits(month) + "-"
                                        + twoDigits(day + i));
                            }
                        } else {
                            dayLabels.add(context
                                    .getString(R.string.the_day_after_tomorrow));
                        }
                    } else {
                        if ((day + i) > totalDays) {
                            if (month == 12) {
                                dayLabels.add(twoDigits(1) + "-"
                                        + twoDigits(day + i - totalDays));
                            } else {
                                dayLabels.add(twoDigits(month + 1) + "-"
                                        + twoDigits(day + i - totalDays));
                            }
                        } else {
                            dayLabels.add(twoDigits(month) + "-" + twoDigits(day + i));
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Builds the labels in the same way as loadDayLabels, but tests against the fixed hour 20
     * rather than endHour.
     */
    private void loadDayLabelsFixed() {
        Context context =this.context;
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        calendar.setTimeZone(timeZone);

        int totalDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        hour = hour + 2;
        if (minute > 30) {
            hour += 1;
            minute = 0;
        }
        if (hour <= 20 && (hour < 20 || minute <= 1)) {
            sameDayAvailable = true;
        } else {
            day++;
            sameDayAvailable = false;
        }
        dayLabels = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                if (hour < 20 || (hour == 20 && minute == 0)) {
                    dayLabels.add(context.getString(R.string.today));
                    sameDayAvailable = true;
                } else {
                    dayLabels.add(context.getString(R.string.tomorrow));
                }
            } else {
                if (i == 1) {
                    if (hour < 20 || (hour == 20 && minute == 0)) {
                        dayLabels.add(context
                                .getString(R.string.the_day_after_tomorrow));
                    } else {
                        dayLabels.add(context.getString(R.string.tomorrow));
                    }
                } else {
                    if (i == 2) {
                        if (hour < 20 || (hour == 20 && minute == 0)) {
                            if ((day + i) > totalDays) {
                                if (month == 12) {
                                    dayLabels.add(twoDigits(1) + "-"
                                            + twoDigits(day + i - totalDays));
                                } else {
                                    dayLabels.add(twoDigits(month + 1) + "-"
                                            + twoDigits(day + i - totalDays));
                                }
                            } else {
                                dayLabels.add(twoDigits(month) + "-"
                                        + twoDigits(day + i));
                            }
                        } else {
                            dayLabels.add(context
                                    .getString(R.string.the_day_after_tomorrow));
                        }
                    } else {
                        if ((day + i) > totalDays) {
                            if (month == 12) {
                                dayLabels.add(twoDigits(1) + "-"
                                        + twoDigits(day + i - totalDays));
                            } else {
                                dayLabels.add(twoDigits(month + 1) + "-"
                                        + twoDigits(day + i - totalDays));
                            }
                        } else {
                            dayLabels.add(twoDigits(month) + "-" + twoDigits(day + i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills hours and minutes for today. Example with a 09:00 to 18:30 window: at 14:40 the time
     * becomes 16:40, then hour 17 with slots 00 and 30, and the hours are 17 and 18. At 16:10 it
     * becomes 18:10, which is past the end, so the full range is used and sameDayAvailable turns
     * false.
     */
    private void loadHoursFromNow() {
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        calendar.setTimeZone(timeZone);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Before startHour - 2, the time is treated as startHour - 2 with startMinute, so adding
        // two hours lands exactly on the window start. A 09:30 start at 06:10 gives 09:30, so only
        // slot 30 is offered.
        if (hour < startHour - 2) {
            hour = startHour - 2;
            minute = startMinute;
        }

        hour = hour + 2;

        minutes = new ArrayList<String>();
        // 处理时间内的刻度以及开始刻度
        if (minute > 30) {
            hour += 1;
            minutes.add("00");

            minutes.add("30");
            minute = 0;
        } else if (minute == 0) {
            minutes.add("00");
            minutes.add("30");
        } else if (minute > 0 && minute <= 30) {
            minutes.add("30");
        }

        // When the first hour is the window's start hour, its slots begin at startMinute.
        if (hour == startHour && minute == 0) {
            minutes.clear();
            if (startMinute == 0) {
                minutes.add("00");
                minutes.add("30");
            } else {
                minutes.add("30");
            }
        }
        // 处理最后刻度
        if (hour == endHour && minute == 0) {
            minutes.clear();
            if (endMinute == 0) {
                minutes.add("00");
            } else {
                minutes.add("00");
                minutes.add("30");
            }
        }
        hours = new ArrayList<String>();
        // The end hour is included, so hour 17 with endHour 20 gives span 4: 17, 18, 19 and 20.
        if (hour < endHour || (hour == endHour && minute == 0)) {
            int span = endHour - hour + 1;// 因为结束时间也要，加一
            for (int i = 0; i < span; i++) {
                hours.add("" + twoDigits(hour + i));
            }
        } else {
            // allHours is empty when startHour > endHour; in that case a lone "00" keeps the wheel
            // from being empty.
            if (allHours != null && allHours.size() > 0) {
                hours = allHours;
            } else {
                hours.add("" + twoDigits(0));
            }
            minutes.clear();
            minutes.add("00");
            minutes.add("30");
            sameDayAvailable = false;
        }
    }

    /**
     * A fixed-window version of loadHoursFromNow. Times before 06:00 count as 06:00, so the
     * earliest hour is 08 and the last is 20. When nothing is left it falls back to allHours as
     * already filled.
     */
    private void loadHoursFromSix() {
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        calendar.setTimeZone(timeZone);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (hour < 6) {
            hour = 6;
            minute = 0;
        }

        hour = hour + 2;

        minutes = new ArrayList<String>();
        if (minute > 30) {
            hour += 1;
            minutes.add("00");

            minutes.add("30");
            minute = 0;
        } else if (minute == 0) {
            minutes.add("00");
            minutes.add("30");
        } else if (minute > 0 && minute <= 30) {
            minutes.add("30");
        }

        if (hour == 20 && minute == 0) {
            minutes.clear();
            minutes.add("00");
         }

            hours = new ArrayList<String>();

            if (hour < 20 || (hour == 20 && minute == 0)) {
                int span = 20 - hour + 1;// 因为结束时间也要，加一
                for (int i = 0; i < span; i++) {
                    hours.add("" + twoDigits(hour + i));
                }
            } else {
                hours = allHours;
                minutes.clear();
                minutes.add("00");
                minutes.add("30");
                sameDayAvailable = false;
            }
    }

    /**
     * Fills allHours with the fixed hours 08 through 20, which is 13 entries.
     */
    private void loadAllHours() {
        allHours = new ArrayList<String>();
        for (int i = 8; i < 21; i++) {
            if (i > 9) {
                allHours.add("" + i);
            } else {
                allHours.add("0" + i);
            }
        }
    }

    /**
     * An inclusive range, so 9 to 18 gives the 10 entries "09" to "18"; it is empty if startHour >
     * endHour.
     */
    private void loadHoursRange() {
        allHours = new ArrayList<String>();
        for (int i = startHour; i <= endHour; i++) {
            if (i > 9) {
                allHours.add("" + i);
            } else {
                allHours.add("0" + i);
            }
        }
    }

    /**
     * Uses the day wheel's index into weekdays. "0" and "7" both mean Sunday, because loadWeekdays
     * yields 0 for Sunday and 7 when Saturday is shifted forward a day. Any other digit gives "".
     */
    private String getSelectedWeekday() {
        Context context = this.context;
        String weekdayDigit = weekdays.get(dayWheel.getCurrentItem());
        if (weekdayDigit == null) {
            return "";
        }
        if (weekdayDigit.equals("1")) {
            return context.getString(R.string.monday);
        } else if (weekdayDigit.equals("2")) {
            return context.getString(R.string.tuesday);
        } else if (weekdayDigit.equals("3")) {
            return context.getString(R.string.wednesday);
        } else if (weekdayDigit.equals("4")) {
            return context.getString(R.string.thursday);
        } else if (weekdayDigit.equals("5")) {
            return context.getString(R.string.friday);
        } else if (weekdayDigit.equals("6")) {
            return context.getString(R.string.saturday);
        } else if (weekdayDigit.equals("7") || weekdayDigit.equals("0")) {
            return context.getString(R.string.sunday);
        }
        return "";
    }

    /**
     * DAY_OF_WEEK - 1 gives 0 for Sunday through 6 for Saturday, moved forward one day when today
     * is dropped. Sums over 7 wrap back. Friday shifted to 6 gives 6, 7, 1, 2, 3, 4, 5.
     */
    public void loadWeekdays() {
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        calendar.setTimeZone(timeZone);

        int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        hour = hour + 2;
        if (minute > 30) {
            hour += 1;
            minute = 0;
        }
        // The cut-off here uses endHour, the same as loadDateList.
        if (hour > endHour || (hour == endHour && minute > 0)) {
            weekday += 1;
        }
        weekdays = new ArrayList<String>();

        for (int i = 0; i < 7; i++) {
            if ((i + weekday) > 7) {
                weekdays.add("" + (i + weekday - 7));
            } else {
                weekdays.add("" + (i + weekday));
            }
        }
    }

    /**
     * Reads the clock unrounded. With endHour 20, from 18:01 onward the dialog closes if today is
     * still listed; the switch below runs even after dismiss(). A day change swaps the hour list
     * between hours and allHours, and an hour change narrows the slots at the start hour, the end
     * hour and today's first hour.
     */
    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        calendar.setTimeZone(timeZone);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if ((hour > endHour - 2 || (hour == endHour - 2 && minute > 0))
                && this.dayLabels.contains(context.getString(R.string.today))) {
            dismiss();
        }
        switch (wheel.getId()) {
            case R.id.wheelView_day:
                // The selected label is compared with a fixed literal instead of R.string.today;
                // the result chooses today's hours over the full range.
                if ("今天".endsWith(this.dayLabels.get(newValue))) {
                    hourAdapter = new StringWheelAdapter(hours);
                    hourWheel.setAdapter(hourAdapter);
                    hourWheel.setTag(hours);
                    hourWheel.setCurrentItem(0);
                    sameDayAvailable = true;

                    minutes.clear();
                    if (hourWheel.getCurrentItem() == 0) {
                        // When the first listed hour is the window's start hour, a nonzero
                        // startMinute leaves only slot 30. Otherwise the slots follow the current
                        // minute.
                        if (startHour == Integer.parseInt(hourWheel.getAdapter()
                                .getItem(0))) {// 如果开始时间小时刻度与首个小时刻度相同
                            if (startMinute == 0) {
                                if (minute > 30) {
                                    minutes.add("00");
                                    minutes.add("30");
                                } else if (minute == 0) {
                                    minutes.add("00");
                                    minutes.add("30");
                                } else if (minute > 0 && minute <= 30) {
                                    minutes.add("30");
                                }
                            } else {
                                if (minute > 30) {
                                    minutes.add("30");
                                } else if (minute == 0) {
                                    minutes.add("30");
                                } else if (minute > 0 && minute <= 30) {
                                    minutes.add("30");
                                }

                            }
                        } else {// 如果开始时间小时刻度与首个小时刻度不相同
                            if (minute > 30) {
                                minutes.add("00");
                                minutes.add("30");
                            } else if (minute == 0) {
                                minutes.add("00");
                                minutes.add("30");
                            } else if (minute > 0 && minute <= 30) {
                                minutes.add("30");
                            }
                        }

                    } else {
                        if (allHours.size() == 1) {
                            if (endMinute == 0) {
                                minutes.clear();
                                minutes.add("00");
                            } else {
                                minutes.clear();
                                minutes.add("00");
                                minutes.add("30");
                            }
                        } else {
                            minutes.clear();
                            minutes.add("00");
                            minutes.add("30");
                        }

                    }
                    minuteAdapter = new StringWheelAdapter(minutes);
                    minuteWheel.setCurrentItem(0);
                    minuteWheel.setAdapter(minuteAdapter);
                } else {
if(allHours==null ||allHours.size()==0){

allHours.add("00");

}
                    hourAdapter = new StringWheelAdapter(allHours);
                    hourWheel.setAdapter(hourAdapter);
                    hourWheel.setTag(allHours);
                    hourWheel.setCurrentItem(0);

                    minutes.clear();
                    // An empty first item is replaced with "0" so that parseInt does not throw on
                    // it.
                    String timeZoneTmp = !"".equals(hourWheel.getAdapter().getItem(0))?hourWheel.getAdapter()
                            .getItem(0):"0";
                    // For days other than today, only the start hour is cut short; its slots
                    // follow startMinute.
                    if (startHour == Integer.parseInt(timeZoneTmp)) {
                        if (startMinute == 0) {
                            minutes.add("00");
                            minutes.add("30");
                        } else {
                            minutes.add("30");
                        }
                    } else {
                        minutes.add("00");
                        minutes.add("30");
                    }

                    minuteAdapter = new StringWheelAdapter(minutes);
                    minuteWheel.setAdapter(minuteAdapter);
                    minuteWheel.setCurrentItem(0);
                    sameDayAvailable = false;
                }
                break;
            case R.id.wheelView_hour:
                // The tag gives the list that the hour wheel actually shows. This local variable
                // hides the hours field.
                ArrayList<String> hours = (ArrayList<String>) wheel.getTag();
                // The end hour is tested first, so when startHour equals endHour the endMinute
                // rule decides the slots. The index check keeps get() within the list.
                if (newValue < hours.size() && endHour == Integer.parseInt(hours.get(newValue))) {
                    minutes.clear();
                    if (endMinute == 0) {
                        minutes.add("00");
                        minuteAdapter = new StringWheelAdapter(minutes);
                        minuteWheel.setCurrentItem(0);
                        minuteWheel.setAdapter(minuteAdapter);
                    } else {
                        minutes.add("00");
                        minutes.add("30");
                        minuteAdapter = new StringWheelAdapter(minutes);
                        minuteWheel.setCurrentItem(0);
                        minuteWheel.setAdapter(minuteAdapter);
                    }
                } else if (newValue < hours.size() && startHour == Integer.parseInt(hours.get(newValue))) {
                    minutes.clear();
                    if (startMinute == 0) {
                        minutes.add("00");
                        minutes.add("30");
                        minuteAdapter = new StringWheelAdapter(minutes);
                        minuteWheel.setCurrentItem(0);
                        minuteWheel.setAdapter(minuteAdapter);
                    } else {
                        minutes.add("30");
                        minuteAdapter = new StringWheelAdapter(minutes);
                        minuteWheel.setCurrentItem(0);
                        minuteWheel.setAdapter(minuteAdapter);
                    }
                } else if ("今天".equals(this.dayLabels.get(dayWheel.getCurrentItem()))) {
                    if (newValue == 0) {
                        minutes.clear();
                        if (minute > 30) {
                            minutes.add("00");
                            minutes.add("30");
                        } else if (minute == 0) {
                            minutes.add("00");
                            minutes.add("30");
                        } else if (minute > 0 && minute <= 30) {
                            minutes.add("30");
                        }
                    } else {
                        minutes.clear();
                        minutes.add("00");
                        minutes.add("30");
                    }
                    minuteAdapter = new StringWheelAdapter(minutes);
                    minuteWheel.setCurrentItem(0);
                    minuteWheel.setAdapter(minuteAdapter);
                } else {
                    minutes.clear();
                    minutes.add("00");
                    minutes.add("30");
                    minuteAdapter = new StringWheelAdapter(minutes);
                    minuteWheel.setCurrentItem(0);
                    minuteWheel.setAdapter(minuteAdapter);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Gives false whenever sameDayAvailable is false. Otherwise, up to 18:00 it gives false when
     * the chosen time is at least 120 minutes past now: at 10:15 (615), 12:30 (750) differs by 135
     * and fails, while 12:00 (720) differs by 105 and passes. After 18:00 it gives true. It reads
     * the hour and minute stored by confirm.
     */
    public boolean isTimeValid() {
        boolean flag = true;
        if (sameDayAvailable) {
            Calendar calendar = Calendar.getInstance();
            TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
            calendar.setTimeZone(timeZone);

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            if (hour <= 18 && (hour != 18 || minute <= 0)) {
                int startTime = hour * 60 + minute;
                int selectTime = Integer.valueOf(selectedHour) * 60
                        + Integer.valueOf(selectedMinute);

                if (selectTime - startTime >= 120)
                    flag = false;
            }
        } else {
            return false;
        }

        return flag;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Confirm calls the listener before dismissing. Cancel dismisses without any callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_confirm:
                // dates and dayLabels both hold seven entries, so the adapter-value branch only
                // covers an index past the end of dates.
                if (dayWheel.getCurrentItem() < dates.size())
                    selectedDate = dates.get(dayWheel.getCurrentItem());
                else {
                    selectedDate = dayAdapter.getCurrentValue();
                }
                selectedHour = hourAdapter.getCurrentValue();
                selectedMinute = minuteAdapter.getCurrentValue();
                String selectedWeekday = getSelectedWeekday();
                listener.onTimeSelected(selectedWeekday, selectedDate, selectedHour,
                        selectedMinute);
               
                dismiss();
                break;
            case R.id.button_cancel:
               
                dismiss();
                break;
        }
    }

    /**
     * The layout is set before initViews because its lookups need it. The wheels are built here,
     * so the lists reflect the clock when onCreate runs, not when the dialog was constructed.
     */
    @TargetApi(11)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_door_to_time_select_wheel);
        initViews();
    }

    /**
     * date is yyyy-MM-dd, weekday is a localized name or "", and the hour and minute are the
     * strings the wheels show.
     */
    public interface OnTimeSelectListener {
        public void onTimeSelected(String weekday, String date, String selectedHour,
                String selectedMinute);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
