/*
 * Binds follow-up posts to list rows, each showing the poster's nickname, comment, circular avatar
 * and a nested pull-to-refresh list of replies. The post list is taken from the GenTieEntity once
 * in the constructor, and rows read it by position. Each bind of a post with replies builds a
 * fresh PersonalReplyAdapter for the inner list. The adapter registers itself as the click
 * listener of every row's reply text.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;
import com.zalvifen.entity.GenTieData;
import com.zalvifen.entity.GenTieEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.widget.CircularImage;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class FollowUpAdapter extends BaseAdapter implements
		View.OnClickListener {

	private ArrayList<GenTieData> dataList;
	private GenTieEntity entity;
	private Context context;
	private PersonalReplyAdapter replyAdapter;
	private String title;

	/**
	 * The entity's list is read only here; getCount calls size() on it directly, so the entity
	 * must supply a non-null list.
	 */
	public FollowUpAdapter(GenTieEntity entity, Context context) {
		this.entity = entity;
		this.dataList = entity.getList();
		this.context = context;
	}

	public GenTieData getData(int position) {
		return dataList.get(position);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getData(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowUpViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gentie_listview, parent, false);
			holder = new FollowUpViewHolder();
			holder.nicknameView = (TextView) convertView
					.findViewById(R.id.textView_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.textView_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.textView_content);
			holder.replyView = (TextView) convertView
					.findViewById(R.id.textView_huifu);
			holder.replyRefreshList = (PullToRefreshListView) convertView
					.findViewById(R.id.refreshView_huifu);
			// The inner ListView is taken from the pull-to-refresh wrapper once, at inflation, so
			// rebinding a recycled row can swap its adapter without another lookup.
			holder.replyListView = holder.replyRefreshList.getRefreshableView();
			holder.headImage = (CircularImage) convertView
					.findViewById(R.id.imageView_head);
			convertView.setTag(holder);
		} else {
			holder = (FollowUpViewHolder) convertView.getTag();
		}
		GenTieData data = getData(position);
		// A null entry is skipped, leaving the recycled row showing whatever it was last bound to.
		if (data != null) {
			holder.nicknameView.setText(data.getNickname());
			holder.contentView.setText(data.getComment());

			holder.replyView.setOnClickListener(this);

			// The avatar URL is the server image base with the post's face path appended, loaded
			// through an ImageLoader2 configured with the circular default head image.
			ImageLoader2
					.withDefaultImage(R.drawable.default_head_circle)
					.displayImage(holder.headImage,
							UrlData.SERVER_IMAGE_URL + data.getM_comface());
			// A new reply adapter is created only when there are replies. Otherwise the inner list
			// is left with no adapter. The replyAdapter field always holds the one made
			// for the most recently bound row that had replies.
			if (data.getReply() != null && data.getReply().size() > 0) {
				replyAdapter = new PersonalReplyAdapter(data.getReply(),
						data.getNickname(), context);
				holder.replyListView.setAdapter(replyAdapter);
			} else {
				holder.replyListView.setAdapter(null);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}

	class FollowUpViewHolder {
		TextView nicknameView;
		TextView timeView;
		TextView contentView;
		TextView replyView;
		CircularImage headImage;
		PullToRefreshListView replyRefreshList;
		ListView replyListView;
	}
}
