/*
 * Renders PingLunEntity messages as rows. Each row shows the author's nickname and avatar, then
 * either the comment text or the post's like count, then the formatted time, then either the post
 * image or the post title. Tapping a row opens PostDetailActivity with the post id. Views are
 * reused through TieZiMessageViewHolder, and each bind resets every visibility, so a reused row
 * shows nothing left from its earlier item.
 */
package com.zalvifen.app.neighbor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.PostDetailActivity;
import com.zalvifen.app.neighbor.entity.HdDetailEntity;
import com.zalvifen.app.neighbor.entity.MemberEntity;
import com.zalvifen.app.neighbor.entity.PingLunEntity;
import com.zalvifen.utils.CircularImage;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.ArrayList;

public class TieZiMessageAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private ArrayList<PingLunEntity> items;

	public TieZiMessageAdapter(Context context, ArrayList<PingLunEntity> items) {
		super();
		this.context = context;
		// Keeps the caller's list reference, so changes made to it there appear after
		// notifyDataSetChanged.
		this.items = items;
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
		TieZiMessageViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tiezi_message, parent, false);
			holder = new TieZiMessageViewHolder();
			holder.nicknameText = (TextView) convertView.findViewById(R.id.textView_message_nickname);
			holder.contentText = (TextView) convertView.findViewById(R.id.textView_message_content);
			holder.zanText = (TextView) convertView.findViewById(R.id.textView_message_zan);
			holder.titleText = (TextView) convertView.findViewById(R.id.textView_message_tiezi);
			holder.dateText = (TextView) convertView.findViewById(R.id.textView_message_date);
			holder.headImage = (CircularImage) convertView.findViewById(R.id.imageView_head);
			holder.contentImage = (ImageView) convertView.findViewById(R.id.imageView_tiezi);
			holder.headImage.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (TieZiMessageViewHolder) convertView.getTag();
		}
		// Binding goes through getItem, so position must be inside the list.
		final PingLunEntity pingLunEntity = (PingLunEntity) getItem(position);
		if (pingLunEntity != null) {
			final HdDetailEntity hdDetailEntity = pingLunEntity.getHdDetail();
			final MemberEntity memberEntity = pingLunEntity.getMember();
			// A new listener is attached on each bind and captures this row's post, so a reused
			// view opens the right post.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { //item项监听
					Intent intent = new Intent(context, PostDetailActivity.class);
					intent.putExtra("id", hdDetailEntity.getId());
					context.startActivity(intent);
				}
			});
			holder.nicknameText.setText(memberEntity.getNickname()); //昵称
			//点评内容 或点赞个数
			if (pingLunEntity.getComment() != null && !pingLunEntity.getComment().trim().equals("")) {
				holder.zanText.setVisibility(View.GONE); //隐藏点赞tv
				holder.contentText.setVisibility(View.VISIBLE);
				holder.contentText.setText(pingLunEntity.getComment());
			} else {
				holder.contentText.setVisibility(View.GONE);
				holder.zanText.setVisibility(View.VISIBLE);
				holder.zanText.setText("(" + hdDetailEntity.getZan() + ")"); //点赞个数
			}
			// createtime must be numeric text: it is parsed to a long and formatted as month, day,
			// hour and minute.
			holder.dateText.setText(TimeFormatUtils.formatEpochWithPattern(Long.parseLong(pingLunEntity.getCreatetime()), "MM月dd日  HH:mm ")); //时间
			// A trimmed img1 longer than 25 characters selects the image. Example: a 10-character
			// value shows the title instead.
			if (hdDetailEntity.getImg1().trim().length() > 25) { //图片
				holder.titleText.setVisibility(View.GONE);
				holder.contentImage.setVisibility(View.VISIBLE);
				ImageLoader2.withDefault(R.drawable.default_head_circle).display(holder.contentImage, hdDetailEntity.getImg1());
			} else {
				holder.contentImage.setVisibility(View.GONE);
				holder.titleText.setVisibility(View.VISIBLE);
				holder.titleText.setText(hdDetailEntity.getTitle());//帖子标题
			}
			// The avatar is loaded on every bind, with the circular default drawable as its
			// placeholder.
			ImageLoader2.withDefault(R.drawable.default_head_circle).display(holder.headImage, memberEntity.getM_comface());
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {

	}

	class TieZiMessageViewHolder {
		CircularImage headImage;
		TextView nicknameText;
		TextView contentText;
		ImageView contentImage;
		TextView zanText;
		TextView titleText;
		TextView dateText;
	}
}
