/*
 * Shows a list of typed service-order entries, each with a logo and a title, and a check box for
 * removable entries whose state is kept per position in checkedStates. setAllChecked fills that
 * map for every current index and always forces checkedPosition to true; it runs on construction
 * and after addItem. getView wires each check box to write its changes back into the map and
 * restores the box from it, so the checked states survive row recycling.
 */
package com.zalvifen.app.order.adapter;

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
import com.zalvifen.app.order.entity.TypeServiceOrderEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeServiceOrderAdapter extends BaseAdapter {
	private Context context = null;
	private List<TypeServiceOrderEntity> entities = null;
	/**
	 * The index that setAllChecked always marks as checked.
	 */
	private int checkedPosition = 0;

	public TypeServiceOrderAdapter(Context context, List<TypeServiceOrderEntity> entities, int checkedPosition) {
		super();
		this.entities = entities;
		this.context = context;
		this.checkedPosition = checkedPosition;
		// Field initializers run before this body, so checkedStates already exists here even
		// though it is declared below.
		setAllChecked(false);
	}

	/**
	 * 记录所有选中状态
	 */
	private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	/**
	 * Returns the live map rather than a copy.
	 */
	public Map<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	/**
	 * Changes only the list; the checkedStates keys and the rows on screen are left as they were.
	 */
	public void removeItem(int position){
		entities.remove(position);
	}

	public void addItem(TypeServiceOrderEntity orderEntity){
		// Inserting at the front shifts every position by one, so the position-keyed states are
		// rebuilt; e.g. with checkedPosition 1 and three entries, the map becomes {0:false,
		// 1:true, 2:false}.
		entities.add(0,orderEntity);
		setAllChecked(false);
	}

	public void setAllChecked(boolean isChecked){
		for (int i = 0;i<entities.size();i++){
			if(i == checkedPosition)
				checkedStates.put(i, true);
			else
				checkedStates.put(i, isChecked);
		}
	}

	public List<TypeServiceOrderEntity> getEntities(){
		return entities;
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup layout = null;
		if (convertView == null) {
			layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_type_service_order, parent, false);
		} else {
			layout = (ViewGroup) convertView;
		}
		TypeServiceOrderEntity entity = entities.get(position);
		final boolean canRemove = entity.isCanRemove();
		ImageView logo = (ImageView) layout.findViewById(R.id.imageView_type_service_order);
		logo.setBackground(context.getResources().getDrawable(entity.getTypeLogo()));

		TextView title = (TextView) layout.findViewById(R.id.textView_type_service_order);
		title.setText(entity.getTitle());

		final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkBox_type_service_order);
		// The listener is replaced before setChecked below, so the resulting change is written to
		// this row's position and not to the position the recycled view showed before.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkedStates.put(position, isChecked);
			}
		});
        
		// Non-removable entries hide the box; unchecking it fires the listener if it was checked,
		// storing false for this position.
		if(!canRemove){
			checkBox.setVisibility(View.GONE);
			checkBox.setChecked(false);
		}else{
			checkBox.setVisibility(View.VISIBLE);
			// A position with no stored state defaults to unchecked; the holder is attached only
			// to removable rows.
			if(checkedStates.get(position) == null){
				checkedStates.put(position, false);
			}
			checkBox.setChecked(checkedStates.get(position));
			TypeServiceOrderViewHolder holder = new TypeServiceOrderViewHolder();
			holder.checkBox = checkBox;
			holder.title = title;
			layout.setTag(holder);
		}
		return layout;
	}

	public static class TypeServiceOrderViewHolder {
		public TextView title = null;
		public CheckBox checkBox = null;
		public Object tag = null;
	}
}
