/*
 * Shows a booking-time picker with three wheels (day, hour, minute) whose choices all come from
 * the current time in GMT+8: slots start about two hours ahead on :00 or :30, end at 20:00 and
 * span seven days. onCreate sets the layout, then findViews and initWheels build the shared lists
 * (day labels, full dates, weekday numbers, hour rows, minute rows), each from its own clock read.
 * onWheelChanged swaps the hour and minute lists when the day or hour wheel moves, because only
 * today is cut short by the current time. Confirm passes weekday name, date, hour and minute to
 * OnDateTimeSelectListener and closes; isTimeValid reads todayVisable and the confirmed start
 * time.
 */
package com.zalvifen.widget.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvifen.R;
import com.zalvifen.adapter.StringWheelAdapter;
import com.zalvifen.widget.dateview.OnWheelChangedListener;
import com.zalvifen.widget.dateview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 滚轮时间选择Dialog
 */
public class DateTimeSelectDialog extends Dialog implements View.OnClickListener,
        OnWheelChangedListener {
    private Context ctx;
    /**
     * Full hour list 08 to 20, used for any day other than today; when today has no slot left,
     * hourSlots is pointed at this same list object.
     */
    private ArrayList<String> hourValues;
    private ArrayList<String> minuteValues;
    /**
     * Seven yyyy-MM-dd strings, index-aligned with weekDisplay and weekIndexes; onClick picks from
     * it by the day wheel's position.
     */
    private ArrayList<String> dateValues;
    private ArrayList<String> weekDisplay;
    /**
     * Hours offered for today, from the first bookable hour up to 20 inclusive, e.g. 17, 18, 19,
     * 20 when opened at 14:45.
     */
    private ArrayList<String> hourSlots;
    /**
     * Weekday numbers as strings for the seven day rows; both 0 and 7 stand for Sunday, see
     * initWeekIndexes.
     */
    private ArrayList<String> weekIndexes;
    private StringWheelAdapter hourAdapter;
    private StringWheelAdapter minuteAdapter;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private StringWheelAdapter dayAdapter;
    private WheelView dayWheel;
    /**
     * Filled from the wheels only when confirm is pressed; isTimeValid parses them with
     * Integer.valueOf, so before a confirm it works with 0:00.
     */
    private String startHour = "0";
    private String startMinute = "0";
    private String selectedDate;
    private OnDateTimeSelectListener onDateTimeSelectListener;
    private int width;
    private int height;
    private boolean todayVisable = false;//当前时间，能否预约今天

    /**
     * Only stores the arguments; views are looked up later from onCreate, once the content view
     * exists, and width and height size the wheel area there.
     */
    public DateTimeSelectDialog(Context ctx, OnDateTimeSelectListener onDateTimeSelectListener, int width, int height) {
        super(ctx, R.style.myDialog);
        this.onDateTimeSelectListener = onDateTimeSelectListener;
        this.width = width;
        this.height = height;
        this.ctx = ctx;
    }

    /**
     * Pads 0 to 9 with a leading zero so dates and hours read as two digits: 7 gives "07", 12
     * gives "12".
     */
    private String formatTwoDigits(int str) {
        return str > 9 ? "" + str : "0" + str;
    }

    /**
     * Needs the content view set by onCreate. The wheel area gets the given width and a third of
     * the given height plus 10 px, e.g. a height of 1920 gives 650.
     */
    private void findViews() {
        findViewById(R.id.button_confirm).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.date_select_layout);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height / 3 + 10);
        linearLayout.setLayoutParams(linearParams);
        dayWheel = (WheelView) findViewById(R.id.wheelView_day);
        hourWheel = (WheelView) findViewById(R.id.wheelView_hour);
        minuteWheel = (WheelView) findViewById(R.id.wheelView_minute);
        initWheels();
    }


    /**
     * Order matters: initHourValue must run before initMinuteWheel, which may point hourSlots at
     * hourValues, and all lists must exist before the adapters wrap them. todayVisable ends as
     * initDateValue set it unless initMinuteWheel clears it afterwards.
     */
    private void initWheels() {
        initDayWeek();
        initDateValue();
        initHourValue();
        initMinuteWheel();
        initWeekIndexes();

        dayAdapter = new StringWheelAdapter(weekDisplay);
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setCurrentItem(0);
        dayWheel.setVisibleItems(5);
        dayWheel.setCyclic(false);
        dayWheel.addChangingListener(this);

        hourAdapter = new StringWheelAdapter(hourSlots);
        hourWheel.setAdapter(hourAdapter);
        // The tag records which hour list the wheel shows, so the hour case in onWheelChanged
        // reads the value at the new index from the right list.
        hourWheel.setTag(hourSlots);
        hourWheel.setCurrentItem(0);
        hourWheel.setVisibleItems(5);
        hourWheel.setCyclic(false);
        hourWheel.addChangingListener(this);

        // The minute wheel gets no changing listener, so moving it never reaches onWheelChanged;
        // its value is only read on confirm.
        minuteAdapter = new StringWheelAdapter(minuteValues);
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(0);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setCyclic(false);
    }

    /**
     * Rounds now up to the first slot: after :30 it jumps three hours to :00, otherwise two hours
     * keeping the minute, e.g. 14:45 gives 17:00 and 14:10 gives 16:10. The seven dates then start
     * today or, when that slot is past the cut-off, tomorrow.
     */
    private void initDateValue() {
        Calendar calendar = Calendar.getInstance();
        // Every clock read in this class uses GMT+8, so the slots follow that zone whatever the
        // device zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int year = calendar.get(Calendar.YEAR);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);
        if (nowMinute > 30) {
            nowHour += 3;
            nowMinute = 0;
        } else {
            nowHour += 2;
        }
        // nowMinute is either 0 after the rounding above or at most 30. A slot of 20:00 stays on
        // today; 20:01 to 20:30 moves to tomorrow.
        if (nowHour > 20 || (nowHour == 20 && nowMinute > 0)) {
            day += 1;
            todayVisable=false;
        } else {
            todayVisable = true;
        }
        dateValues = new ArrayList<String>();
        // Days past the month end roll into the next month, or next year's January from December,
        // by subtracting maxDay: with day 30 in a 31-day month 05, i=2 gives 06-01. Seven days can
        // never pass a second month end, since day is at most maxDay+1 and every month has at
        // least 28 days.
        for (int i = 0; i < 7; i++) {
            if (day + i > maxDay) {
                if (month == 12) {
                    String dateValue_m = (year + 1) + "-" + formatTwoDigits(1) + "-" + formatTwoDigits((day + i) - maxDay);
                    dateValues.add(dateValue_m);
                } else {
                    String dateValue_m = year + "-" + formatTwoDigits(month + 1) + "-" + formatTwoDigits((day + i) - maxDay);
                    dateValues.add(dateValue_m);
                }
            } else {
                String dateValue = year + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day + (i));
                dateValues.add(dateValue);
            }
        }
    }

    /**
     * Builds the seven day labels with the same rounding and cut-off as initDateValue, so label i
     * names the date at dateValues index i. Before the cut-off the first three rows read today,
     * tomorrow, the day after tomorrow; after it day has already moved on, so the rows read
     * tomorrow, the day after tomorrow, then MM-dd starting three days from now.
     */
    private void initDayWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);
        if (nowMinute > 30) {
            nowHour += 3;
            nowMinute = 0;
        } else {
            nowHour += 2;
        }
        if (nowHour > 20 || (nowHour == 20 && nowMinute > 0)) {
            day += 1;
            todayVisable = false;
        } else {
            todayVisable = true;
        }
        weekDisplay = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                // nowHour below 20 or exactly 20:00 is the exact opposite of the cut-off test
                // above, so each row takes the same case that moved day.
                if (nowHour < 20 || (nowHour == 20 && nowMinute == 0)) {
                    weekDisplay.add(ctx.getString(R.string.today));
                    todayVisable = true;
                } else {
                    weekDisplay.add(ctx.getString(R.string.tomorrow));
                }
            } else if (i == 1) {
                if (nowHour < 20 || (nowHour == 20 && nowMinute == 0)) {
                    weekDisplay.add(ctx.getString(R.string.tomorrow));
                } else {
                    weekDisplay.add(ctx.getString(R.string.the_day_after_tomorrow));
                }
            } else if (i == 2) {
                if (nowHour < 20 || (nowHour == 20 && nowMinute == 0)) {
                    weekDisplay.add(ctx.getString(R.string.the_day_after_tomorrow));
                } else {
                    if (day + i > maxDay) {
                        if (month == 12) {
                            String dateValue_m = formatTwoDigits(1) + "-" + formatTwoDigits((day + i) - maxDay);
                            weekDisplay.add(dateValue_m);
                        } else {
                            String dateValue_m = formatTwoDigits(month + 1) + "-" + formatTwoDigits((day + i) - maxDay);
                            weekDisplay.add(dateValue_m);
                        }
                    } else {
                        String dateValue = formatTwoDigits(month) + "-" + formatTwoDigits(day + i);
                        weekDisplay.add(dateValue);
                    }
                }
            } else {
                // From the fourth row on, labels are MM-dd with the same month and year-end
                // rollover as initDateValue, just without the year.
                if (day + i > maxDay) {
                    if (month == 12) {
                        String dateValue_m = formatTwoDigits(1) + "-" + formatTwoDigits((day + i) - maxDay);
                        weekDisplay.add(dateValue_m);
                    } else {
                        String dateValue_m = formatTwoDigits(month + 1) + "-" + formatTwoDigits((day + i) - maxDay);
                        weekDisplay.add(dateValue_m);
                    }
                } else {
                    String dateValue = formatTwoDigits(month) + "-" + formatTwoDigits(day + i);
                    weekDisplay.add(dateValue);
                }
            }
        }
    }

    /**
     * Works out today's hour rows and first-hour minute rows, treating any time before 06:00 as
     * 06:00 so early slots start at 08. From :01 to :30 only :30 is left in the first hour, e.g.
     * at 14:10 the first slot is 16:30; after :30 or at :00 both halves are offered.
     */
    private void initMinuteWheel() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);
        if (nowHour < 6) {
            nowMinute = 0;
            nowHour=6;
        }
        int oldNowHour = nowHour;
        //确定第一步label
        minuteValues = new ArrayList<String>();
        if (nowMinute > 30) {
            nowHour += 3;
            nowMinute = 0;
            minuteValues.add("00");
            minuteValues.add("30");
        } else if (nowMinute == 0) {
            nowHour += 2;
            minuteValues.add("00");
            minuteValues.add("30");
        } else if (nowMinute > 0 && nowMinute <= 30) {
            nowHour += 2;
            minuteValues.add("30");
        }else{
            nowHour = oldNowHour+2;
        }
        // 20:00 is the last slot, so when the first hour is 20 only 00 remains.
        if (nowHour == 20 && nowMinute == 0) {
            minuteValues.clear();
            minuteValues.add("00");
        }

            /*生成hourslot*/
        hourSlots = new ArrayList<String>();
        // No slot left today: hourSlots becomes the full 08 to 20 list, minutes offer both halves
        // and todayVisable is cleared.
        if (nowHour > 20 || (nowHour == 20 && nowMinute != 0)) {
            hourSlots = hourValues;
            minuteValues.clear();
            minuteValues.add("00");
            minuteValues.add("30");
            todayVisable = false;
        } else {
            int firstHour = nowHour;
            // Counts hours from firstHour to 20 inclusive, e.g. firstHour 17 gives size 4: 17, 18,
            // 19, 20.
            int size = 20 - firstHour + 1;
            for (int i = 0; i < size; i++) {
                hourSlots.add("" + formatTwoDigits(firstHour + i));
            }

        }
    }

    /**
     * Fills 08 to 20 inclusive, thirteen entries, zero-padded below 10.
     */
    private void initHourValue() {
        hourValues = new ArrayList<String>();
        for (int i = 8; i < 21; i++) {
            if (i > 9) {
                hourValues.add(i + "");
            } else {
                hourValues.add("0" + i);
            }
        }
    }

    /**
     * Maps the weekday number of the selected day row to a localized name; 0 and 7 both give
     * Sunday because initWeekIndexes can produce either, and anything unmatched gives an empty
     * string.
     */
    private String getWeekName(){
        String weekIndex = weekIndexes.get(dayWheel.getCurrentItem());
        String weekName = "";
            if ( weekIndex == null) {
                return weekName="";
            } else if(weekIndex.equals("1")){
                weekName = ctx.getString(R.string.monday);
            } else if(weekIndex.equals("2")){
                weekName = ctx.getString(R.string.tuesday);
            } else if(weekIndex.equals("3")){
                weekName = ctx.getString(R.string.wednesday);
            } else if(weekIndex.equals("4")){
                weekName = ctx.getString(R.string.thursday);
            } else if(weekIndex.equals("5")){
                weekName = ctx.getString(R.string.friday);
            } else if(weekIndex.equals("6")){
                weekName = ctx.getString(R.string.saturday);
            } else if(weekIndex.equals("7")||weekIndex.equals("0")){
                weekName = ctx.getString(R.string.sunday);
            }
            return weekName;
    }

    /**
     * Starts from Calendar.DAY_OF_WEEK minus one (0 Sunday to 6 Saturday), adds one after the same
     * cut-off as initDateValue, then counts up seven days, taking 7 off past 7. Example: on a
     * Friday after the cut-off i is 6, giving 6, 7, 1, 2, 3, 4, 5, that is Saturday, Sunday,
     * Monday onward.
     */
    public void initWeekIndexes() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);
        if (nowMinute > 30) {
            nowHour += 3;
            nowMinute = 0;
        } else {
            nowHour += 2;
        }
        if (nowHour > 20 || (nowHour == 20 && nowMinute > 0)) {
            i += 1;
        }
        weekIndexes = new ArrayList<String>();
        for (int j = 0; j < 7; j++) {
            if (i + j > 7) {
                weekIndexes.add((i + j - 7) + "");
            } else {
                int ii = i;
                weekIndexes.add((ii + j) + "");
            }
        }
    }

    /**
     * Handles the day and hour wheels. The clock is read again on each call, so today's minute
     * rule follows the time of the scroll, not of opening.
     */
    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);
        // Past 18:00 while a row is labelled today the dialog is dismissed; the wheel updates
        // below still run.
        if ((nowHour > 18 || (nowHour == 18 && nowMinute > 0))
                && weekDisplay.contains(ctx.getString(R.string.today))) {
            dismiss();
        }
        // Before 06:00 minutes count as :00, in step with initMinuteWheel's shift to 06:00, so
        // both halves are offered.
        if (nowHour < 6) {
            nowMinute = 0;
        }
        switch (wheel.getId()) {
            case R.id.wheelView_day:           //选择的日期
                String dayValue = weekDisplay.get(newValue);
                // Compares with the literal 今天 rather than R.string.today, so this branch is taken
                // only when that resource reads 今天; endsWith also accepts 天 or an empty label.
                if ("今天".endsWith(dayValue)) {
                    hourAdapter = new StringWheelAdapter(hourSlots);
                    hourWheel.setAdapter(hourAdapter);
                    hourWheel.setTag(hourSlots);
                    hourWheel.setCurrentItem(0);
                    todayVisable = true;
                    if(hourWheel.getCurrentItem()==0){
                        minuteValues.clear();
                        // Uses the same minute rule as initMinuteWheel, applied to the current
                        // minute (taken as :00 before 06:00): after :30 or at :00 both choices are offered; from :01 to :30
                        // only "30".
                        if(nowMinute>30){
                            minuteValues.add("00");
                            minuteValues.add("30");
                        }else if(nowMinute==0){
                            minuteValues.add("00");
                            minuteValues.add("30");
                        }else if(nowMinute>0&&nowMinute<=30){
                            minuteValues.add("30");
                        }

                    }else{
                        if(hourValues.size()==1){
                            minuteValues.clear();
                            minuteValues.add("00");
                        }else{
                            minuteValues.clear();
                            minuteValues.add("00");
                            minuteValues.add("30");
                        }
                    }
                    // A single today row means only hour 20 is left, and 20:00 allows only 00.
                    if (hourSlots.size() == 1) {
                        minuteValues.clear();
                        minuteValues.add("00");
                    }
                    minuteAdapter = new StringWheelAdapter(minuteValues);
                    minuteWheel.setAdapter(minuteAdapter);
                } else {
                    // Other days are not limited by the current time, so the full hour list
                    // applies and todayVisable is cleared for isTimeValid.
                    hourAdapter = new StringWheelAdapter(hourValues);
                    hourWheel.setAdapter(hourAdapter);
                    hourWheel.setTag(hourValues);
                    hourWheel.setCurrentItem(0);
                    // Minutes are only rebuilt when the list had been cut below two entries.
                    if (minuteValues.size() < 2) {
                        minuteValues.clear();
                        minuteValues.add("00");
                        minuteValues.add("30");
                        minuteAdapter = new StringWheelAdapter(minuteValues);
                        minuteWheel.setAdapter(minuteAdapter);
                    }
                    todayVisable = false;
                }
                break;
            case R.id.wheelView_hour:
                // Reads the list the hour wheel really shows from its tag, which the day case
                // keeps in step; this local hides the hourValues field.
                ArrayList<String> hourValues = (ArrayList<String>) wheel.getTag();
                // Hour 20 allows only :00; the size check keeps the index inside the shown list.
                if (newValue < hourValues.size() && "20"
                        .endsWith(hourValues.get(newValue))) {
                    minuteValues.clear();
                    minuteValues.add("00");
                    minuteAdapter = new StringWheelAdapter(minuteValues);
                    minuteWheel.setAdapter(minuteAdapter);
                } else {
                    // Also compares with the literal 今天; only today's first hour row is cut by the
                    // current minute, later rows offer both halves.
                    if ("今天".equals(weekDisplay.get(dayWheel.getCurrentItem()))) {
                        if(newValue == 0){
                            minuteValues.clear();
                            if(nowMinute>30){
                                minuteValues.add("00");
                                minuteValues.add("30");
                            }else if(nowMinute==0){
                                minuteValues.add("00");
                                minuteValues.add("30");
                            }else if(nowMinute>0&&nowMinute<=30){
                                minuteValues.add("30");
                            }
                        }else{
                            minuteValues.clear();
                            minuteValues.add("00");
                            minuteValues.add("30");
                        }
                        minuteAdapter = new StringWheelAdapter(minuteValues);
                        minuteWheel.setAdapter(minuteAdapter);
                    } else {
                        minuteValues.clear();
                        minuteValues.add("00");
                        minuteValues.add("30");
                        minuteAdapter = new StringWheelAdapter(minuteValues);
                        minuteWheel.setAdapter(minuteAdapter);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * False while todayVisable is cleared. For today, up to 18:00, a confirmed start 120 minutes
     * or more after now gives false and anything sooner true; after 18:00 it stays true. Example:
     * now 14:00, start 16:30 gives 150, so false; 15:30 gives 90, so true.
     */
    public boolean isTimeValid() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        boolean valid = true;
        if (todayVisable) {
            int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
            int nowMinute = calendar.get(Calendar.MINUTE);
            if (nowHour < 18 || (nowHour == 18 && nowMinute <= 0)) {
                int between = (Integer.valueOf(startHour) - nowHour) * 60 + (Integer.valueOf(startMinute) - nowMinute);
                if (between >= 120) {
                    valid = false;
                }
            }
        } else {
            valid = false;
        }
        return valid;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Confirm takes the date from dateValues at the day wheel's index, falling back to the shown
     * label only if that index lies beyond the list; hour and minute come from the adapters and
     * are kept in startHour and startMinute for isTimeValid before the listener is called and the
     * dialog closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                dismiss();
                break;
            case R.id.button_confirm:
                if (dayWheel.getCurrentItem()<dateValues.size()) {
                    selectedDate = dateValues.get(dayWheel.getCurrentItem());
                } else {
                    selectedDate = dayAdapter.getCurrentValue();
                }
                startHour = hourAdapter.getCurrentValue();
                startMinute = minuteAdapter.getCurrentValue();
                String weekName = getWeekName();
                onDateTimeSelectListener.onDateTimeSelected(weekName, selectedDate, startHour, startMinute);
                dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Sets the layout before findViews, which looks up views inside it.
     */
    @TargetApi(11)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_door_to_time_select_wheel);
        findViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Receives the confirmed choice: weekday name, date as yyyy-MM-dd, hour and minute as
     * two-digit strings.
     */
    public interface OnDateTimeSelectListener {
        public void onDateTimeSelected(String weekDay, String selectedDate, String startHour, String startMinute);
    }
}
