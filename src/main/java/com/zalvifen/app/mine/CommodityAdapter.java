/*
 * Binds business goods to list rows, each showing a title, a price, a size string and a picture
 * loaded asynchronously through the shared Universal Image Loader. The goods list and the sizes
 * list are parallel: row n reads goods n and sizes n, so callers must pass them together, either
 * in the constructor or in updateData. Row views are reused through a holder kept in each view's
 * tag, and the plus/minus controls are hidden on every bind.
 */
package com.zalvifen.app.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.BusinessGoodsEntity;
import com.zalvifen.entity.UrlData;

import java.util.ArrayList;

class CommodityAdapter extends BaseAdapter {
	DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<BusinessGoodsEntity> goods;
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<String> sizes;

	/**
	 * A null goods list is replaced by an empty one, so getCount returns 0 instead of failing; the
	 * sizes list is kept exactly as given.
	 */
	public CommodityAdapter(Context context, ArrayList<BusinessGoodsEntity> list, ArrayList<String> mSizes) {
		if (list != null) {
			this.goods = list;
		} else {
			goods = new ArrayList<BusinessGoodsEntity>();
		}
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.sizes = mSizes;
		// The loading, empty-URL and failure states all show the same placeholder; images are
		// cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_1)
				.showImageForEmptyUri(R.drawable.default_icon_1)
				.showImageOnFail(R.drawable.default_icon_1).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public BusinessGoodsEntity getGoodsAt(int position) {
		return goods.get(position);
	}

	/**
	 * Replaces both lists by reference, without the null check the constructor makes, and then
	 * redraws the list.
	 */
	public void updateData(ArrayList<BusinessGoodsEntity> data,
			ArrayList<String> mSizes) {
		this.goods = data;
		this.sizes = mSizes;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return getGoodsAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so an item's id changes when items before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommodityViewHolder holder = null;
		if (convertView == null) {
			holder = new CommodityViewHolder();
			// Child views are looked up only when a row is first inflated; recycled rows get them
			// back from the tag set below.
			convertView = inflater.inflate(R.layout.item_commodity_list, null);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_commidity_item_content);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_commidity_item_price);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.tv_commdity_item_size);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.iv_commdity_head);
			holder.plusButton = (Button) convertView
					.findViewById(R.id.btn_commidity_jia);
			holder.minusButton = (Button) convertView
					.findViewById(R.id.btn_commidity_jian);
			holder.plusLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_commidity_jia);
			holder.minusLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_commidity_jian);
			convertView.setTag(holder);
		} else {
			holder = (CommodityViewHolder) convertView.getTag();
		}
		BusinessGoodsEntity entity = goods.get(position);
		holder.contentView.setText(entity.getTitle());
		holder.priceView.setText(entity.getPrice());
		// Uses the same position as goods, so sizes needs at least getCount entries.
		holder.sizeView.setText(sizes.get(position));
		// The stored picurl is appended to the server image prefix; for example, a picurl of
		// "a.jpg" loads SERVER_IMAGE_URL followed by "a.jpg".
		imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + entity.getPicurl(),
				holder.headImage, displayOptions);
		// These are reset on every bind, new or recycled, so quantity controls never show in this
		// list.
		holder.plusLayout.setVisibility(View.GONE);
		holder.minusLayout.setVisibility(View.GONE);
		return convertView;
	}

	class CommodityViewHolder {
		private TextView contentView;
		private TextView priceView;
		private TextView sizeView;
		private ImageView headImage;
		private Button plusButton;
		private Button minusButton;
		private LinearLayout plusLayout;
		private LinearLayout minusLayout;
	}
}
