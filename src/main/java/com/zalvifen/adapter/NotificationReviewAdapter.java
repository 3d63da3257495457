/*
 * Binds notification review entries to list rows, reusing inflated rows through a holder kept in
 * the view's tag. Each row shows the reviewer's image, nickname, a relative creation time and the
 * content with smiley codes replaced. The row's button is hidden when the review's mid equals the
 * current user's mid, which comes from the UserPreferences instance fetched once in the
 * constructor.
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
import com.zalvifen.entity.NotificationReviewListResponseEntity;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

public class NotificationReviewAdapter extends BaseAdapter {
	private ArrayList<NotificationReviewListResponseEntity.NotificationReview> reviews;
	private Context context;
	private UserPreferences userInfo;
	
	public NotificationReviewAdapter(Context context, ArrayList<NotificationReviewListResponseEntity.NotificationReview> reviews) {
		this.context = context;
		this.reviews = reviews;
		userInfo = UserPreferences.getInstance(context);
	}

	/**
	 * Unchecked generic cast: the caller's target type decides V, and a view of another type fails
	 * with ClassCastException at the assignment.
	 */
	public <V extends View> V findView(View parent, int id) {
		return (V) parent.findViewById(id);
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
		NotificationReviewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_review_list, parent, false);
			holder = new NotificationReviewHolder();
			holder.picture = (ImageView) findView(convertView, R.id.imageView_dynamicPic);
			holder.nickname = (TextView) findView(convertView, R.id.textView_nickname);
			holder.content = (TextView) findView(convertView, R.id.textView_reviewContent);
			holder.time = (TextView) findView(convertView, R.id.textView_reviewTime);
			holder.button = (Button) findView(convertView, R.id.button_review);
			convertView.setTag(holder);
		} else {
			holder = (NotificationReviewHolder) convertView.getTag();
		}
		NotificationReviewListResponseEntity.NotificationReview rev = reviews.get(position);
		// A null entry leaves the row untouched, so a recycled view keeps showing whatever entry
		// it was last bound to.
		if (rev != null) {
			ImageLoader2.getInstance().displayImage(holder.picture, "http://www.communityapp.example" + rev.getS_comface());
			holder.nickname.setText(rev.getNickname());
			// The creation time arrives as a string and is parsed to a long; a value that is not a
			// decimal long throws NumberFormatException.
			String time = TimeFormatUtils.formatRelativeTime(Long.valueOf(rev.getCreatetime()), System.currentTimeMillis(), "MM-dd");
			holder.time.setText(time);
			// A new SmileyParser is built for every row bound.
			SmileyParser smParser = new SmileyParser(context);
			holder.content.setText(smParser.replaceSmileys(rev.getContent()));
			// The current user's numeric mid is turned into a string before comparing, e.g. mid2
			// 12 becomes "12" and matches a review mid "12", hiding the button; the review's mid
			// must be non-null.
			if (rev.getMid().equals(userInfo.getMid2() + ""))
				holder.button.setVisibility(View.GONE);
			else
				holder.button.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class NotificationReviewHolder {
		public ImageView picture;
		public TextView nickname;
		public TextView content;
		public TextView time;
		public Button button;
	}

}
