/*
 * Lists the user's welfare items, each row showing picture, title, price, validity date, a used or
 * expired stamp, a delivery label chosen by the gid code, and the supplier. getView inflates a row
 * once, keeps its views in a WelfareHolder on the tag, and rewrites every field it shows on each
 * bind, so recycled rows carry nothing over. The Resources field comes from the application
 * instance when the adapter is created, not from the passed context.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.home.entity.MyWelfaresEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.ArrayList;

public class WelfareAdapter2 extends BaseAdapter {

	Resources resources = EstateApplication.getInstance().getResources();
	private Context context;
	private ArrayList<MyWelfaresEntity> welfares;

	public WelfareAdapter2(Context context, ArrayList<MyWelfaresEntity> welfares) {
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (welfares == null) {
			welfares = new ArrayList<MyWelfaresEntity>();
		}
		this.context = context;
		this.welfares = welfares;
	}

	@Override
	public int getCount() {
		return welfares.size();
	}

	@Override
	public Object getItem(int position) {
		return welfares.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WelfareHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_welfare_detail, null);
			holder = new WelfareHolder();
			holder.picView = (ImageView) convertView
					.findViewById(R.id.image_activity);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.textView_goodsName);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.textView_price);
			holder.deadlineView = (TextView) convertView
					.findViewById(R.id.textView_deadline);
			holder.usedLabelView = (TextView) convertView
					.findViewById(R.id.textView_is_used);
			holder.usedImageView = (ImageView) convertView
					.findViewById(R.id.imageView_is_used);

			holder.supplierView = (TextView) convertView
					.findViewById(R.id.textView_supplier);

			holder.gidView = (TextView) convertView
					.findViewById(R.id.textView_gid);

			convertView.setTag(holder);
		} else {
			holder = (WelfareHolder) convertView.getTag();
		}
		MyWelfaresEntity welfare = welfares.get(position);
		// The stored picture path is joined to the server image base URL before loading.
		ImageLoader2.getDefault().displayImage(holder.picView, UrlData.SERVER_IMAGE_URL + welfare.getMypic());//图片加载
		holder.titleView.setText(welfare.getTitle());
		// The price value is shown as given after the currency sign, with no formatting.
		holder.priceView.setText("￥" + welfare.getPrince());

		// Without an end date the deadline text is cleared; otherwise the value is parsed
		// as a long timestamp.
		if (welfare.getP_enddate() != null) {
			holder.deadlineView.setText("有效期至："
					+ TimeFormatUtils.formatDay(Long.parseLong(welfare
					.getP_enddate())));
		} else {
			holder.deadlineView.setText("");
		}
		LogUtils.log("-是否使用过-", welfare.getIs_used());
		// is_used 0 or 3 hides the stamp, 1 shows the used stamp, and any other value shows the
		// expired stamp; each branch sets visibility explicitly so a recycled row never keeps the
		// previous state. getIs_used must not be null, since equals is called on it first.
		if (welfare.getIs_used().equals("0")
				|| welfare.getIs_used().equals("3")) {
			holder.usedImageView.setVisibility(View.GONE);
		} else {
			if ("1".equals(welfare.getIs_used())) {
				holder.usedImageView.setVisibility(View.VISIBLE);
				holder.usedImageView
						.setBackgroundResource(R.drawable.state_has_used);
			} else {	
				holder.usedImageView.setVisibility(View.VISIBLE);
				holder.usedImageView
						.setBackgroundResource(R.drawable.state_has_overdue);
			}

		}
		// gid codes 1 to 6 pick a delivery label; any other code clears the label.
		// getGid() must not be null.
		if (welfare.getGid().equals("1")) {
			holder.gidView.setText("到店领取");
		} else if (welfare.getGid().equals("2")) {
			holder.gidView.setText("邮寄（到付）");
		} else if (welfare.getGid().equals("3")) {
			holder.gidView.setText("邮寄（免邮）");
		} else if (welfare.getGid().equals("4")) {
			holder.gidView.setText("免费送货上门");
		} else if (welfare.getGid().equals("5")) {
			holder.gidView.setText("上门服务");
		} else if (welfare.getGid().equals("6")) {
			holder.gidView.setText("详见活动规则");
		} else {
			holder.gidView.setText("");
		}
		// Supplier text is set on every bind, so a null supplier clears the previous row's text.
		holder.supplierView.setText(welfare.getSupplier());
		return convertView;
	}

	class WelfareHolder {
		ImageView picView;
		TextView titleView;
		TextView priceView;
		TextView deadlineView;
		TextView usedLabelView;
		ImageView usedImageView;
		TextView supplierView;
		TextView gidView;
	}
}
