/*
 * Draws the switch from one value, position, running from 0 to 1. setOn moves it to the end that
 * matches the new state, either at once or through a 200 ms animation, and onDraw reads it to
 * place the knob and to blend the track colour between OFF_COLOR and ON_COLOR. Every setter here
 * ends in setOn(boolean, boolean).
 */
package com.zalvifen.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob. A tap is only reported to the
 * click listener: the screen decides and sets the new state with setOn.
 */
public class ShSwitchView extends View {
	private static final int ON_COLOR = 0xFF2BAE5E;
	private static final int OFF_COLOR = 0xFFDDDDDD;

	/**
	 * Holds the requested state at once, even while the knob is still animating towards it.
	 */
	private boolean on;
	/** 0 = knob at the off end, 1 = at the on end. */
	private float position;
	private ValueAnimator animator;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ShSwitchView(Context context) {
		this(context, null);
	}

	public ShSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable, so a tap is taken and passed to the click listener.
		setClickable(true);
	}

	public boolean isOn() {
		return on;
	}

	/**
	 * Returns the same value as isOn.
	 */
	public boolean a() {
		return isOn();
	}

	public void setOn(boolean on) {
		setOn(on, false);
	}

	public void setOn(boolean on, boolean animated) {
		this.on = on;
		// Stops a running animation so that only one animator ever writes position.
		if (animator != null) {
			animator.cancel();
		}
		float target = on ? 1f : 0f;
		// Animates from the knob's current place, so a state reversed mid-way turns back smoothly;
		// a view that is not attached jumps straight to the end.
		if (animated && isAttachedToWindow()) {
			animator = ValueAnimator.ofFloat(position, target);
			animator.setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					position = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			position = target;
			invalidate();
		}
	}

	public void a(boolean on, boolean animated) {
		setOn(on, animated);
	}

	public void setChecked(boolean on, boolean animated) {
		setOn(on, animated);
	}

	public void switchTo(boolean on, boolean animated) {
		setOn(on, animated);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 52 by 32 dp unless the parent's spec fixes or caps the size.
		setMeasuredDimension(resolveSize(dp(52), widthMeasureSpec), resolveSize(dp(32), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = height / 2;
		paint.setColor(blend(OFF_COLOR, ON_COLOR, position));
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// Leaves a 2 dp band of track colour round the knob.
		float knobRadius = radius - dp(2);
		// The knob centre runs from radius to width minus radius; at 52 by 32 px that is 16 at
		// position 0, 26 half-way and 36 at 1.
		float cx = radius + (width - 2 * radius) * position;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, radius, knobRadius, paint);
	}

	/**
	 * Mixes each ARGB channel linearly; at ratio 0.5 the red channels of the two colours, 0xDD and
	 * 0x2B (221 and 43), give 132.
	 */
	private static int blend(int from, int to, float ratio) {
		int a = (int) (((from >>> 24) & 0xFF) * (1 - ratio) + ((to >>> 24) & 0xFF) * ratio);
		int r = (int) (((from >> 16) & 0xFF) * (1 - ratio) + ((to >> 16) & 0xFF) * ratio);
		int g = (int) (((from >> 8) & 0xFF) * (1 - ratio) + ((to >> 8) & 0xFF) * ratio);
		int b = (int) ((from & 0xFF) * (1 - ratio) + (to & 0xFF) * ratio);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
