/*
 * Lists CitizenHomeListEntity names in striped rows whose background alternates between two
 * drawables by position parity, with right padding that shrinks as the name gets longer. The
 * constructor also initialises the shared Universal Image Loader singleton with the library's
 * default configuration and builds display options that use a placeholder drawable while loading,
 * for an empty URL and on failure.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvifen.R;
import com.zalvifen.entity.CitizenHomeListEntity;

import java.util.List;

public class CitizenHomeClassAdapter extends BaseAdapter{
	
	private Context context;
	private List<CitizenHomeListEntity> items;
	/**
	 * Process-wide loader singleton, configured in the constructor.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/** ImageLoader选项  */
	DisplayImageOptions displayOptions;
	
	public CitizenHomeClassAdapter(List<CitizenHomeListEntity> items,Context context){
		// Configures the shared loader with the library defaults for this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.c_beauty) // resource
				.showImageForEmptyUri(R.drawable.c_beauty) // resource or
															// drawable
				.showImageOnFail(R.drawable.c_beauty) // resource or
														// drawable
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		this.items=items;
		this.context=context;
	}

	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items==null?null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items==null?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against the parent with attachToRoot false keeps the layout parameters
			// from the row's XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.citizen_home_class_listview_item, parent, false);
			holder.nameText = (TextView)convertView.findViewById(R.id.textView_Name);
			holder.background=(LinearLayout)convertView.findViewById(R.id.ll_citizenhome_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// Even positions get the first background and odd ones the second. Any failure here is
			// ignored, and the row keeps the background it already had.
			if (position%2==0) {
				holder.background.setBackgroundResource(R.drawable.cityhomeclass1);
			} else {
				holder.background.setBackgroundResource(R.drawable.cityhomeclass2);
				}
		} catch (Exception e) {
		}
		CitizenHomeListEntity item = items.get(position);
		
		
		holder.nameText.setText(item.getName());
		// Right padding in pixels by name length: 4 or more gives 20, under 3 gives 40, and
		// exactly 3 gives 30. "abc" fails the first two tests and gets 30. A null name throws.
		if (item.getName().length()>=4){
			holder.nameText.setPadding(0, 0, 20, 0);
		}else if (item.getName().length()<3){
			holder.nameText.setPadding(0, 0, 40, 0);
		}else if (item.getName().length()<4){
			holder.nameText.setPadding(0, 0, 30, 0);
		}
		return convertView;
	}
	
	/**
	 * Caches the name text and background container so a reused row skips findViewById.
	 */
	final class ViewHolder {
		public TextView nameText;
		public LinearLayout background;
	}

}
