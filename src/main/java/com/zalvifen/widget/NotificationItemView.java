/*
 * A row holding a name text and a message text, inflated into itself, with setters for each.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

public class NotificationItemView extends LinearLayout {
	private TextView nameView, msgView;

	public NotificationItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public NotificationItemView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Both constructors run this, so the setters can rely on nameView and msgView; the layout must
	 * contain both ids, or the setters will hit null.
	 */
	private void initViews(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.linearlayout_notification_item, this);
		nameView = (TextView) rootView.findViewById(R.id.textView_Name);
		msgView = (TextView) rootView.findViewById(R.id.textView_Msg);
	}

	public void setMsg(String text) {
		msgView.setText(text);
	}

	public void setName(String text) {
		nameView.setText(text);
	}

}
