/*
 * Binds RechargeRecordEntity records into item_recharge_record rows, reusing child views through a
 * ViewHolder tag. Each row shows the recharge type, the price and the formatted success date, plus
 * a fixed success label.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.RechargeRecordEntity;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.List;

/**
 * 充值列表adapter
 */
public class RechargeRecordAdapter extends BaseAdapter {
	private com.zalvifen.utils.Logger logger = com.zalvifen.utils.LoggerFactory.getLogger();

	private Context context;
	private List<RechargeRecordEntity> records;
	private ListView listView;

	public RechargeRecordAdapter(Context context, ListView listView, List<RechargeRecordEntity> records) {
		this.listView = listView;
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		// records must be non-null, since size() is called without a check.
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_record, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.textView_name);
			holder.phoneText = (TextView) convertView.findViewById(R.id.textView_phoneNum);
			holder.addressText = (TextView) convertView.findViewById(R.id.textView_address);
			holder.stateText = (TextView) convertView.findViewById(R.id.textView_rechargeState);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RechargeRecordEntity record = records.get(position);
		// Views are filled by slot, not by their ids' meaning: the name view shows the recharge
		// type, the phone view the price and the address view the success date.
		holder.nameText.setText(record.getRecharge_type());
		holder.phoneText.setText(record.getPrice());
		// successdate must be a numeric string, or Long.valueOf throws NumberFormatException.
		holder.addressText.setText(TimeFormatUtils.formatRelativeTime(Long.valueOf(record.getSuccessdate()),System.currentTimeMillis(), "MM-dd HH:mm"));
		// The state label is the same constant for every record, whatever the entity holds.
		holder.stateText.setText("交易成功");

		return convertView;

	}
	
	static class ViewHolder {
		TextView nameText;
		TextView phoneText;
		TextView addressText;
		TextView stateText;
	}

}
