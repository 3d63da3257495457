/*
 * Ties the picture's motion to three events: attaching, detaching and setVisibility. Each one
 * calls updateAnimation with the visibility to apply. Detaching passes GONE, so nothing keeps
 * running while the view is off screen.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * A prompt or loading picture that keeps moving while it is shown: an animated drawable runs, any
 * other picture breathes in and out. It stops when hidden.
 */
public class OwlImageView extends ImageView {

	public OwlImageView(Context context) {
		super(context);
	}

	public OwlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OwlImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateAnimation(getVisibility());
	}

	@Override
	protected void onDetachedFromWindow() {
		updateAnimation(View.GONE);
		super.onDetachedFromWindow();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		updateAnimation(visibility);
	}

	private void updateAnimation(int visibility) {
		Drawable drawable = getDrawable();
		boolean show = visibility == View.VISIBLE;
		// Animatable drawables are started and stopped directly; any other drawable gets an alpha
		// animation on the view instead.
		if (drawable instanceof Animatable) {
			if (show) {
				((Animatable) drawable).start();
			} else {
				((Animatable) drawable).stop();
			}
		} else if (show) {
			// An animation already running is left alone, so repeated visibility calls do not
			// restart the breathing; each cycle fades from full to 40% opacity over 800 ms and
			// back.
			if (getAnimation() == null) {
				AlphaAnimation breathe = new AlphaAnimation(1f, 0.4f);
				breathe.setDuration(800);
				breathe.setRepeatMode(Animation.REVERSE);
				breathe.setRepeatCount(Animation.INFINITE);
				startAnimation(breathe);
			}
		} else {
			clearAnimation();
		}
	}
}
