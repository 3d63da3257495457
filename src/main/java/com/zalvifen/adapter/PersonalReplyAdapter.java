/*
 * Lists replies, each row showing the replier's nickname, the reply text and the same replied-to
 * name passed at construction. Rows are recycled through a holder stored in the view's tag.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.neighbor.entity.PersonalHuiFuEntity;

import java.util.ArrayList;

/**
 * @描述：用于个人中心中的好友和个人，回复的ListView的适配器类
 */
public class PersonalReplyAdapter extends BaseAdapter {
	private ArrayList<PersonalHuiFuEntity> entities;
	private Context context;
	/**
	 * The replied-to person's name, shown on every row.
	 */
	private String content;
	/**
	 * 构造方法 参数1 ：PersonalHuiFuEntity的ArrayList的集合  参数2：被回复者  参数3：上下文
	 */
	public PersonalReplyAdapter(ArrayList<PersonalHuiFuEntity> entities,String content,Context context) {
		this.entities = entities;
		this.content = content;
		this.context = context;
	}
	
	public PersonalHuiFuEntity getEntity(int position){
		return entities.get(position);
	}

	@Override
	public int getCount() {
		// The constructor's list is used as given with no null check, so it must not be null.
		return entities.size();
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
		ReplyViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating against parent with attachToRoot false gives the row layout parameters
			// from the list without adding it here; the list view adds it.
			convertView = inflater.inflate(R.layout.item_huifu_listview, parent,
					false);
			holder = new ReplyViewHolder();
			holder.replierView = (TextView) convertView
					.findViewById(R.id.textView_huifuzhe);
			holder.repliedView = (TextView) convertView
					.findViewById(R.id.textView_beihuifuzhe);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.textView_content);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		PersonalHuiFuEntity entity = getEntity(position);
		if (entity != null) {
			//用于显示回复者的信息
			holder.replierView.setText(entity.getNickname());
			//用于显示被回复者
			holder.repliedView.setText(content);
			//用于显示回复内容
			 holder.contentView.setText(entity.getComment());
		}

		return convertView;
	}

	/**
	 * The three cached views match the row layout's ids for the replier, the replied-to name and
	 * the reply text.
	 */
	class ReplyViewHolder {
		// 回复者
		TextView replierView;
		// 被回复者
		TextView repliedView;
		// 内容
		TextView contentView;

	}
}
