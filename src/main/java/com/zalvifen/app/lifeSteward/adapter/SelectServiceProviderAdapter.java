/*
 * Fills the rows of a ListView from a list of service-provider entities and reuses recycled row
 * views. The first time a row is built, getView inflates it, looks up its six child views once
 * through ViewCache and stores them in a ProviderHolder kept in the view's tag. Later calls for a
 * recycled view read that holder back. Each call then copies the logo, name, star rating, company
 * text, auth badge and service count from the entity at that position. The list is held by
 * reference, so changes made to it show only after the adapter is notified.
 */
package com.zalvifen.app.lifeSteward.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.lifeSteward.entity.SelectServiceProviderEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.widget.ViewCache;

import java.util.List;

public class SelectServiceProviderAdapter extends BaseAdapter {
	
	public static final String TAG = "SelectServiceProviderAdapter";
	private Context context = null;
	private ListView listView = null;
	private List<SelectServiceProviderEntity> providers = null;
	private String shopType = "";
	/**
	 * Every getView call reassigns this field, so it points at the holder of the row being bound
	 * only for the length of that call.
	 */
	private ProviderHolder holder;
	
	public SelectServiceProviderAdapter(Context context, ListView listView, List<SelectServiceProviderEntity> providers, String shopType) {
		this.context = context;
		this.listView = listView;
		this.providers = providers;
		this.shopType = shopType;
	}

	@Override
	public int getCount() {
		// A null list would throw here, so the constructor must receive a list. The row count
		// follows the list's current size.
		return providers.size();
	}

	@Override
	public Object getItem(int position) {
		return providers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move whenever items are inserted or removed.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView) {
			// Inflating with a null parent means the root layout parameters from the XML are not
			// applied. The lint warning about this is suppressed above.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_service_provider, null);
			holder = new ProviderHolder();
			holder.logo = (ImageView) ViewCache.findCachedView(convertView, R.id.imageView_provider_logo);
			holder.nameView = (TextView) ViewCache.findCachedView(convertView, R.id.textView_service_provider_name);
			holder.starRating = (RatingBar) ViewCache.findCachedView(convertView, R.id.item_choose_stars);
			holder.companyView = (TextView) ViewCache.findCachedView(convertView, R.id.textView_provider_company);
			holder.authIcon = (ImageView) ViewCache.findCachedView(convertView, R.id.iv_auth);
			holder.serviceTimesView = (TextView) ViewCache.findCachedView(convertView, R.id.textView_total_service_times);
			// With the holder in the tag, recycled rows skip the six view lookups.
			convertView.setTag(holder);
		} else {
			holder = (ProviderHolder) convertView.getTag();
		}

		// The logo URL is the server image prefix followed by the entity's img path. Because
		// getImg turns null into "", a missing path leaves only the prefix.
		ImageLoader2.withDefaultImage(R.drawable.default_icon_1).displayImage(holder.logo, UrlData.SERVER_IMAGE_URL + providers.get(position).getImg());
		holder.nameView.setText(providers.get(position).getShopname());
		holder.starRating.setRating(providers.get(position).getStar());
		holder.companyView.setText(providers.get(position).getFuwushang());
		// getAuth never returns null, so this equals call cannot fail. Only "1" shows the badge;
		// any other value hides it with GONE, so it takes no space in the row.
		if(providers.get(position).getAuth().equals("1")){
			holder.authIcon.setVisibility(View.VISIBLE);
		} else {
			holder.authIcon.setVisibility(View.GONE);
		}
		// getNum returns a String ("0" when missing). setText therefore shows text and does not
		// treat the value as a resource id, as it would with an int.
		holder.serviceTimesView.setText(providers.get(position).getNum());
		return convertView;
	}

	/**
	 * This non-static inner class keeps direct references to the child views of one inflated row.
	 */
	class ProviderHolder {
		ImageView logo;
		TextView nameView;
		RatingBar starRating;
		TextView companyView;
		ImageView authIcon;
		TextView serviceTimesView;
	}
	
}
