/*
 * Binds a list of neighbor search results to list rows, inflating each row once and keeping its
 * child views in a holder stored as the view's tag, so recycled rows skip the lookups. getCount
 * and getItem accept a null list, but getView reads the list directly, so it relies on the count
 * being zero whenever the list is null. Each row shows a remote head image, nickname, number, rank
 * text, grade name and icon, and a verified mark.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.SearchNeighborEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.GradeUtils;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class NeighborListAdapter extends BaseAdapter {

	private ArrayList<SearchNeighborEntity> neighbors;
	private Context context;

	public NeighborListAdapter(Context context,
			ArrayList<SearchNeighborEntity> neighbors) {
		super();
		this.neighbors = neighbors;
		this.context = context;
	}

	@Override
	public int getCount() {

		// A null list reports zero rows, so the list view never asks getView for a row that does
		// not exist.
		return neighbors == null ? 0 : neighbors.size();
	}

	@Override
	public Object getItem(int position) {
		return neighbors == null ? null : neighbors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NeighborViewHolder holder;
		if(convertView == null) {
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without attaching the row; the list view attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_neighbor, parent, false);
			
			holder = new NeighborViewHolder();
			holder.head = (ImageView)convertView.findViewById(R.id.imageView_head);
			holder.name = (TextView)convertView.findViewById(R.id.textView_name);
			holder.verified = (ImageView)convertView.findViewById(R.id.imageView_autUser);
			holder.rank = (TextView)convertView.findViewById(R.id.textView_rank);
			holder.neighborNum = (TextView)convertView.findViewById(R.id.textView_neighborNum);
			holder.scoreOrder = (TextView)convertView.findViewById(R.id.textView_scoreOrder);
			holder.handleButton = (Button)convertView.findViewById(R.id.button_handle);
			holder.grade1 = (ImageView)convertView.findViewById(R.id.imageView_grade1);
			holder.grade2 = (ImageView)convertView.findViewById(R.id.imageView_grade2);
			holder.grade3 = (ImageView)convertView.findViewById(R.id.imageView_grade3);
			convertView.setTag(holder);
		} else {
			holder = (NeighborViewHolder)convertView.getTag();
		}
		SearchNeighborEntity neighbor = neighbors.get(position);
		// The image URL is the server base string followed directly by the entity's relative path,
		// with no separator added here.
		ImageLoader2.getInstance().displayImage(holder.head, UrlData.SERVER_IMAGE_URL + neighbor.getM_comface());
		holder.name.setText(neighbor.getNickname());
		holder.neighborNum.setText(neighbor.getSnsid());
		holder.scoreOrder.setText(neighbor.getRank());
		String gradeName = GradeUtils.getGradeName(neighbor.getGuanjialevel());
		int gradeIcon = GradeUtils.getGradeIcon(neighbor.getGuanjialevel());
		holder.rank.setText(gradeName);
		holder.grade1.setBackgroundResource(gradeIcon);
        // The mark is hidden only for the exact string "0"; null or any other value shows it. Both
        // branches set visibility so a recycled row never keeps the previous row's state.
        if("0".equals(neighbor.getIsyezhu())){
            holder.verified.setVisibility(View.GONE);
        }else {
            holder.verified.setVisibility(View.VISIBLE);
        }
		return convertView;
	}
	
	class NeighborViewHolder {
		public ImageView head;
		public TextView name;
		public ImageView verified;
		public TextView rank;
		public TextView neighborNum;
		public TextView scoreOrder;
		public Button handleButton;
		public ImageView grade1;
		public ImageView grade2;
		public ImageView grade3;
	}

}
