/*
 * A single-choice text list that registers itself as the ListView's click listener. It colors the
 * chosen row order_pink and every other row common_text_gray_dark. A click runs the onChildClicked
 * hook, records the position and redraws through notifyDataSetChanged. Two selection indices are
 * kept, one used when the list has exactly three items and one for any other size, so each kind of
 * list keeps its own choice.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.widget.ViewCache;

import java.util.List;

@SuppressWarnings({ "unused" })
public class ChooseListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context context;
	private List<String> items;
	private ListView listView;
	private ChooseViewHolder holder;
	// Overwritten in getCount, so the constructor value only matters until the ListView first asks
	// for the count.
	private int mode = -1;

	private final int modeZero = 0;
	private final int modeOne = 1;
	// Selection for mode 0; it starts at 0, so the first row shows as chosen.
	private int selectedPosition = 0;
	// Selection for mode 1, kept apart from selectedPosition.
	private int selectedPositionAlt = 0;

	class ChooseViewHolder {
		TextView text;
	}

	public ChooseListAdapter(Context context, ListView listView, List<String> items, int mode) {
		this.context = context;
		this.listView = listView;
		this.items = items;
		this.mode = mode;
		listView.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		// The mode is recomputed on every count query: a three-item list selects mode 0 and any
		// other size selects mode 1.
		if(items.size()==3){
			this.mode = modeZero;
		}else{
			this.mode = modeOne;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ChooseViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_listview, null);
			holder.text = (TextView) ViewCache.findCachedView(convertView, R.id.tv_visit_item);
			convertView.setTag(holder);
		} else {
			holder = (ChooseViewHolder) convertView.getTag();
		}

		// With any mode other than 0 or 1, the text keeps whatever color the recycled view already
		// had.
		if (mode == 0) {
			if (selectedPosition == position) {
				holder.text.setTextColor(context.getResources().getColor(R.color.order_pink));
			} else {
				holder.text.setTextColor(context.getResources().getColor(R.color.common_text_gray_dark));
			}
		} else if (mode == 1) {
			if (selectedPositionAlt == position) {
				holder.text.setTextColor(context.getResources().getColor(R.color.order_pink));
			} else {
				holder.text.setTextColor(context.getResources().getColor(R.color.common_text_gray_dark));
			}
		}
		holder.text.setText(items.get(position));

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The hook runs before the selection changes, so an override still sees the previously
		// selected index.
		onChildClicked(parent, view, position, id);

		if (mode == 0) {
			selectedPosition = position;
		} else if (mode == 1) {
			selectedPositionAlt = position;
		}

		notifyDataSetChanged();
	}
	// Empty by default; a subclass overrides it to react to a click.
	public void onChildClicked(AdapterView<?> parent, View view, int position, long id) {}
}
