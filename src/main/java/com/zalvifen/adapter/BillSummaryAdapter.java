/*
 * Shows a summary as rows of title and detail text. Both come from parallel lists in one
 * SearchBillEntity that are read at the same index. The row count comes from the title list alone.
 * The adapter reuses the item_bill_list layout and its title and money views. A null entity is
 * replaced by a new SearchBillEntity in the constructor. Recycled rows get their views back from a
 * ViewHolder kept in the tag.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.SearchBillEntity;

public class BillSummaryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private SearchBillEntity billEntity;
	private Context context;
	public BillSummaryAdapter(Context context,SearchBillEntity billEntity){
		inflater=LayoutInflater.from(context);
		if(billEntity!=null){
			this.billEntity=billEntity;
		}else{
			this.billEntity=new SearchBillEntity();
		}
		this.context=context;
	}
	
	public String getTitleAt(int index){
		return this.billEntity.getTitle().get(index);
	}

	@Override
	public int getCount() {
		// The count follows only the title list, so the detail list has to be at least as long as
		// it.
		return billEntity.getTitle().size();
	}

	@Override
	public Object getItem(int position) {
		return getTitleAt(position);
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
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String title = billEntity.getTitle().get(position);
		// The detail list is indexed by the same position as the title list. A detail list shorter
		// than getCount() throws here.
		String money =  billEntity.getDetail().get(position);
		
		holder.titleView.setText(title);
		holder.moneyView.setText(money);
		return convertView;
	}

	class ViewHolder{
		private TextView titleView;
		private TextView moneyView;
	}
	
}
