/*
 * Shows each SupplierDetailEntity as a welfare row with a logo loaded by ImageLoader2, a title and
 * a ￥-prefixed price. Rows are inflated only when no recycled view is given, and their views are
 * cached in a WelfareViewHolder tag.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.SupplierDetailEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * @ClassName WelfareAdapter
 * @Description 福利页
 */
public class WelfareAdapter extends BaseAdapter {	
	private Context context;
	
	private ArrayList<SupplierDetailEntity> items;

	public WelfareAdapter(Context context, ArrayList<SupplierDetailEntity> items) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (items == null) {
			items = new ArrayList<SupplierDetailEntity>();
		}
		
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WelfareViewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_all_welfares, null);
			
			holder = new WelfareViewHolder();
			
			holder.logo = (ImageView) convertView.findViewById(R.id.imageView_logo);
			holder.name = (TextView) convertView.findViewById(R.id.textView_welfare_name);
			holder.price = (TextView) convertView.findViewById(R.id.textView_welfare_price);
			
			convertView.setTag(holder);
		} else {
			holder = (WelfareViewHolder) convertView.getTag();
		}
		
		SupplierDetailEntity detail = items.get(position);
		// The logo URL is SERVER_IMAGE_URL followed by the entity's mypic path, loaded on every
		// bind.
		ImageLoader2.getInstance().displayImage(holder.logo, UrlData.SERVER_IMAGE_URL + detail.getMypic());
		holder.name.setText(detail.getTitle());
		// The price field is read through getPrince and shown after a ￥ sign.
		holder.price.setText("￥" + detail.getPrince());
		
		return convertView;
	}
	
	/**
	 * Stored as the row's tag so rebinding skips the findViewById calls.
	 */
	class WelfareViewHolder {
		ImageView logo;
		TextView name;
		TextView price;
	}

}
