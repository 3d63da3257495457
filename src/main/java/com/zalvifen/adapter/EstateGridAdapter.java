package com.zalvifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.io.InputStream;
import java.util.ArrayList;

public class EstateGridAdapter extends BaseAdapter {

	class EstateViewHolder {
		ImageView image;
		TextView unreadCount;
		TextView itemText;
		TextView addText;
	}

	private Context context;
	private LayoutInflater inflater;
	public ArrayList<Bundle> items;
	private GridView gridView;

	public EstateGridAdapter(Context context, ArrayList<Bundle> data, GridView gridView) {
		this.context = context;
		this.items = data;
		this.inflater = LayoutInflater.from(context);
		this.gridView = gridView;
	}

	/**
	 * RGB_565 takes 2 bytes per pixel and has no alpha, which is half of ARGB_8888. The purgeable
	 * and shareable flags are ignored from Lollipop on.
	 */
	public static Bitmap decodeRawBitmap(Context context, int resourceId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resourceId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Bundle.getInt gives 0 for a missing "id". A null list gives -1.
		return items == null ? -1 : (long) (items.get(position).getInt("id"));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		EstateViewHolder eviewHolder;
		if (convertView == null) {
			// With no parent, the layout params from the item's root XML are not applied.
			convertView = inflater.inflate(R.layout.estate_add_item, null);
			eviewHolder = new EstateViewHolder();
			eviewHolder.image = (ImageView) convertView.findViewById(R.id.estate_add_iv);
			eviewHolder.unreadCount = (TextView) convertView.findViewById(R.id.estate_unread_num_tv);
			eviewHolder.itemText = (TextView) convertView.findViewById(R.id.item_text);
			eviewHolder.addText = (TextView) convertView.findViewById(R.id.textView_addEstate);
			convertView.setTag(eviewHolder);
		} else {
			eviewHolder = (EstateViewHolder) convertView.getTag();
		}

		// The label and image are reset on every bind so a recycled cell does not show the
		// previous item's picture.
		eviewHolder.addText.setText("添加小区");
		eviewHolder.image.setImageDrawable(new BitmapDrawable());
		Bundle item = items.get(position);
		eviewHolder.itemText.setText(item.getString("name"));
		// 设置未读数量
		if (item.getInt("wdtotal") > 0) {
			eviewHolder.unreadCount.setVisibility(View.VISIBLE);
			eviewHolder.unreadCount.setText(item.getInt("wdtotal") + "");
		} else {
			eviewHolder.unreadCount.setVisibility(View.INVISIBLE);
		}

		String imgUrl = item.getString("mcomface");
		// An id of -1 marks an entry with no picture. Only real ids load an image and hide the add
		// label.
		if (item.getInt("id") != -1) {
			eviewHolder.addText.setVisibility(View.GONE);
			ImageLoader2.getInstance().displayImage(eviewHolder.image, UrlData.SERVER_IMAGE_URL + imgUrl);
		}

		// the last cell is the "add estate" entry
		if (position == items.size() - 1) {
			eviewHolder.image.setImageResource(R.drawable.estate_jia);
			eviewHolder.addText.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
