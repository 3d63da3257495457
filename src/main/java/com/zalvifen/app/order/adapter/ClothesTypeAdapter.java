/*
 * Binds a list of clothes-type entries to rows of a list widget. Each row shows the type name and
 * its count prefixed with "x". The views found in each newly inflated row are cached in a holder
 * kept as the row's tag, so recycled rows skip the lookups.
 */
package com.zalvifen.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.order.entity.ClothesTypesEntity;

import java.util.ArrayList;

public class ClothesTypeAdapter extends BaseAdapter {

	private ArrayList<ClothesTypesEntity> clothesTypes;

	private Context context;

	public ClothesTypeAdapter(Context context,
			ArrayList<ClothesTypesEntity> types) {

		// A null list is swapped for an empty one, so getCount returns 0 instead of throwing.
		if (types == null) {

			types = new ArrayList<ClothesTypesEntity>();
		}

		this.context = context;

		this.clothesTypes = types;

	}

	@Override
	public int getCount() {

		return clothesTypes.size();
	}

	@Override
	public Object getItem(int position) {

		return clothesTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ClothesTypeViewHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_clothes_type, null);

			holder = new ClothesTypeViewHolder();

			holder.typeNameView = (TextView) convertView
					.findViewById(R.id.textView_typename);
			holder.numView = (TextView) convertView
					.findViewById(R.id.textView_num);

			convertView.setTag(holder);

		} else {

			// A recycled row already carries the holder set when it was first inflated.
			holder = (ClothesTypeViewHolder) convertView.getTag();
		}

		ClothesTypesEntity entity = clothesTypes.get(position);
		holder.typeNameView.setText(entity.getTypename());
		// A num of 3 is shown as "x3".
		holder.numView.setText("x" + entity.getNum());

		return convertView;
	}

	class ClothesTypeViewHolder {

		TextView typeNameView;
		TextView numView;
	}

}
