/*
 * A LinearLayout that inflates a text view and a toggle label, and clips long text to four lines
 * with a toggle to expand or collapse it. Every change goes through layout. updateText and clicks
 * clear hasLaidOut and request a layout. The next onLayout then reads the laid-out line count and
 * either hides the toggle or posts a ToggleRunnable that applies the pending state.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

/**
 * 可以折叠可以展开的text view
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
	private String collapseText;
	private String expandText;
	private TextView contentTextView;
	private TextView toggleView;
	private static final int STATE_NONE = 0;
	private static final int STATE_EXPANDED = 1;
	private static final int STATE_COLLAPSED = 2;
	private static final int MAX_COLLAPSED_LINES = 4;
	/**
	 * Holds the action the next ToggleRunnable takes, not what is shown. COLLAPSED makes it clip
	 * and switch to EXPANDED, and EXPANDED makes it unclip and switch back.
	 */
	private int state;
	private boolean hasLaidOut = false;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.collapseText = context.getString(R.string.desc_shrinkup);
		this.expandText = context.getString(R.string.desc_spread);
		View view = inflate(context, R.layout.collapsible_textview, this);
		view.setPadding(0, -1, 0, 0);
		contentTextView = (TextView) view.findViewById(R.id.desc_tv);
		toggleView = (TextView) view.findViewById(R.id.desc_op_tv);
		toggleView.setOnClickListener(this);
	}

	public final void updateText(CharSequence text, TextView.BufferType bufferType) {
		contentTextView.setText(text, bufferType);
		state = STATE_COLLAPSED;
		hasLaidOut = false;
		requestLayout();
	}

	/**
	 * Does not toggle directly; the re-layout leads onLayout to post the toggle.
	 */
	@Override
	public void onClick(View view) {
		hasLaidOut = false;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!hasLaidOut) {
			hasLaidOut = true;
			// Text of four lines or fewer gets no toggle. The state becomes NONE, so any later
			// runnable does nothing.
			if (contentTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
				state = STATE_NONE;
				toggleView.setVisibility(View.GONE);
				contentTextView.setMaxLines(5);
			} else {
				// Posted rather than run inline, so the line-limit and visibility changes, which
				// request another layout, happen after this pass. The hasLaidOut flag keeps that
				// next pass from toggling again.
				post(new CollapsibleTextView.ToggleRunnable());
			}
		}
	}

	class ToggleRunnable implements Runnable {

		@Override
		public void run() {
			// After updateText, the first run clips to four lines and shows the expand label. A
			// click then shows all lines with the collapse label, and the next click clips again.
			if (state == STATE_COLLAPSED) {
				contentTextView.setMaxLines(MAX_COLLAPSED_LINES);
				toggleView.setVisibility(View.VISIBLE);
				toggleView.setText(expandText);
				state = STATE_EXPANDED;
			} else if (state == STATE_EXPANDED) {
				contentTextView.setMaxLines(Integer.MAX_VALUE);
				toggleView.setVisibility(View.VISIBLE);
				toggleView.setText(collapseText);
				state = STATE_COLLAPSED;
			}
		}

	}
}
