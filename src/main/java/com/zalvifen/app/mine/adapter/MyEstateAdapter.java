/*
 * Shows the user's estates as list rows, each with a remote image, name, address, a verification
 * icon after the name and a partner label. The caller's list is held by reference: addEstate
 * appends to that same list and asks the list view to redraw. getView reuses row views through a
 * holder kept in each view's tag and rewrites every bound field on each call, so a recycled row
 * never keeps the previous estate's values.
 */
package com.zalvifen.app.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.app.mine.entity.MyEstateEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.List;

public class MyEstateAdapter extends BaseAdapter {
	private Drawable verifyDrawable;
	private Drawable verifiedDrawable;
	
	private ImageLoader imageLoader;
	private Context context;
	private List<MyEstateEntity> estates;
	private LayoutInflater inflater;
	private DefaultDialog dialog;
	private UserPreferences helper;
	
	public MyEstateAdapter(Context context, List<MyEstateEntity> estates) {
		imageLoader = ImageLoader.getInstance();
		this.context=  context;
		this.estates = estates;
		this.inflater = LayoutInflater.from(context);
		helper = UserPreferences.getInstance(context);
	}
	
	/**
	 * Mutates the list that was passed to the constructor, so the caller sees the new entry too;
	 * notifyDataSetChanged makes the list view query getCount and getView again.
	 */
	public void addEstate(MyEstateEntity entity) {
		this.estates.add(entity);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return estates.size();
	}

	@Override
	public Object getItem(int position) {
		return estates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	class ViewHolder{
		ImageView icon;
		TextView name;
		TextView address;
		TextView partnerLabel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyEstateEntity msg = estates.get(position);
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myestate_lv_item,null);
			holder.icon = (ImageView) convertView.findViewById(R.id.my_estate_iv);
			holder.name = (TextView) convertView.findViewById(R.id.estate_name_tv);
			holder.address = (TextView) convertView.findViewById(R.id.estate_address_tv);
			holder.partnerLabel = (TextView) convertView.findViewById(R.id.is_hezuo_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Icons are loaded through ImageLoader2 with the server base URL prefixed to the entity's
		// relative image path, not through the imageLoader field.
		ImageLoader2.getInstance().displayImage(holder.icon, UrlData.SERVER_IMAGE_URL + msg.getS_comface());
		holder.name.setText(msg.getName());
		holder.address.setText(msg.getAddress());
		
		// setCompoundDrawables draws each drawable at its current bounds, so the bounds are set to
		// the drawable's minimum size first; without them the icon would have an empty bounding
		// box.
		verifyDrawable = context.getResources().getDrawable(R.drawable.estate_verify);
		verifyDrawable.setBounds(0, 0, verifyDrawable.getMinimumWidth(), verifyDrawable.getMinimumHeight());
		verifiedDrawable = context.getResources().getDrawable(R.drawable.estate_verifyed);
		verifiedDrawable.setBounds(0, 0, verifiedDrawable.getMinimumWidth(), verifiedDrawable.getMinimumHeight());
		// An is_yezhu value of exactly 1 selects the verified icon; every other value shows the
		// verify icon.
		if(msg.getIs_yezhu() == 1 ){
			holder.name.setCompoundDrawables(null, null, verifiedDrawable, null);
		}else{
			holder.name.setCompoundDrawables(null, null, verifyDrawable, null);
		}
		// is_hezuo arrives as a string; Integer.parseInt throws NumberFormatException when it is
		// not a decimal integer, and only the value 1 shows the partner label.
		if(Integer.parseInt(msg.getIs_hezuo()) == 1){
			holder.partnerLabel.setVisibility(View.VISIBLE);
		}else{
			holder.partnerLabel.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
