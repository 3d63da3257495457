/*
 * Shows CitizenHomeEntity items as rows with a picture, a title and a formatted date, reusing rows
 * through a ViewHolder kept in each row's tag. Pictures load through ImageLoader2 from the server
 * image base joined with the item's picture path.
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
import com.zalvifen.entity.CitizenHomeEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.List;

public class CitizenHomeAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater layoutInflater;
	private List<CitizenHomeEntity> items;

	
	public CitizenHomeAdapter(Context context, List<CitizenHomeEntity> items) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	/**
	 * Appends to the same list passed to the constructor, so the caller's list changes too, and
	 * redraws. The list must not be null here.
	 */
	public void addItem(CitizenHomeEntity item){
		this.items.add(item);
		this.notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items==null?null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items==null?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_citizenhome, null);
			holder.pictureView = (ImageView) convertView.findViewById(R.id.citizenhome_picture);
			holder.titleText = (TextView) convertView.findViewById(R.id.textView_title);
			holder.dateText = (TextView)convertView.findViewById(R.id.textView_date);
			holder.timeText = (TextView)convertView.findViewById(R.id.textView_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		CitizenHomeEntity item = items.get(position);
		// A null picture path clears any image left from a recycled row and shows the default icon
		// as the background.
		if (item.getS_picurl() != null){
			ImageLoader2.getInstance().displayImage(holder.pictureView, UrlData.SERVER_IMAGE_URL + item.getS_picurl());
		}else{
			holder.pictureView.setImageDrawable(null);
			holder.pictureView.setBackgroundResource(R.drawable.default_icon_1);
		}
		holder.titleText.setText(item.getTitle());
		// A null or empty datetime clears the text so a reused row does not keep another item's
		// date. Otherwise the string must parse as a long, or parseLong throws.
		if (item.getDatetime() == null || item.getDatetime().equals("")){
			holder.dateText.setText("");
		}else{
			holder.dateText.setText(TimeFormatUtils.formatDateMinute(Long.parseLong(item.getDatetime())));
		}
		return convertView;
	}
	
	
	/**
	 * Holds the row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHolder{
		private ImageView pictureView;
		private TextView titleText;
		private TextView dateText;
		private TextView timeText;
	}
	
}
