/*
 * Lists a user's property repair requests. Each row shows the request text, its creation time in
 * relative form, the reply count, and a status icon with a colored label. Rows reuse their views
 * through a holder in the tag. The constructor casts the context to Activity, so the adapter must
 * be created with an Activity.
 */
package com.zalvifen.app.home.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.WuyeRepairRecordListEntity;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class RepairRecordAdapter extends BaseAdapter {
	
	private ArrayList<WuyeRepairRecordListEntity> items;
	private Context context;
	private Dialog loadingDialog;
	public RepairRecordAdapter(Context context, ArrayList<WuyeRepairRecordListEntity> items) {
		// A null list becomes an empty one, so getCount() returns 0 instead of throwing.
		if (items == null) {
			items = new ArrayList<WuyeRepairRecordListEntity>();
		}
		this.context = context;
		this.items = items;
		loadingDialog = new LoadingDialog((Activity) context);
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RepairRecordViewHolder holder = null;
		if (convertView == null) {
			convertView= LayoutInflater.from(context).inflate(R.layout.item_wuyerepair_recoder, null);
			holder=new RepairRecordViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_wodeshenqing_item_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_wodeshenqing_item_content);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_wodeshenqing_item_head);
			holder.statusView = (TextView) convertView.findViewById(R.id.item_wangcheng);
			holder.replyCountView = (TextView) convertView.findViewById(R.id.repair_reply_num);
			convertView.setTag(holder);
		}else {
			holder = (RepairRecordViewHolder) convertView.getTag();
		}
		WuyeRepairRecordListEntity item = (WuyeRepairRecordListEntity) getItem(position);
		holder.contentView.setText(item.getContent());
		// ctime is a numeric string parsed with Long.valueOf, so a non-numeric value throws. The
		// helper is given the current time and a yyyy-MM-dd HH:mm pattern along with it.
		String time = TimeFormatUtils.formatRelativeTime(
				Long.valueOf(item.getCtime()), System.currentTimeMillis(),
				"yyyy-MM-dd HH:mm");
		holder.timeView.setText(time);
		holder.replyCountView.setText(item.getReply_count());
		// Status codes map to an icon, a label and a color: 2 is 已解决, 0 is 等待回复, 1 is 已回复 and 3 is
		// 已取消. Every branch sets all three because the row may be a recycled one still showing
		// another status. getStatus() must not be null.
		if (item.getStatus().equals("2")) {
			holder.statusIcon.setImageResource(R.drawable.repair_success_reply);
			holder.statusView.setTextColor(Color.parseColor("#4FD2BE"));
			holder.statusView.setText("已解决");
		}else if (item.getStatus().equals("0")) {
			holder.statusIcon.setImageResource(R.drawable.repair_wait_reply);
			holder.statusView.setText("等待回复");
			holder.statusView.setTextColor(Color.parseColor("#EA6644"));
		}else if (item.getStatus().equals("1")) {
			holder.statusIcon.setImageResource(R.drawable.repair_ready_reply);
			holder.statusView.setText("已回复");
			holder.statusView.setTextColor(Color.parseColor("#FF8822"));
		}else if (item.getStatus().equals("3")) {
			holder.statusIcon.setImageResource(R.drawable.repair_cancle_reply);
			holder.statusView.setText("已取消");
			holder.statusView.setTextColor(Color.parseColor("#FFBA5B"));
		}
		return convertView;
	}
	
	/**
	 * Holds the five views of one row, so rebinding a recycled row needs no lookups.
	 */
	class RepairRecordViewHolder {
		private TextView timeView;
		private TextView contentView;
		private ImageView statusIcon;
		private TextView statusView;
		private TextView replyCountView;
	}
}
