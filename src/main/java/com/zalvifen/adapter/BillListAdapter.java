/*
 * Backs a list view with bill rows, each showing the title and money text of a BillListEntity. The
 * constructor puts an empty list in place of null input so that getCount, getItem and getView work
 * from the first call. getView inflates the row layout only when no recycled view is passed in. On
 * reuse it reads the cached TextViews back from the view's tag before filling them for the new
 * position.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.SearchBillEntity.BillEntity;

import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BillEntity.BillListEntity> bills;
	private Context context;
	/**
	 * The list is stored by reference, not copied, so changes the caller makes to it show up here
	 * after notifyDataSetChanged.
	 */
	public BillListAdapter(Context context,List<BillEntity.BillListEntity> bills){
		inflater=LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if(bills!=null){
			this.bills=bills;
		}else{
			this.bills=new ArrayList<BillEntity.BillListEntity>();
		}
		this.context=context;
	}
	
	public BillEntity.BillListEntity getBillAt(int index){
		return this.bills.get(index);
	}

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return getBillAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bill_list,null);
			holder.titleView = (TextView) convertView.findViewById(R.id.textView_title);
			holder.moneyView = (TextView) convertView.findViewById(R.id.textView_money);
			// Storing the holder in the tag lets the else branch skip both findViewById lookups
			// when a row is recycled.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		BillEntity.BillListEntity bill = bills.get(position);
		String title = bill.getTitle();
		String money = bill.getMoney();
		
		holder.titleView.setText(title);
		holder.moneyView.setText(money);
		return convertView;
	}
	
	class ViewHolder{
		private TextView titleView;
		private TextView moneyView;
	}

}
