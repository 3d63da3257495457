/*
 * A letter index bar where onDraw lays out # and A to Z in equal slots and onTouchEvent turns the
 * touch y into a slot, highlights it and reports its letter. itemHeight, the slot height, is
 * computed only in onDraw, so touches map to the right letter only once the view has been drawn at
 * its current size.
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

public class NavigationView extends View {
	int backgroundColor = Color.parseColor("#05000000");
	int selectedColor = Color.RED;
	boolean touching;
	/**
	 * -1 means no letter is highlighted.
	 */
	int selectedIndex = -1;
	/**
	 * 显示的字母
	 */
	private String[] letters = new String[]{"#", "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z"};
	private int letterCount = letters.length;
	private Paint paint;
	float itemHeight;
	/**
	 * 控件的高度
	 */
	int viewHeight;
	/**
	 * 控件宽
	 */
	int viewWidth;

	private OnNavigationWordChangeListener listener;

	/**
	 * 设置字母被点击或被拖动的监听器
	 */
	public void setOnNavigationWordChangeListener(OnNavigationWordChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = this.paint;
		String[] letters = this.letters;
		// 防止重复运算而延长事件的处理
		if (viewHeight != getHeight() || viewWidth != getWidth()) {
			// Measured again whenever the view size has changed since the last draw.
			viewHeight = getHeight();
			viewWidth = getWidth();
			// 高度减去 34 像素后按字母个数平分
			itemHeight = (viewHeight - 34) / (float) letterCount;
		}
		for (int i = 0; i < letterCount; i++) {
			String letter = letters[i];
			// 字母水平居中
			float xPos = (viewWidth - paint.measureText(letter)) / 2;
			// Baseline at the bottom of slot i.
			float yPos = (i + 1) * itemHeight;
			if (i == selectedIndex) { // 选中
				paint.setColor(selectedColor);
				// 选中字符大小
				paint.setTextSize(30);
			} else {
				paint.setColor(Color.BLACK);
				paint.setTextSize(22);
			}
			canvas.drawText(letter, xPos, yPos, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Example: with itemHeight 20, y = 250 gives slot 12, the letter L; the listener
				// fires on every down and move event, even within the same letter.
				selectedIndex = (int) (y / itemHeight);
				touching = true;
				invalidate();
				if (listener != null && selectedIndex >= 0 && selectedIndex < letterCount)
					listener.onWordChanged(letters[selectedIndex]);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				selectedIndex = -1;
				touching = false;
				invalidate();
				break;
		}
		return true;
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
		// This size is overwritten per letter in onDraw, with 30 when selected and 22 otherwise.
		paint.setTextSize(40);
		paint.setTypeface(Typeface.SANS_SERIF);
		this.paint = paint;
	}

	public interface OnNavigationWordChangeListener {
		public void onWordChanged(String word);
	}
}
