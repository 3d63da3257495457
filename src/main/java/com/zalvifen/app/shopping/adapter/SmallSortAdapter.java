/*
 * Fills a category's grid with its subcategories, showing an image and a name in each cell.
 * Tapping a cell opens TescoSmallActivity with that subcategory's name and id. The constructor
 * registers the adapter as the grid's item-click listener, so building the adapter also wires up
 * the clicks. Items are read from the given list by position.
 */
package com.zalvifen.app.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.shopping.TescoSmallActivity;
import com.zalvifen.app.shopping.entity.SmallSortEntiy;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.ViewUtils;

import java.util.List;

public class SmallSortAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context context;
	private List<SmallSortEntiy> items;
	private LayoutInflater inflater;

	public SmallSortAdapter(Context context, List<SmallSortEntiy> items,
                            GridView gv) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		// The grid keeps only one listener, so the most recently constructed adapter handles its
		// clicks.
		gv.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// The layout is inflated only when there is no recycled view to reuse.
			view = inflater.inflate(R.layout.itme_gv_sort, null);
		}
		SmallSortEntiy item = items.get(position);
		String url=item.getPic_url();
		ImageView iv_sort = (ImageView) ViewUtils
				.findViewCached(view, R.id.img_sort);
		// The image URL is the server image base followed by the item's pic_url exactly as given.
		ImageLoader2.getInstance().displayImage(iv_sort, UrlData.SERVER_IMAGE_URL+url);
		TextView tv_small_name = (TextView) ViewUtils.findViewCached(view,
				R.id.tv_small_name);
		tv_small_name.setText(""+item.getType_name());
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// The item is read through the grid's own adapter, so the cast relies on that adapter
		// holding SmallSortEntiy items.
		SmallSortEntiy item = (SmallSortEntiy) parent.getItemAtPosition(position);
		Intent intent=new Intent(context,TescoSmallActivity.class);
		// The extra keys "name" and "type_id" are how TescoSmallActivity receives the subcategory.
		intent.putExtra("name", item.getType_name());
		intent.putExtra("type_id", item.getId());
		context.startActivity(intent);
	}
}
