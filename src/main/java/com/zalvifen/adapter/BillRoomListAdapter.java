/*
 * Fills a list of rooms, where each row has a building image and one line of text. The image is
 * loaded through ImageLoader2 from the entity's s_comface value, and it is hidden whenever the
 * balcony text is empty. The text joins the name, balcony and address fields. The count, item and
 * id methods treat a null room list as empty. Rows are recycled through a ViewHolder stored in the
 * view's tag.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.BillRoomListEntity;
import com.zalvifen.utils.ImageLoader2;

import java.util.List;

public class BillRoomListAdapter extends BaseAdapter {

	private List<BillRoomListEntity> rooms;
	private Context context;
	
	public BillRoomListAdapter(List<BillRoomListEntity> rooms,Context context) {
		this.rooms = rooms;
		this.context = context;
	}
	final class  ViewHolder{     
		public ImageView buildingImage;
		public TextView nameView;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view requests no rows and getView never
		// indexes into the null list.
		return this.rooms == null ? 0 : this.rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return this.rooms == null ? null :this.rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.rooms == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder = null;  
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.bill_room_listview_item, null);
			holder.buildingImage =  (ImageView)convertView.findViewById(R.id.imageView_building);
			holder.nameView = (TextView)convertView.findViewById(R.id.textView_estateName);
			convertView.setTag(holder); 
		}else{
			holder  = (ViewHolder)convertView.getTag();  
		}

		BillRoomListEntity model = this.rooms.get(position);
		if(model!=null){
			// The image is visible only for a non-null, non-empty balcony value. The load on the
			// next statement runs in either case.
			if(model.getBalcony() != null && !model.getBalcony().equals("")) {
				holder.buildingImage.setVisibility(View.VISIBLE);
			}else{
				holder.buildingImage.setVisibility(View.GONE);
			}

            ImageLoader2.getInstance().displayImage(holder.buildingImage, model.getS_comface());
			String name = model.getName();
			String address = model.getBalcony();
			String commName = model.getAddress();
			// Order is name, balcony, then address. A null part is shown as empty text.
			String concat = (name == null ? "" : name) + " " + (address == null ? "" : address) + " " + (commName == null ? "" : commName);
			// For example, name "A", a null balcony and address "B" give "A  B" with two spaces,
			// because both separator spaces are always added.
			holder.nameView.setText(concat);
		}
		return convertView;
	}

}
