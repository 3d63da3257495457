/*
 * Binds a list of DiscoveryEntity items to ListView rows that each show a banner image, a title
 * and a creation date. The constructor computes one set of layout params, half the screen width
 * tall, that every newly inflated image takes. getView inflates a row or recycles one through a
 * view holder kept in the row's tag, then rebinds every field. It also attaches a click handler
 * that opens the news detail screen for that item.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.YanzhaoNewsDetailActivity;
import com.zalvifen.entity.DiscoveryEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.ArrayList;

/**
 * 发现列表adapter
 */
public class DiscoveryAdapter extends BaseAdapter {
	
	
	/**
	 * Shared by every row's image view: full width, and as tall as half the screen width, so on a
	 * 1080-pixel-wide screen each image is 540 pixels tall.
	 */
	private LinearLayout.LayoutParams imageLayoutParams;

    private ArrayList<DiscoveryEntity> discoveries;
    
    private Context context;
    
    public DiscoveryAdapter(Context context, ArrayList<DiscoveryEntity> data){
    	this.discoveries = data;
    	this.context = context;
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        imageLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenWidth/2);
    }

	@Override
	public int getCount() {
		
		// A null list counts as empty, so the list never asks getView for a position and the
		// unchecked get in getView is never reached.
		return discoveries == null ? 0 : discoveries.size();
	}

	@Override
	public Object getItem(int position) {
		
		return discoveries == null ? null : discoveries.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DiscoveryViewHolder holder;
		
		if(convertView == null){
		    convertView = LayoutInflater.from(context).inflate(R.layout.item_discovery_list, parent, false);
			holder = new DiscoveryViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.imageViewDiscovery);
			// Applied only when a row is inflated; recycled rows already carry these params.
			holder.image.setLayoutParams(imageLayoutParams);
			holder.titleText = (TextView)convertView.findViewById(R.id.textViewTitle);
			holder.timeText = (TextView)convertView.findViewById(R.id.textViewTime);
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_allRead);
			
			convertView.setTag(holder);
		}else{
			holder = (DiscoveryViewHolder)convertView.getTag();
		}
		
		final DiscoveryEntity discovery = discoveries.get(position);
		ImageLoader2.withDefaultImage(R.drawable.default_icon_2).displayImage(holder.image, UrlData.SERVER_IMAGE_URL + discovery.getImg1());
		
		holder.titleText.setText(discovery.getTitle());
		// createtime must be a decimal epoch string, or Long.valueOf throws NumberFormatException;
		// it is shown as a year-month-day date.
		holder.timeText.setText(TimeFormatUtils.formatEpochWithPattern(Long.valueOf(discovery.getCreatetime()), "yyyy-MM-dd"));
		
		// A new listener on every bind captures this row's current entity, so a recycled row never
		// opens the item it showed before; the title travels in the type extra.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YanzhaoNewsDetailActivity.class);
                intent.putExtra("id", discovery.getId());
                intent.putExtra("type", discovery.getTitle());
                context.startActivity(intent);
            }
        });

		return convertView;
	}

	class DiscoveryViewHolder{
		public ImageView image;
		public TextView titleText;
		public TextView timeText;
		public LinearLayout itemLayout;
	}
}
