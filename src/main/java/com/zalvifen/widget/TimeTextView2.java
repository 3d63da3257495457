/*
 * Countdown text view that reposts itself every second showing hours, minutes and seconds, and
 * stops on its own once no days remain and the clock reads zero. setTimes loads the four counters,
 * the listener must be set through setcutdownTimelistener before the end is reached, and the loop
 * starts only when run is called or posted. Seconds of -1 or -2 blank the text with a different
 * color for each and keep the loop going. Days are never displayed and serve only in the stop
 * test.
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
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.TimeFormatUtils;

public class TimeTextView2 extends TextView implements Runnable {
    private boolean running = false;
    private Paint paint;
    private Context context;

    private int[] times;

    // 天，时，分，秒
    private long days, hours, minutes, seconds;
    private CutdownListener listener;

    public TimeTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TimeTextView3);
        a.recycle();
    }

    public TimeTextView2(Context context) {

        super(context);
        this.context = context;
    }

    public TimeTextView2(Context context, AttributeSet attrs) {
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
        // -1 and -2 are left unchanged and only logged; otherwise each field borrows from the
        // next, with hours wrapping to 23.
        if (seconds == -1 || seconds == -2) {
            LogUtils.log("-福利详情返回-", " ComputeTime()=======>cutdownTimelistener.cutdownTime()");

        } else {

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
        // Tested after tick, which leaves -1 and -2 unchanged, so these blank branches repeat
        // every second.
        if (seconds == -1) {
            setText("");
            setTextColor(context.getResources().getColor(R.color.common_green));
        } else if (seconds == -2) {//已经结束
            setText("");
            setTextColor(context.getResources().getColor(R.color.integral_auction_lv_text_color));
        } else {

            String hour = TimeFormatUtils.padZero(String.valueOf(hours));
            String minute = TimeFormatUtils.padZero(String.valueOf(minutes));
            String second = TimeFormatUtils.padZero(String.valueOf(seconds));


            setText(hour + " 时 " + minute + " 分 " + second + " 秒 ");
            // Using days <= 0 also stops a count whose days started negative. For example, days -1
            // at 00:00:01 ticks to 00:00:00 and stops right there.
            if (days <= 0 && hour.equals("00") && minute.equals("00") && second.equals("00")) {
                // At 00:00:00 with no days left the loop stops here: running is cleared, the return skips
                // postDelayed, and the listener is told once, one second later, with false.
                // listener must be set by then.
                running = false;
                // The no-argument Handler binds to the looper of the thread running run, so the
                // callback runs on that same thread one second later.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        listener.onCutdown(false);
                    }
                }, 1000);
                LogUtils.log("-福利详情返回-", " run()=======>cutdownTimelistener.cutdownTime()");
                return;
            }
        }
        // Only the zero-time branch returns early; every other outcome, including the blank -1 and
        // -2 states, schedules the next tick.
        postDelayed(this, 1000);
    }
    public void setRun(boolean b) {
        this.running = b;
    }


    /**
     * times needs at least four entries, ordered days, hours, minutes, seconds, as the field
     * comment above lists.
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

        void onCutdown(boolean isCutdown);
    }
}
