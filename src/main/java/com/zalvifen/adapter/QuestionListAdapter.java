/*
 * Binds a list of QuestionListEntity records into rows of the tousu_item layout. Each row shows
 * the question content, a prefixed creation time, and a status icon and label chosen from the
 * record's state string. getView inflates a row once, caches its child views in a ViewHolder
 * stored as the row's tag, and rebinds those cached views for the requested position on later
 * calls. The constructor also prepares image loader options, and a click listener can open the
 * online repairs list for tagged views.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.app.OnlineRepairsListActivity;
import com.zalvifen.entity.QuestionListEntity;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {

	private Context context;
	private List<QuestionListEntity> entities;
	private ListView listView;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	public QuestionListAdapter(Context context, ListView listView, List<QuestionListEntity> entities) {
		this.listView = listView;
		this.context = context;
		this.entities = entities;
		
		// Every image state (loading, empty URI, failure) shows default_icon_1. Bitmaps are cached
		// in memory and on disk, and EXIF orientation is applied. RGB_565 stores 2 bytes per pixel
		// instead of the 4 of ARGB_8888, halving decoded memory.
		displayOptions = new DisplayImageOptions.Builder()

		.showImageOnLoading(R.drawable.default_icon_1).showImageForEmptyUri(R.drawable.default_icon_1)
				.showImageOnFail(R.drawable.default_icon_1).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
	}

	public void refresh() {
	}

	@Override
	public int getCount() {

		// entities must be non-null, since size() is called without a check. The count also bounds
		// the positions passed to getView.
		return entities.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tousu_item, null);
			holder.itemImage = (ImageView) convertView.findViewById(R.id.square_detail_item_ib);
			holder.contentText = (TextView) convertView.findViewById(R.id.square_detail_item_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.square_detail_time);
			holder.reviewText = (TextView) convertView.findViewById(R.id.square_detail_review);
			holder.statusImage = (ImageView) convertView.findViewById(R.id.square_detail_portrait);
			holder.statusText = (TextView) convertView.findViewById(R.id.square_detail_portrait_text);
			holder.itemFrame = (FrameLayout) convertView.findViewById(R.id.square_detail_item_fl);

			convertView.setTag(holder);

		} else {
			// A recycled row already carries its ViewHolder from the branch above, so no
			// findViewById lookups are repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		QuestionListEntity entity = entities.get(position);
		holder.contentText.setText(entity.getContent());
		// createtime must be a numeric string. Long.parseLong throws NumberFormatException on null
		// or other text, which aborts binding this row. The parsed value, the current time and the
		// pattern go to formatRelativeTime.
		String time = TimeFormatUtils.formatRelativeTime(Long.parseLong(entity.getCreatetime()),System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
		holder.timeText.setText("发布时间：" + time);
		// The review count view is hidden for every question row.
		holder.reviewText.setVisibility(View.GONE);
		// State is compared as a string, so a null state throws NullPointerException. A value
		// other than "0", "1" or "2" sets neither icon nor label, so a recycled row keeps the
		// status of the row it showed before. Only "2" uses green.
		if (entity.getState().equals("0")) {// 待回复

			holder.statusImage.setImageResource(R.drawable.onlinerepairs_msg);
			holder.statusText.setText(context.getString(R.string.wait_to_reply));
			holder.statusText.setTextColor(context.getResources().getColor(R.color.common_red));
		} else if (entity.getState().equals("1")) {// 已回复未解决


			holder.statusImage.setImageResource(R.drawable.onlinerepairs_replied);
			holder.statusText.setText(context.getString(R.string.already_reply));
			holder.statusText.setTextColor(context.getResources().getColor(R.color.common_red));
		} else if (entity.getState().equals("2")) {// 已解决

			holder.statusImage.setImageResource(R.drawable.onlinerepairs_resolved);
			holder.statusText.setText(context.getString(R.string.resolved));
			holder.statusText.setTextColor(context.getResources().getColor(R.color.common_green));
		}
		holder.itemImage.setVisibility(View.GONE);

		return convertView;

	}

	/**
	 * Holds the child views looked up once per inflated row. Fields that getView does not assign
	 * remain null.
	 */
	static class ViewHolder {
		ImageView itemImage;
		TextView contentText;
		TextView timeText;
		TextView reviewText;
		TextView secondaryText;
		
		TextView tertiaryText;
		ImageView statusImage;
		TextView statusText;
		Button actionButton;
		FrameLayout itemFrame;
		RelativeLayout rootLayout;
	}

	/**
	 * Dispatches on the clicked view's id. For relativeLayout_consultOnline, the prefix
	 * "relativeLayoutConsultOnline" is removed from the tag's text and the rest is parsed as an
	 * integer. A tag "relativeLayoutConsultOnline0" gives 0 and starts OnlineRepairsListActivity;
	 * "relativeLayoutConsultOnline3" gives 3 and does nothing. A null tag or a non-numeric
	 * remainder throws. The call and rate-service ids do nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.relativeLayout_consultOnline) {

				if (Integer.valueOf(v.getTag().toString().replace("relativeLayoutConsultOnline", "")) == 0) {// 在线报修
					Intent intent = new Intent();
					intent.setClass(context, OnlineRepairsListActivity.class);
					context.startActivity(intent);
				}

			} else if (v.getId() == R.id.relativeLayout_call) {

			} else if (v.getId() == R.id.relativeLayout_rateService) {
			}

		}
	};
}
