/*
 * Fills a grid of steward entries, each cell showing a name, an icon and an optional unread badge.
 * Cells are inflated once and reused through a holder kept in the view's tag. A null entry list is
 * treated as empty by every count and lookup method.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.CommunityStewardIndexEntity;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class CommunityStewardIndexAdapter extends BaseAdapter {
	private ArrayList<CommunityStewardIndexEntity> items;
	private Context context;
	
	public CommunityStewardIndexAdapter(ArrayList<CommunityStewardIndexEntity> items,
			Context context) {
		this.items = items;
		this.context = context;
	}

	public CommunityStewardIndexEntity getEntity(int position){
		// With no list it returns null for any position, and getView then returns the cell without
		// binding.
		return (items == null) ? null:items.get(position);
	}

	@Override
	public int getCount() {
		return (items == null) ? 0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		return (items == null) ? 0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		
		CommunityStewardViewHolder holder;
		
		if (convertView == null) {
			holder = new CommunityStewardViewHolder();
			convertView = inflater.inflate(R.layout.item_grid_community_steward_index, null);
			holder.name = (TextView) convertView.findViewById(R.id.textView_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView_icon);
			holder.unread = (TextView) convertView.findViewById(R.id.textView_unread);
			holder.divider = convertView.findViewById(R.id.view_rightLine);
			convertView.setTag(holder);
			
		}else{
			holder = (CommunityStewardViewHolder) convertView.getTag();		
		}
		
		CommunityStewardIndexEntity entity = getEntity(position);
		if (entity == null) {
			return convertView;
		}
		holder.name.setText(entity.getName());
		// The badge is hidden only for the exact string "0". Any other value is shown as its own
		// text.
		if("0".equals(entity.getRedpoint())){
			holder.unread.setVisibility(View.GONE);
		}else{
			holder.unread.setVisibility(View.VISIBLE);
			holder.unread.setText(entity.getRedpoint());
		}
		
		// Positions 2, 5, 8 and so on, the last of each group of three, hide their right divider.
		// All other positions show it again, since cells are recycled.
		if (position%3 == 2)
		{
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		// An entity with id "6" never shows the badge. This check runs after the redpoint check,
		// so it overrides it.
		if ("6".equals(entity.getId())){
			holder.unread.setVisibility(View.GONE);
		}
		// Falls back to the circular default head image while loading or when no icon is
		// available.
		ImageLoader2.withDefaultImage(R.drawable.default_head_circle).displayImage(holder.icon,entity.getPicurl());
		return convertView;
	}
	
	public class CommunityStewardViewHolder{
		
		public TextView name;
		
		public ImageView icon;
		
		public TextView unread;
		
		View divider;
	}

}
