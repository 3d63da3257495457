package com.zalvifen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * Web view for comments that draws in a software layer and repaints on each measure.
 */
public class CommentWebView extends WebView {
	public CommentWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// need to disable hardware gpu acceleration on the view
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onMeasure(int iw, int ih) {
		// redraw on every measure pass
		invalidate();
		super.onMeasure(iw, ih);
	}
}
