/*
 * The constructors only store the list, sizes, type and listener; the views are made in onCreate,
 * which Dialog runs on first show or create, so getWheelView returns null before then. Both public
 * constructors go through the private one, which replaces a null list with an empty one and keeps
 * the caller's list without copying; the wheel's adapter reads that list on each call. Cancel and
 * confirm share onClick, which closes the dialog and, for confirm, reads the wheel's current
 * index.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvifen.R;
import com.zalvifen.widget.dateview.WheelAdapter;
import com.zalvifen.widget.dateview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom picker with one wheel over a list of texts. Confirm closes it and tells the listener
 * the index picked together with the type the caller gave (so one listener can serve several
 * pickers); cancel only closes it. An empty list reports nothing.
 */
public class PickerDialog extends Dialog implements View.OnClickListener {
	private final List<String> items;
	private final int type;
	private final int width;
	private final int height;
	private OnItemSelectedListener itemSelectedListener;
	private OnPickerSelectedListener pickerSelectedListener;
	private WheelView wheelView;
	private Button confirmButton;

	/**
	 * Each public constructor sets only one of the two listener fields; the other stays null.
	 */
	public PickerDialog(Context context, OnItemSelectedListener listener, int width, int height,
			ArrayList<String> items, int type) {
		this(context, width, height, items, type);
		this.itemSelectedListener = listener;
	}

	public PickerDialog(Context context, OnPickerSelectedListener listener, int width, int height,
			ArrayList<String> items, int type) {
		this(context, width, height, items, type);
		this.pickerSelectedListener = listener;
	}

	private PickerDialog(Context context, int width, int height, List<String> items, int type) {
		super(context, R.style.myDialog);
		this.items = items == null ? new ArrayList<String>() : items;
		this.type = type;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setBackgroundColor(0xFFF5F5F5);
		Button cancelButton = new Button(context);
		cancelButton.setText(R.string.cancel);
		cancelButton.setBackgroundColor(Color.TRANSPARENT);
		cancelButton.setOnClickListener(this);
		confirmButton = new Button(context);
		confirmButton.setText(R.string.sure);
		confirmButton.setBackgroundColor(Color.TRANSPARENT);
		confirmButton.setTextColor(0xFF2BAE5E);
		confirmButton.setOnClickListener(this);
		View space = new View(context);
		bar.addView(cancelButton);
		// The weighted empty view takes the spare width, pushing confirm to the right edge.
		bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(confirmButton);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		wheelView = new WheelView(context);
		wheelView.setAdapter(new WheelAdapter() {
			@Override
			public String getItem(int index) {
				// An out-of-range index gives null instead of throwing.
				return index >= 0 && index < items.size() ? items.get(index) : null;
			}

			@Override
			public int getItemsCount() {
				return items.size();
			}

			@Override
			public int getMaximumLength() {
				return -1;
			}
		});
		// Five rows are visible, and the wheel stops at both ends instead of wrapping.
		wheelView.setVisibleItems(5);
		wheelView.setCyclic(false);
		// The wheel takes a third of the given height, for example 640 pixels for a height of
		// 1920; a height of zero or less lets the wheel size itself.
		int wheelHeight = height > 0 ? height / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
		root.addView(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wheelHeight));

		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		root.setPadding(0, 0, 0, padding);
		// A width of zero or less fills the window's width; the height wraps the content.
		setContentView(root, new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public WheelView getWheelView() {
		return wheelView;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Both buttons dismiss, but only confirm with a non-empty list reports, so cancel and an
		// empty list tell no listener.
		if (v == confirmButton && !items.isEmpty()) {
			int index = wheelView.getCurrentItem();
			if (itemSelectedListener != null) {
				itemSelectedListener.onItemSelected(index, type);
			}
			if (pickerSelectedListener != null) {
				pickerSelectedListener.onPickerSelected(index, type);
			}
		}
	}

	/**
	 * Told the index picked and the picker's type; a screen may take it under any of the names
	 * below.
	 */
	public interface OnItemSelectedListener {
		/**
		 * Each default passes to the next name and the last does nothing, so a screen overrides
		 * whichever one it uses; overriding an earlier one skips the later ones. With no abstract
		 * method, the interface cannot be written as a lambda.
		 */
		default void onItemSelected(int position, int type) {
			onFloorOrRoomPicked(position, type);
		}

		default void onFloorOrRoomPicked(int position, int type) {
			onKeyPersonSelected(position, type);
		}

		default void onKeyPersonSelected(int position, int type) {
		}
	}

	public interface OnPickerSelectedListener {
		void onPickerSelected(int position, int type);
	}
}
