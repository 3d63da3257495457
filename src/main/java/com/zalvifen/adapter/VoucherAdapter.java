/*
 * Renders voucher rows showing a price, store name, voucher number, end date, usage-scope label
 * and optional info text. The row background is chosen from the voucher's status code, and the
 * price font size depends on how many characters come before the decimal point. An optional
 * external click listener is attached to each row's state view. Each bind sets that view's tag to
 * the row's info layout, so one listener can tell which row was tapped.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.VoucherEntity;
import com.zalvifen.utils.DataUtils;

import java.util.List;

public class VoucherAdapter extends BaseAdapter {

	/**
	 * Held by reference, so addVoucher also appends to the caller's list.
	 */
	private List<VoucherEntity> vouchers;
	private Activity activity;
	View.OnClickListener clickListener;

	public VoucherAdapter(Activity activity, List<VoucherEntity> vouchers, View.OnClickListener clickListener) {
		this.activity = activity;
		this.vouchers = vouchers;
		this.clickListener = clickListener;
	}

	/**
	 * Codes "1" and "2" get their own labels. "0", null and every other value fall back to the
	 * same label as "0".
	 */
	private String getTypeLabel(String status) {
		return "0".equals(status) ? "通用" : "1".equals(status) ? "指定商家" : "2".equals(status) ? "指定商品" : "通用";
	}

	public void clear() {

	}

	/**
	 * The size drops as the last decimal point moves right: index 1 gives 20, 2 gives 18 and 3
	 * gives 14. For example, "9.90" gives 20, "99.5" gives 18 and "199.00" gives 14. No point, a
	 * null price, or a point at index 0 or past 3 keeps 12.
	 */
	public float getTextSize(String price) {
		float size = 12;
		if (price != null && price.contains(".")) {
			int index = price.lastIndexOf(".");
			switch (index) {
				case 1:
					size = 20;
					break;
				case 2:
					size = 18;
					break;
				case 3:
					size = 14;
					break;
				default:
					break;
			}
		}
		return size;
	}

	/**
	 * Returns the label resource for codes "1" to "4" and an empty string for any other code. Only
	 * "1" changes the text colour of the given view, and the other codes leave its colour as it
	 * was. A null stateString throws.
	 */
	public String setStatusText(TextView textView, String stateString) {
		String statusCode = "";
		if (stateString.equals("1")) {
			textView.setTextColor(activity.getResources().getColor(R.color.common_red));
			statusCode = activity.getString(R.string.voucher_available);
			return statusCode;
		} else if (stateString.equals("2")) {
			return activity.getString(R.string.voucher_disabled2);
		} else if (stateString.equals("3")) {
			return activity.getString(R.string.voucher_out_of_date2);
		} else if (stateString.equals("4")) {
			return activity.getString(R.string.voucher_used2);
		}
		return statusCode;
	}

	/**
	 * Appends and redraws at once.
	 */
	public void addVoucher(VoucherEntity voucher) {
		vouchers.add(voucher);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return vouchers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		TextView priceView;
		TextView storeNameView;
		TextView voucherNumView;
		TextView validityToView;
		TextView validityHeightView;
		TextView stateView;
		LinearLayout voucherImageLayout;
		LinearLayout infoLayout;
		TextView infoView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_voucher, null);
			holder.priceView = (TextView) convertView.findViewById(R.id.textView_voucherPrice);
			holder.storeNameView = (TextView) convertView.findViewById(R.id.textView_storeName);
			holder.voucherNumView = (TextView) convertView.findViewById(R.id.textView_voucherNum);
			holder.validityHeightView = (TextView) convertView.findViewById(R.id.textView_validityHeight);
			holder.stateView = (TextView) convertView.findViewById(R.id.textView_voucherState);
			holder.validityToView = (TextView) convertView.findViewById(R.id.textView_validityTo);
			holder.voucherImageLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_voucherImage);
			holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_info);
			// The listener is attached once, when the row is first inflated, and recycled rows
			// keep it.
			if(clickListener != null) {
				holder.stateView.setOnClickListener(clickListener);
			}
			holder.infoView = (TextView) convertView.findViewById(R.id.textView_info1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VoucherEntity voucherEntityBean = vouchers.get(position);
		// getStatus has to be non-null for this first check. "2" and "3" share the expired
		// background, and other codes set no background.
		if (voucherEntityBean.getStatus().equals("1")) {
			holder.voucherImageLayout.setBackgroundResource(R.drawable.daijijuan_unused);
		}else if("2".equals(voucherEntityBean.getStatus())){
			holder.voucherImageLayout.setBackgroundResource(R.drawable.daijijuan_expired);
		} else if ("3".equals(voucherEntityBean.getStatus())) {
			holder.voucherImageLayout.setBackgroundResource(R.drawable.daijijuan_expired);
		} else if ("4".equals(voucherEntityBean.getStatus())) {
			holder.voucherImageLayout.setBackgroundResource(R.drawable.daijijuan_used);
		}
		holder.priceView.setText(voucherEntityBean.getPrice());
		// setTextSize with a float is in scaled pixels, using the size that getTextSize picks from
		// the decimal point's position.
		holder.priceView.setTextSize(getTextSize(voucherEntityBean.getPrice()));
		holder.storeNameView.setText(voucherEntityBean.getName());
		holder.voucherNumView.setText(voucherEntityBean.getVid());
		// The validity prefix string is joined with the end date formatted by DataUtils.
		holder.validityToView.setText(activity.getString(R.string.voucher_validity_to)
				+ DataUtils.formatTimestampDate(voucherEntityBean.getEdate()));
		String useWay = vouchers.get(position).getStart_price();
		String s = String.format(activity.getResources().getString(R.string.voucher_limit), useWay);
		// The scope label comes from the voucher type, not from its status.
		holder.validityHeightView.setText("使用范围：" + getTypeLabel(voucherEntityBean.getType()));

		// Null or blank text clears the info view.
		if (voucherEntityBean.getText() != null && !"".equals(voucherEntityBean.getText().trim())) {
			holder.infoView.setText(voucherEntityBean.getText());
		} else {
			holder.infoView.setText("");
		}

		// Set on every bind because a recycled row may now show another voucher. The shared click
		// listener reads this tag to reach the info layout of the row that was tapped.
		holder.stateView.setTag(holder.infoLayout);

		return convertView;
	}
}
