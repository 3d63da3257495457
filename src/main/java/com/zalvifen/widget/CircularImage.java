/*
 * Builds the mask bitmap for the MaskedImage base class: an opaque black oval inscribed in a
 * bitmap the size of the view.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 能按照圆形进行绘图
 */
public class CircularImage extends MaskedImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {
		// Sized from the current width and height, so it needs a laid-out view;
		// Bitmap.createBitmap throws for a zero width or height.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		float width = getWidth();
		float height = getHeight();
		// Inscribing the oval in the full bounds gives a circle for a square view and an ellipse
		// otherwise.
		canvas.drawOval(new RectF(0, 0, width, height), paint);
		return mask;
	}

}
