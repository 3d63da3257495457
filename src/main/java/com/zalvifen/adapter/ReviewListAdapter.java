/*
 * Binds NotificationReview entries into item_review_list rows. Each row shows an avatar, a
 * nickname, an "MM-dd" creation date and content passed through SmileyParser. A reply button is
 * hidden on the current user's own reviews. Child views are found once per inflated row through
 * findView and cached in a ViewHolder tag, and the user preferences read in the constructor are
 * consulted on every bind.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.AllReviewListResponseEntity.NotificationReview;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

public class ReviewListAdapter extends BaseAdapter {

	private ArrayList<NotificationReview> reviews;
	private Context context;
	private String tag = "";
	private UserPreferences userInfo;

	public ReviewListAdapter(Context context, ArrayList<NotificationReview> reviews, String msgType) {
		this.context = context;
		this.reviews = reviews;
		tag = msgType;
		userInfo = UserPreferences.getInstance(context);
	}

	/**
	 * This is an unchecked generic cast: the caller's target type decides V, so a mismatched id
	 * surfaces as a ClassCastException in the caller.
	 */
	public <V extends View> V findView(View view, int id) {
		return (V) view.findViewById(id);
	}

	@Override
	public int getCount() {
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_review_list, parent, false);
			holder = new ViewHolder();
			holder.avatarImage = (ImageView) findView(convertView, R.id.imageView_dynamicPic);
			holder.nicknameText = (TextView) findView(convertView, R.id.textView_nickname);
			holder.contentText = (TextView) findView(convertView, R.id.textView_reviewContent);
			holder.timeText = (TextView) findView(convertView, R.id.textView_reviewTime);
			holder.replyButton = (Button) findView(convertView, R.id.button_review);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NotificationReview entity = reviews.get(position);
		// A null entry binds nothing, so a recycled row keeps the content of the row it showed
		// before.
		if (entity != null) {
			ImageLoader2.getInstance().displayImage(holder.avatarImage, "http://www.appserver.example" + entity.getS_comface());
			holder.nicknameText.setText(entity.getNickname());

			SmileyParser parser = new SmileyParser(context);
			// createtime must be numeric, or Long.valueOf throws NumberFormatException.
			String time = TimeFormatUtils.formatRelativeTime(Long.valueOf(entity.getCreatetime()), System.currentTimeMillis(), "MM-dd");
			holder.timeText.setText(time);
			holder.contentText.setText(parser.replaceSmileys(entity.getContent()));
			// Concatenating with "" turns getMid2 into text for the comparison. If it returns 42,
			// a review whose mid is "42" hides the button. A null mid throws NullPointerException.
			if (entity.getMid().equals("" + userInfo.getMid2())) {
				holder.replyButton.setVisibility(View.GONE);
			} else {
				holder.replyButton.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView avatarImage;
		public TextView nicknameText;
		public TextView contentText;
		public TextView timeText;
		public Button replyButton;
	}
}
