/*
 * Lists shake-prize records, each row showing a masked user id, the record time formatted to the
 * minute, and the prize name. Row views are inflated once and their text views kept in a
 * ShakeRecordHolder on the view's tag, then rebound from the record at each position. getItem
 * returns null and getItemId returns 0 for every position, so lookups through the adapter carry no
 * record data.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.MyShakeRecordEntity;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.List;

public class ShakeRecordAdapter extends BaseAdapter {

	private Context context;
	private List<MyShakeRecordEntity> records;
	private Logger logger = LoggerFactory.getLogger();

	public ShakeRecordAdapter(Context context,
			List<MyShakeRecordEntity> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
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
		ShakeRecordHolder holder = null;
		if (convertView == null) {
			holder = new ShakeRecordHolder();
			// Inflated with a null parent, so the root's layout attributes from the XML are not
			// applied against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_shake_record, null);
			holder.userView = (TextView) convertView
					.findViewById(R.id.textView_user_name);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.textView_date_time);
			holder.prizeView = (TextView) convertView
					.findViewById(R.id.textView_name);
			convertView.setTag(holder);
		} else {
			holder = (ShakeRecordHolder) convertView.getTag();
		}
		// The records list must be non-null and hold an entry at each position, since getCount and
		// this lookup read it directly.
		MyShakeRecordEntity entity = records.get(position);
		// Ids of 11 or more characters keep the first three and everything from index 7, with
		// characters 3 to 6 shown as ****, e.g. 12345678901 -> 123****8901. Shorter ids clear the
		// text.
		if (entity.getUserid().length() >= 11) {
			holder.userView.setText((entity.getUserid().substring(0, 3)
					+ "****" + entity.getUserid().substring(7, (entity
					.getUserid().length()))));
		} else {
			holder.userView.setText("");
		}
		holder.dateView.setText(TimeFormatUtils.formatDateMinute(Long
				.valueOf(entity.getIdate())));
		// Each of the three known prize types shows the prize name; any other type leaves the text
		// of the recycled row in place, and a null type throws on equals.
		if (entity.getPrize_type().equals("voucher")) {
			holder.prizeView.setText(entity.getPrize_name());
		} else if (entity.getPrize_type().equals("score")) {
			holder.prizeView.setText(entity.getPrize_name());
		} else if (entity.getPrize_type().equals("goods")) {
			holder.prizeView.setText(entity.getPrize_name());
		}
		return convertView;
	}

	static class ShakeRecordHolder {
		TextView userView;
		TextView dateView;
		TextView prizeView;
	}
}
