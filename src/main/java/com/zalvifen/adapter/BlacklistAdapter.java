/*
 * Shows the user's blacklist as rows built from item_neighbor, and each row's button removes that
 * person from the blacklist. getView binds one BlacklistEntity into a recycled view holder and
 * stores the entity as the button's tag. The adapter itself is the click listener, so onClick
 * reads that tag and hands the entity to cancelBlacklist. cancelBlacklist posts both ids and the
 * encrypted stored password. On a status of "0" it removes the entity from the shared list and
 * refreshes the rows.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.BlacklistEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.GradeUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

public class BlacklistAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Held by reference, not copied, so the caller's list is the one cancelBlacklist shrinks after
	 * a successful request. A null list shows as zero rows.
	 */
	private ArrayList<BlacklistEntity> entities;
	private Context context;

	public BlacklistAdapter(Context context, ArrayList<BlacklistEntity> entities) {
		this.entities = entities;
		this.context = context;
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities == null ? null : entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlacklistViewHolder viewHolder;
		// Inflation and the findViewById lookups happen only for a new row. Recycled rows reuse
		// the holder stored with setTag, so the shared click listener is also attached once per
		// view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_neighbor, parent, false);
			viewHolder = new BlacklistViewHolder();
			viewHolder.headView = (ImageView) convertView
					.findViewById(R.id.imageView_head);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.textView_name);
			viewHolder.autUserView = (ImageView) convertView
					.findViewById(R.id.imageView_autUser);
			viewHolder.rankView = (TextView) convertView
					.findViewById(R.id.textView_rank);
			viewHolder.neighborNumView = (TextView) convertView
					.findViewById(R.id.textView_neighborNum);
			viewHolder.scoreOrderView = (TextView) convertView
					.findViewById(R.id.textView_scoreOrder);
			viewHolder.handleButton = (Button) convertView
					.findViewById(R.id.button_handle);
			viewHolder.handleButton.setOnClickListener(this);
			viewHolder.distanceView = (TextView) convertView
					.findViewById(R.id.textView_distance);

			viewHolder.grade1View = (ImageView) convertView
					.findViewById(R.id.imageView_grade1);
			viewHolder.grade2View = (ImageView) convertView
					.findViewById(R.id.imageView_grade2);
			viewHolder.grade3View = (ImageView) convertView
					.findViewById(R.id.imageView_grade3);

			viewHolder.buttonLayout = (LinearLayout) convertView
					.findViewById(R.id.linearLayoutButton);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BlacklistViewHolder) convertView.getTag();
		}

		BlacklistEntity entity = entities.get(position);

		ImageLoader2.getInstance().displayImage(viewHolder.headView,
				UrlData.SERVER_IMAGE_URL + entity.getM_comface());
		viewHolder.nameView.setText(entity.getNickname());
		viewHolder.neighborNumView.setText(entity.getBlack_snsid());
		viewHolder.scoreOrderView.setText(entity.getRank());
		// The grade name and the icon both come from the same level value, and only grade1View
		// receives the icon.
		String gradeName = GradeUtils.getGradeName(entity.getGuanjialevel());
		int icon = GradeUtils.getGradeIcon(entity.getGuanjialevel());
		viewHolder.rankView.setText(gradeName);

		viewHolder.grade1View.setBackgroundResource(icon);

		// 业主认证
		if ("0".equals(entity.getIsyezhu())) {
			// Reached only for the exact string "0". Null or any other value takes the else branch
			// and shows the badge.
			viewHolder.autUserView.setVisibility(View.GONE);
		} else {
			viewHolder.autUserView.setVisibility(View.VISIBLE);
		}

		// The tag ties the shared click listener to this row's current entity. It is reset on
		// every bind, so a recycled button never points at an entity from an earlier row.
		viewHolder.handleButton.setTag(entity);
		viewHolder.handleButton.setVisibility(View.VISIBLE);
		viewHolder.buttonLayout.setVisibility(View.VISIBLE);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Every button this adapter wires up gets its entity tag in getView before it can be
		// clicked, so the cast holds.
		BlacklistEntity entity = (BlacklistEntity) v.getTag();
		cancelBlacklist(entity);
	}

	/**
	 * 取消黑名单
	 */
	private void cancelBlacklist(final BlacklistEntity entity) {
		UserPreferences preferences = UserPreferences.getInstance(context);
		// A mid2 of 0 is treated as not logged in: only a toast is shown and no request is sent.
		if (preferences.getMid2() == 0) {
			ToastUtils.showToast(context, R.string.tip_not_login);
		} else {
			RequestParams params = RequestHelper.createParams(context);
			String my_snsid = entity.getMy_snsid();
			String black_snsid = entity.getBlack_snsid();
			params.put("my_snsid", my_snsid);
			params.put("black_snsid", black_snsid);
			// The stored password goes through EncryptUtil.encrypt before it is put into the
			// request.
			String password = EncryptUtil.encrypt(preferences.getPassword());
			params.put("password", password);
			RequestHelper.sendRequest(context, UrlData.CANCEL_FROM_BLACKLIST_URL,
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable e, String errorResponse) {
							super.onFailure(e, errorResponse);
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							MessageResponseEntity responseEntity = MessageResponseEntity
									.getInstance(content);
							// A null parse result ends the handler with no toast and no change to
							// the list.
							if ( responseEntity!=null ) {
								if ("0".equals(responseEntity.getStatus())) {
									// 取消成功,
									ToastUtils.showToast(context,
											R.string.success_cancel);
									// Removes by reference from the constructor's list, then
									// notifyDataSetChanged makes the row disappear. A non-"0"
									// status leaves the list untouched.
									entities.remove(entity);
									notifyDataSetChanged();
								} else {
									// 取消失败
									ToastUtils.showToast(context,
											R.string.error_cancel);
								}
							}
						}
					});
		}
	}

	/**
	 * Caches one row's child views, so recycled rows skip the layout search.
	 */
	class BlacklistViewHolder {
		public ImageView headView;

		public TextView nameView;

		public ImageView autUserView;

		public TextView rankView;

		public TextView neighborNumView;

		public TextView scoreOrderView;

		public Button handleButton;

		public TextView distanceView;

		public ImageView grade1View;

		public ImageView grade2View;

		public ImageView grade3View;

		public LinearLayout buttonLayout;

	}

}
