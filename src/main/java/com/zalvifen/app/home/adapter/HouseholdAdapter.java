/*
 * Shows household categories in a list, with a layout chosen by how many child entries each
 * category has. getItemViewType and getView use the same thresholds: zero or one child, two
 * children, and three or more. This lets recycled rows keep a matching layout. Each row's holder
 * caches its title, up to three images and up to three captions, and every bind sets all of their
 * visibilities again.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.home.entity.HouseholdClassEntity;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;

import java.util.ArrayList;

/**
 * 家政主页List的适配器
 */
public class HouseholdAdapter extends BaseAdapter {

	private Context context;
	/** 家政数据 **/
	private ArrayList<HouseholdClassEntity> entities;
	Resources resources = EstateApplication.getInstance().getResources();

	/**
	 * A null list is replaced by an empty one before being stored, so getCount returns 0 instead
	 * of failing.
	 */
	public HouseholdAdapter(Context context, ArrayList<HouseholdClassEntity> entities) {
		if (entities == null)
			entities = new ArrayList<HouseholdClassEntity>();
		this.context = context;
		this.entities = entities;

	}

	private void bindTitle(int i, TextView textView) {
		HouseholdClassEntity entity = entities.get(i);
		textView.setText(entity.getTitle());
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Three types, matching the three row layouts inflated in getView.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// getChild() must be non-null for every entry; both this method and getView call size() on
		// it.
		int size = entities.get(position).getChild().size();
		if (size <= 1)
			return 0;
		return size == 2 ? 1 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HouseholdViewHolder holder;
		// A new row is inflated only when there is nothing to recycle; because the view types
		// match the layout choice, a recycled view already has the right layout for this position.
		if (convertView == null) {
			LogUtils.log("-entities.size()-", entities.get(position).getChild().size() + "");
			if (entities.get(position).getChild().size() <= 1) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_household1, null);
			} else if (entities.get(position).getChild().size() == 2) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_household2, null);
			} else if (entities.get(position).getChild().size() >= 3) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_household3, null);
			}

			holder = new HouseholdViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textView_title);

			holder.picture1 = (ImageView) convertView.findViewById(R.id.imageView_picture1);

			holder.picture2 = (ImageView) convertView.findViewById(R.id.imageView_picture2);

			holder.picture3 = (ImageView) convertView.findViewById(R.id.imageView_picture3);

			holder.content1 = (TextView) convertView.findViewById(R.id.textView_content1);

			holder.content2 = (TextView) convertView.findViewById(R.id.textView_content2);

			holder.content3 = (TextView) convertView.findViewById(R.id.textView_content3);
			convertView.setTag(holder);
		} else {
			holder = (HouseholdViewHolder) convertView.getTag();
		}
		// With no children, the category's own picture is shown. With exactly one child, that
		// child's picture is used instead.
		if (entities.get(position).getChild().size() == 0) {
			HouseholdClassEntity entity = entities.get(position);
			holder.title.setText(entity.getTitle());
			// 图片
			ImageLoader2.withPlaceholder(R.drawable.default_icon_lifesteward).display(holder.picture1, entity.getPicture());
			holder.picture1.setVisibility(View.VISIBLE);
			// Visibilities are set on every bind because a recycled view may still show images or
			// captions from an earlier row.
			holder.picture2.setVisibility(View.GONE);
			holder.picture3.setVisibility(View.GONE);

			holder.content1.setVisibility(View.GONE);
			holder.content2.setVisibility(View.GONE);
			holder.content3.setVisibility(View.GONE);
		} else if (entities.get(position).getChild().size() == 1) {
			HouseholdClassEntity entity = entities.get(position);
			holder.title.setText(entity.getTitle());
			// 图片
			ImageLoader2.withPlaceholder(R.drawable.default_icon_lifesteward).display(holder.picture1, entity.getChild().get(0).getPicture());
			holder.picture1.setVisibility(View.VISIBLE);
			holder.picture2.setVisibility(View.GONE);
			holder.picture3.setVisibility(View.GONE);

			holder.content1.setVisibility(View.GONE);
			holder.content2.setVisibility(View.GONE);
			holder.content3.setVisibility(View.GONE);
		} else if (entities.get(position).getChild().size() == 2) {
			HouseholdClassEntity entity = entities.get(position);
			holder.title.setText(entity.getTitle());
			// The two-child and three-child rows use the default loader without the lifesteward
			// placeholder, and they show child titles as captions.
			ImageLoader2.getDefault().display(holder.picture1, entity.getChild().get(0).getPicture());
			ImageLoader2.getDefault().display(holder.picture2, entity.getChild().get(1).getPicture());
			holder.content1.setText(entity.getChild().get(0).getTitle());
			holder.content2.setText(entity.getChild().get(1).getTitle());

			holder.picture1.setVisibility(View.VISIBLE);
			holder.picture2.setVisibility(View.VISIBLE);
			holder.picture3.setVisibility(View.GONE);

			holder.content1.setVisibility(View.VISIBLE);
			holder.content2.setVisibility(View.VISIBLE);
			holder.content3.setVisibility(View.GONE);
		} else if (entities.get(position).getChild().size() >= 3) {
			HouseholdClassEntity entity = entities.get(position);
			holder.title.setText(entity.getTitle());
			ImageLoader2.getDefault().display(holder.picture1, entity.getChild().get(0).getPicture());
			ImageLoader2.getDefault().display(holder.picture2, entity.getChild().get(1).getPicture());
			ImageLoader2.getDefault().display(holder.picture3, entity.getChild().get(2).getPicture());

			holder.content1.setText(entity.getChild().get(0).getTitle());
			holder.content2.setText(entity.getChild().get(1).getTitle());
			holder.content3.setText(entity.getChild().get(2).getTitle());
			holder.picture1.setVisibility(View.VISIBLE);
			holder.picture2.setVisibility(View.VISIBLE);
			holder.picture3.setVisibility(View.VISIBLE);

			holder.content1.setVisibility(View.VISIBLE);
			holder.content2.setVisibility(View.VISIBLE);
			holder.content3.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the views looked up once per inflated row, so a rebind skips findViewById.
	 */
	class HouseholdViewHolder {
		TextView content1, content2, content3;
		TextView title;
		ImageView picture1, picture2, picture3;
	}

}
