/*
 * Shows month-card renewal records, one row per record with name, pay time, month count, amount,
 * old and new end dates, and pay type. getView reuses a recycled row when it is given one and
 * fills its views from the record at that position.
 */
package com.zalvifen.app.ketuo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.ketuo.entity.KetuoParkingMonthCardRecordEntity;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.widget.ViewCache;

import java.util.ArrayList;

public class MonthCardRecordAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<KetuoParkingMonthCardRecordEntity> records;
	/**
	 * The list is held by reference; a null list makes getCount throw.
	 */
	public MonthCardRecordAdapter(Activity activity,ArrayList<KetuoParkingMonthCardRecordEntity> records){
		this.records=records;
		this.activity=activity;
	}
	public KetuoParkingMonthCardRecordEntity getRecord(int position){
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
		if(convertView==null){
			convertView=LayoutInflater.from(activity).inflate(R.layout.item_ketuo_renewal_record, parent, false);
		}
		// If any step throws, such as a payable that is not a number, filling stops there. The row
		// is still returned, with the remaining views left as the recycled view had them.
		try {
			KetuoParkingMonthCardRecordEntity record=getRecord(position);
			TextView textViewTitle=(TextView) ViewCache.findCachedView(convertView, R.id.textViewTitle);
			TextView textViewPayTime=(TextView) ViewCache.findCachedView(convertView, R.id.textViewPayTime);
			TextView textViewPayDuration=(TextView) ViewCache.findCachedView(convertView, R.id.textViewPayDuration);
			TextView textViewPayMoney=(TextView) ViewCache.findCachedView(convertView, R.id.textViewPayMoney);
			TextView textViewStartTime=(TextView) ViewCache.findCachedView(convertView, R.id.textViewStartTime);
			TextView textViewEndTime=(TextView) ViewCache.findCachedView(convertView, R.id.textViewEndTime);
			TextView textViewPayType=(TextView) ViewCache.findCachedView(convertView, R.id.textViewPayType);
			textViewTitle.setText(record.getName());
			textViewPayTime.setText(DateUtils.formatTimestamp(record.getPaytime(), "yyyy-MM-dd HH:mm"));
			// The month count is shown followed by a fixed unit suffix.
			textViewPayDuration.setText(record.getNum()+"个月");
			// payable is divided by 100 before formatting, so "1250" gives 12.5. The yuan string
			// is then placed in front of it.
			String money = DataUtils.createOptionalDecimalFormat().format(Double.parseDouble(record.getPayable())/100);
			textViewPayMoney.setText(activity.getString(R.string.yuan)+money);
			// The start column shows the record's endtime and the end column its new_endtime.
			textViewStartTime.setText(DateUtils.formatTimestamp(record.getEndtime(), "yyyy-MM-dd"));
			textViewEndTime.setText(DateUtils.formatTimestamp(record.getNew_endtime(), "yyyy-MM-dd"));
			textViewPayType.setText(record.getPaytype());
		} catch (Exception e) {
		}
		return convertView;
	}

}
