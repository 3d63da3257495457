/*
 * Lists shop goods with picture, title and price. The constructor substitutes an empty list for
 * null, so getCount and getItem read the list without checks. getView recycles rows via a holder
 * tag and loads each picture through ImageLoader2's default loader from the server image prefix
 * plus picurl.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.ShopGoodsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class ShopGoodsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShopGoodsEntity> goods;
	
	public ShopGoodsAdapter(Context context, ArrayList<ShopGoodsEntity> goods) {

		this.context = context;
		
		// Owning a non-null list here is what lets getCount and getItem skip null checks.
		this.goods = (goods==null)?new ArrayList<ShopGoodsEntity>():goods;
	}
	
	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		 return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ShopGoodsViewHolder holder = null;
		
		if(convertView == null) {
			// A new inflater is taken from the stored context on each inflation; with no parent,
			// the root's XML layout params are dropped.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_commodity_list, null);
			
			holder = new ShopGoodsViewHolder();
			holder.picImage = (ImageView) convertView.findViewById(R.id.iv_shop_commodity_list_item_pic);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_shop_commodity_list_item_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_shop_commodity_list_item_price);
			
			convertView.setTag(holder);
			
		}else {
			holder = (ShopGoodsViewHolder) convertView.getTag();
		}
		
		//fill data
		ShopGoodsEntity entity = goods.get(position);
		ImageLoader2.getDefault().display(holder.picImage, UrlData.SERVER_IMAGE_URL+entity.getPicurl());
		holder.nameText.setText(entity.getTitle());
		// The price is shown after a currency sign, e.g. price 12.5 becomes "￥12.5".
		holder.priceText.setText("￥"+entity.getPrice());
		
		return convertView;
		
	}
	
	class ShopGoodsViewHolder {
		ImageView picImage;
		TextView nameText,priceText;
	}

}
