/*
 * Shows advertisement images from a list of URL strings, one ImageView per item. Cells are
 * inflated once and reused through a holder in the view's tag, and each bind loads the URL for
 * that position through ImageLoader2. A null URL list is replaced by an empty one, so the adapter
 * then shows no items.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvifen.R;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 商家广告列表的adapter
 * 
 */
public class ShopAdsAdapter extends BaseAdapter {
	private Context context;
    private ArrayList<String> imageUrls;

    public ShopAdsAdapter(Context context, ArrayList<String> imageUrls) {

        this.context = context;
        this.imageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
    }

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ShopAdsViewHolder viewHolder = null;

        if (convertView == null) {

            // The parent is passed with attachToRoot false, so the cell keeps the parent's layout
            // params.
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_add_view, parent, false);

            viewHolder = new ShopAdsViewHolder();
            viewHolder.adImage = (ImageView)convertView.findViewById(R.id.imageView_ads);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ShopAdsViewHolder)convertView.getTag();
        }

        String imageUrl = imageUrls.get(position);
        // The stored string is used as the full URL, with no server prefix added.
        ImageLoader2.getInstance().displayImage(viewHolder.adImage, imageUrl);

        return convertView;
	}

    /**
     * Caches the single image view so a reused cell skips the lookup.
     */
    public class ShopAdsViewHolder {
        ImageView adImage;
    }
}
