package com.zalvifen.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.ManagementLetter;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AsyncImageLoader;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.ArrayList;

/**
 * 社区管理私信数据适配器
 *
 * 
 */
public class LetterListAdapter extends BaseAdapter {

	/**
	 * This adapter lists private letters. A null list shows a single placeholder row.
	 */
	private ArrayList<ManagementLetter> letters;
	private Context context;
	private LayoutInflater inflater;
	private com.zalvifen.utils.Logger logger = LoggerFactory.getLogger();
	private ListView listView;
	AsyncImageLoader config = null;


	public LetterListAdapter(Context context,
			ArrayList<ManagementLetter> letters,ListView listView) {
		this.context = context;
		this.letters = letters;
		inflater = LayoutInflater.from(this.context);
		this.listView = listView;
		config = AsyncImageLoader.getInstance(context);
	}

	/**
	 * 隐藏未读消息图标
	 */
	public void hideUnreadBadge(int index){
		// The badge is found by the "numTv"+index tag set in getView. findViewWithTag returns null
		// when that row is not currently attached to the list.
		TextView numTv = (TextView) listView.findViewWithTag("numTv"+index);
		numTv.setVisibility(View.GONE);
	}

	@Override
	public int getCount() {
		// A null list reports one item so that the placeholder row is drawn.
		return this.letters == null ? 1:letters.size();
	}

	@Override
	public Object getItem(int position) {
		return this.letters == null ?null:letters.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the letter's mid parsed as an integer, which must be numeric. The
		// placeholder gets -1.
		return  this.letters == null ?-1:Integer.valueOf(letters.get(position).getMid()).intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.letters == null && this.getCount() == 1){
			TextView tv = new TextView(this.context);
			convertView = tv;
			tv.setPadding(10,30,10,30);
			tv.setText("您目前暂无消息");
			tv.setTextSize(14);
			tv.setTextColor(0xFF7F7F7F);
			tv.setGravity(Gravity.CENTER);

			// Setting a listener makes the placeholder clickable, so taps on it are handled here
			// and do nothing.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}else {
			LetterHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.msg_pletter, null);
				holder = new LetterHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.msg_pletter_protrait);
				holder.nickname = (TextView) convertView
						.findViewById(R.id.msg_pletter_title);
				holder.content = (TextView) convertView
						.findViewById(R.id.msg_pletter_content);
				holder.time = (TextView) convertView
						.findViewById(R.id.msg_pletter_time);
				holder.unreadNum = (TextView) convertView
						.findViewById(R.id.pletter_unread_num_tv);
				convertView.setTag(holder);
			} else {
				holder = (LetterHolder) convertView.getTag();
			}

			ManagementLetter letter = letters.get(position);

			logger.logInfo((Object) (position+"---->mid="+letter.getMid()));

			// wdCount must be a numeric string. The shown count is capped, so 150 is displayed as
			// "99", and 0 or less hides the badge.
			if (Integer.valueOf(letter.getWdCount()).intValue() > 0){
				holder.unreadNum.setVisibility(View.VISIBLE);
				if (Integer.valueOf(letter.getWdCount()).intValue() > 99){
					holder.unreadNum.setText("99");
				}else {
					holder.unreadNum.setText(""+letter.getWdCount());
				}
			}else{
				holder.unreadNum.setVisibility(View.GONE);
			}
			// The tag is reset on every bind, so after recycling it matches the current position
			// for hideUnreadBadge.
			holder.unreadNum.setTag("numTv" + position);

			holder.nickname.setText(letter.getNickname());
			SmileyParser parser = new SmileyParser(context);
			holder.content.setText(parser.replaceSmileys(letter.getContent()));

			logger.logInfo((Object) ("nickname=" + letter.getNickname() + " createtime="
					+ letter.getCreatetime()));
			// createtime must be a numeric string of milliseconds. It is formatted relative to the
			// current time.
			holder.time.setText(TimeFormatUtils.formatRelativeTime(Long.valueOf(letter.getCreatetime()).longValue(),
					System.currentTimeMillis(),
					"MM-dd HH:mm"));

            // The face value is a relative path, prefixed with the server image base URL.
            ImageLoader2.getInstance().displayImage(holder.icon, UrlData.SERVER_IMAGE_URL + letter.getS_comface());
		}

		return convertView;
	}

	class LetterHolder {
		ImageView icon;
		TextView nickname;
		TextView content;
		TextView time;
		TextView unreadNum;
	}

}
