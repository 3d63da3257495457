package com.zalvifen.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvifen.widget.dateview.OnWheelScrollListener;
import com.zalvifen.widget.dateview.WheelAdapter;
import com.zalvifen.widget.dateview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel over a list of data, shown by their text. When the user's scrolling comes to rest the
 * listener is told the item it rests on; setting the data or the position in code tells nobody.
 */
public class WheelPicker extends WheelView {
	private List data = new ArrayList();
	private OnItemSelectedListener onItemSelectedListener;

	public WheelPicker(Context context) {
		this(context, null);
	}

	public WheelPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new WheelAdapter() {
			@Override
			public String getItem(int index) {
				return index >= 0 && index < data.size() ? String.valueOf(data.get(index)) : null;
			}

			@Override
			public int getItemsCount() {
				return data.size();
			}

			@Override
			public int getMaximumLength() {
				return -1;
			}
		});
		addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				int position = getCurrentItem();
				if (onItemSelectedListener != null && position >= 0 && position < data.size()) {
					onItemSelectedListener.onItemSelected(WheelPicker.this, data.get(position), position);
				}
			}
		});
	}

	public List getData() {
		return data;
	}

	/** Shows the given data; the position goes back to the first item if it falls outside. */
	public void setData(List data) {
		this.data = data == null ? new ArrayList() : data;
		if (getCurrentItem() >= this.data.size()) {
			setCurrentItem(0);
		}
		requestLayout();
		invalidate();
	}

	public void setSelectedItemPosition(int position) {
		setCurrentItem(position);
	}

	public int getCurrentItemPosition() {
		return getCurrentItem();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	public interface OnItemSelectedListener {
		void onItemSelected(WheelPicker picker, Object data, int position);
	}
}
