/*
 * Lists noted neighbors and lets the user remove one on the server. getView binds avatar, display
 * name, id, rank, grade name and icon, and an owner badge, then tags the handle button with the
 * row's entity. The adapter is that button's click listener: onClick reads the tag and calls
 * cancelRemind. cancelRemind posts both snsids with the stored password; on status "0" it removes
 * the entity from the backing list and refreshes the rows.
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
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.RemindNeighborEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.GradeUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * 留意的邻居adapter
 *
 */
public class RemindNeighborAdapter extends BaseAdapter implements View.OnClickListener {

	private ArrayList<RemindNeighborEntity> neighbors;
	private Context context;

	/**
	 * The list is held by reference, so removals in cancelRemind also change the caller's list.
	 */
	public RemindNeighborAdapter(Context context, ArrayList<RemindNeighborEntity> neighbors) {
		this.neighbors = neighbors;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView's unchecked neighbors.get is not reached with
		// null.
		return neighbors == null ? 0 : neighbors.size();
	}

	@Override
	public Object getItem(int position) {
		return neighbors == null ? null : neighbors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false applies the row root's layout
			// params without adding the row to the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_neighbor, parent, false);
			holder = new ViewHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.imageView_head);
			holder.nameText = (TextView) convertView.findViewById(R.id.textView_name);
			holder.authUserImage=(ImageView) convertView.findViewById(R.id.imageView_autUser);
			holder.rankText = (TextView) convertView.findViewById(R.id.textView_rank);
			holder.neighborNumText = (TextView) convertView.findViewById(R.id.textView_neighborNum);
			holder.scoreOrderText = (TextView) convertView.findViewById(R.id.textView_scoreOrder);
			holder.handleButton = (Button) convertView.findViewById(R.id.button_handle);
			// The listener is attached once per inflated row; which neighbor it acts on comes from
			// the tag reset on each bind below.
			holder.handleButton.setOnClickListener(this);

			holder.distanceText = (TextView) convertView.findViewById(R.id.textView_distance);
			holder.grade1Image = (ImageView) convertView.findViewById(R.id.imageView_grade1);
			holder.grade2Image = (ImageView) convertView.findViewById(R.id.imageView_grade2);
			holder.grade3Image = (ImageView) convertView.findViewById(R.id.imageView_grade3);

			holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutButton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RemindNeighborEntity neighbor = neighbors.get(position);

		ImageLoader2.getInstance().displayImage(holder.headImage, UrlData.SERVER_IMAGE_URL + neighbor.getM_comface());// 头像
		holder.nameText.setText(neighbor.getNickname());// 邻居昵称
		holder.neighborNumText.setText(neighbor.getFriend_snsid());//snsid
		holder.scoreOrderText.setText(neighbor.getRank());//积分排行

		// Re-tagging on each bind keeps a recycled button pointing at the neighbor now shown, not
		// the one the row was inflated for.
		holder.handleButton.setTag(neighbor);
		holder.handleButton.setVisibility(View.VISIBLE);

		// This overrides the nickname set above. A non-empty remark wins, so with remark "A" and
		// nickname "B" the row shows "A". A null or empty remark keeps "B".
		if (neighbor.getRemark() != null && !"".equals(neighbor.getRemark())) {
			holder.nameText.setText(neighbor.getRemark());
		} else {
			holder.nameText.setText(neighbor.getNickname());
		}
		// Grade name and icon both come from the same level value; only grade1Image receives the
		// icon.
		String grade = GradeUtils.getGradeName(neighbor.getGuanjialevel());
		int gradeDrawable = GradeUtils.getGradeIcon(neighbor.getGuanjialevel());
		holder.rankText.setText(grade);// 等级
		holder.grade1Image.setBackgroundResource(gradeDrawable);
		// "0".equals tolerates a null flag. Only "0" hides the badge; null or any other value
		// shows it.
		if("0".equals(neighbor.getIsyezhu())){
			holder.authUserImage.setVisibility(View.GONE);
		}else{
			holder.authUserImage.setVisibility(View.VISIBLE);
		}
		holder.buttonLayout.setVisibility(View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		public ImageView headImage;
		public TextView nameText;
		public TextView rankText;
		public TextView neighborNumText;
		public TextView scoreOrderText;
		public Button handleButton;
		public TextView distanceText;
		public ImageView authUserImage;

		public ImageView grade1Image;
		public ImageView grade2Image;
		public ImageView grade3Image;
        public LinearLayout buttonLayout;
	}

	@Override
	public void onClick(View v) {
		// The tag is the entity set in getView. A view without one would pass null to
		// cancelRemind, which calls methods on it.
		RemindNeighborEntity entity = (RemindNeighborEntity) v.getTag();
		cancelRemind(entity);
	}

	/**
	 * Adds my_snsid, friend_snsid and the saved password to the base params from
	 * RequestHelper.createParams, then posts them to the cancel URL.
	 */
	private void cancelRemind(final RemindNeighborEntity neighbor) {

		UserPreferences userInfo = UserPreferences.getInstance(context);
		RequestParams params = RequestHelper.createParams(context);
		
		String my_snsid = neighbor.getMy_snsid();
		String friend_snsid = neighbor.getFriend_snsid();
		params.put("my_snsid", my_snsid);
		params.put("friend_snsid", friend_snsid);
		params.put("password", userInfo.getPassword());
		
		RequestHelper.post(context, UrlData.CANCEL_FROM_REMIND_LIST_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// A null parse result is skipped with no toast.
				MessageResponseEntity responseEntity = MessageResponseEntity.getInstance(content);
				if (responseEntity != null) {
					if ("0".equals(responseEntity.getStatus())) {// 成功
						ToastUtils.showToast(context, R.string.success_cancel);
						// ArrayList.remove(Object) drops the first element equal to this entity.
						// notifyDataSetChanged then makes the list rebind with the smaller count.
						neighbors.remove(neighbor);
						notifyDataSetChanged();
					} else {// 不成功
						ToastUtils.showToast(context, R.string.error_cancel);
					}
				}
			}

		});

	}

}
