/*
 * Shows a single wheel of string choices picked by contentType in onCreate, and on confirm passes
 * one string to the OnContentSelectListener before closing. onCreate fills either items (types 1
 * to 6 and 8) or districtItems (type 7) and points the wheel at the entry equal to the initial
 * value; the changing listener then writes each scrolled-to entry into selectedValue. onClick
 * reads selectedValue, which the constructor and the listener both feed, and for type 7 checks it
 * against the comma-separated getXiaoQu() list from UserPreferences. Only the six-argument
 * constructor sets size, initial value and type.
 */
package com.zalvifen.widget.dateview;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvifen.R;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class ContentPickerDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * Shared style passed to super by all three constructors.
	 */
	private static int themeResId = R.style.myDialog;
	/**
	 * List shown for every type except 7; it stays null for type 7, and for type 6 when
	 * getXiaoQu() is null.
	 */
	private String[] items = null;
	/**
	 * Set only for type 7; whether it is null decides which array the confirm branch and the wheel
	 * listener read.
	 */
	private String[] districtItems = null;
	/**
	 * Fetched in onCreate, so onClick depends on onCreate having run first.
	 */
	private UserPreferences userPreferences;
	
	private Context context = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	
	private WheelView contentWheel = null;
	private OnContentSelectListener callback;
	
	/**
	 * Holds the trimmed initial value until the wheel moves, so confirming without scrolling
	 * reports the initial value rather than the wheel's current item.
	 */
	private String selectedValue; // 选中的值
	
	private int width;
	private int height;
	
	/**
	 * Selects the list in onCreate: 1 to 6 and 8 fill items, 7 fills districtItems; any other
	 * value fills no list and sets no adapter.
	 */
	private int contentType;
	
	private LinearLayout dateSelectLayout;
	
	public ContentPickerDialog(Context context, OnContentSelectListener callback, int width, int height, String initialValue , int contentType) {
		super(context, themeResId);
		this.context = context;
		this.callback = callback;
		this.width = width;
		this.height = height;
		this.contentType = contentType;
		// initialValue must not be null because it is trimmed; trimming lets a padded value still
		// match a list entry in onCreate.
		this.selectedValue = initialValue.trim();
	}

	/**
	 * The title is not stored, and callback, size and contentType stay unset.
	 */
	public ContentPickerDialog(Context context, String title) {
		super(context, themeResId);
		this.context = context;
	}
	
	public ContentPickerDialog(Context context, OnContentSelectListener callback) {
		super(context, themeResId);
		this.context = context;
		this.callback = callback;
	}


	@Override
	public void dismiss() {
		super.dismiss();
	}

	public interface OnContentSelectListener {
		void onSelected(String value);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			dismiss();
			break;
		case R.id.button_confirm:
			// With an empty selection the first entry of the active list is sent, but only when
			// getXiaoQu() is not null; otherwise nothing is sent and the dialog just closes.
			if(selectedValue == null || selectedValue.length() <= 0){
				if(userPreferences.getXiaoQu() != null){
					if(districtItems == null){
						callback.onSelected(items[0]);
					}else{
						callback.onSelected(districtItems[0]);
					}
				}
			}else{
				// Lists other than type 7 pass the value through unchanged.
				if(districtItems == null){
					callback.onSelected(selectedValue);
				}else{
					String[] SharedDistrict = null;
					boolean ishave = false; // 选中的值是否在保存的区域中
					// Type 7 reports the value only if it is found in the saved list, and
					// otherwise sends the list's first entry. The split entries are compared here
					// after trimming.
					if(userPreferences.getXiaoQu() != null){
						// Splitting keeps spaces, e.g. "A, B" gives "A" and " B", which is why
						// both sides are trimmed before comparing.
						SharedDistrict  = userPreferences.getXiaoQu().split(",");
						for (int i = 0; i < SharedDistrict.length; i++) {
							if(SharedDistrict[i].trim().equals(selectedValue.trim())){
								ishave = true;
							}
						}
					}
					if(ishave){
						callback.onSelected(selectedValue);
					}else{
						callback.onSelected(SharedDistrict[0]);
					}
				}
			}
			// Reached on every confirm path, including the empty case where nothing was sent.
			dismiss();
			break;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_select_wheel);
		
		// Loaded before any branch below reads getXiaoQu().
		userPreferences = UserPreferences.getInstance(context);
		
		confirmButton = (Button) findViewById(R.id.button_confirm);
		confirmButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
		
		dateSelectLayout = (LinearLayout) findViewById(R.id.date_select_layout);
		// 设置dialog 的大小
		LinearLayout.LayoutParams layoutParmas = new LinearLayout.LayoutParams(
				width, height / 3 + 10);
		// Keeps the given width and uses a third of the given height plus 10, e.g. a height of 900
		// gives 310.
		dateSelectLayout.setLayoutParams(layoutParmas);
		
		// 数据设置
		contentWheel = (WheelView) findViewById(R.id.wheelView_content);
		
		// Each branch sets the cancel button's text as the title, builds the list and scans for an
		// exact match to preselect; with no match setCurrentItem is never called.
		if(contentType == 1){
			cancelButton.setText("朝向");
			items = new String[]{"南北通透","东西通透","东向","西向","南向","北向","东北向","东南向","西北向","西南向"};
			
			ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(items);
			contentWheel.setAdapter(adapter);
			
			// The loop has no break, so if entries repeated, the last match would be selected.
			for (int i = 0; i < items.length; i++) {
				if(items[i].equals(selectedValue)){
					contentWheel.setCurrentItem(i);
				}
			}
			
		}else if(contentType == 2){
			cancelButton.setText("房屋类型");
			items = new String[]{"普通公寓","跃居","复式","独栋别墅","联排别墅","双拼别墅","民房"};
			
			ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(items);
			contentWheel.setAdapter(adapter);
			
			for (int i = 0; i < items.length; i++) {
				if(items[i].equals(selectedValue)){
					contentWheel.setCurrentItem(i);
				}
			}
		}else if(contentType == 3){
			cancelButton.setText("产权");
			items = new String[]{"30年","50年","70年"};
			ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(items);
			contentWheel.setAdapter(adapter);
			for (int i = 0; i < items.length; i++) {
				if(items[i].equals(selectedValue)){
					contentWheel.setCurrentItem(i);
				}
			}
		}else if(contentType == 4){
			cancelButton.setText("价格");
			items = new String[]{"全部","0-1000","1000-1500","1500-2000","2000-3000","3000-5000","5000-8000","8000以上"};
			ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(items);
			contentWheel.setAdapter(adapter);
			for (int i = 0; i < items.length; i++) {
				if(items[i].equals(selectedValue)){
					contentWheel.setCurrentItem(i);
				}
			}
		}else if(contentType == 8){
			cancelButton.setText("价格");
			items = new String[]{"全部","60万以下","60-80万","80-100万","100-150万","150-200万","200-250万","250-300万","300-500万","500-1000万","1000万以上"};
			ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(items);
			contentWheel.setAdapter(adapter);
			for (int i = 0; i < items.length; i++) {
				if(items[i].equals(selectedValue)){
					contentWheel.setCurrentItem(i);
				}
			}
		}else if(contentType == 5){
			cancelButton.setText("户型");
			items = new String[]{"全部","一室","二室","三室","四室","四室以上"};
			ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(items);
			contentWheel.setAdapter(adapter);
			for (int i = 0; i < items.length; i++) {
				if(items[i].equals(selectedValue)){
					contentWheel.setCurrentItem(i);
				}
			}
		}else if(contentType == 6){
			cancelButton.setText("区域");
			// When getXiaoQu() is null no adapter is set and items stays null.
			if(userPreferences.getXiaoQu() != null){
				// Entries are trimmed and a catch-all entry is inserted at index 0, so each wheel
				// index is one more than the entry's position in getXiaoQu().
				items  = userPreferences.getXiaoQu().split(",");
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < items.length; i++) {
					list.add(items[i].trim());
				}
				list.add(0, "不限");
				// toArray returns a new array sized to the list, which always has at least the
				// inserted entry.
				items = list.toArray(new String[1]);
				ArrayWheelAdapter adapter  = new ArrayWheelAdapter<String>(items);
				contentWheel.setAdapter(adapter);
				for (int i = 0; i < items.length; i++) {
					if(items[i].equals(selectedValue)){
						contentWheel.setCurrentItem(i);
					}
				}
			}
		}else if(contentType == 7){
			cancelButton.setText("区域");
			if(userPreferences.getXiaoQu() != null){
				// Unlike type 6, entries keep their spaces and nothing is inserted, so wheel
				// indexes equal positions in getXiaoQu(); only the comparison trims.
				districtItems  = userPreferences.getXiaoQu().split(",");
				ArrayWheelAdapter adapter  = new ArrayWheelAdapter<String>(districtItems);
				contentWheel.setAdapter(adapter);
				for (int i = 0; i < districtItems.length; i++) {
					if(districtItems[i].trim().equals(selectedValue)){
						contentWheel.setCurrentItem(i);
					}
				}
			}
		}
		
		
		// Applied to whichever adapter the branch above set.
		contentWheel.setVisibleItems(5);
		contentWheel.setCyclic(false);
		contentWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onWheelChanged(WheelView wheel, int oldValue,int newValue) {
				// The null check on districtItems picks the array that matches the adapter set
				// above; for type 7 the stored value keeps any spaces from the split, which
				// onClick trims before comparing.
				if(ContentPickerDialog.this.districtItems == null){
					selectedValue = items[newValue];
				}else{
					selectedValue = districtItems[newValue];
				}
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
