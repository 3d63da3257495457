/*
 * Fills a grid of options, each with an icon, a name and an unread badge, from a list of
 * HomeGridOptionEntity. The overridden notifyDataSetChanged hides the given container whenever the
 * list is empty. The constructor calls it once, so the container matches the first data. The badge
 * rules live in bindUnreadBadge, which getView calls for each cell.
 */
package com.zalvifen.app.neighbor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.HomeGridOptionEntity;

import java.util.ArrayList;

public class GridOptionAdapter extends BaseAdapter {

	private ArrayList<HomeGridOptionEntity> entities;
	private View container;
	private Context context;

	public GridOptionAdapter(Context context, ArrayList<HomeGridOptionEntity> entities, View container) {
		// A null list is replaced with an empty one, so getCount returns 0 and the container is
		// hidden.
		if (entities == null) {
			entities = new ArrayList<>();
		}
		this.entities = entities;
		this.context = context;
		this.container = container;
		// Called after the fields are set, because the override reads entities and container.
		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findViewOf(View convertView, int viewId) {
		return (V) convertView.findViewById(viewId);
	}

	public HomeGridOptionEntity getEntity(int position) {
		return entities.get(position);
	}

	public void bindUnreadBadge(TextView big, ImageView no_read, RelativeLayout tv_unread_layout, String mGroupUnreans) {
		try {
			// Null, "" and "0" hide the badge. A count above 99 hides the number and shows the
			// no_read icon. Any other count shows the number. Example: "120" shows the icon and
			// "7" shows "7". Text that is not a number makes parseInt throw, and the catch leaves
			// the views as they were.
			if (mGroupUnreans != null && !mGroupUnreans.equals("") && !mGroupUnreans.equals("0")) {
				if (Integer.parseInt(mGroupUnreans) > 99) {
					big.setText(null);
					big.setVisibility(View.INVISIBLE);
					no_read.setVisibility(View.VISIBLE);
				} else {
					big.setText(mGroupUnreans);
					big.setVisibility(View.VISIBLE);
					no_read.setVisibility(View.GONE);
				}
				tv_unread_layout.setVisibility(View.VISIBLE);
			} else {
				tv_unread_layout.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeGridOptionEntity enity = getEntity(position);
		// When the entity is null the view is returned without binding.
		if (enity != null) {
			GridOptionViewHolder viewHodler;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_option_tenement_steward, parent, false);
				viewHodler = new GridOptionViewHolder();
				viewHodler.iconImage = (ImageView) findViewOf(convertView, R.id.imageView_icon);
				viewHodler.nameText = (TextView) findViewOf(convertView, R.id.textView_name);
				viewHodler.noReadIcon = findViewOf(convertView, R.id.gridView_item_no_read_iv);
				viewHodler.bigCountText = findViewOf(convertView, R.id.gridView_item_no_read_big_tv);
				viewHodler.unreadLayout = findViewOf(convertView, R.id.gridView_item_unread_rl);
				convertView.setTag(viewHodler);
			} else {
				viewHodler = (GridOptionViewHolder) convertView.getTag();
			}
			// Tags the unread layout with the cell's icon resource id.
			viewHodler.unreadLayout.setTag(enity.getImgResId());
			viewHodler.nameText.setText(enity.getName());
			viewHodler.iconImage.setImageResource(  enity.getImgResId());
			bindUnreadBadge(viewHodler.bigCountText, viewHodler.noReadIcon, viewHodler.unreadLayout, enity.getRedPoint());
		}
		return convertView;
	}

	/**
	 * 此方法一般用在 改变数据源后 更新整体界面
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		int len = entities.size();
		// Runs on every data change, so the container is shown or hidden to match the current list
		// size.
		container.setVisibility(len == 0 ? View.GONE : View.VISIBLE);
	}

	class GridOptionViewHolder {
		TextView nameText;
		ImageView iconImage;
		ImageView noReadIcon;
		TextView bigCountText;
		RelativeLayout unreadLayout;
	}
}
