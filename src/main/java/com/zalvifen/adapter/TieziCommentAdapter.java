/*
 * Lists the comments of a post with avatar, nickname, text run through
 * SmileyParser.replaceSmileys, and date. When the list is null or empty, getCount reports one row
 * and getView returns a bare TextView for it, giving a blank placeholder row. addComment appends
 * and refreshes at once. Tapping an avatar opens PersonalIndexActivity, passing the commenter's
 * mid and nickname unless the commenter is the logged-in user.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalvifen.R;
import com.zalvifen.app.neighbor.PersonalIndexActivity;
import com.zalvifen.entity.TieziCommentEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.List;

public class TieziCommentAdapter extends BaseAdapter {
	private List<TieziCommentEntity> comments;
	private Context context;
	private LayoutInflater inflater;
	private SmileyParser commentFormatter;
	private UserPreferences userSession;
	
	DisplayImageOptions options;
	
	public TieziCommentAdapter(Context context,List<TieziCommentEntity> comments) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		userSession = UserPreferences.getInstance(context);
		this.comments = comments;
		commentFormatter = new SmileyParser(context);
	}

	
	/**
	 * The list passed to the constructor must be non-null for this to work.
	 */
	public void addComment(TieziCommentEntity entity) {
		this.comments.add(entity);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Returns 1 for a null or empty list so the placeholder row is drawn.
		return (comments == null||comments.size() == 0)?1:comments.size();
	}

	@Override
	public Object getItem(int position) {
		return (comments==null)?null:comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (comments==null)?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(comments == null || comments.size() == 0){
			// A fresh untagged TextView, not reused from convertView.
			convertView = new TextView(context);
			return convertView;
		}
		TieziCommentViewHolder holder;
		final TieziCommentEntity entity = comments.get(position);
		// The tag check matters: the placeholder TextView has no tag, so when it comes back as
		// convertView after comments arrive, a real row is inflated instead of casting a null tag.
		if (convertView == null || convertView.getTag() == null) {
			holder = new TieziCommentViewHolder();

			convertView = inflater.inflate(R.layout.tiezi_detail_listview_item, null);

			holder.avatarImage = (ImageView) convertView.findViewById(R.id.tiezi_detail_listview_item_touxiang_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.tiezi_detail_listview_item_name_tv);
			holder.contentText = (TextView) convertView.findViewById(R.id.tiezi_detail_listview_item_content_tv);
			holder.timeText = (TextView) convertView.findViewById(R.id.tiezi_detail_listview_item_time_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (TieziCommentViewHolder) convertView.getTag();
		}
		
		//fill data
		ImageLoader2.getDefault().display(holder.avatarImage, UrlData.SERVER_IMAGE_URL+entity.getS_comface());
		// The avatar's own tag holds the entity; the row's tag still holds the holder.
		holder.avatarImage.setTag(entity);
		
		// A new listener is attached on every bind, capturing this row's final entity, so a
		// recycled row opens the right user.
		holder.avatarImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//go to user's index
				Intent intent = new Intent(context,PersonalIndexActivity.class);
				// getMid2 is turned into a string to compare with the string mid, e.g. 15 and "15"
				// match. A match adds no extras, so the activity opens without mid or nickname.
				if((userSession.getMid2()+"").equals(entity.getMid())){
					
				}else{
					intent.putExtra("mid", entity.getMid());
					intent.putExtra("nickname", entity.getNickname());
					
				}
				context.startActivity(intent);
			}
		});
		
		
		holder.nameText.setText(entity.getNickname());
		holder.contentText.setText(commentFormatter.replaceSmileys(entity.getComment()));
		// cmttime must be numeric text; it is parsed to a long and formatted by TimeFormatUtils
		// with the pattern yyyy/MM/dd, and non-numeric text throws NumberFormatException.
		holder.timeText.setText(TimeFormatUtils.formatEpochWithPattern(Long.parseLong(entity.getCmttime()), "yyyy/MM/dd"));
		
		if(userSession.getMid2() == Integer.parseInt(entity.getMid())){
			
		}
		
		return convertView;
	}
	
	class TieziCommentViewHolder {
		ImageView avatarImage;
		TextView nameText,timeText,contentText;
	}

}
