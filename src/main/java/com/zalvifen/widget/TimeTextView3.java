/*
 * Countdown text view that reposts itself every second and shows only hours and minutes; seconds
 * are counted but not displayed. The count stops once days is exactly zero and the clock reaches
 * zero, and the listener is then called once after a further second with no arguments. Seconds of
 * -1 or -2 blank the text in the same red color and keep the loop posting. setTimes must load the
 * counters, and run must be called or posted once, before anything shows.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.res.StyleableAttrs;
import com.zalvifen.utils.TimeFormatUtils;

public class TimeTextView3 extends TextView implements Runnable {
    private boolean running = false;
    private Paint paint;
    private Context context;

    private int[] times;

    // 天，时，分，秒
    private long days, hours, minutes, seconds;
    private CutdownListener listener;

    public TimeTextView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TimeTextView3);
        a.recycle();
    }

    public TimeTextView3(Context context) {

        super(context);
        this.context = context;
    }

    public TimeTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TimeTextView3);
        a.recycle();

    }

    /**
     * 倒计时计算
     */
    private void tick() {
        // -1 and -2 are end states left as they are; hours wrap to 23 when borrowed.
        if (seconds == -1 || seconds == -2) {
            return;
        }
        seconds--;
        if (seconds < 0) {
            minutes--;
            seconds = 59;

            if (minutes < 0) {
                minutes = 59;
                hours--;
                if (hours < 0) {
                    hours = 23;
                    days--;
                }
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public int[] getTimes() {
        return times;
    }

    @Override
    public void run() {
        running = true;
        tick();
        if (seconds == -1) {
            setText("");
            setTextColor(context.getResources().getColor(R.color.common_red_normal));
        } else if (seconds == -2) {//已经结束
            setText("");
            setTextColor(context.getResources().getColor(R.color.common_red_normal));
        } else {

            String hour = TimeFormatUtils.padZero(String.valueOf(hours));
            String minute = TimeFormatUtils.padZero(String.valueOf(minutes));
            String second = TimeFormatUtils.padZero(String.valueOf(seconds));


            // Seconds are left out of the text, so the display holds the same minute for up to
            // sixty ticks. For example, 01:30:45 shows 01时30分 until the count reaches 01:29:59.
            setText(hour + "时" + minute + "分");

            // Only days equal to 0 stops the loop. With a negative day count, the clock passes
            // 00:00:00, wraps to 23:59:59 and keeps running.
            if (days == 0 && hour.equals("00") && minute.equals("00") && second.equals("00")) {
                // Clearing running and returning skips postDelayed, so no further tick is
                // scheduled. listener must be non-null when the delayed call fires.
                running = false;
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        listener.onCutdown();
                    }
                }, 1000);
                return;
            }
        }
        postDelayed(this, 1000);
    }

    public void setRun(boolean b) {
        this.running = b;
    }

    /**
     * times needs at least four entries: days first, then hours, minutes and seconds. Calling this
     * while the loop runs changes only the counters that the next tick reads.
     */
    public void setTimes(int[] times) {
        this.times = times;
        days = times[0];
        hours = times[1];
        minutes = times[2];
        seconds = times[3];
    }

    public void setcutdownTimelistener(CutdownListener listener) {
        this.listener = listener;
    }

    public interface CutdownListener {
        void onCutdown();
    }
}
