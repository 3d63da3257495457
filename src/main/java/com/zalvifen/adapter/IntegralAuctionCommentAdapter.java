/*
 * Shows a list of auction comments, one row per entry, with the commenter's nickname, the text
 * with smileys replaced, the time relative to now, and an avatar. Each row is inflated once, and
 * its child views are kept in a ViewHolder stored as the row's tag, so recycled rows skip the
 * lookups. Avatars load through the shared Universal Image Loader, which uses the display options
 * built in the constructor.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.IntegralAuctionCommentData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * 积分拍卖评论列表适配器
 */
public class IntegralAuctionCommentAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, not copied, so the caller's changes show only after
	 * notifyDataSetChanged; a null list makes getCount throw.
	 */
	private ArrayList<IntegralAuctionCommentData> comments;
	/**
	 * This is the library-wide singleton, so its memory and disc caches are shared with every
	 * other user of the loader.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	private LayoutInflater inflater;
	private UserPreferences preferences;
	private Activity activity;

	private boolean showAll;
	private SmileyParser contentFormatter;

	public IntegralAuctionCommentAdapter(final Activity activity,
			ArrayList<IntegralAuctionCommentData> comments, boolean showAll) {
		super();

		inflater = LayoutInflater.from(activity);
		preferences = UserPreferences.getInstance(activity);
		contentFormatter = new SmileyParser(activity);
		this.activity = activity;
		this.comments = comments;
		this.showAll = showAll;

		// The portrait drawable is shown while loading, for an empty URI and on failure. Images
		// are cached in memory and on disc, and RGB_565 uses 2 bytes per pixel instead of 4.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.portrait)
				.showImageForEmptyUri(R.drawable.portrait)
				.showImageOnFail(R.drawable.portrait).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		final IntegralAuctionCommentData commentData = comments.get(position);

		// A recycled row already carries its holder as a tag, so inflating and findViewById run
		// only for new rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.integral_auction_comment_lv_item, null);
			viewHolder.avatarView = (ImageView) convertView
					.findViewById(R.id.commment_protrait_iv);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.commment_title);
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.commment_content);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.commment_time);
			viewHolder.actionButton = (Button) convertView
					.findViewById(R.id.commment_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String nickname = commentData.getNickname();
		
		viewHolder.titleView.setText(nickname);
		viewHolder.contentView.setText(contentFormatter.replaceSmileys(commentData.getContent()));
		// The update time is formatted against the current clock on every bind, with "MM-dd"
		// passed as the date pattern.
		viewHolder.timeView.setText(TimeFormatUtils.formatRelativeTime(commentData
				.getUpdatetime(), System.currentTimeMillis(),"MM-dd"));

		// The avatar URL is the server image base followed by the entry's picurl, and the loader
		// fills avatarView asynchronously.
		imageLoader.displayImage(UrlData.SERVER_IMAGE_URL+commentData.getPicurl(),
				viewHolder.avatarView, displayOptions);

		return convertView;
	}

	class ViewHolder {
		ImageView avatarView;
		TextView titleView;
		TextView contentView;
		TextView timeView;
		Button actionButton;
	}

}
