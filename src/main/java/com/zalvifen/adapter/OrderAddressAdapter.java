/*
 * Supplies order address rows to a ListView from a list of OrderAddressEntity. A null list becomes
 * an empty one in the constructor, so count and item lookups need no null checks. getView inflates
 * a row once and finds its name, phone, address and select-button views through the generic
 * findView helper. It stores these views in a holder in the view tag, where recycled rows get them
 * back.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.OrderAddressEntity;

import java.util.ArrayList;

public class OrderAddressAdapter extends BaseAdapter{

    private ArrayList<OrderAddressEntity> addresses;
    
    private Context context;
    
    public OrderAddressAdapter(Context context, ArrayList<OrderAddressEntity> data){
    	
    	this.addresses = data == null ? new ArrayList<OrderAddressEntity>() : data;
    	this.context = context;
    }

    /**
     * Casts the found view to whatever type the caller expects without checking; a missing id
     * gives null, and a mismatched type fails with ClassCastException where the view is used.
     */
    private <V extends View> V findView(View view,int id) {  
        final View v=view.findViewById(id);  
  
    return (V)v;  
   }  
    
	@Override
	public int getCount() {
		
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OrderAddressViewHolder holder;
		
		if(convertView == null){
		     convertView = LayoutInflater.from(context).inflate(R.layout.item_order_address, parent, false);

			holder = new OrderAddressViewHolder();
			holder.nameText = (TextView)findView(convertView, R.id.textView_name);
			holder.phoneText = (TextView)findView(convertView, R.id.textView_phoneNum);
			holder.addressText = (TextView)findView(convertView, R.id.textView_address);
			holder.selectButton = (Button)findView(convertView, R.id.button_select);
			
			convertView.setTag(holder);
		}else{
			holder = (OrderAddressViewHolder)convertView.getTag();
		}

		return convertView;
	}

	class OrderAddressViewHolder{
		public TextView nameText;
		public TextView phoneText;
		public TextView addressText;
		public Button selectButton;
	}
}
