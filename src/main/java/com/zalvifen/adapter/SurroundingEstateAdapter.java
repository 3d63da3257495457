/*
 * Shows estates in a grid. An entry whose id parses to -1 acts as an add tile, showing the
 * estate_jia drawable and the add label; every other entry shows its m_comface image loaded by
 * Universal Image Loader. getView recycles cells via a holder tag, always hides the unread badge
 * and logs each bound name. loadRawBitmap is the fallback decoder used when setting the add
 * drawable runs out of memory.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.SurroundingEstateEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SurroundingEstateAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public and read by getView on every call, so changing its contents needs
	 * notifyDataSetChanged to refresh the grid.
	 */
	public List<SurroundingEstateEntity> estates;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	/**
	 * Decodes the resource as RGB_565 with purgeable, input-shareable pixels to lower memory use.
	 * The stream is closed in finally even if decoding throws, and a failure to close is ignored.
	 */
	public static Bitmap loadRawBitmap(Context context, int resId) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inInputShareable = true;
		InputStream inputStream = context.getResources()
				.openRawResource(resId);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(inputStream, null,
					bitmapOptions);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				// nothing more to release
			}
		}
		return bitmap;
	}

	@SuppressWarnings("deprecation")
	public SurroundingEstateAdapter(Context context,
			List<SurroundingEstateEntity> estates) {
		this.context = context;
		this.estates = estates;
		inflater = LayoutInflater.from(context);

		// estate_bg covers loading, empty-URI and failed loads; images are cached in memory and on
		// disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.estate_bg)
				.showImageForEmptyUri(R.drawable.estate_bg)
				.showImageOnFail(R.drawable.estate_bg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return (estates == null) ? 0 : estates.size();
	}

	@Override
	public Object getItem(int position) {
		return (estates == null) ? null : estates.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each id string must parse as an int, e.g. "42" gives 42 and the add tile gives -1;
		// non-numeric text throws NumberFormatException.
		return (estates == null) ? -1 : Integer.parseInt(estates.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SurroundingEstateViewHolder holder;
		if (convertView == null) {
			holder = new SurroundingEstateViewHolder();

			convertView = inflater.inflate(R.layout.estate_add_item, null);
			holder.addImage = (ImageView) convertView.findViewById(R.id.estate_add_iv);
			holder.unreadText = (TextView) convertView.findViewById(R.id.estate_unread_num_tv);
			holder.itemText = (TextView) convertView.findViewById(R.id.item_text);
			holder.addText = (TextView) convertView.findViewById(R.id.textView_addEstate);
			
			
			convertView.setTag(holder);
		} else {
			holder = (SurroundingEstateViewHolder) convertView.getTag();
		}
		
		// The label text is set on every bind; only its visibility differs between the add tile
		// and normal estates.
		holder.addText.setText("选择小区");
		
		SurroundingEstateEntity entity = estates.get(position);
		
		LoggerFactory.getLogger().logInfo(("estate gridview-----------"+entity.getName()+"    "+position));
		holder.itemText.setText(entity.getName());
		holder.unreadText.setVisibility(View.GONE);
		

		// Both branches set addText visibility because a recycled cell carries the previous
		// entry's state.
		if (Integer.parseInt(entity.getId()) == -1) {
			try {
				holder.addImage.setImageResource(R.drawable.estate_jia);
				holder.addText.setVisibility(View.VISIBLE);
			} catch (OutOfMemoryError error) {
				Bitmap bitmap = loadRawBitmap(this.context,
						R.drawable.estate_jia);
				holder.addText.setVisibility(View.VISIBLE);
				holder.addImage.setImageBitmap(bitmap);
			}
		} else {
			holder.addText.setVisibility(View.GONE);
			imageLoader.displayImage(UrlData.SERVER_IMAGE_URL
					+ entity.getM_comface(), holder.addImage, options);
		}
		return convertView;
	}

	class SurroundingEstateViewHolder {
		ImageView addImage;
		TextView unreadText;
		TextView itemText;
		TextView addText;
	}

}
