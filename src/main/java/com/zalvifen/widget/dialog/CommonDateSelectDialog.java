/*
 * Dialog shown at the bottom of the screen for picking a time slot within the next seven days,
 * using a day wheel, an hour wheel covering a start-to-end window, and a minute wheel offering :00
 * and/or :30. The constructor parses the window, onCreate binds the views and setupViews builds
 * the lists, so the wheel data exists only once the dialog is created. Picking a day or an hour
 * rebuilds the hour and minute data, and the hour list switches between the hours still reachable
 * today and the full range. The minute setters all rewrite one shared list that feeds the minute
 * wheel. Confirm, refresh and updateSelection turn a day, hour and minute into two strings passed
 * to OnDateSelectedListener.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 通用日期滚轮选取.
 */
public class CommonDateSelectDialog extends Dialog implements View.OnClickListener, WheelPicker.OnItemSelectedListener {

    @Bind(R.id.wheel_day)
    WheelPicker wheelday;
    @Bind(R.id.wheel_hour)
    WheelPicker wheelHour;
    @Bind(R.id.wheel_minute)
    WheelPicker wheelMinute;
    @Bind(R.id.bt_cancel)
    Button btCancel;
    @Bind(R.id.bt_confirm)
    Button btConfirm;

    @Bind(R.id.ll_content)
    LinearLayout llContent;

    /**
     * True while the hour wheel shows todayHourItems rather than the full range; onDayScrolled
     * checks it to act only when the selection crosses between today and another day. The
     * constructor replaces this initial value.
     */
    private boolean todayMode = true;
    /**
     * True when today's earliest slot still fits inside the window, so the first day entry is
     * today; loadDays recomputes it.
     */
    private boolean todayAvailable;
    private OnDateSelectedListener callback;

    /**
     * 当前日之后7天
     */
    private ArrayList<String> dayItems;
    /**
     * Every hour from startHour to endHour inclusive, zero-padded and followed by hourUnit.
     */
    private ArrayList<String> hourItems;
    /**
     * Hours still reachable today after the two-hour lead time, or a copy of hourItems when none
     * are.
     */
    private ArrayList<String> todayHourItems;
    /**
     * Cleared and refilled in place by the minute setters; it holds one or two labels, "00" and/or
     * "30" followed by the minute unit.
     */
    private ArrayList<String> minuteItems;
    /**
     * Year-month-day strings with a two-digit month and day, parallel to dayItems, so day wheel
     * position i reads entry i here; loadDays always leaves seven entries.
     */
    private ArrayList<String> dateValues;
    /**
     * Weekday numbers as strings, where "0" or "7" is Sunday and "1" to "6" are Monday to
     * Saturday, parallel to dateValues.
     */
    private ArrayList<String> weekdayNumbers;
    /**
     * The minute logic only checks whether startMinute and endMinute are zero, except
     * updateSelection, which also compares startMinute with 30.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private Context context;

    /**
     * Read once from resources; the request strings are built by stripping these suffixes back out
     * of the labels.
     */
    private String hourUnit;
    private String monthUnit;
    private String dayUnit;
    private String minuteUnit;


    /**
     * dateReqParam is the date, a space, then hour and minute joined by a colon; dateDes is the
     * same string with a weekday label inserted after the date.
     */
    public interface OnDateSelectedListener {
        public void onDateSelected(String dateDes, String dateReqParam);
    }

    /**
     * Starts with today not offered, though loadDays still offers today if the earliest slot fits.
     */
    public CommonDateSelectDialog(Context context, OnDateSelectedListener listener) {
        this(context, "9:00", "20:00", listener, false);
    }

    public CommonDateSelectDialog(Context context, String startTime, String endTime, OnDateSelectedListener listener, boolean todayAvailable) {
        super(context, R.style.myDialog);
        this.todayAvailable = todayAvailable;
        todayMode = todayAvailable;
        this.context = context;
        this.callback = listener;
        // Each time string must split into exactly two parts on ":" or the defaults apply; a
        // non-numeric part makes Integer.parseInt throw NumberFormatException.
        String[] split = startTime.split(":");
        if (split.length == 2) {
            startHour = Integer.parseInt(split[0]);
            startMinute = Integer.parseInt(split[1]);
        } else {
            startHour = 9;
            startMinute = 0;
        }

        split = endTime.split(":");
        if (split.length == 2) {
            endHour = Integer.parseInt(split[0]);
            endMinute = Integer.parseInt(split[1]);
        } else {
            endHour = 20;
            endMinute = 0;
        }

        hourUnit = context.getString(R.string.hour);
        monthUnit = context.getString(R.string.month);
        dayUnit = context.getString(R.string.day);
        minuteUnit = context.getString(R.string.minutes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_date_select);
        // Binding must come before setupViews, which registers listeners on the bound fields and
        // fills the wheels.
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * 数字转字符串(两位数)
     */
    private String formatTwoDigits(int digit) {
        // Pads single digits with a leading zero: 5 gives "05", 12 gives "12".
        return digit > 9 ? "" + digit : "0" + digit;
    }

    /**
     * 获取星期几
     */
    private String weekdayLabel(String weekday) {
        // Sunday accepts both "0" and "7" because loadDays numbers Sunday 0 and wraps later days
        // past 7; any other value yields an empty label.
        return weekday.equals("1") ?
                context.getString(R.string.monday) :
                weekday.equals("2") ?
                        context.getString(R.string.tuesday) :
                        weekday.equals("3") ?
                                context.getString(R.string.wednesday) :
                                weekday.equals("4") ?
                                        context.getString(R.string.thursday) :
                                        weekday.equals("5") ?
                                                context.getString(R.string.friday) :
                                                weekday.equals("6") ?
                                                        context.getString(R.string.saturday) :
                                                        (weekday.equals("7") || weekday.equals("0")) ? context.getString(R.string.sunday) : "";

    }

    /**
     * A slot is available when its hour is before endHour, or is exactly endHour at a minute no
     * later than endMinute.
     */
    private boolean isAvailable(int hour, int minute) {
        // With endHour 20 and endMinute 0, 20:00 is available while 20:30 and 21:00 are not.
        return hour < endHour || (hour == endHour && minute <= endMinute) ? true : false;
    }

    /**
     * The first hour takes its minutes from the start time, or from today's earliest slot in
     * todayMode. The last hour takes them from endMinute, and every hour in between offers both. A
     * one-item hour list always goes through the first-position branch.
     */
    private void onHourScrolled(int position) {
        if (position == 0) {
            if (todayMode) {
                loadTodayMinutes();
            } else {
                if (startMinute == 0) {
                    setMinutesAll();
                } else {
                    setMinuteThirtyOnly();
                }
            }

            refreshMinutes();
        } else if (position == wheelHour.getData().size() - 1) {
            if (endMinute == 0) {
                setMinuteZeroOnly();
            } else {
                setMinutesAll();
            }

            refreshMinutes();
        } else {
            setMinutesAll();
            refreshMinutes();
        }
    }

    /**
     * Moving between two days that are not today leaves the hour wheel and its selection
     * untouched. Either crossing resets the hour wheel to position 0 and rebuilds the minutes for
     * that first hour.
     */
    private void onDayScrolled(String text) {
        // The label is compared with the localized today string, which loadDays only ever puts in
        // the first entry.
        if (text.equals(context.getString(R.string.today))) {
            if (!todayMode) {
                loadTodayHours();
                wheelHour.setData(todayHourItems);
                wheelHour.setSelectedItemPosition(0);
                todayAvailable = true;
                todayMode = true;
                loadTodayMinutes();
                refreshMinutes();
            }
        } else if (todayMode) {
            todayMode = false;
            wheelHour.setData(hourItems);
            wheelHour.setSelectedItemPosition(0);
            if (startMinute == 0) {
                setMinutesAll();
            } else {
                setMinuteThirtyOnly();
            }
            refreshMinutes();
        }
    }

    /**
     * Listeners go only on the buttons and on the day and hour wheels.
     */
    private void setupViews() {
        btCancel.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        wheelday.setOnItemSelectedListener(this);
        wheelHour.setOnItemSelectedListener(this);

        final Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);

        // Lists are loaded only when dayItems is still empty, so data filled earlier by refresh or
        // reset is kept.
        if (dayItems == null || dayItems.isEmpty())
            loadData();

        wheelday.setData(dayItems);

        // In todayMode the wheels show today's hours with minutes for the first of them. Otherwise
        // updateSelection puts the full range and the default slot on the wheels without calling
        // the listener.
        if (todayMode) {
            wheelHour.setData(todayHourItems);
            wheelMinute.setData(minuteItems);
        } else {
            updateSelection(false, true);
        }
    }

    private void loadData() {
        // loadHours must run before loadTodayHours, whose fallback copies hourItems.
        loadDays();
        loadHours();
        loadTodayHours();
        loadTodayMinutes();
    }

    private void submitSelection() {
        // The day position indexes dateValues and weekdayNumbers directly, which relies on both
        // being parallel to dayItems.
        int day = wheelday.getCurrentItemPosition();
        int hour = wheelHour.getCurrentItemPosition();
        int minute = wheelMinute.getCurrentItemPosition();

        String dayReqParam = dateValues.get(day);
        // An hour label "09" plus hourUnit becomes "09:" and a minute label "30" plus minuteUnit
        // becomes "30", so the request string ends in "09:30".
        String hourReqParam = ((String) wheelHour.getData().get(hour)).replace(hourUnit, ":");
        String minuteReqParam = ((String) wheelMinute.getData().get(minute)).replace(minuteUnit, "");
        String dateDes = dayReqParam + " " + weekdayLabel("" + weekdayNumbers.get(day)) + " " + hourReqParam
                + minuteReqParam;
        String dateReqParam = dayReqParam + " " + hourReqParam
                + minuteReqParam;

        callback.onDateSelected(dateDes, dateReqParam);
    }


    private void loadDays() {
        // Dates are computed in GMT+8. The earliest slot is now plus two hours, rounded up to the
        // next full hour when the minutes exceed 30: 14:45 becomes 17:00, while 14:20 becomes
        // 16:20.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); // 获取月最大天数
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        int curWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int bastYear = calendar.get(Calendar.YEAR);

        currentHour += 2;
        if (currentMinute > 30) {
            ++currentHour;
            currentMinute = 0;
        }

        if (isAvailable(currentHour, currentMinute)) {
            todayAvailable = true;
        } else {
            // When the earliest slot falls after the window, the list starts from tomorrow.
            ++curDay;
            ++curWeekday;
            todayAvailable = false;
        }

        if (dayItems == null) {
            dayItems = new ArrayList<>();
        } else {
            dayItems.clear();
        }

        if (weekdayNumbers == null) {
            weekdayNumbers = new ArrayList<>();
        } else {
            weekdayNumbers.clear();
        }

        if (dateValues == null) {
            dateValues = new ArrayList<>();
        } else {
            dateValues.clear();
        }

        // Each pass adds one weekday number and one date. The first one or two passes add the
        // today and tomorrow labels and skip the dated label through continue, so all three lists
        // end with seven entries in matching order.
        for (int i = 0; i < 7; i++) {
            String weekday;

            // Weekday numbers wrap after 7: starting from 6 (Saturday), i = 1 gives 7 (Sunday) and
            // i = 2 gives 1 (Monday).
            if (curWeekday + i > 7) {
                weekday = "" + (curWeekday + i - 7);
            } else {
                weekday = "" + (curWeekday + i);
            }

            weekdayNumbers.add(weekday);

            if (i == 0) {
                if (isAvailable(currentHour, currentMinute)) {
                    dayItems.add(context.getString(R.string.today));
                    todayAvailable = true;
                } else {
                    dayItems.add(context.getString(R.string.tomorrow));
                }

            }

            if (i == 1) {
                if (isAvailable(currentHour, currentMinute)) {
                    dayItems.add(context.getString(R.string.tomorrow));
                }
            }

            // Days past the month's end roll into the next month. On day 30 of a 31-day month, i =
            // 2 gives 32 - 31 = 1, which is day 01 of the next month. In month 12 the year also
            // advances and the month becomes 01.
            if (curDay + i > maxDay) {
                if (curMonth == 12) {
                    dateValues.add((bastYear + 1) + "-" + formatTwoDigits(1) + "-" + formatTwoDigits(curDay + i - maxDay));

                    if ((i == 0 || (i == 1 && isAvailable(currentHour, currentMinute)) == true))
                        continue;

                    dayItems.add(formatTwoDigits(1) + monthUnit + formatTwoDigits(curDay + i - maxDay)
                        + dayUnit + " " + weekdayLabel(weekday));
                } else {
                    dateValues.add(bastYear + "-" + formatTwoDigits(curMonth + 1) + "-" + formatTwoDigits(curDay + i - maxDay));
                    if ((i == 0 || (i == 1 && isAvailable(currentHour, currentMinute)) == true))
                        continue;

                    dayItems.add(formatTwoDigits(curMonth + 1) + monthUnit + formatTwoDigits(curDay + i - maxDay)
                            + dayUnit + " " + weekdayLabel(weekday));
                }
            } else {
                dateValues.add(bastYear + "-" + formatTwoDigits(curMonth) + "-" + formatTwoDigits(curDay + i));
                if ((i == 0 || (i == 1 && isAvailable(currentHour, currentMinute)) == true))
                    continue;

                dayItems.add(formatTwoDigits(curMonth) + monthUnit + formatTwoDigits(curDay + i)
                        + dayUnit + " " + weekdayLabel(weekday));
            }
        }
    }

    private void loadHours() {
        if (hourItems == null) {
            hourItems = new ArrayList<>();
        } else {
            hourItems.clear();
        }

        // A 9:00 to 20:00 window gives twelve labels, "09" through "20", each followed by
        // hourUnit.
        for (int i = startHour; i <= endHour; i++) {
            if (i > 9) {
                hourItems.add(i + hourUnit);
            } else {
                hourItems.add("0" + i + hourUnit);
            }
        }
    }

    private void loadTodayHours() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        // A time earlier than two hours before startHour is moved to startHour - 2 at startMinute,
        // so after the lead time the first slot is the window start.
        if (currentHour < startHour - 2) {
            currentHour = startHour - 2;
            currentMinute = startMinute;

        }

        currentHour += 2;
        if (currentMinute > 30) {
            ++currentHour;
            currentMinute = 0;
        }

        if (todayHourItems == null) {
            todayHourItems = new ArrayList<>();
        } else {
            todayHourItems.clear();
        }

        // Now 14:45 with endHour 20 gives slot 17:00 and the labels for 17, 18, 19 and 20.
        if (isAvailable(currentHour, currentMinute)) {
            int length = endHour - currentHour + 1;

            for (int i = 0; i < length; i++) {
                todayHourItems.add(formatTwoDigits(currentHour + i) + hourUnit);
            }
        } else {
            // copy so that clearing today's hours later does not empty the full hour list
            todayHourItems = new ArrayList<>(hourItems);
        }
    }

    /**
     * Recomputes today's first slot the same way as loadTodayHours. A slot at startHour uses
     * startMinute, and a slot exactly on endHour at :00 uses endMinute. A slot with minutes 1 to
     * 30 offers only :30, and any other slot offers both. For example, 14:10 gives 16:10, so only
     * "30".
     */
    private void loadTodayMinutes() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        if (currentHour < startHour - 2) {
            currentHour = startHour - 2;
            currentMinute = startMinute;
        }

        currentHour += 2;
        if (minuteItems == null) {
            minuteItems = new ArrayList<>();
        } else {
            minuteItems.clear();
        }

        if (currentMinute > 30) {
            ++currentHour;
            currentMinute = 0;
        }

        if (isAvailable(currentHour, currentMinute)) {
            if (currentHour == startHour) {
                if (currentMinute == 0) {
                    if (startMinute == 0) {
                        setMinutesAll();
                    } else {
                        setMinuteThirtyOnly();
                    }
                } else {
                    setMinuteThirtyOnly();
                }
            } else {
                if (currentHour == endHour && currentMinute == 0) {
                    if (endMinute == 0) {
                        setMinuteZeroOnly();
                    } else {
                        setMinutesAll();
                    }

                } else if (currentMinute > 0 && currentMinute <= 30) {
                    setMinuteThirtyOnly();
                } else {
                    setMinutesAll();
                }
            }
        } else {
            // When no slot fits today, the minutes follow startMinute, as for the first hour of
            // any other day.
            if (startMinute == 0) {
                setMinutesAll();
            } else {
                setMinuteThirtyOnly();
            }
        }
    }

    private void refreshMinutes() {
        // The wheel data is replaced only on a difference, but the selection always returns to the
        // first minute.
        if (minutesChanged())
            wheelMinute.setData(minuteItems);

        wheelMinute.setSelectedItemPosition(0);
    }

    private boolean minutesChanged() {
        List minuteData = wheelMinute.getData();

        // Lists count as equal when their sizes match and the wheel's first label ends with
        // minuteItems' first entry.
        if (minuteData.size() == minuteItems.size()
                && ((String) minuteData.get(0)).endsWith(minuteItems.get(0))) {
            return false;
        }

        return true;
    }

    private void setMinuteZeroOnly() {
        minuteItems.clear();
        minuteItems.add("00" + minuteUnit);

    }

    private void setMinuteThirtyOnly() {
        minuteItems.clear();
        minuteItems.add("30" + minuteUnit);
    }

    private void setMinutesAll() {
        minuteItems.clear();
        // R.string.minutes is the same resource minuteUnit was read from, so these labels match
        // the other setters.
        minuteItems.add("00" + context.getString(R.string.minutes));
        minuteItems.add("30" + context.getString(R.string.minutes));
    }

    /**
     * Reloads all lists and applies the default slot to the wheels without calling the listener;
     * todayMode ends false, so the hour wheel shows the full range.
     */
    public void reset() {
        loadData();

        wheelday.setData(dayItems);

        updateSelection(false, true);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Only the day and hour wheels register this listener, so minute wheel events never reach
        // this switch.
        switch (picker.getId()) {

            case R.id.wheel_day:

                onDayScrolled("" + data);

                break;

            case R.id.wheel_hour:

                onHourScrolled(position);

                break;

            default:
                break;
        }
    }

    /**
     * Computes a default day index, hour and minute index from the current time in the device's
     * default time zone, while the list builders use GMT+8. When both minutes are offered, minute
     * index 0 is :00 and index 1 is :30. For example, 14:40 in a 9:00 to 20:00 window reaches the
     * final else branch and gives day index 1, hour 15 and minute index 0, that is 15:00.
     * reqParamWheel true applies the result to the wheels and also submits when initReqParam is
     * true; false reports it straight to the listener.
     */
    public void updateSelection(boolean initReqParam, boolean reqParamWheel) {
        Calendar calendar = Calendar.getInstance();
        int defaultDay = 2;
        int defaultHour;
        int defaultMinute = 1;
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        defaultHour = currentHour;

        if (currentHour <= startHour) {

            // At startHour the current hour is kept, and index 1 selects :30 once the hour is past
            // :00. When startMinute is 30 or more only :30 is offered, so the index is 0.
            if (currentHour == startHour) {
                defaultMinute = currentMinute == 0 ? 0 : 1;
                defaultDay = 1;

                if (startMinute < 30) {
                    setMinutesAll();
                } else {
                    setMinuteThirtyOnly();
                    defaultMinute = 0;
                }
            } else {
                // Before the window the default is its start on day index 1.
                defaultHour = startHour;
                defaultDay = 1;

                if (startMinute > 0) {
                    setMinuteThirtyOnly();
                    defaultMinute = 0;
                    defaultDay = 1;
                } else {
                    setMinutesAll();
                    defaultMinute = 0;
                    defaultDay = 1;
                }
            }
        } else {
            // After endHour the default is the window start on day index 2.
            if (currentHour > endHour) {
                defaultHour = startHour;

                if (startMinute > 0) {
                    setMinuteThirtyOnly();
                    defaultMinute = 0;
                } else {
                    setMinutesAll();
                    defaultMinute = 0;
                }
            } else {
                if (currentHour == endHour) {
                    // Exactly endHour:00 keeps that hour on day index 1. Later minutes move to the
                    // window start on day index 2, unless endMinute is non-zero and the minute is
                    // at most 30, which keeps :30 of the current hour.
                    if (currentMinute == 0) {
                        defaultDay = 1;

                        if (endMinute == 0) {
                            setMinuteZeroOnly();
                        } else {
                            setMinutesAll();
                        }

                        defaultMinute = 0;
                    } else {
                        if (endMinute == 0 || currentMinute > 30) {
                            defaultHour = startHour;

                            if (startMinute > 0) {
                                setMinuteThirtyOnly();
                            } else {
                                setMinutesAll();
                            }

                            defaultMinute = 0;
                        } else {
                            defaultDay = 1;
                            setMinutesAll();
                        }
                    }
                } else {
                    defaultDay = 1;

                    // Minutes up to 30 round up to the current hour's :00 or :30, and later
                    // minutes to the next hour's :00.
                    if (currentMinute <= 30) {
                        defaultHour = currentHour;
                        defaultMinute = currentMinute == 0 ? 0 : 1;
                    } else {
                        defaultHour = currentHour + 1;
                        defaultMinute = 0;
                    }

                    setMinutesAll();
                }

                // This decrement applies only to hours after startHour up to endHour; without a
                // today entry, index 0 is already tomorrow.
                if (!todayAvailable)
                    --defaultDay;
            }
        }

        String hourStr = formatTwoDigits(defaultHour) + hourUnit;
        // An hour missing from hourItems falls back to index 0, the window start.
        int hourIndex =
                hourItems.contains(hourStr) ? hourItems.indexOf(hourStr) : 0;

        if (reqParamWheel) {
            wheelday.setSelectedItemPosition(defaultDay);
            wheelHour.setData(hourItems);
            wheelHour.setSelectedItemPosition(hourIndex);
            wheelMinute.setData(minuteItems);
            wheelMinute.setSelectedItemPosition(defaultMinute);
            // Both flags are cleared because the hour wheel now holds the full range rather than
            // today's hours.
            todayMode = false;
            todayAvailable = false;

            if (initReqParam)
                submitSelection();
        } else {
            // Builds the same two strings as submitSelection, but from the lists at the default
            // indices instead of the wheels.
            String dayReqParam = dateValues.get(defaultDay);
            String hourReqParam = hourItems.get(hourIndex).replace(hourUnit, ":");
            String minuteReqParam = minuteItems.get(defaultMinute).replace(minuteUnit, "");
            String dateDes = dayReqParam + " " + weekdayLabel("" + weekdayNumbers.get(defaultDay)) + " " + hourReqParam
                    + minuteReqParam;
            String dateReqParam = dayReqParam + " " + hourReqParam
                    + minuteReqParam;

            callback.onDateSelected(dateDes, dateReqParam);
        }
    }

    /**
     * Reloads the lists and reports the default slot to the listener without changing what the
     * wheels show.
     */
    public void refresh() {
        loadData();
        updateSelection(false, false);
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the wheel selection and then falls into the cancel case, so both buttons
        // close the dialog; other ids do nothing.
        switch (v.getId()) {
            case R.id.bt_confirm:
                submitSelection();
                // 没有break;
            case R.id.bt_cancel:
                dismiss();
                break;
        }
    }
}
