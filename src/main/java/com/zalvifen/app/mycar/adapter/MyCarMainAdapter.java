/*
 * Builds one row per parking entry, picking the layout from the entry's fields: type "0" shows a
 * monthly card with a remaining month and day countdown, type "1" with is_card_info 1 shows a
 * parked car with entry time, elapsed time and cost, and type "1" with is_card_info 0 shows only
 * the plate and car type. Each matching call inflates a new row view, so nothing from an earlier
 * row carries over. A null entry, or values outside these cases, returns the incoming convertView
 * unchanged. formatDuration turns the gap between the entry's now and start values into the
 * elapsed text.
 */
package com.zalvifen.app.mycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.mycar.entity.MyCarMainListEntity;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.widget.DisplayTimerFrame;
import com.zalvifen.widget.ViewCache;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 我的停车主卡显示Adapter
 */
public class MyCarMainAdapter extends BaseAdapter implements View.OnClickListener {

	private List<MyCarMainListEntity> entries;
	private Context context;
	private DecimalFormat df;

	public MyCarMainAdapter(Context context, List<MyCarMainListEntity> entries) {
		this.context = context;
		this.entries = entries;
		df = DataUtils.createMoneyFormat(false);
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MyCarMainListEntity listEntity = entries.get(position);
		if (listEntity != null) {
			if ("0".equals(listEntity.getType())) {
				// 包月
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_parking_month_card, null);
				TextView textViewCarNum = ViewCache.findCachedView(convertView,
						R.id.textView_car_num);
				TextView textViewExpire = ViewCache.findCachedView(convertView,
						R.id.textView_expire_time);
				TextView textViewParkingCurrentCost = ViewCache
						.findCachedView(convertView, R.id.parking_current_cost);
				//车型
				
				TextView CardType = ViewCache.findCachedView(convertView,R.id.textView_car_type);
				
				// 续卡
				Button buttonRenew = ViewCache.findCachedView(convertView,
						R.id.button_renew_card);
				buttonRenew.setTag(listEntity);
				buttonRenew.setOnClickListener(this);
				// 剩余月份时间
				DisplayTimerFrame displayTimerFrameMonth = (DisplayTimerFrame) ViewCache
						.findCachedView(convertView,
								R.id.textView_item_month_time);
				// 剩余天数时间

				DisplayTimerFrame displayTimerFrameDay = (DisplayTimerFrame) ViewCache
						.findCachedView(convertView, R.id.textView_item_day_time);
				textViewCarNum.setText(listEntity.getCard());
				
				// When there is no car type the label is hidden; otherwise it shows the value with
				// the visibility the layout gives it.
				if(listEntity.getCardtype() != null && listEntity.getCardtype().length()>0){
					CardType.setText(listEntity.getCardtype());
				}else {
					CardType.setVisibility(View.GONE);
				}
				
				String endDate = listEntity.getExpir();
				
				// expir_status 0 sets the paytyme_expire_time text with green digits and 1 the
				// paytyme_is_expire_time text with red digits; other values leave both as the
				// layout has them.
				if (listEntity.getExpir_status() == 0) {
					textViewExpire.setText(context.getString(R.string.paytyme_expire_time));
					displayTimerFrameMonth.setDisplayTextColor(R.color.button_green);
					displayTimerFrameDay.setDisplayTextColor(R.color.button_green);
				} else if (listEntity.getExpir_status() == 1) {
					textViewExpire.setText(context.getString(R.string.paytyme_is_expire_time));
					displayTimerFrameMonth.setDisplayTextColor(R.color.red_types);
					displayTimerFrameDay.setDisplayTextColor(R.color.red_types);
				}
				
				try {
					// The expiry value must be a number string; if parsing or formatting fails,
					// the error is logged and the cost view keeps its layout text.
					textViewParkingCurrentCost.setText(TimeFormatUtils.formatDay(Long.parseLong(endDate)));
				} catch (Exception e) {
					LogUtils.log("出错", e.getMessage());
				}
				
				
				// 月份时间展示
				if (listEntity.getMonth() < 10) {
					// With zero months and zero days left this overrides the status branch above,
					// giving the paytyme_expire_time text with red digits.
					if(listEntity.getMonth() == 0 && listEntity.getDay()== 0){
						textViewExpire.setText(context.getString(R.string.paytyme_expire_time));
						displayTimerFrameMonth.setDisplayTextColor(R.color.red_types);
						displayTimerFrameDay.setDisplayTextColor(R.color.red_types);
						
					}
					// Each frame shows two digits: values under 10 get a leading "0", so month 7
					// gives "0","7" and month 12 gives "1","2"; a value of 100 or more puts all
					// but the last digit in the first place.
					displayTimerFrameMonth.setValues("0",String.valueOf(listEntity.getMonth()));
				} else {
					displayTimerFrameMonth.setValues(String.valueOf(listEntity.getMonth() / 10),String.valueOf(listEntity.getMonth() % 10));
				}
				
				// 天数时间展示
				if (listEntity.getDay() < 10) {
					displayTimerFrameDay.setValues("0",String.valueOf(listEntity.getDay()));
				} else {
					displayTimerFrameDay.setValues(String.valueOf(listEntity.getDay() / 10),String.valueOf(listEntity.getDay() % 10));
				}
			} else if ("1".equals(listEntity.getType())) {

				if (listEntity.getIs_card_info() == 1) {
					// 在停车辆
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_parking_temporary, null);
					TextView textViewPlate = ViewCache.findCachedView(convertView,R.id.textView_plate);
					TextView textViewEntranceTime = ViewCache.findCachedView(convertView,R.id.entrance_time);
					TextView textViewParkingCurrentTime = ViewCache.findCachedView(convertView,R.id.parking_current_time);
					TextView textViewCurrentPrice = ViewCache.findCachedView(convertView,R.id.textView_current_price);
					//车型
					
					TextView CartType = ViewCache.findCachedView(convertView,R.id.textView_car_type);
					
					if(listEntity.getCardtype() != null && listEntity.getCardtype().length()>0){
						CartType.setText(listEntity.getCardtype());
					}else {
						CartType.setVisibility(View.GONE);
					}
					
					Button buttonPayOut = ViewCache.findCachedView(convertView,
							R.id.button_pay_out);
					buttonPayOut.setTag(listEntity);
					buttonPayOut.setOnClickListener(this);

					textViewPlate.setText(listEntity.getCard());
					
					
					// One try covers all three fields, so a failure parsing the start time also
					// leaves the duration and price unset.
					try {
						textViewEntranceTime.setText(String.format("入场时间：%s",TimeFormatUtils.formatDateTime(Long.parseLong(listEntity.getStime()))));
						// The elapsed value is nowtime minus stime, passed to formatDuration
						// unchanged.
						textViewParkingCurrentTime.setText(String.format("当前停车时长：%s",formatDuration(Long.parseLong(listEntity.getNowtime())- Long.parseLong(listEntity.getStime()))));
						// Money is parsed as a double and formatted with df after the yuan string.
						textViewCurrentPrice.setText(String.format(context.getString(R.string.yuan) + df.format(Double.parseDouble(listEntity.getMoney()))));
					} catch (Exception e) {
						LogUtils.log("出错", e.getMessage());
					}
				} else if (listEntity.getIs_card_info() == 0) {
					// 暂无订单
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_no_check_order, null);
					TextView textViewPlate = ViewCache.findCachedView(
							convertView, R.id.textView_plate);
					textViewPlate.setText(listEntity.getCard());
				
					//车型
					
					TextView CartType = ViewCache.findCachedView(convertView,R.id.textView_car_type);
					
					if(listEntity.getCardtype() != null && listEntity.getCardtype().length()>0){
						CartType.setText(listEntity.getCardtype());
					}else {
						CartType.setVisibility(View.GONE);
					}
					
				}
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Treats its input as seconds: 0 or less gives "0小时0分0秒"; under an hour, e.g. 125, gives
	 * "00小时2分5秒" with hours fixed as "00"; otherwise, e.g. 3725, gives hours 1, minutes
	 * (3725-3600)/60 = 2, seconds 3725-3600-120 = 5, so "1小时2分5秒". From 360000 on, hours exceed 99
	 * and the fixed "99:59:59" is returned in colon form.
	 */
	public static String formatDuration(long mss) {
		long hours = 0;
		long minutes = 0;
		long seconds = 0;

		if (mss <= 0) {
			return "0小时0分0秒";
		}
		if (mss / 60 < 60) {
			minutes = mss / 60;
			seconds = mss % 60;
			return "00" + "小时" + minutes + "分" + seconds + "秒";
		} else {
			hours = mss / (60 * 60);
			if(hours > 99){
				return "99:59:59";
			}
			minutes = (mss - 60 * 60 * hours) / 60;
			seconds = mss - hours * (60 * 60) - (minutes * 60);
			return hours + "小时" + minutes + "分" + seconds + "秒";
		}
	}

}
