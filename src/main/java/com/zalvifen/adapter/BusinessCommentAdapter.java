/*
 * Feeds business comments into a list view, one row per comment with avatar, nickname, text, a
 * date and a star rating. getView inflates a row once, keeps its child views in a holder stored as
 * the row's tag, and rebinds that holder for every position. The avatar is loaded with display
 * options built once in the constructor. addComment appends to the backing list and makes the list
 * redraw.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.BusinessCommentEntity;
import com.zalvifen.entity.UrlData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BusinessCommentAdapter extends BaseAdapter {
	/**
	 * Caches the row's child views, so findViewById runs only when a row is first inflated, not on
	 * every rebind.
	 */
	class BusinessCommentViewHolder {
		private ImageView image;
		private TextView name;
		private TextView content;
		private TextView time;
		private RatingBar ratingBar;
	}
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	private ArrayList<BusinessCommentEntity> comments;
	/**
	 * A null list is replaced by an empty one, so getCount and addComment never see null. A
	 * non-null list is stored itself, so later changes by the caller appear once the adapter is
	 * notified.
	 */
	public BusinessCommentAdapter(Context context, ArrayList<BusinessCommentEntity> comments) {
		 inflater = LayoutInflater.from(context);
		if(comments != null)
			this.comments = comments;
		else
			this.comments = new ArrayList<BusinessCommentEntity>();
		this.context = context;
		// One placeholder drawable covers loading, an empty URI and failure. RGB_565 uses two
		// bytes per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon_1)
			.showImageForEmptyUri(R.drawable.default_icon_1)
			.showImageOnFail(R.drawable.default_icon_1)
	        .cacheInMemory(true)
	        .cacheOnDisc(true)
	        .considerExifParams(true)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .build();		
	}

	public BusinessCommentEntity getComment(int position){
		return comments.get(position);
	}
	
	//转换时间  
	public String formatDate(String date) {  
	    //参数date是时间字符串，单位是秒  
	    //先将字符串转换为Long类型的  
	    Long timestamp = Long.parseLong(date)*1000;  
	    // The seconds string is scaled to milliseconds, so "1500" becomes 1500000, then formatted
	    // in the default time zone. Non-numeric input throws NumberFormatException.
	    return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));  
	}  
	
	/**
	 * Appends at the end, so existing positions and their position-based ids stay unchanged.
	 */
	public void addComment(BusinessCommentEntity comment){
		comments.add(comment);	
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusinessCommentViewHolder holder;
        if (convertView == null) {
        	holder = new BusinessCommentViewHolder();
			convertView = inflater.inflate(R.layout.item_business_comment, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_business_comment_list_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_business_comment_list_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_business_comment_list_time);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_business_comment_list_img);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_business_icomment_list_ratingbar);
			convertView.setTag(holder);
		}else{
			holder = (BusinessCommentViewHolder) convertView.getTag();		
		}
        BusinessCommentEntity comment = comments.get(position);
        imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + comment.getPicurl(), holder.image, displayOptions);
        holder.content.setText(comment.getContent());
        holder.name.setText(comment.getNickname());
        holder.time.setText(formatDate(comment.getUpdatetime()));
        // A missing grade resets the bar to 0, so a recycled row does not keep the previous
        // comment's rating. A non-numeric grade throws NumberFormatException.
        if (comment.getGrade() != null){
        	holder.ratingBar.setRating(Float.parseFloat(comment.getGrade()));
		}else{
			holder.ratingBar.setRating(0);
		}
        return convertView;
	}
}
