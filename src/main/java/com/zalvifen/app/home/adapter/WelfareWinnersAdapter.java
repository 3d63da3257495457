/*
 * Shows each WelfareWinnersEntity as a row with an image, a nickname, a winning code and a
 * formatted end time. Rows are inflated once and reused through a WinnerViewHolder kept in the
 * view tag, and every field is refilled on each bind.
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
import com.zalvifen.app.home.entity.WelfareWinnersEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.ArrayList;

/**
 * @ClassName WelfareWinnersAdapter
 * @Description 福利快报
 */
public class WelfareWinnersAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<WelfareWinnersEntity> winners;

	public WelfareWinnersAdapter(Context context,
			ArrayList<WelfareWinnersEntity> winners) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (winners == null) {
			winners = new ArrayList<WelfareWinnersEntity>();
		}

		this.context = context;
		this.winners = winners;
	}

	@Override
	public int getCount() {
		return winners.size();
	}

	@Override
	public Object getItem(int position) {
		return winners.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WinnerViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_welfare_winners, null);

			holder = new WinnerViewHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.image_activity);
			holder.name = (TextView) convertView
					.findViewById(R.id.textView_winners_name);
			holder.id = (TextView) convertView.findViewById(R.id.textView_winners_id);
			holder.date = (TextView) convertView
					.findViewById(R.id.textView_winners_date);

			convertView.setTag(holder);
		} else {
			holder = (WinnerViewHolder) convertView.getTag();
		}

		WelfareWinnersEntity winner = winners.get(position);
		// The image URL is SERVER_IMAGE_URL followed by the entity's s_comface path.
		ImageLoader2.getInstance().displayImage(holder.image,
				UrlData.SERVER_IMAGE_URL + winner.getS_comface());
		holder.name.setText(winner.getNickname());
		// The code is shown after the label 中奖编号.
		holder.id.setText("中奖编号:" + winner.getCode());
		// The enttime value must be a decimal long, because Long.parseLong throws
		// NumberFormatException on any other text, including null. The parsed number is passed to
		// TimeFormatUtils.formatDate for display.
		holder.date.setText(TimeFormatUtils.formatDate(Long.parseLong(winner.getEnttime())));

		return convertView;
	}

	/**
	 * Stored as the row's tag so rebinding skips the findViewById calls.
	 */
	class WinnerViewHolder {
		ImageView image;
		TextView name;
		TextView id;
		TextView date;
	}

}
