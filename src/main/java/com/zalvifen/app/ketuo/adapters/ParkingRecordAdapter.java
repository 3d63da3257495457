/*
 * Lists parking records, each row showing name, entry time, pay time, paid amount and pay type.
 * getView reuses the recycled row if there is one, finds its views through ViewCache, and fills
 * them from the record at that position.
 */
package com.zalvifen.app.ketuo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.ketuo.entity.KetuoParkingRecordEntity;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.ViewCache;

import java.util.ArrayList;

public class ParkingRecordAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<KetuoParkingRecordEntity> records;
	private UserPreferences userSession;

	public ParkingRecordAdapter(Activity activity,
			ArrayList<KetuoParkingRecordEntity> records) {
		this.activity = activity;
		this.records = records;
		userSession = UserPreferences.getInstance(activity);
	}

	public KetuoParkingRecordEntity getRecord(int position) {
		return records.get(position);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.ketuo_item_parking_record, parent, false);
		}
		// Any exception, such as a non-numeric payable, stops filling at that point, and the row
		// is returned with the remaining views as they were.
		try {
			KetuoParkingRecordEntity record = getRecord(position);
			// Entry time is written to the view with id textViewStartTime and pay time to
			// textViewPayTime, whatever the local variable names say.
			TextView textViewTitle = (TextView) ViewCache.findCachedView(convertView,
					R.id.textViewTitle);
			TextView textViewEndTime = (TextView) ViewCache.findCachedView(convertView,
					R.id.textViewStartTime);
			TextView textViewStartTime = (TextView) ViewCache.findCachedView(convertView,
					R.id.textViewPayTime);
			TextView textViewPayMoney = (TextView) ViewCache.findCachedView(convertView,
					R.id.textViewPayMoney);
			TextView textViewPayType = (TextView) ViewCache.findCachedView(convertView,
					R.id.textViewPayType);
			textViewTitle.setText(record.getName());
			textViewEndTime.setText(DateUtils.formatTimestamp(
					record.getEntrytime(), "yyyy-MM-dd HH:mm"));
			textViewStartTime.setText(DateUtils.formatTimestamp(
					record.getPaytime(), "yyyy-MM-dd HH:mm"));
			// payable is divided by 100 before formatting, so "350" gives 3.5. The yuan string is
			// placed before it.
			String money = DataUtils.createOptionalDecimalFormat()
					.format(Double.parseDouble(record
					.getPayable()) / 100);
			textViewPayMoney.setText(activity.getString(R.string.yuan) + money);
			textViewPayType.setText(record.getPaytype());
		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Tells the list to keep two recycle pools. getItemViewType is not overridden, so every row
	 * reports type 0.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
