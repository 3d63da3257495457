/*
 * Supplies rows for a list of Data items: row 0 uses one layout and every later row another, and
 * each row shows the shared icon and card title plus the item's image, title and creation date.
 * getView inflates a row only when no recycled view is given, caches its child views in a
 * DiscoveryModuleHolder stored as the view's tag, and rebinds that holder on reuse. A tap on the
 * header area opens DiscoveryActivity, and a tap on the image opens ActivityDetailActivity with
 * the item's id. The constructor's strings stay the same for every row; only the item varies by
 * position.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.DiscoveryActivity;
import com.zalvifen.app.home.entity.Data;
import com.zalvifen.app.neighbor.ActivityDetailActivity;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.ArrayList;

public class DiscoveryModuleAdapter extends BaseAdapter {

	private ArrayList<Data> items;
	private String subtitle, cardTitle, iconUrl, moreLabel;
	private Context context;

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null list
	 * is kept by reference, so later changes the caller makes to it show once the list view asks
	 * again.
	 */
	public DiscoveryModuleAdapter(Context context, String subtitle,
			String cardTitle, String iconUrl, String moreLabel,
			ArrayList<Data> items) {
		if (items == null) {
			items = new ArrayList<Data>();
		}
		this.items = items;
		this.context = context;
		this.subtitle = subtitle;
		this.cardTitle = cardTitle;
		this.iconUrl = iconUrl;
		this.moreLabel = moreLabel;
	}

	/**
	 * Generic cast helper: the assignment target decides V, so a view of the wrong type fails with
	 * ClassCastException where the result is assigned, not inside this method.
	 */
	public <V extends View> V findView(View convertView, int id) {
		return (V) convertView.findViewById(id);
	}

	public Data getDataAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getDataAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two types match the two layouts chosen in getView, so a recycled view handed back always
	 * comes from the same layout as the one the position needs.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Type 0 only for position 0 and type 1 for all others; this must stay in step with the layout
	 * choice in getView.
	 */
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null entry skips all binding and returns convertView exactly as passed in.
		Data data = getDataAt(position);
		if (data != null) {
			DiscoveryModuleHolder holder = null;
			if (convertView == null) {
				// Both layouts must define every id looked up below, since the holder is filled
				// the same way for either one.
				if (position == 0) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_d3_steward_module, parent, false);
				} else {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_d4_steward_module, parent, false);
				}
				holder = new DiscoveryModuleHolder();
				holder.headerLayout = findView(convertView,
						R.id.relativeLayout_title);
				holder.iconView = findView(convertView, R.id.imageView_icon);
				holder.cardTitleView = findView(convertView, R.id.textView_cardTitle);
				holder.moreView = findView(convertView, R.id.textView_more);
				holder.imageView = findView(convertView,
						R.id.imageView_module_image);
				holder.themeView = findView(convertView, R.id.textView_theme);
				holder.dateView = findView(convertView, R.id.textView_date);
				convertView.setTag(holder);
			} else {
				holder = (DiscoveryModuleHolder) convertView.getTag();
			}
			// Any exception here, such as a non-numeric createtime in Long.parseLong, is
			// swallowed, and the later fields of this row stay as before, except the date, which is
			// cleared first. The click listeners come after the try, so they are bound either way.
			holder.dateView.setText("");
			try {
				ImageLoader2.withDefaultImage(R.drawable.default_icon_option2).displayImage(holder.iconView, iconUrl);
				holder.cardTitleView.setText(cardTitle);
				ImageLoader2.withDefaultImage(R.drawable.default_icon_2).displayImage(holder.imageView,
						data.getImg1());
				holder.themeView.setText(data.getTitle());
				holder.dateView.setText(TimeFormatUtils.formatDay(Long
						.parseLong(data.getCreatetime())));
			} catch (Exception e) {
			}
			// Listeners are created again on every bind, so a recycled row always gets listeners
			// tied to its current position.
			holder.headerLayout.setTag(position);
			holder.headerLayout.setOnClickListener(new View.OnClickListener() {
				Intent intent;
				@Override
				public void onClick(View v) {
					// The header opens DiscoveryActivity with no extras, the same for every row.
					getDataAt(position);
					intent = new Intent(context,DiscoveryActivity.class);
					context.startActivity(intent);
				}
			});

			holder.imageView.setTag(position);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is read from the list at click time, and its id goes into the
					// intent along with a fixed type label.
					Data data = getDataAt(position);
					Intent intent = new Intent(context,ActivityDetailActivity.class);
					intent.putExtra("id", data.getId());
					intent.putExtra("type", "发现·活动");
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class DiscoveryModuleHolder {
		RelativeLayout headerLayout;
		ImageView iconView;
		TextView cardTitleView;
		TextView moreView;
		ImageView imageView;
		TextView themeView;
		TextView dateView;
	}
}
