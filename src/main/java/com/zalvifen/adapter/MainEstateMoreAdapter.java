/*
 * Shows a list of entries, each with an icon loaded by Universal Image Loader and a name; tapping
 * an icon that has a URL opens CommonWebViewActivity on that URL. getView reuses rows through a
 * ViewHolder kept in the row's tag and rebinds the image, text and click listener on every call.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity;
import com.zalvifen.entity.MainEstateMoreData;
import com.zalvifen.entity.UrlData;

import java.util.ArrayList;

/**
 * 管理更多
 *
 */
public class MainEstateMoreAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MainEstateMoreData> data;
	/**
	 * Shared loader instance; Universal Image Loader must be configured before displayImage is
	 * called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public MainEstateMoreAdapter(Context context, ArrayList<MainEstateMoreData> data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data == null ? 0 : position;
	}

	/**
	 * Holder of the row most recently bound; getView assigns it before each use.
	 */
	ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.main_estate_more_listview_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_one_iv);
			holder.name = (TextView) convertView.findViewById(R.id.item_one_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainEstateMoreData moreData = data.get(position);
		// Null fields clear the row's previous content. The icon value is a relative path, prefixed with the server
		// image base URL.
		if(moreData.getIcon() != null){
			imageLoader.displayImage(UrlData.SERVER_IMAGE_URL+moreData.getIcon(), holder.icon);
		} else {
			imageLoader.displayImage(null, holder.icon);
		}
		if(moreData.getName() != null){
			holder.name.setText(moreData.getName());
		} else {
			holder.name.setText(null);
		}
		if(moreData.getUrl() != null){
			// A new listener is created on each bind so it carries this row's URL; a null URL
			// removes any listener left over from a recycled row.
			holder.icon.setOnClickListener(new LinkClickListener(context,moreData.getUrl()));
		} else {
			holder.icon.setOnClickListener(null);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;

	}


	/**
	 * 超链接点击监听
	 *
	 */
	class LinkClickListener implements View.OnClickListener {
		/**
		 * The context used to start the web screen and the URL it opens are both fixed at
		 * construction.
		 */
		Context context;
		String url;

		public LinkClickListener(Context context,String url) {
			this.context = context;
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, CommonWebViewActivity.class);
			intent.putExtra("url",url);
			// The "more" flag is passed along with the URL to the web screen.
			intent.putExtra("flag", "more");
			context.startActivity(intent);
		}

	}

}
