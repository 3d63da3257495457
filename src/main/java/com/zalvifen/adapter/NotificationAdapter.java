/*
 * Binds NotificationEntity items to notification rows of a ListView, each with a picture, a title
 * and a creation time. Rows are inflated once and then recycled through a holder kept in the view
 * tag. Every bind sets fresh text and a picture loaded from the server image base with a default
 * drawable. It also sets a click handler that opens the notification detail screen with the item's
 * id.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.NotiFicationDetailNewActivity;
import com.zalvifen.entity.NotificationEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 通知列表adapter
 */
public class NotificationAdapter extends BaseAdapter {

    private ArrayList<NotificationEntity> notifications;
    
    private Context context;
    
    public NotificationAdapter(Context context, ArrayList<NotificationEntity> data){
    	this.notifications = data;
    	this.context = context;
    }

	@Override
	public int getCount() {
		
		// With a null list the count is zero, so getView never runs against it.
		return notifications == null ? 0 : notifications.size();
	}

	@Override
	public Object getItem(int position) {
		
		return notifications == null ? null : notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NotificationViewHolder holder;
		
		if(convertView == null){
		     convertView = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);

			holder = new NotificationViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.imageViewNotification);
			holder.titleText = (TextView)convertView.findViewById(R.id.textViewTitle);
			holder.timeText = (TextView)convertView.findViewById(R.id.textViewTime);
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_allRead);
			
			convertView.setTag(holder);
		}else{
			holder = (NotificationViewHolder)convertView.getTag();
		}
		
		final NotificationEntity notification = notifications.get(position);
		ImageLoader2.withDefaultImage(R.drawable.default_icon_2).displayImage(holder.image, UrlData.SERVER_IMAGE_URL + notification.getM_picture());
		holder.titleText.setText(notification.getTitle());
		// createtime is shown exactly as received, not converted from an epoch value as in the
		// discovery list.
		holder.timeText.setText(notification.getCreatetime());
		// Rebound on each call so that the listener captures the entity now at this position, not
		// one that a recycled row held before.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NotiFicationDetailNewActivity.class);
				intent.putExtra("id", notification.getId());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class NotificationViewHolder{
		public ImageView image;
		public TextView titleText;
		public TextView timeText;
		public LinearLayout itemLayout;
	}
}
