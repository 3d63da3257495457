/*
 * Binds a list of AccoutListEntity records to rows of item_zhandan, each showing a shortened
 * detail text and an amount prefixed with ￥. getView inflates a row only when no recycled view is
 * given, caches its two TextViews in an AccountViewHolder stored as the view tag, and refills them
 * on every bind.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.AccoutListEntity;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount, getItem and getItemId report an empty list.
	 */
	private List<AccoutListEntity> accounts = null;
	private LayoutInflater inflater = null;
	private Context context;

	public AccountListAdapter(List<AccoutListEntity> accounts, Context context) {
		this.accounts = accounts;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return accounts == null ? 0 : accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts == null ? null : accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return accounts == null ? 0 : position;
	}

	/**
	 * Kept on each row view through setTag, so recycled rows skip the findViewById lookups.
	 */
	final class AccountViewHolder {
		public TextView info;
		public TextView state;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountViewHolder holder;

		if (convertView == null) {
			holder = new AccountViewHolder();
			convertView = inflater.inflate(R.layout.item_zhandan, null);
			holder.info = (TextView) convertView.findViewById(R.id.tv_info_zhandan);
			holder.state = (TextView) convertView.findViewById(R.id.tv_state_zhandan);
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}
		AccoutListEntity entity = accounts.get(position);
		// The displayed info is the detail text before the first 应 character, trimmed.
		int detailEnd = entity.getDetail().indexOf("应");
		// The amount is the revMoney text after the first colon, so "total: 12.50" becomes
		// "12.50"; with no colon indexOf gives -1, substring(0) is used and the whole string is
		// kept.
		int colonIndex = entity.getRevMoney().indexOf(":");
		String info = entity.getDetail().substring(0, detailEnd).trim();
		String money = entity.getRevMoney().substring(colonIndex + 1).trim();
		holder.info.setText(info);
		if (entity.getState().equals("0")) {
			holder.state.setText("￥" + money);
		} else {
			holder.state.setText("￥" + money);
		}

		return convertView;
	}

}
