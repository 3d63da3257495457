/*
 * Shows a list of estate rank entries, with child views cached in a tag holder. Each row gives a
 * name, a score and a rank line built from the at_level string resource. The constructor stores
 * the list view and the list, and fetches the UserPreferences instance for the context.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.EstateRankEntity;
import com.zalvifen.utils.UserPreferences;

import java.util.List;

public class EstateRankAdapter extends BaseAdapter {
	static class RankViewHolder {
		TextView nameText;
		TextView scoreText;
		TextView rankText;
	}

	private Context context;
	private UserPreferences appConfig;
	private List<EstateRankEntity> rankList;
	private ListView listView;

	public EstateRankAdapter(Context context, ListView listView, List<EstateRankEntity> rankList) {
		this.listView = listView;
		this.context = context;
		this.rankList = rankList;
		appConfig = UserPreferences.getInstance(context);
	}

	public void refresh() {

	}

	public void clear() {

	}

	@Override
	public int getCount() {
		// The list must be non-null, since size() is called on it directly.
		return rankList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		RankViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new RankViewHolder();
			// With a null root, the layout_ attributes on the item layout's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_nation_estate_more, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView_estateName);
			viewHolder.scoreText = (TextView) convertView.findViewById(R.id.textView_estateScore);
			viewHolder.rankText = (TextView) convertView.findViewById(R.id.textView_estateRank);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RankViewHolder) convertView.getTag();
		}
		EstateRankEntity rankEntity = rankList.get(position);
		viewHolder.nameText.setText(rankEntity.getName());
		viewHolder.scoreText.setText(rankEntity.getScore());
		String pingWei = context.getResources().getString(R.string.at_level);
		// The at_level string must hold a format specifier that matches the rank value.
		// String.format substitutes the rank into it and throws an IllegalFormatException on a
		// mismatch.
		String pingweiText = String.format(pingWei, rankEntity.getRank());
		viewHolder.rankText.setText(pingweiText);
		return convertView;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id, comparing it against three layout ids in turn.
			int i = v.getId();
			if (i == R.id.relativeLayout_consultOnline) {

			} else if (i == R.id.relativeLayout_call) {

			} else if (i == R.id.relativeLayout_rateService) {

			}
		}

	};
}
