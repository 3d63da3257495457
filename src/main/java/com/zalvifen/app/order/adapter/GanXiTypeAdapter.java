/*
 * Binds type entries to rows that each show a name, how many clothes entries the type holds, and a
 * nested list filled by ClothesTypeAdapter. After each nested adapter is set, the nested list's
 * height is computed from its item count so it can sit inside the outer row.
 */
package com.zalvifen.app.order.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.order.entity.GanXiTypeEntity;

import java.util.ArrayList;

public class GanXiTypeAdapter extends BaseAdapter {

	private ArrayList<GanXiTypeEntity> ganXiTypes;

	private Context context;

	public GanXiTypeAdapter(Context context, ArrayList<GanXiTypeEntity> types) {

		if (types == null) {

			types = new ArrayList<GanXiTypeEntity>();
		}

		this.context = context;

		this.ganXiTypes = types;

	}

	/**
	 * Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10 dp at
	 * density 1.33 gives 13.3 + 0.5 = 13.8, so 13.
	 */
	public int dpToPx(Context context, float dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int px = (int) (dp * displayMetrics.density + 0.5f);
		return px;
	}

	/**
	 * Sizes the list from its adapter's item count rather than by measuring rows: each item counts
	 * as 80 dp plus one divider, then the sum is halved and 50 px is added. With 3 items, density
	 * 2.0 and a 2 px divider, h = 3 × 162 = 486 and the height becomes 243 + 50 = 293 px. With no
	 * adapter the height is left unchanged, so this must run after setAdapter.
	 */
	public void setListViewHeight(ListView mListView) {
		ListAdapter listAdapter = mListView.getAdapter();
		if (listAdapter != null) {
			int h = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				h += dpToPx(context, 80) + mListView.getDividerHeight(); 
			}
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			params.height = h / 2 + 50;
			mListView.setLayoutParams(params);
		}
	}

	@Override
	public int getCount() {

		return ganXiTypes.size();
	}

	@Override
	public Object getItem(int position) {

		return ganXiTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GanXiTypeViewHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ganxi_type, null);

			holder = new GanXiTypeViewHolder();

			holder.typeNameView = (TextView) convertView
					.findViewById(R.id.textView_typename);
			holder.numView = (TextView) convertView
					.findViewById(R.id.textView_num);

			holder.clothesListView = (ListView) convertView
					.findViewById(R.id.listView_clothes);

			convertView.setTag(holder);

		} else {

			holder = (GanXiTypeViewHolder) convertView.getTag();
		}

		GanXiTypeEntity entity = ganXiTypes.get(position);
		holder.typeNameView.setText(entity.getTypename());
		// Counts the entries in the nested list rather than summing their num values; three
		// entries show "3件".
		holder.numView.setText(entity.getTypes().size() + "件");

		// A fresh nested adapter is built on every bind, so a recycled row never keeps the
		// previous row's clothes.
		ClothesTypeAdapter adapter = new ClothesTypeAdapter(context,
				entity.getTypes());
		holder.clothesListView.setAdapter(adapter);

		// Runs after setAdapter because it reads the item count from the adapter just set.
		setListViewHeight(holder.clothesListView);

		return convertView;
	}

	class GanXiTypeViewHolder {

		TextView typeNameView;
		TextView numView;

		ListView clothesListView;
	}

}
