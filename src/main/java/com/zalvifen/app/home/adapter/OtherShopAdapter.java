/*
 * Shows a list of other shops. Each row has a logo loaded from the image server, a name, a star
 * rating and counts of good, middle and bad reviews. Rows are reused through a holder kept in the
 * view tag, and a null list is replaced by an empty one so the list is simply empty.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.OtherShopEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class OtherShopAdapter extends BaseAdapter {
	private ArrayList<OtherShopEntity> shops;
	private Context context;
	public OtherShopAdapter(Context context, ArrayList<OtherShopEntity> shops) {
		if (shops == null) {
			shops = new ArrayList<OtherShopEntity>();
		}
		this.context = context;
		this.shops = shops;
	}
	@Override
	public int getCount() {
		return shops.size();
	}
	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder = null;
		if (convertView == null) {
			convertView= LayoutInflater.from(context).inflate(R.layout.item_all_othershop, null);
			holder=new ShopViewHolder();

			//左边图片
			holder.logoView = (ImageView) convertView.findViewById(R.id.imageView_othershop_logo);
			//描述名字
			holder.nameView = (TextView) convertView.findViewById(R.id.textView_othershop_name);
			//评价几颗星
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar_pinjia);
			//哪个好评多少
			holder.detailView = (TextView) convertView.findViewById(R.id.textView_pinjia_detail);
			convertView.setTag(holder);

		} else {
			holder = (ShopViewHolder) convertView.getTag();
		}
		OtherShopEntity shop = shops.get(position);
		// The logo URL is the server image base followed by the shop's relative picture path.
		ImageLoader2.getInstance().displayImage(holder.logoView, UrlData.SERVER_IMAGE_URL+shop.getPicurl());
		holder.nameView.setText(shop.getName());
		// The score string is parsed as a float, so "4.5" gives four and a half stars; a score
		// that is not a number throws.
		holder.ratingBar.setRating(Float.parseFloat(shop.getPingfen()));
		// For counts 12, 3 and 1 this reads 好评（12）中评（3）   差评（1).
		holder.detailView.setText("好评（"+ shop.getHaoping() + "）中评（" + shop.getZhongping() + "）"+ "   差评（"+ shop.getChaping()+ ")");
		 
		return convertView;
	}
	
	class ShopViewHolder {
		ImageView logoView;
		TextView nameView;
		RatingBar ratingBar;
		TextView detailView;
	}
}
