/*
 * Lists car numbers on the parking home screen, one text row per car. A holder stored in the row's
 * tag lets recycled rows skip the view lookup.
 */
package com.zalvifen.app.ketuo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.ketuo.entity.KetuoMineEntity;

import java.util.ArrayList;

public class ParkingHomeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<KetuoMineEntity> cars;
	
	/**
	 * A null list becomes an empty one, so the list shows no rows.
	 */
	public ParkingHomeAdapter(Context context,ArrayList<KetuoMineEntity> cars) {
		if (cars == null)
			cars = new ArrayList<KetuoMineEntity>();
		this.context = context;
		this.cars = cars;
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarNumberHolder holder=null;
		if(convertView==null){
			holder=new CarNumberHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.ketuo_item_parking_home, null);
			holder.carNumber=(TextView) convertView.findViewById(R.id.textViewCarNumber);
			convertView.setTag(holder);
		}else{
			holder=(CarNumberHolder) convertView.getTag();
		}
		try {
			KetuoMineEntity car = cars.get(position);
			// Two spaces go in after the second character, so "AB12345" shows as "AB  12345". A
			// shorter or null card throws; the exception is swallowed and the row keeps its old
			// text.
			StringBuffer carNumber = new StringBuffer(car.getCard());
			carNumber.insert(2, "  ");
			holder.carNumber.setText(carNumber.toString());
		} catch (Exception e) {
		}
		return convertView;
	}
	
	class CarNumberHolder{
		TextView carNumber;
	}
}
