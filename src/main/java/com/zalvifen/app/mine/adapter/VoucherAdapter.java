/*
 * Renders the user's vouchers as list rows showing price, store name, state badge, voucher number,
 * expiry and an action label. Rows are recycled through a ViewHolder kept in the view tag; the
 * optional click listener is attached only to the action label and only when a row is first
 * inflated. getView picks the badge background and the colours from the voucher status, scales the
 * price font by how many digits come before the decimal point, and restores the action label to
 * its layout text whenever the voucher carries no text of its own.
 */
package com.zalvifen.app.mine.adapter;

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

public class VoucherAdapter extends BaseAdapter{
	int type = 1;
	
	private Activity activity;
	/**
	 * Held by reference; addVoucher appends to the caller's list.
	 */
	private List<VoucherEntity> vouchers;
	
	View.OnClickListener clickListener;
	
	public VoucherAdapter(Activity activity, List<VoucherEntity> vouchers, View.OnClickListener clickListener){
		this.activity = activity;
		this.vouchers = vouchers;
		this.clickListener = clickListener;
	}
	
	static class ViewHolder{
		LinearLayout stateLayout;
		TextView stateText;
		TextView priceDescText;
		TextView priceText;
		TextView storeNameText;
		TextView voucherNumText;
		LinearLayout descriptionLayout;
		TextView actionText;
		/**
		 * Captured right after inflation, before any setText call, so a recycled row can be reset
		 * to the text defined in the layout.
		 */
		CharSequence defaultActionText;
		TextView validityText;
		LinearLayout imageLayout;
	}
	
	private String getScopeText(String scope){
		String text = "通用";
		if("0".equals(scope)){
			text = "通用";
		}
		else if("1".equals(scope)){
			text = "指定商家";
		}
		else if("2".equals(scope)){
			text = "指定商品";
		}
		return text;
	}
	
	/**
	 * Picks a smaller font the more digits come before the decimal point.
	 */
	public float getTextSize(String priceText){
		float textSize = 12;
		// lastIndexOf counts the characters before the last dot: 5.00 gives 1 and 20, 50.00 gives
		// 2 and 18, 500.00 gives 3 and 14, while 5000.00 or a price without a dot keeps 12.
		if (priceText!=null && priceText.contains(".")) {
			int lastIndexOf=priceText.lastIndexOf(".");
			switch (lastIndexOf) {
			case 1:
				textSize=20;
				break;
			case 2:
				textSize=18;
				break;
			case 3:
				textSize=14;
				break;
			default:
				break;
			}
		}
		return textSize;
	}
	/**
	 * Only status 1 also recolours the passed TextView red; status 2, 3 and 4 leave its colour as
	 * is, and any other status returns an empty string. A null status throws NullPointerException
	 * on the first comparison.
	 */
	public String getStatusText(TextView tv_action,String status){
		String text="";
		if(status.equals("1")){
			tv_action.setTextColor(activity.getResources().getColor(R.color.common_red));
			text=activity.getString(R.string.voucher_available);
		}else if(status.equals("2")){
			text=activity.getString(R.string.voucher_disabled2);
		}else if(status.equals("3")){
			text=activity.getString(R.string.voucher_out_of_date2);
		}else if(status.equals("4")){
			text="已使用";
		}
		return text;
		
	}
	
	public void refresh(){
		
	}
	
	public void addVoucher(VoucherEntity voucher){
		// notifyDataSetChanged makes the list view call getCount and getView again so the appended
		// voucher appears.
		vouchers.add(voucher);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return vouchers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position and 0 as every id, so the row data can only be read from
		// the list given to the constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_voucher, null);
			holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_state);
			holder.stateText = (TextView) convertView.findViewById(R.id.textView_state);
			holder.priceDescText = (TextView) convertView.findViewById(R.id.textView_voucherPrice_desc);
			holder.priceText = (TextView) convertView.findViewById(R.id.textView_voucherPrice);
			holder.storeNameText = (TextView) convertView.findViewById(R.id.textView_storeName);
			holder.voucherNumText = (TextView) convertView.findViewById(R.id.textView_voucherNum);
			holder.descriptionLayout = (LinearLayout) convertView.findViewById(R.id.description_layout);
			holder.actionText = (TextView) convertView.findViewById(R.id.textView_voucherState);
			holder.defaultActionText = holder.actionText.getText();
			holder.validityText = (TextView) convertView.findViewById(R.id.textView_validityTo);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_voucherImage);
			
			// The listener is set once per inflated row and carries over to every recycled use of
			// that row; with a null listener the label gets no click handler.
			if(clickListener!=null){
				holder.actionText.setOnClickListener(clickListener);
			}
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		VoucherEntity voucher = vouchers.get(position);
		holder.priceText.setText(voucher.getPrice());
		holder.storeNameText.setText(voucher.getName());
		
		// The first comparison calls equals on the status itself, so the status must be non-null
		// here. A status other than 1 to 4 changes none of these views, so a recycled row keeps
		// the styling of the voucher it last showed.
		if (voucher.getStatus().equals("1")) {
			holder.stateLayout.setBackgroundResource(R.drawable.state_voucher_1);
			holder.stateText.setText("待使用");
			// Status 1 is the usable state: yellow badge text and store name, red price; statuses
			// 2, 3 and 4 share the grey background and grey text and differ only in the badge
			// label.
			holder.stateText.setTextColor(activity.getResources().getColor(R.color.common_yellow_2));
			holder.priceDescText.setTextColor(activity.getResources().getColor(R.color.common_red));
			holder.priceText.setTextColor(activity.getResources().getColor(R.color.common_red));
			holder.storeNameText.setTextColor(activity.getResources().getColor(R.color.common_yellow_2));
			
		}else if("2".equals(voucher.getStatus())){
			holder.stateLayout.setBackgroundResource(R.drawable.state_voucher_2);
			holder.stateText.setText("已失效");
			holder.stateText.setTextColor(activity.getResources().getColor(R.color.common_text_gray_thin));
			holder.priceDescText.setTextColor(activity.getResources().getColor(R.color.common_text_gray_thin));
			holder.priceText.setTextColor(activity.getResources().getColor(R.color.common_text_gray_thin));
			holder.storeNameText.setTextColor(activity.getResources().getColor(R.color.common_text_gray_thin));
			
		}else if("3".equals(voucher.getStatus())){
			holder.stateLayout.setBackgroundResource(R.drawable.state_voucher_2);
			holder.stateText.setText("已过期");
			holder.stateText.setTextColor(activity.getResources().getColor(R.color.common_text_gray_thin));
			holder.priceDescText.setTextColor(activity.getResources().getColor(R.color.common_text_gray_thin));
			holder.priceText.setTextColor(activity.getResources().getColor(R.color.common_text_gray_thin));
			holder.storeNameText.setTextColor(activity.getResources().getColor(R.color.common_text_gray_thin));
			
		}else if("4".equals(voucher.getStatus())){
			holder.stateLayout.setBackgroundResource(R.drawable.state_voucher_2);
			holder.stateText.setText("已消费");
			holder.stateText.setTextColor(activity.getResources().getColor(R.color.common_text_gray_thin));
			holder.priceDescText.setTextColor(activity.getResources().getColor(R.color.common_text_gray_thin));
			holder.priceText.setTextColor(activity.getResources().getColor(R.color.common_text_gray_thin));
			holder.storeNameText.setTextColor(activity.getResources().getColor(R.color.common_text_gray_thin));
			
		}
		
		// setTextSize(float) takes scaled pixels, so with the extra 10 a price of 5.00 shows at
		// 30sp and 5000.00 at 22sp.
		holder.priceText.setTextSize(getTextSize(voucher.getPrice())+10);
		holder.voucherNumText.setText(voucher.getVid());
		// The expiry line is the localized prefix followed by the formatted end-date timestamp.
		holder.validityText.setText(activity.getString(R.string.voucher_validity_to)+DataUtils.formatTimestampDate(voucher.getEdate()));
		
		String needText = String.format(activity.getResources().getString(R.string.voucher_limit), vouchers.get(position).getStart_price());
		// The action text is replaced only when the voucher text is non-blank; otherwise the view
		// shows its layout default.
		if (voucher.getText()!=null && !"".equals(voucher.getText().trim())) {
			holder.actionText.setText(voucher.getText());
		} else {
			holder.actionText.setText(holder.defaultActionText);
		}
		
		return convertView;
	}

}
