/*
 * Backs a list of renewal records with a view holder kept in each row's tag. The seven text views
 * are looked up once per inflated row and reused when the list recycles that row. For each
 * position only the title view is set, from the record's getTestStr value.
 */
package com.zalvifen.app.ketuo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.ketuo.entity.KetuoRenewalRecordEntity;

import java.util.ArrayList;

public class RenewalRecordAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<KetuoRenewalRecordEntity> records;
	class RenewalRecordHolder{
		TextView title,payTime,payDuration,payMoney,startTime,endTime,payType;
	}
	/**
	 * A null list is replaced by an empty one, so the adapter reports zero rows.
	 */
	public RenewalRecordAdapter(Context context,ArrayList<KetuoRenewalRecordEntity> records){
		if (records == null)
			records = new ArrayList<KetuoRenewalRecordEntity>();
		this.context = context;
		this.records = records;
	}
	@Override
	public int getCount() {
		return records.size();
	}
	@Override
	public Object getItem(int position) {
		return records.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RenewalRecordHolder holder=null;
		if(convertView==null){
			holder=new RenewalRecordHolder();
			// Inflated with no parent, so the inflater does not apply the root's layout parameters
			// from XML. The holder is filled before it is stored in the tag.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_ketuo_renewal_record, null);
			holder.title=(TextView) convertView.findViewById(R.id.textViewTitle);
			holder.payTime=(TextView) convertView.findViewById(R.id.textViewPayTime);
			holder.payDuration=(TextView) convertView.findViewById(R.id.textViewPayDuration);
			holder.payMoney=(TextView) convertView.findViewById(R.id.textViewPayMoney);
			holder.startTime=(TextView) convertView.findViewById(R.id.textViewStartTime);
			holder.endTime=(TextView) convertView.findViewById(R.id.textViewEndTime);
			holder.payType=(TextView) convertView.findViewById(R.id.textViewPayType);
			convertView.setTag(holder);
		}else{
			holder=(RenewalRecordHolder) convertView.getTag();
		}
		KetuoRenewalRecordEntity record=records.get(position);
		holder.title.setText(record.getTestStr());
		return convertView;
	}
}
