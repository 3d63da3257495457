/*
 * Lists type entities, each row with an image, a name and a checkbox, and tracks which rows are
 * checked in a map keyed by list position. The constructor and addItemToFront rebuild that map so
 * that selectedIndex is checked and every other row is unchecked. removeItem shifts later states
 * down by one so the keys stay in line with the list. getView binds each row and writes checkbox
 * changes back into the map, which callers read through getCheckedStates.
 */
package com.zalvifen.app.lifeSteward.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.lifeSteward.entity.LifeStewardTypeEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：服务关键列表
 */
public class TypeServiceOrderAdapter extends BaseAdapter {
	
	private Context context = null;
	private List<LifeStewardTypeEntity> entities = null;
	/**
	 * Keys are positions, not entities, so every insert or removal in entities must renumber them.
	 */
	private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	/**
	 * initCheckStates always sets this position to true. After addItemToFront shifts the items,
	 * the same position stays checked even though it now holds a different entity.
	 */
	private int selectedIndex = 0;
	
	public TypeServiceOrderAdapter(Context context, List<LifeStewardTypeEntity> entities, int selectedIndex) {
		this.entities = entities;
		this.context = context;
		this.selectedIndex = selectedIndex;
		initCheckStates(false);
	}

	/**
	 * 获取复选框选中状态
	 * @return checkedStates
	 */
	public Map<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	/**
	 * Example: states {0:t,1:f,2:t,3:f}; removing position 1 leaves 3 entities. The loop sets 1 to
	 * t (old 2) and 2 to f (old 3), then key 3 is removed, giving {0:t,1:t,2:f}. The list view is
	 * not notified here.
	 */
	public void removeItem(int position) {
		entities.remove(position);
		for(int i = position; i < entities.size(); i++) {
			Boolean next = checkedStates.get(i + 1);
			// A position with no recorded state is carried forward as false.
			checkedStates.put(i, null == next ? false : next);
		}
		// The last key now lies past the end of the list and would otherwise keep a stale state.
		checkedStates.remove(entities.size());
	}

	/**
	 * Any checks the user made are lost: after the insert, only selectedIndex is checked again.
	 */
	public void addItemToFront(LifeStewardTypeEntity entity) {
		entities.add(0, entity);
		initCheckStates(false);
	}
	
	/**
	 * 初始化复选框选中状态
	 * @param isChecked
	 */
	public void initCheckStates(boolean isChecked) {
		// This loop only writes keys below the list size. Keys beyond it are left as they are.
		for(int i = 0; i < entities.size(); i++) {
			if(i == selectedIndex) {
				checkedStates.put(i, true);
			} else {
				checkedStates.put(i, isChecked);
			}
		}
	}
	
	public List<LifeStewardTypeEntity> getEntities() {
		return entities;
	}

	@Override
	public int getCount() {
		return null == entities ? 0:entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup vg = null;
		if(null == convertView) {
			// Inflating against the parent without attaching keeps the row layout parameters from
			// the XML.
			vg = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_lifesteward_type_service_order, parent, false);
		} else {
			vg = (ViewGroup) convertView;
		}
		LifeStewardTypeEntity entity = entities.get(position);
		// Child views are found again on every bind; the holder built below is not read back here.
		ImageView imageView = (ImageView) vg.findViewById(R.id.imageView_type_service_order);
		ImageLoader2.getInstance().displayImage(imageView, UrlData.SERVER_IMAGE_URL + entity.getPicurl());
		TextView textView = (TextView) vg.findViewById(R.id.textView_type_service_order);
		textView.setText(entity.getName());
		CheckBox checkBox = (CheckBox) vg.findViewById(R.id.checkBox_type_service_order);
		// The listener is replaced before setChecked runs. Otherwise the listener left over from a
		// recycled row would fire and write this row's state under that row's old position.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkedStates.put(position, isChecked);
			}
		});
		checkBox.setVisibility(View.VISIBLE);
		// Filling in a missing entry here keeps the unboxing in setChecked from hitting null.
		if(null == checkedStates.get(position)) {
			checkedStates.put(position, false);
		}
		checkBox.setChecked(checkedStates.get(position));
		// A new holder is built on every bind; its tag field is never assigned here.
		TypeServiceOrderHolder viewHolder = new TypeServiceOrderHolder();
		viewHolder.checkBox = checkBox;
		viewHolder.titleView = textView;
		vg.setTag(viewHolder);
		return vg;
	}
	
	public static class TypeServiceOrderHolder {
		public TextView titleView = null;
		public CheckBox checkBox = null;
		public Object tag = null;
	}

}
