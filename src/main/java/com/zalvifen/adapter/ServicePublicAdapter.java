/*
 * Shows a list of service entries with avatar, jiguan, age, name, price, service count, years and
 * rating. The constructor swaps a null list for an empty one, so getCount, getEntity and addEntity
 * always work on a real list. addEntity does not notify, so callers must call notifyDataSetChanged
 * afterwards for the list to redraw. getView recycles rows through a holder tag and loads the
 * avatar with Universal Image Loader using options built once in the constructor.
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
import com.zalvifen.entity.ServicePublicEntity;
import com.zalvifen.entity.UrlData;

import java.util.ArrayList;

public class ServicePublicAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ServicePublicEntity> entities;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Appended to non-empty salaries other than the fixed marker string; null means the raw salary
	 * is shown.
	 */
	private String suffix;
	DisplayImageOptions options;
	
	
	@SuppressWarnings("deprecation")
	public ServicePublicAdapter(Context context,ArrayList<ServicePublicEntity> entities,String suffix) {
		inflater = LayoutInflater.from(context);
		this.suffix = suffix;
		if (entities != null) {
			this.entities = entities;
		} else {
			this.entities = new ArrayList<ServicePublicEntity>();
		}
		
		// Loading, empty-URI and failure states all show default_icon_1. Images are cached in
		// memory and on disc and decoded as RGB_565, two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_icon_1)
		.showImageForEmptyUri(R.drawable.default_icon_1)
		.showImageOnFail(R.drawable.default_icon_1).cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	public ServicePublicEntity getEntity(int position) {
		return this.entities.get(position);
	}
	
	public void addEntity(ServicePublicEntity e) {
		this.entities.add(e);
	}
	
	public int getCount() {
		return entities.size();
	}

	public Object getItem(int position) {
		return getEntity(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ServicePublicViewHolder holder;
		if (convertView == null) {
			holder = new ServicePublicViewHolder();
			// Inflated without a parent, so the row root's XML layout params are not applied.
			convertView = inflater.inflate(R.layout.item_service_zhongdiangong, null);
			
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_service_zhongdiangong_item_address);
			holder.ageText = (TextView) convertView.findViewById(R.id.tv_service_zhongdiangong_item_age);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_service_zhongdiangong_item_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_service_zhongdiangong_item_price);
			holder.serviceText = (TextView) convertView.findViewById(R.id.tv_service_zhongdiangong_item_service);
			holder.yearText = (TextView) convertView.findViewById(R.id.tv_service_zhongdiangong_item_year);
			holder.headImage = (ImageView) convertView.findViewById(R.id.iv_service_zhongdiangong_item_head);
			holder.ratingBar = (RatingBar)convertView.findViewById(R.id.rb_service_zhongdiangong_item_rb);
			convertView.setTag(holder);
		} else {
			holder = (ServicePublicViewHolder) convertView.getTag();
		}
		
		//填充数据
		ServicePublicEntity entity = entities.get(position);
		imageLoader.displayImage(UrlData.SERVER_IMAGE_URL+entity.getPicurl(), holder.headImage, options);
		holder.addressText.setText(entity.getJiguan());
		holder.ageText.setText(entity.getOld()+"岁");
		holder.nameText.setText(entity.getName());
		
		// Salary equal to the marker string is shown as is, whatever the suffix. With a suffix,
		// salary "3000" and suffix S give "3000S", while a null or empty salary clears the field.
		// Without a suffix the raw salary is shown.
		if("面议".equals(entity.getSalary())){
			holder.priceText.setText("面议");
		}else{
			if(suffix!=null){
				if(entity.getSalary()!=null&&!entity.getSalary().equals("")){
					holder.priceText.setText(entity.getSalary()+suffix);
				}else{
					holder.priceText.setText("");
				}
				
			}else{
				holder.priceText.setText(entity.getSalary());
			}
		}
		holder.serviceText.setText("服务:"+entity.getFuwunum()+"次");
		holder.yearText.setText("  服务年限:"+entity.getYear());
		// Pingfen must parse as a float, e.g. "4.5" gives 4.5; non-numeric text throws
		// NumberFormatException. Null resets to 0 so a recycled row does not keep the previous
		// rating.
		if(entity.getPingfen()!=null){
			holder.ratingBar.setRating(Float.parseFloat(entity.getPingfen()));
		}else{
			holder.ratingBar.setRating(0);
		}
		
		return convertView;
	}
	
	class ServicePublicViewHolder {
		private ImageView headImage;
		private RatingBar ratingBar;
		private TextView nameText,ageText,priceText,serviceText,yearText,addressText;
	}

}
