/*
 * Binds a list of lifestyle posts, each showing title, content, image, like and comment counts, a
 * date and a share action. The like, comment and share views in every row use one listener passed
 * in by the caller, attached once when the row is inflated. Each bind stores the current post as
 * the tag of those views, so the listener can tell which post was tapped. Counts are rendered with
 * the number in red by buildHighlightedText, and the comment count is first capped by clampCount.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.HandpickLifeEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.ArrayList;

/**
 * 精选生活
 */
public class HandpickLifeAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<HandpickLifeEntity> items;
	private View.OnClickListener clickListener;

	/**
	 * The list is kept by reference, so the caller's later changes show after
	 * notifyDataSetChanged; a null list makes the adapter empty.
	 */
	public HandpickLifeAdapter(Context context, ArrayList<HandpickLifeEntity> items, View.OnClickListener listener) {
		this.items = items;
		this.context = context;
		this.clickListener = listener;
	}

	/**
	 * Generic helper that removes the cast; the view type is inferred from the assignment target.
	 */
	public <V extends View> V findView(View parent, int viewId) {
		return parent.findViewById(viewId);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_handpick_life, parent, false);
			holder = new ViewHolder();
			holder.titleView = findView(convertView, R.id.textView_title);
			holder.timeView = findView(convertView, R.id.textView_time);
			holder.contentView = findView(convertView, R.id.textView_content);
			holder.praiseView = findView(convertView, R.id.textView_praise);
			holder.reviewView = findView(convertView, R.id.textView_review);
			holder.shareView = findView(convertView, R.id.textView_share);
			holder.imageView = findView(convertView, R.id.imageView_image);

			// With a null listener the three action views get no click handler from this adapter.
			if(clickListener != null){
				holder.praiseView.setOnClickListener(clickListener);
				holder.reviewView.setOnClickListener(clickListener);
				holder.shareView.setOnClickListener(clickListener);
			}
			if(convertView!=null){
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		HandpickLifeEntity item = items.get(position);
		if (item != null) {
			holder.titleView.setText(item.getTitle());
			holder.contentView.setText(item.getContent());
			ImageLoader2.getDefault().displayImage(holder.imageView, UrlData.SERVER_IMAGE_URL + item.getM_picture());
			holder.praiseView.setText(buildHighlightedText(R.string.life_praise,item.getGoodnum()));
			holder.reviewView.setText(buildHighlightedText(R.string.life_review,clampCount(item.getReview())));
			// sendtime must be a numeric string of epoch seconds, because Long.valueOf throws on
			// anything else.
			holder.timeView.setText(TimeFormatUtils.formatEpochSeconds(Long.valueOf(item.getSendtime()),"MM月dd日"));
			// An isgood value of "0" selects the like view; any other value, including null,
			// clears it, which also resets a recycled row.
			if("0".equals(item.getIsgood())){
				holder.praiseView.setSelected(true);
			}else{
				holder.praiseView.setSelected(false);
			}
			// Tags are set on every bind because a recycled row keeps its listener but must point
			// at the new post.
			holder.praiseView.setTag(item);
			holder.reviewView.setTag(item);
			holder.shareView.setTag(item);
		}
		return convertView;
	}

	/**
	 * 构建带有高亮颜色的字符串（支持html标签），资源字符串中的 "0" 被替换为红色的参数
	 */
	private Spanned buildHighlightedText(int resId,String arg){
		String place=  "<font color='red'>"+arg+"</font>";
		// Every "0" character in the resource string is replaced, so a string containing several
		// zeros gets the red argument at each one.
		String string = context.getResources().getString(resId).replace("0",place);
		return Html.fromHtml(string);
	}

	/**
	 * Examples: "42" stays "42", "150" becomes "+99", and a null or non-numeric value such as
	 * "abc" becomes "0" after its stack trace is printed.
	 */
	private String clampCount(String arg) {
		String result = arg;
		try {
			if (Integer.valueOf(result) > 99) {
				result = "+99";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "0";
		}
		return result;
	}

	class ViewHolder {
		public TextView titleView;
		public TextView contentView;
		public ImageView imageView;
		public TextView timeView;
		public TextView praiseView;		//赞
		public TextView reviewView;		//评论
		public TextView shareView;		//分享
	}
}
