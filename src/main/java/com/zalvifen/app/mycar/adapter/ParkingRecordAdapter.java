/*
 * Shows a user's parking records in a list grouped under year-month headers, using the same
 * two-layout scheme as the month-card record adapter. isNewMonthGroup compares each record's
 * createtime month with the previous record's, and getItemViewType and getView use that to pick
 * and fill a header row or a plain row. Each row shows a park name built from the estate name in
 * UserPreferences, the amount, createtime and paytime formatted as times, and the plate with its
 * type. Tapping a row opens that record's detail screen.
 */
package com.zalvifen.app.mycar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.mycar.StopCarOrderDatailsActivity;
import com.zalvifen.app.mycar.entity.ParkingRecordEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.ViewCache;

import java.util.ArrayList;

public class ParkingRecordAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity activity;

	private ArrayList<ParkingRecordEntity> records;

	/**
	 * Fetched once in the constructor and used only for the estate name on each row.
	 */
	private UserPreferences userSession;

	public ParkingRecordAdapter(final Activity activity,
			final ArrayList<ParkingRecordEntity> records) {
		this.activity = activity;
		this.records = records;
		userSession = UserPreferences.getInstance(activity);
	}

	/**
	 * Position 0 always starts a group. A later position compares the "yyyy-MM" strings of its own
	 * createtime and the previous record's; for example, position 2 heads a group only if its
	 * month differs from position 1's. createtime must parse as a long, otherwise the
	 * NumberFormatException from Long.valueOf propagates out of this method.
	 */
	private boolean isNewMonthGroup(int position) {
		boolean newGroup = false;
		if (position > 0) {
			long time1 = Long.valueOf(getRecord(position).getCreatetime());
			long time2 = Long.valueOf(getRecord(position - 1).getCreatetime());
			newGroup = !TimeFormatUtils.formatEpochWithPattern(time1, "yyyy-MM")
					.equals(TimeFormatUtils.formatEpochWithPattern(time2, "yyyy-MM"));
		} else if (position == 0) {
			newGroup = true;
		}
		return newGroup;
	}

	public ParkingRecordEntity getRecord(int position) {
		return this.records.get(position);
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
	public int getItemViewType(int position) {
		return isNewMonthGroup(position) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout choice mirrors getItemViewType, so a recycled view has the header's month
		// field whenever this position needs it.
		if (convertView == null) {
			if (isNewMonthGroup(position)) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_parking_record0, null);
			} else {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_parking_record1, null);
			}
		}

		ParkingRecordEntity record = getRecord(position);

		// Header rows show the month of this record's createtime. Every row's times are parsed
		// without a catch, so each record needs a numeric createtime and paytime.
		if (isNewMonthGroup(position)) {
			TextView tvPaymentMonth = (TextView) ViewCache.findCachedView(
					convertView, R.id.tv_payment_month);
			tvPaymentMonth.setText(TimeFormatUtils.formatEpochWithPattern(Long
					.valueOf(getRecord(position).getCreatetime()),
					"yyyy年MM月"));
		}

		TextView tvParkName = (TextView) ViewCache.findCachedView(convertView,
				R.id.tv_park_name);
		TextView tvParkPrice = (TextView) ViewCache.findCachedView(convertView,
				R.id.tv_park_price);
		TextView tvEnterCarTime = (TextView) ViewCache.findCachedView(
				convertView, R.id.tv_entrancre_time);
		TextView tvPayTime = (TextView) ViewCache.findCachedView(convertView,
				R.id.tv_pay_time);
		TextView tvCarNum = (TextView) ViewCache.findCachedView(convertView,
				R.id.tv_car_num);
		TextView tvCarType = (TextView) ViewCache.findCachedView(convertView,
				R.id.textView_car_type);
		RelativeLayout rlParkingRecord = (RelativeLayout) ViewCache.findCachedView(
				convertView, R.id.rl_park_record_dec);

		// The park name comes from the user's estate name plus a fixed suffix, not from the
		// record's parkname. The amount gets a currency sign, and a null money shows as "null".
		tvParkName.setText(userSession.getEstateName() + "停车场");
		tvParkPrice.setText("￥"
				+ record.getMoney());

		String enterTime = TimeFormatUtils.formatEpochWithPattern(
				Long.valueOf(record.getCreatetime()), "yyyy-MM-dd HH:mm:ss");
		tvEnterCarTime.setText(enterTime);

		// 支付时间
		String payTime = TimeFormatUtils.formatEpochWithPattern(
				Long.valueOf(record.getPaytime()), "yyyy-MM-dd HH:mm:ss");
		tvPayTime.setText(payTime);

		tvCarNum.setText(record.getCard());
		// A null or empty card type hides the label, so a recycled row does not keep another
		// record's type.
		if (record.getCardtype()!=null && record.getCardtype().length()>0){
			tvCarType.setVisibility(View.VISIBLE);
			tvCarType.setText(record.getCardtype());
		}else{
			tvCarType.setVisibility(View.GONE);
		}
		
		// The row layout carries the record as a tag, and onClick reads it back instead of a
		// position.
		rlParkingRecord.setTag(record);
		rlParkingRecord.setOnClickListener(this);

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Only the row id has a case. It opens the detail screen with the record id and plate under
	 * request code 819, so the activity's onActivityResult can react when that screen returns.
	 */
	@Override
	public void onClick(View v) {
		ParkingRecordEntity record = (ParkingRecordEntity) v.getTag();
		switch (v.getId()) {
		case R.id.rl_park_record_dec: {
			Intent intent = new Intent(activity,
					StopCarOrderDatailsActivity.class);
			intent.putExtra(StaticData.RECORD_ID, record.getId());
			intent.putExtra(StaticData.CARD, record.getCard());
			activity.startActivityForResult(intent, 819);
			break;
		}
		default: {
			break;
		}
		}
	}
}
