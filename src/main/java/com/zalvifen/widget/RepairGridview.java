package com.zalvifen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid of repair types laid out at its full height, so every row shows inside the scrolling
 * form that holds it.
 */
public class RepairGridview extends GridView {

	public RepairGridview(Context context) {
		super(context);
	}

	public RepairGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RepairGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
