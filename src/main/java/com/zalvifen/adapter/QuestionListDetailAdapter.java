/*
 * Binds QuestionListDetailEntity records into continuequestion_item rows, each showing a poster
 * name, content, a prefixed creation time and a portrait loaded from the server image path. The
 * constructor initializes the shared Universal Image Loader singleton and builds display options
 * before getView uses them. getView reuses cached child views through a ViewHolder tag, then
 * rebinds the entry at the requested position.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvifen.R;
import com.zalvifen.entity.QuestionListDetailEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.List;

public class QuestionListDetailAdapter extends BaseAdapter{
	

	
	private Context context;
	DisplayImageOptions displayOptions;
	private List<QuestionListDetailEntity> entities;

	private ImageLoader imageLoader=ImageLoader.getInstance();
	
	public QuestionListDetailAdapter(List<QuestionListDetailEntity> entities,Context context) {
		// Initializes the process-wide ImageLoader singleton with library defaults, which the
		// displayImage call in getView relies on.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// c_beauty is the placeholder for loading, an empty URI and failure. Images use memory and
		// disk caching, and RGB_565 halves bitmap memory versus ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.c_beauty)
				.showImageForEmptyUri(R.drawable.c_beauty)
				.showImageOnFail(R.drawable.c_beauty)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		this.entities=entities;
		this.context = context;
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, so the list requests no rows and the unchecked entities.get
		// in getView is not reached with null.
		return entities==null?0:entities.size();
	}

	@Override
	public Object getItem(int position) {
		
		return entities==null?null:entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return entities==null?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.continuequestion_item, null);
			holder = new ViewHolder();
			holder.frameLayout=(FrameLayout) convertView.findViewById(R.id.review_protrait_iv);
			holder.portraitView=(ImageView) convertView.findViewById(R.id.review_protrait);
			holder.contentView =(TextView) convertView.findViewById(R.id.review_content);	
			holder.titleView =(TextView) convertView.findViewById(R.id.review_title);	
			holder.timeView =(TextView) convertView.findViewById(R.id.review_time);				

			convertView.setTag(holder);
			
		} else {
			
			holder = (ViewHolder) convertView.getTag();
			
		}
		QuestionListDetailEntity entity=entities.get(position);
		// A null or empty name falls back to the fixed label "管理处".
		if (entity.getName()!=null&&!entity.getName().equals("")){
			holder.titleView.setText(entity.getName());
		}else
		holder.titleView.setText("管理处");
		holder.contentView.setText(entity.getContent());		
		// createtime must be numeric, or Long.parseLong throws NumberFormatException. The pattern
		// "MM-dd HH:mm" drops the year.
		String time=TimeFormatUtils.formatRelativeTime(Long.parseLong(entity.getCreatetime()), System.currentTimeMillis(), "MM-dd HH:mm");
		holder.timeView.setText("发布时间："+time);
		// Any exception from displayImage is swallowed, so the row is still returned with its text
		// bound. A null getMypic becomes the text "null" in the concatenated URL.
		try {
		imageLoader.displayImage(UrlData.SERVER_IMAGE_URL+entity.getMypic(), holder.portraitView, displayOptions);	
		}catch (Exception e) {
			// image display errors are ignored
		}
		return convertView;
		
	}

	final class ViewHolder {
		TextView contentView;
		TextView titleView;
		TextView timeView;
		FrameLayout frameLayout;
		ImageView portraitView;
	}

	
}
