/*
 * Shows a user's month-card payment records in a list, with a year-month header above the first
 * record of each month, and lets the user renew an unpaid card or delete a record. isNewMonthGroup
 * compares the formatted year-month of a record's createtime with the record before it, so records
 * are expected to arrive already ordered by time. getView uses that result to pick one of two
 * layouts. The pay button, the delete button and the row detail view each carry their record as a
 * tag and share one onClick. A delete runs through confirmDelete, then deleteRecord's POST, then
 * an in-place removal from the shared list, and sends a broadcast once the list is empty.
 */
package com.zalvifen.app.mycar.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.mycar.MonthCardRenewActivity;
import com.zalvifen.app.mycar.entity.ParkMonthPayRecordEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.ViewCache;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

/**
 * The list adapter, and also the single click listener for every wired view in its rows.
 */
public class ParkMonthPayRecordAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Activity activity;

	/**
	 * This is the caller's own list, not a copy, because the constructor assigns the reference
	 * directly. deleteRecord removes from it, so the owner sees the removal too.
	 */
	private ArrayList<ParkMonthPayRecordEntity> records;

	public ParkMonthPayRecordAdapter(Activity activity,
			ArrayList<ParkMonthPayRecordEntity> records) {
		this.records = records;
		this.activity = activity;
	}

	/**
	 * Sends an app-wide broadcast with a fixed action and no extras. deleteRecord calls it only
	 * after the last record has been removed, so listeners can react to an empty list.
	 */
	private void notifyRecordChanged(){
		Intent intent = new Intent("com.obtain.pay.parking.record");
		activity.sendBroadcast(intent);
	}
	
	/**
	 * Asks the server to delete one record, identified by the user id (sent as "code"), the card
	 * and the record id. The list changes only when the response parses and its status is "200". A
	 * null parse, any other status or a failed request leaves the record on screen, and this code
	 * shows no message.
	 */
	private void deleteRecord(final ParkMonthPayRecordEntity record) {
		UserPreferences userSession = UserPreferences.getInstance(activity);
		RequestParams params = RequestHelper.createParams(activity);
		params.put("code", userSession.getUserId());
		params.put(StaticData.CARD, record.getCard());
		params.put(StaticData.RECORD_ID, record.getId());
		RequestHelper.post(activity, UrlData.URL_SMARKPARK_DELRECORD, params,
				new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(String content) {
						MessageResponseEntity entity = MessageResponseEntity
								.getInstance(content);
						if (entity!=null && "200".equals(entity.getStatus())) {
							// remove(Object) matches with equals, which this entity does not
							// override, so it removes the exact instance captured when the dialog
							// was opened.
							records.remove(record);
							notifyDataSetChanged();
							if (records.isEmpty()){
								notifyRecordChanged();
							}
						}
					}
		});
	}

	/**
	 * Position 0 always starts a group. For a later position n, records n and n-1 are both
	 * formatted as "yyyy-MM", and differing strings mean a new group: if position 4 formats to a
	 * different month than position 3, row 4 gets the header. A createtime that is not a number is
	 * logged, and the row counts as part of the previous group. A negative position returns false.
	 */
	private boolean isNewMonthGroup(int position) {
		boolean newGroup = false;
		if (position > 0) {
			try {
				long time1 = Long.valueOf(getRecord(position).getCreatetime());
				long time2 = Long.valueOf(getRecord(position - 1)
						.getCreatetime());
				newGroup = !TimeFormatUtils.formatEpochWithPattern(time1,
						"yyyy-MM").equals(
						TimeFormatUtils.formatEpochWithPattern(time2, "yyyy-MM"));
			} catch (Exception e) {
				LogUtils.logError("时间出错", e.getMessage());
			}

		} else if (position == 0) {
			newGroup = true;
		}
		return newGroup;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1, as ArrayList.get
	 * does.
	 */
	public ParkMonthPayRecordEntity getRecord(int position) {
		return this.records.get(position);
	}

	/**
	 * Shows a two-button dialog with the given message, and only the confirm button leads to
	 * deleteRecord. Because the method is public, callers outside the adapter can trigger the same
	 * confirmed delete.
	 */
	public void confirmDelete(final ParkMonthPayRecordEntity record,
			String message) {
		DefaultDialog dialog = new DefaultDialog(activity);
		dialog.setTitle(R.string.title_tip);
		dialog.setMessage(message);
		dialog.setTwoButtons(R.string.cancel, R.string.sure,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int position) {
						// 2 is the confirm button of this dialog
						if (position == 2) {
							deleteRecord(record);
						}
					}
				});
		dialog.create().show();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	/**
	 * Ids are positions, so a record's id shifts after any earlier record is deleted.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Type 0 is the month-header layout and type 1 the plain one. ListView only hands back a
	 * convertView of the same type, which is why getView can reuse a view without checking which
	 * layout it holds. The two values must stay in step with getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return isNewMonthGroup(position) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when none is recycled. The layout choice mirrors
		// getItemViewType, so a header layout is only reused for another header position.
		if (convertView == null) {
			if (isNewMonthGroup(position)) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_parkingpay_record0, null);
			} else {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_parkingpay_record1, null);
			}
		}

		ParkMonthPayRecordEntity record = getRecord(position);

		// Only the header layout is expected to contain tv_payment_month, so this lookup runs only
		// for group starts. If createtime is not a number, the header is blanked rather than
		// keeping a recycled month.
		if (isNewMonthGroup(position)) {
			TextView tvPaymentMonth = (TextView) ViewCache.findCachedView(
					convertView, R.id.tv_payment_month);
			try {
				tvPaymentMonth.setText(TimeFormatUtils.formatEpochWithPattern(Long
						.valueOf(record.getCreatetime()), "yyyy年MM月"));
			} catch (Exception e) {
				tvPaymentMonth.setText("");
				LogUtils.logError("时间出错", e.getMessage());
			}
		}

		TextView tvParkName = (TextView) ViewCache.findCachedView(convertView,
				R.id.tv_car_num);
		TextView tvValidTime = (TextView) ViewCache.findCachedView(convertView,
				R.id.tv_valid_time);
		TextView tvExpireTime = (TextView) ViewCache.findCachedView(
				convertView, R.id.tv_expired_time);
		TextView tvPayMoney = (TextView) ViewCache.findCachedView(convertView,
				R.id.tv_pay_money);
		TextView tvCreateTime = (TextView) ViewCache.findCachedView(
				convertView, R.id.tv_create_time);
		TextView tvPayStatus = (TextView) ViewCache.findCachedView(convertView,
				R.id.tv_pay_status);
		TextView tvCarType = (TextView) ViewCache.findCachedView(convertView,
				R.id.textView_car_type);
		Button buttonPay = (Button) ViewCache.findCachedView(convertView,
				R.id.button_pay);
		Button buttonDelete = (Button) ViewCache.findCachedView(convertView,
				R.id.button_delete_order);
		View lldec = ViewCache.findCachedView(convertView, R.id.ll_dec);
		
		// A null or empty card type hides the label, so a recycled row never shows another
		// record's type.
		if (record.getCardtype()!=null && record.getCardtype().length()>0){
			tvCarType.setVisibility(View.VISIBLE);
			tvCarType.setText(record.getCardtype());
		}else{
			tvCarType.setVisibility(View.GONE);
		}
		
		tvParkName.setText(record.getCard());
		// The renewal length is shown as given, followed by the month unit, and a null renewaltime
		// prints as "null".
		tvValidTime.setText(record.getRenewaltime() + "个月");
		// If expir or createtime is not a number, the rest of this block is skipped and the
		// fields not yet reached stay empty.
		tvExpireTime.setText("");
		tvPayMoney.setText("");
		tvCreateTime.setText("");
		try {
			tvExpireTime.setText(TimeFormatUtils.formatEpochWithPattern(Long
					.valueOf(record.getExpir()), "yyyy-MM-dd"));
			// 支付金额
			if (record.getPaymoney() != null) {
				tvPayMoney.setText("￥" + record.getPaymoney());
			}

			String paytime = TimeFormatUtils.formatEpochWithPattern(Long
					.valueOf(record.getCreatetime()), "yyyy-MM-dd HH:mm:ss");
			tvCreateTime.setText(paytime);
		} catch (Exception e) {
			LogUtils.logError("出错的是", e.getMessage());
		}

		// Status "0" is the only case that shows and wires the pay button. "1", "2" and "3" each
		// hide it and set their own label.
		if (record.getStatus().equals("0")) {
			tvPayStatus.setText("未支付");
			buttonPay.setVisibility(View.VISIBLE);
			// The tag holds the record itself, so onClick does not depend on a position that may
			// have shifted by the time of the click.
			buttonPay.setTag(getRecord(position));
			buttonPay.setOnClickListener(this);
		} else if ("1".equals(record.getStatus())) {
			tvPayStatus.setText("已支付");
			buttonPay.setVisibility(View.GONE);
		} else if ("2".equals(record.getStatus())) {
			tvPayStatus.setText("已失效");
			buttonPay.setVisibility(View.GONE);
		} else if ("3".equals(record.getStatus())) {
			tvPayStatus.setText("已删除");
			buttonPay.setVisibility(View.GONE);
		}

		// The delete button is wired for every status, including paid ones.
		buttonDelete.setTag(getRecord(position));
		buttonDelete.setOnClickListener(this);

		lldec.setTag(getRecord(position));
		lldec.setOnClickListener(this);

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Each view registered here carries its record as a tag, so the cast holds for these ids. Pay
	 * opens the renewal screen with the card, type, card type and expiry extras under request code
	 * 546, for the activity's onActivityResult. Delete goes through confirmDelete. Other ids fall
	 * to default.
	 */
	@Override
	public void onClick(View v) {
		ParkMonthPayRecordEntity record = (ParkMonthPayRecordEntity) v.getTag();
		switch (v.getId()) {
		case R.id.button_pay: {
			Intent intent = new Intent(activity, MonthCardRenewActivity.class);
			intent.putExtra(StaticData.CARD, record.getCard());
			intent.putExtra("type",record.getType());
			intent.putExtra("cardtype",record.getCardtype());
			intent.putExtra("expir",record.getExpir());
			activity.startActivityForResult(intent, 546);
			break;
		}
		case R.id.button_delete_order: {
			String tip = activity.getResources().getString(R.string.sure_to_delete);
			confirmDelete(record, tip);
			break;
		}
		default: {
			break;
		}
		}
	}

}
