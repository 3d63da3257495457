/*
 * Lists businesses as rows with name, distance, service hours, a star rating and a call button,
 * built from item_business_list. getView reuses a view holder and switches icons and text on the
 * item's ishezuo value and on empty fields. It also attaches a fresh click listener bound to the
 * row's item. Tapping call opens the dialer with the item's phone, then callBusiness reports the
 * call to the server and an analytics event is logged. addEntity appends and refreshes, and the
 * list starts empty when the constructor is given null.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.BusinessItemEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

public class BusinessListAdapter extends BaseAdapter {
	private ArrayList<BusinessItemEntity> items;
	private Context context;

	private LayoutInflater inflater;
	private Logger logger = LoggerFactory.getLogger();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	public BusinessListAdapter(Context context,
			ArrayList<BusinessItemEntity> items) {
		inflater = LayoutInflater.from(context);

		// A null argument becomes a new empty list, so getCount and addEntity never meet null. A
		// non-null list is kept by reference.
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList<BusinessItemEntity>();
		}
		this.context = context;
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_1)
				.showImageForEmptyUri(R.drawable.default_icon_1)
				.showImageOnFail(R.drawable.default_icon_1).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public BusinessItemEntity getEntity(int position) {
		return items.get(position);
	}

	/**
	 * Appends to the end and refreshes at once, so each call triggers a redraw of the list.
	 */
	public void addEntity(BusinessItemEntity itemEntity) {
		items.add(itemEntity);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final BusinessItemEntity item = items.get(position);
		BusinessViewHolder holder;
		if (convertView == null) {
			holder = new BusinessViewHolder();
			convertView = inflater.inflate(R.layout.item_business_list, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_business_item_name);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.tv_business_item_distance_dd);
			holder.certifiedText = (TextView) convertView
					.findViewById(R.id.tv_business_item_renzheng);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_business_item_time);
			holder.cardIcon = (ImageView) convertView
					.findViewById(R.id.iv_business_item_ka);
			holder.certifiedIcon = (ImageView) convertView
					.findViewById(R.id.iv_business_item_renzheng);
			holder.callButton = (Button) convertView
					.findViewById(R.id.btn_business_item_call);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.rb_business_item_ratingbar);
			holder.buttonLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_btn);
			convertView.setTag(holder);

		} else {
			holder = (BusinessViewHolder) convertView.getTag();

		}

		logger.logInfo("距离------------" + item.getDistance());
		// 判断是否可刷卡和认证
		if ("0".equals(item.getIshezuo())) {
			// Only an ishezuo of exactly "0" hides the card and certification marks. Null or any
			// other value shows them.
			holder.cardIcon.setVisibility(View.GONE);
			holder.certifiedIcon.setVisibility(View.GONE);
			holder.certifiedText.setVisibility(View.GONE);
		} else {
			holder.cardIcon.setVisibility(View.VISIBLE);
			holder.certifiedIcon.setVisibility(View.VISIBLE);
			holder.certifiedText.setVisibility(View.VISIBLE);
		}
		// 距离
		if (item.getDistance() == null || item.getDistance().equals("")) {
			// Null and empty distance both show the placeholder. Otherwise the raw value gets the
			// metre suffix, e.g. "350" becomes "350米".
			holder.distanceView.setText("暂无");
		} else {
			holder.distanceView.setText(item.getDistance() + "米");
		}
		// 商家名
		holder.nameView.setText(item.getName());
		// 服务时间
		if (item.getShophours() == null || item.getShophours().equals("0")) {
			// A null value or the string "0" is shown as unknown hours.
			holder.timeView.setText("服务时间:    " + "不详");
		} else {
			holder.timeView.setText("服务时间:    " + item.getShophours());
		}
		// 评分
		if (item.getIshezuo() != null
				&& "2".equals(item.getIshezuo())) {
			// For ishezuo "2" the rating comes from grade, and for any other value from
			// overall_rating. Either must be a numeric string: "4.5" gives four and a half stars,
			// while null or empty gives 0.
			if (item.getGrade() == null || item.getGrade().equals("")) {
				holder.ratingBar.setRating(0);
			} else {
				holder.ratingBar.setRating(Float.valueOf(item.getGrade()));
			}
		} else {
			if (item.getOverall_rating() == null
					|| item.getOverall_rating().equals("")) {
				holder.ratingBar.setRating(0);
			} else {
				holder.ratingBar.setRating(Float.parseFloat(item
						.getOverall_rating()));
			}
		}
		// 电话
		if (item.getPhone() == null || item.getPhone().equals("")) {
			// With no phone the whole button layout is hidden, so the call button is only shown
			// for items that have a number.
			holder.buttonLayout.setVisibility(View.GONE);
		} else {
			holder.buttonLayout.setVisibility(View.VISIBLE);
		}

		// 拨打电话
		holder.callButton.setOnClickListener(new View.OnClickListener() {

			// A new listener is set on every bind and captures this row's final item, so a
			// recycled button always dials the item currently shown.
			@Override
			public void onClick(View v) {
				// 打电话
				if (item.getPhone() == null || item.getPhone().equals("")) {
					// 没有电话

				} else {
					// ACTION_DIAL only fills the number into the dialer, and the user still places
					// the call. FLAG_ACTIVITY_NEW_TASK is set because the adapter's context need
					// not be an Activity.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + item.getPhone()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					// 发送消息
					callBusiness(item);
					// 统计打电话事件
					String type="0";
					// The analytics label is always "0" for this event.
					AnalyticsUtils.onEventWithLabel(context, "V45_service_call", type);
				}

			}
		});
		return convertView;
	}

	/**
	 * Records the call on the server with the business fields plus the current user's mid, estate
	 * id and user id. The parsed response changes nothing in the adapter.
	 */
	private void callBusiness(BusinessItemEntity businessItemEntity) {
		UserPreferences preferences = UserPreferences.getInstance(context);
		RequestParams params = RequestHelper.createParams(context);
		params.put("ishezuo", businessItemEntity.getIshezuo());
		// The business id is sent only when ishezuo is not "0", while ishezuo itself is always
		// sent.
		if (!"0".equals(businessItemEntity.getIshezuo())) {
			params.put("id", businessItemEntity.getId());
		}
		// Numeric preference values become strings by concatenation with empty text, e.g. mid 12
		// is sent as "12".
		params.put("mid", preferences.getMid2() + "");
		params.put("uid", businessItemEntity.getUid());
		params.put("eid", preferences.getEstateIdInt() + "");
		params.put("userid", preferences.getUserId());
		params.put("name", businessItemEntity.getName());
		params.put("telephone", businessItemEntity.getPhone());
		params.put("address", businessItemEntity.getAddress());

		RequestHelper.sendRequest(context,
				UrlData.URL_RECORD_CALL_BUSINESS_PHONE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity entity = MessageResponseEntity
								.getInstance(content);
						if ("0".equals(entity.getStatus())) {
						}
					}
				});
	}

	/**
	 * Child views of one business row, looked up once per inflated view and reused through the
	 * view tag.
	 */
	class BusinessViewHolder {
		private TextView nameView;
		private TextView distanceView;
		private TextView certifiedText;
		private TextView timeView;
		private ImageView cardIcon;
		private ImageView certifiedIcon;
		private Button callButton;
		private RatingBar ratingBar;
		private LinearLayout buttonLayout;
	}

}
