/*
 * Countdown text view that reposts itself to its own queue once a second. setTimes loads days,
 * hours, minutes and seconds, setRunStop(true) enables ticking, and run must be called or posted
 * once to start the loop. Each run decrements the time and renders either a time-until-end or a
 * time-until-start line, and calls the listener when the shown clock reaches zero. The loop
 * continues for as long as active is true.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

import com.zalvifen.R;
import com.zalvifen.listener2.OnConnectListener;
import com.zalvifen.res.StyleableAttrs;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.TimeFormatUtils;

public class TimeTextView extends AppCompatTextView implements Runnable {
    private boolean running = false;
    private Paint paint;
    private Context context;
    private int tickCount = 0;
    private int[] times;

    // 天，时，分，秒
    private long days, hours, minutes, seconds;
    /**
     * Gates every run call: while it is false, run neither draws nor reposts, which ends the loop.
     */
    private boolean active;
    private OnConnectListener timeListener;

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TimeTextView);
        a.recycle();
    }

    public TimeTextView(Context context) {

        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TimeTextView);
        a.recycle();

    }

    /**
     * 倒计时计算
     */
    private void tick() {
        // -1 and -2 in seconds mark end states and are left as they are. Below zero each field
        // borrows from the next, and hours wrap to 23. Example: 0:0:0 becomes 23:59:59 and days
        // drops by one.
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
        if (active) {
            LogUtils.log("runStop====>", tickCount++ + "===>" + active);
            running = true;
            tick();
            // A days value of -1 selects the end wording. Here the string named day holds padded
            // hours, hour holds minutes and minute holds seconds, so the display reads hours :
            // minutes : seconds. Because this check comes before the -2 test, seconds of -2 shows
            // the ended text only when days is not -1.
            if (days == -1) {
                String day = TimeFormatUtils.padZero(String.valueOf(hours));
                String hour = TimeFormatUtils.padZero(String.valueOf(minutes));
                String minute = TimeFormatUtils.padZero(String.valueOf(seconds));
                String text = "还有 <font color='#ff5a5f'>" + day + " : " + hour + " : " + minute + " " + "</font>结束拍卖";
                Html.fromHtml(text);
                setText(Html.fromHtml(text));
                if (day.equals("00") && hour.equals("00") && minute.equals("00")) {
                    timeListener.onChanged();
                }


            } else if (seconds == -2) {
                setText("拍卖已结束");
                setTextColor(getContext().getResources().getColor(R.color.integral_auction_lv_text_color));
            } else if (seconds >= 0) {
                String day = TimeFormatUtils.padZero(String.valueOf(hours));
                String hour = TimeFormatUtils.padZero(String.valueOf(minutes));
                String minute = TimeFormatUtils.padZero(String.valueOf(seconds));

                String text = "还有 <font color='#ff5a5f'>" + day + " : " + hour + " : " + minute + " " + "</font>开始拍卖";

                Html.fromHtml(text);
                setText(Html.fromHtml(text));
                if (day.equals("00") && hour.equals("00") && minute.equals("00")) {
                    timeListener.onChanged();
                }
                }
            // Reposted after every active run, including the -2 state, so the ended text is
            // rewritten each second until active is cleared.
            postDelayed(this, 1000);
            }

            }

    public void setRun(boolean b) {
        this.running = b;
    }


    public void setRunStop(boolean b) {
        this.active = b;
    }

    public void setTimeLitener(OnConnectListener listener) {
        timeListener = listener;
    }

    /**
     * times needs at least four entries in the order days, hours, minutes, seconds. The array
     * itself is what getTimes returns, while the counters hold their own values that tick
     * separately.
     */
    public void setTimes(int[] times) {
        this.times = times;
        days = times[0];
        hours = times[1];
        minutes = times[2];
        seconds = times[3];
    }

}
