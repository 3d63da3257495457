/*
 * Lists express collection records. Each row shows the current user's name, the expiry in days,
 * the formatted creation time, the contact, and a status label coloured by status code. Rows are
 * recycled through a holder in the view tag, and a null record list counts as empty. Each row's
 * delete icon opens a confirmation dialog; on confirmation it posts a delete request for that
 * record's id through the RequestManager given at construction, tagged with the row position. The
 * adapter itself never removes the row from entities.
 */
package com.zalvifen.app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.ExpressCollectionEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

/**
 * 快递代收列表的适配器
 */
@SuppressLint("InflateParams")
public class ExpressCollectionAdapter extends BaseAdapter {
	private ArrayList<ExpressCollectionEntity> entities;
	private Context context;
	private RequestManager requestHandler;
	private UserPreferences userSession;

	public ExpressCollectionAdapter(Context context, ArrayList<ExpressCollectionEntity> entities, RequestManager requestHandler) {
		// UserPreferences supplies the user name, which is the same on every row whatever the
		// record.
		userSession = UserPreferences.getInstance(context);
		this.entities = entities;
		this.context = context;
		this.requestHandler = requestHandler;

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

	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" }) @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExpressCollectionHolder holder = null;
		if (convertView == null) {
			// 获取主视图
			convertView = LayoutInflater.from(context).inflate(R.layout.item_express_collection, null);

			holder = new ExpressCollectionHolder();
			holder.homeView = (TextView) convertView.findViewById(R.id.express_collection_home);
			// 即将在
			holder.dataView = (TextView) convertView.findViewById(R.id.express_collection_data);
			// 时间
			holder.timeView = (TextView) convertView.findViewById(R.id.express_collection_time);
			// 名字
			holder.nameView = (TextView) convertView.findViewById(R.id.express_collection_name);
			// 状态
			holder.stateView = (TextView) convertView.findViewById(R.id.express_collection_state);
			// 删除按钮
			holder.deleteView = (ImageView) convertView.findViewById(R.id.express_image_delect);
			convertView.setTag(holder);
		} else {
			holder = (ExpressCollectionHolder) convertView.getTag();
		}

		final ExpressCollectionEntity entity = (ExpressCollectionEntity) getItem(position);

		// createtime is parsed with Long.valueOf, so it must be a numeric string; a non-numeric
		// value throws NumberFormatException before any view is filled.
		String time = TimeFormatUtils.formatEpochWithPattern(Long.valueOf(entity.getCreatetime()), "yyyy-MM-dd HH:mm:ss");// 转化时间的显示格式

		holder.homeView.setText(userSession.getUserName());
		holder.dataView.setText(entity.getExpir() + "天");
		holder.timeView.setText(time);
		holder.nameView.setText(entity.getContact());

		// Status codes "0" to "4" each set a label and a colour. Any other code leaves the text
		// and colour the view already had, which on a recycled row are the previous record's.
		if (entity.getStatus().equals("0")) {// 待物业的确认
			holder.stateView.setText("待物业确认");
			holder.stateView.setTextColor(Color.parseColor("#FF5A5F"));
		} else if (entity.getStatus().equals("1")) {// 物业已同意
			holder.stateView.setText("物业已同意");
			holder.stateView.setTextColor(Color.parseColor("#FF8822"));
		} else if (entity.getStatus().equals("2")) {// 物业已拒绝
			holder.stateView.setText("物业已拒绝");
			holder.stateView.setTextColor(Color.parseColor("#FF5A5F"));
		} else if (entity.getStatus().equals("3")) {// 已过期
			holder.stateView.setText("已过期");
			holder.stateView.setTextColor(Color.parseColor("#F0F0F0"));
		} else if (entity.getStatus().equals("4")) {// 已删除
			holder.stateView.setText("已删除");
			holder.stateView.setTextColor(Color.parseColor("#F0F0F0"));
		}

		// 删除按钮的点击
		holder.deleteView.setOnClickListener(new View.OnClickListener() {

			// A new listener is attached on every bind and captures this bind's entity and
			// position, so a recycled row deletes the record it currently shows.
			@Override
			public void onClick(View v) {
				// 显示确认删除的dialog
				final DefaultDialog dialog = new DefaultDialog(context);
				dialog.setTitle("删除确认");
				dialog.setMessage("你确定要删除该条记录？");
				dialog.setTwoButtons("取消", "确认", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 点击确认时发送删除请求
						if (which == 2) {
							// The request is sent only when the dialog reports which equal to 2;
							// any other value sends nothing.
							String url = UrlData.URL_DELETE_EXPRESS;
							// RequestHelper builds the base parameters, and the record id is added
							// to them as a string.
							RequestParams params = RequestHelper.createParams(context);
							params.put("id", String.valueOf(entity.getId()));

							RequestInfo request = new RequestInfo(url, params);
							// The row position travels as the request code, so the response
							// handler can tell which row the delete was for.
							request.setRequestCode(position);
							requestHandler.postRequest(request);
						}
					}
				});
				dialog.create().show();

			}
		});

		return convertView;
	}

	/**
	 * item控件
	 */
	class ExpressCollectionHolder {
		public TextView homeView, dataView, nameView, timeView, stateView;

		public ImageView deleteView;
	}

}
