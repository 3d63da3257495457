/*
 * Binds comments to rows showing an avatar, nickname, elapsed time since posting, text with smiley
 * codes replaced, and a reply button. The reply button is hidden on comments whose author id
 * matches the signed-in user's id from UserPreferences, so a comment written by the current user
 * shows no reply button.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.FunTimeReviewEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

public class FunTimeReviewAdapter extends BaseAdapter {

	private ArrayList<FunTimeReviewEntity> reviews;
	private Context context;

	public FunTimeReviewAdapter(Context context,
			ArrayList<FunTimeReviewEntity> reviews) {
		this.context = context;
		this.reviews = reviews;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View layout, int strId) {
		return (V) layout.findViewById(strId);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getView reads the list directly and is only asked for rows
		// below this count.
		return reviews == null ? 0 : reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews == null ? null : reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReviewViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_content_review_list, parent, false);
			holder = new ReviewViewHolder();
			holder.imageView = (ImageView) findView(convertView,
					R.id.imageView_dynamicPic);
			holder.nicknameView = (TextView) findView(convertView,
					R.id.textView_nickname);
			holder.contentView = (TextView) findView(convertView,
					R.id.textView_reviewContent);
			holder.timeView = (TextView) findView(convertView,
					R.id.textView_reviewTime);
			holder.replyButton = (ImageButton) findView(convertView,
					R.id.button_review);
			convertView.setTag(holder);
		} else {
			holder = (ReviewViewHolder) convertView.getTag();
		}
		FunTimeReviewEntity en = reviews.get(position);
		if (en != null) {
			ImageLoader2.getInstance().displayImage(holder.imageView,
					UrlData.SERVER_IMAGE_URL + en.getS_comface());
			holder.nicknameView.setText(en.getNickname());
			// cmttime must be numeric text, because Long.valueOf throws NumberFormatException
			// otherwise; the parsed value is handed to TimeFormatUtils to render the elapsed time.
			String time=TimeFormatUtils.formatElapsedSince(Long.valueOf( en.getCmttime()));
			holder.timeView.setText(time);
			// A new SmileyParser is built for every bind.
			SmileyParser parser = new SmileyParser(context);
			holder.contentView.setText(parser.replaceSmileys( en.getComment()));
			// The id from getMid2 is turned into a string by concatenating it with "" so it can be
			// compared with the string mid; visibility is set in both branches because recycled
			// rows keep their last state.
			if (en.getMid().equals(
					"" + UserPreferences.getInstance(context).getMid2())) {
				holder.replyButton.setVisibility(View.GONE);
			} else {
				holder.replyButton.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class ReviewViewHolder {
		public ImageView imageView;
		public TextView nicknameView;
		public TextView contentView;
		public TextView timeView;
		public ImageButton replyButton;
	}
}
