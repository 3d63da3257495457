/*
 * Feeds NearNeighborEntity records into neighbor rows of a ListView, showing avatar, nickname, an
 * id string, rank, a level name with its icon, a badge and a distance. getView inflates a row or
 * recycles one through a holder stored in the view tag, then rebinds each field from the entity at
 * that position. The adapter itself is the click listener of every row's handle button. It is
 * attached once when a row is inflated, so a click reaches onClick with only the button view and
 * no row position.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.NearNeighborEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.GradeUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 附近的邻居adapter
 */
public class NearNeighborAdapter extends BaseAdapter implements View.OnClickListener{

    private ArrayList<NearNeighborEntity> neighbors;
    
    private Context context;
    
    public NearNeighborAdapter(Context context, ArrayList<NearNeighborEntity> data){
    	this.neighbors = data;
    	this.context = context;
    }

	@Override
	public int getCount() {
		
		// A null list counts as zero rows, so getView is never called and its unchecked get is not
		// reached.
		return neighbors == null ? 0 : neighbors.size();
	}

	@Override
	public Object getItem(int position) {
		
		return neighbors == null ? null : neighbors.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NearNeighborViewHolder holder;
		
		if(convertView == null){
		    convertView = LayoutInflater.from(context).inflate(R.layout.item_neighbor, parent, false);
			if(convertView == null){
				return null;
			}
			holder = new NearNeighborViewHolder();
			holder.headImage = (ImageView)convertView.findViewById(R.id.imageView_head);
			holder.nameText = (TextView)convertView.findViewById(R.id.textView_name);
			holder.autUserImage = (ImageView)convertView.findViewById(R.id.imageView_autUser);
			holder.rankText = (TextView)convertView.findViewById(R.id.textView_rank);
			holder.neighborNumText = (TextView)convertView.findViewById(R.id.textView_neighborNum);
			holder.scoreOrderText = (TextView)convertView.findViewById(R.id.textView_scoreOrder);
			holder.handleButton = (Button)convertView.findViewById(R.id.button_handle);
			// Attached only on inflation; recycled rows keep this same listener, which is the
			// adapter.
			holder.handleButton.setOnClickListener(this);
			holder.distanceText = (TextView)convertView.findViewById(R.id.textView_distance);
			holder.grade1Image = (ImageView)convertView.findViewById(R.id.imageView_grade1);
			holder.grade2Image = (ImageView)convertView.findViewById(R.id.imageView_grade2);
			holder.grade3Image = (ImageView)convertView.findViewById(R.id.imageView_grade3);
			holder.buttonLayout = (LinearLayout)convertView.findViewById(R.id.linearLayoutButton);
			convertView.setTag(holder);
		}else{
			holder = (NearNeighborViewHolder)convertView.getTag();
		}
		
		NearNeighborEntity neighborData = neighbors.get(position);
		// When the entity at this position is null nothing is rebound, so the row keeps whatever
		// it showed last.
		if(neighborData != null){
			holder.nameText.setText(neighborData.getNickname());
			holder.neighborNumText.setText(neighborData.getSnsid());
			holder.scoreOrderText.setText(neighborData.getRank());
			// The same guanjialevel value picks both the level name and its icon from GradeUtils,
			// so the text and the image always match.
			String rank = GradeUtils.getGradeName(neighborData.getGuanjialevel());
			int rankImageId = GradeUtils.getGradeIcon(neighborData.getGuanjialevel());
			holder.rankText.setText(rank);
			holder.grade1Image.setBackgroundResource(rankImageId); //管家等级图标，只显示一颗
			ImageLoader2.getInstance().displayImage(holder.headImage, UrlData.SERVER_IMAGE_URL + neighborData.getM_comface());
			
			// Only the exact string "1" shows the badge; any other value, null included, hides it.
			// Both branches set visibility because a recycled row may carry the previous state.
			if("1".equals(neighborData.getIs_yezhu())){
			    holder.autUserImage.setVisibility(View.VISIBLE);
			}else{
			    holder.autUserImage.setVisibility(View.GONE);
			}
			// Forced visible on every bind, so a recycled row always shows the distance and the
			// buttons.
			holder.distanceText.setVisibility(View.VISIBLE);
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.distanceText.setText(neighborData.getDistance());
		}
		
		return convertView;
	}

	@Override
    public void onClick(View v) {
		ToastUtils.showToastText(context, "button");
    }
	
	class NearNeighborViewHolder{
		public ImageView headImage;
		public TextView nameText;
		public ImageView autUserImage;
		public TextView rankText;
		public TextView neighborNumText;
		public TextView scoreOrderText;
		public Button handleButton;
		public TextView distanceText;
		public ImageView grade1Image;
		public ImageView grade2Image;
		public ImageView grade3Image;
		public LinearLayout buttonLayout;
	}
}
