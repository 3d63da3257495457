/*
 * Binds entities to rows of item_neighbor, reusing child views through a tag holder. Each row gets
 * a head image built from the server image base URL plus the entity's m_comface path. It also gets
 * a nickname, an sns id and rank order text. GradeUtils supplies a grade name and icon looked up
 * from the entity's guanjialevel. The autUserImage badge is hidden when getIsyezhu returns "0" and
 * shown otherwise.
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
import com.zalvifen.entity.FansNeighborEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.GradeUtils;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class NeighborAdapter extends BaseAdapter {

	/**
	 * Holds a row's child views, looked up once when the row is inflated.
	 */
	class NeighborViewHolder {
		public ImageView headImage;
		public TextView nameText;
		public TextView rankText;
		public TextView snsIdText;
		public TextView scoreOrderText;
		public Button handleButton;
		public ImageView autUserImage;
		public ImageView grade1Image;
		public ImageView grade2Image;
		public ImageView grade3Image;
	}

	private Context context;
	private ArrayList<FansNeighborEntity> neighbors;

	/**
	 * The list passed in is kept as given, including null; a null list makes the adapter report no
	 * rows.
	 */
	public NeighborAdapter(Context context, ArrayList<FansNeighborEntity> routes) {
		this.neighbors = routes;
		this.context = context;
	}

	@Override
	public int getCount() {
		return neighbors == null ? 0 : neighbors.size();
	}

	@Override
	public Object getItem(int position) {
		return neighbors == null ? null : neighbors.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		NeighborViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_neighbor, viewGroup, false);
			viewHolder = new NeighborViewHolder();
			viewHolder.headImage = (ImageView) convertView.findViewById(R.id.imageView_head);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView_name);
			viewHolder.autUserImage = (ImageView) convertView.findViewById(R.id.imageView_autUser);
			viewHolder.rankText = (TextView) convertView.findViewById(R.id.textView_rank);
			viewHolder.snsIdText = (TextView) convertView.findViewById(R.id.textView_neighborNum);
			viewHolder.scoreOrderText = (TextView) convertView.findViewById(R.id.textView_scoreOrder);
			viewHolder.handleButton = (Button) convertView.findViewById(R.id.button_handle);
			viewHolder.grade1Image = (ImageView) convertView.findViewById(R.id.imageView_grade1);
			viewHolder.grade2Image = (ImageView) convertView.findViewById(R.id.imageView_grade2);
			viewHolder.grade3Image = (ImageView) convertView.findViewById(R.id.imageView_grade3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NeighborViewHolder) convertView.getTag();
		}
		FansNeighborEntity rankEntity = neighbors.get(i);
		ImageLoader2.getInstance().displayImage(viewHolder.headImage, UrlData.SERVER_IMAGE_URL + rankEntity.getM_comface());
		viewHolder.nameText.setText(rankEntity.getNickname());
		viewHolder.snsIdText.setText(rankEntity.getMy_snsid());
		viewHolder.scoreOrderText.setText(rankEntity.getRank());
		// The grade name and icon both come from the same level value, so they stay consistent.
		// Only grade1Image receives the icon, set as its background.
		String rankName = GradeUtils.getGradeName(rankEntity.getGuanjialevel());
		int rankLevelImage = GradeUtils.getGradeIcon(rankEntity.getGuanjialevel());
		viewHolder.rankText.setText(rankName);
		viewHolder.grade1Image.setBackgroundResource(rankLevelImage);
		// Visibility is set in both branches because a recycled row may have been left hidden or
		// shown by an earlier entity.
		if ("0".equals(rankEntity.getIsyezhu())) {
			viewHolder.autUserImage.setVisibility(View.GONE);
		} else {
			viewHolder.autUserImage.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
