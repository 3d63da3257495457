/*
 * A vertical index bar of # plus A to Z that draws each letter in an equal slot and reports the
 * letter under the finger while it is pressed or dragged. Touch handling and drawing share choose,
 * the highlighted slot, and showBg, which shades the bar while a touch is down; every change calls
 * invalidate so that onDraw repaints.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalvifen.utils.UserPreferences;

public class MyLetterListView extends View {
    OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    String[] letters = {"#","A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};// # 和 26 个字母
    /**
     * Index of the highlighted letter, or -1 when no touch is active.
     */
    int choose = -1;// 选中
    Paint paint = new Paint();

    boolean showBg = false;
    Context context;

    UserPreferences displayUtil;

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        displayUtil = UserPreferences.getInstance(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        displayUtil = UserPreferences.getInstance(context);
    }

    public MyLetterListView(Context context) {
        super(context);
        this.context = context;
        displayUtil = UserPreferences.getInstance(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Maps y to a slot by proportion: with a height of 540 and 27 letters, y = 100 gives
        // 100/540*27 = 5, the letter E; touches above or below the bar give indices outside 0 to
        // 26, which are ignored below.
        final int index = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBg = true;
                // The listener fires only when the slot changes, so dragging within one letter
                // reports it once; with no listener set, choose never changes and nothing is
                // highlighted.
                if (oldChoose != index && listener != null) {
                    if (index >= 0 && index < letters.length) {
                        listener.onTouchingLetterChanged(letters[index]);
                        choose = index;
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != index && listener != null) {
                    if (index >= 0 && index < letters.length) {
                        listener.onTouchingLetterChanged(letters[index]);
                        choose = index;
                        invalidate();
                    }
                }


                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBg = false;
                choose = -1;
                invalidate();
                break;
        }
        // Every event is consumed here, and since super is not called, onTouchEvent below is not
        // reached through dispatch.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBg) {
            canvas.drawColor(Color.parseColor("#10000000"));
        }
        int height = getHeight();// 获取对应高度
        int width = getWidth();// 获取对应宽度
        // Integer division, so leftover pixels collect below the last letter; each baseline sits
        // at the bottom of its slot.
        int singleHeight = height / letters.length;// 获取每一个字母的高度

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#ff606060"));
            // Text size is 12 scaled by the density from UserPreferences.
            paint.setTextSize(12 * displayUtil.getDisplayDensity());
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);// 设置画笔的锯齿效果

            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // reset also clears the highlight colour and fake bold, which is why every style
            // setting is reapplied at the top of the loop.
            paint.reset();// 重置画笔
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }


    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

}
