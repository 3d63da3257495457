/*
 * Binds entries with a title, content, image and fun/review/share buttons to list rows. Button
 * counts are drawn by substituting a red-tagged count into a string resource and parsing the
 * result as HTML. The three buttons share the click listener given to the constructor, attached
 * once when a row is inflated, and each bind tags the buttons with the current entity so the
 * listener can tell which entry was tapped.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.FunTimeEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class FunTimeAdapter extends BaseAdapter {
	private ArrayList<FunTimeEntity> entities;
	private Context context;
	private OnClickListener clickListener;

	public FunTimeAdapter(Context context, ArrayList<FunTimeEntity> entities,
			OnClickListener clickListener) {
		this.entities = entities;
		this.context = context;
		this.clickListener = clickListener;
	}

	/**
	 * Every "0" character in the resource text is replaced, not only the first; for count "5" each
	 * "0" becomes <font color='red'>5</font> before Html.fromHtml turns the tags into a coloured
	 * span.
	 */
	private Spanned formatCountText(int strResId, String count) {
		String startTag = "<font color='red'>";
		String endTag = "</font>";
		String redCount = startTag + count + endTag;
		return Html.fromHtml(context.getResources().getString(strResId)
				.replace("0", redCount));
	}

	/**
	 * 数量大于99时显示为+99，无法解析时显示为0
	 */
	private String capCount(String count) {
		// Integer.valueOf throws NumberFormatException for null or non-numeric text, which lands
		// in the catch; for example "150" returns "+99", "99" stays "99" and "abc" gives "0".
		try {
			if (Integer.valueOf(count) > 99) {
				count = "+99";
			}
		} catch (Exception e) {
			e.printStackTrace();
			count = "0";
		}
		return count;
	}


	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View layout, int strId) {
		return (V) layout.findViewById(strId);
	}
	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities == null ? null : entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunTimeViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fun_time, parent, false);
			holder = new FunTimeViewHolder();
			holder.titleView = (TextView) findView(convertView, R.id.textView_title);
			holder.contentView = (TextView) findView(convertView, R.id.textView_content);
			holder.imageView = (ImageView) findView(convertView, R.id.imageView_image);
			holder.funButton = (TextView) findView(convertView, R.id.textView_fun);
			holder.reviewButton = (TextView) findView(convertView, R.id.textView_review);
			holder.shareButton = (TextView) findView(convertView, R.id.textView_share);
			// Listeners are attached only on inflation; recycled rows keep them, so only the tags
			// need to change on each bind.
			if (clickListener != null){
				holder.funButton.setOnClickListener(clickListener);
				holder.reviewButton.setOnClickListener(clickListener);
				holder.shareButton.setOnClickListener(clickListener);
			}
			convertView.setTag(holder);
		}
		else{
			holder = (FunTimeViewHolder)convertView.getTag();
		}
		FunTimeEntity en = entities.get(position);
		if(en != null){
			holder.titleView.setText(en.getTitle());
			holder.contentView.setText(en.getContent());
			ImageLoader2.getInstance().displayImage(holder.imageView, UrlData.SERVER_IMAGE_URL + en.getPicurl());
			// The fun count is shown as given, while the review count goes through capCount first.
			holder.funButton.setText(formatCountText(R.string.fun_time_fun,en.getFunnynum()));
			holder.reviewButton.setText(formatCountText(R.string.life_review, capCount(en.getCommentnum())));
			holder.funButton.setTag(en);
			holder.reviewButton.setTag(en);
			holder.shareButton.setTag(en);
		}
		return convertView;
	}

	class FunTimeViewHolder {
		public TextView titleView;
		public TextView contentView;
		public ImageView imageView;
		public TextView funButton;
		public TextView reviewButton;
		public TextView shareButton;
	}
}
