/*
 * Shows property-service contacts, each row with an avatar, a name, service hours, a star rating
 * and action rows to consult online and to call. One click listener serves every row. Each action
 * view is tagged with a fixed prefix plus the row position, rewritten on every bind, and the
 * listener strips the prefix to find the CitizenConsultPerson. Consulting opens
 * OnlineConsultationActivity and saves the person's id in UserPreferences. Calling opens the
 * dialer with the person's phone number.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.app.OnlineConsultationActivity;
import com.zalvifen.app.RateServiceActivity;
import com.zalvifen.entity.CitizenConsultPerson;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.CircularImage;
import com.zalvifen.widget.StarsLine;

import java.util.List;

/**
 * 物业列表adapter
 */
public class PropertyAdapter extends BaseAdapter {

	private Context context;
	private ListView listView;
	private List<CitizenConsultPerson> persons;
	/** 用户信息管理类 */
	private UserPreferences userManager;
	 private Logger dataStore = LoggerFactory.getLogger();
	
	/**
	 * The tags are rebound every time a row is shown, so on a reused row the parsed position
	 * refers to the person now displayed. "relativeLayoutCall3" becomes "3" and selects
	 * persons.get(3).
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.relativeLayout_consultOnline) {
				String tag = view.getTag().toString().replace("relativeLayoutConsultOnline", "");
				Intent intent = new Intent(context, OnlineConsultationActivity.class);
				intent.putExtra("name", persons.get(Integer.valueOf(tag)).getName());
				intent.putExtra("id", persons.get(Integer.valueOf(tag)).getId());
				// The chosen person's id is saved as the gov id in preferences before the activity
				// opens.
				userManager.setGovId(persons.get(Integer.valueOf(tag)).getId());
				context.startActivity(intent);
			}else if (view.getId() == R.id.relativeLayout_call) {
				String tag = view.getTag().toString().replace("relativeLayoutCall", "");
				String phoneNo = persons.get(Integer.valueOf(tag)).getPhone();
				String name = persons.get(Integer.valueOf(tag)).getName();
				// The raw number is toasted first, even when it turns out to be empty.
				ToastUtils.showToastText(context, phoneNo);
				
				if(phoneNo != null && !phoneNo.equals("")){
					// ACTION_DIAL only opens the dialer with the number filled in. The user still
					// places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+DataUtils.extractDigits(phoneNo)));
					context.startActivity(intent);
					// call_property is a format string whose placeholder receives the person's
					// name.
					String s = String.format(context.getResources().getString(R.string.call_property), name);
					ToastUtils.showToastTextWithDuration(context, s, Toast.LENGTH_LONG);
					
				}else{
					ToastUtils.showToastText(context, "无法联系物业");
				}
			}
			else if (view.getId() == R.id.relativeLayout_rateService) {
				String tag = view.getTag().toString().replace("relativeLayoutRateService", "");
				Intent intent = new Intent(context, RateServiceActivity.class);
				// The rating screen receives a fixed type string and the person's id as manage_id.
				intent.putExtra("type", "type_shenghuo_service");
				intent.putExtra("manage_id", persons.get(Integer.valueOf(tag)).getId());
				context.startActivity(intent);
			}
			
		}
	};
	
	
	public PropertyAdapter(Context context,ListView listView,List<CitizenConsultPerson> persons) {
		super();
		this.listView = listView;
		this.context = context;
		this.persons = persons;
		userManager = UserPreferences.getInstance(context);
	}
	
	public void release() {
	}
	
	public void reload() {
	}

	public void recycle() {
	}
	
	@Override
	public int getCount() {
		// persons must not be null, since its size is read directly.
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_property, null);
			holder.consultRow = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_consultOnline);
			// The shared listener is attached once when the row is created. Only the tags change
			// between bindings.
			holder.consultRow.setOnClickListener(itemClickListener);
			holder.callRow = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_call);
			holder.callRow.setOnClickListener(itemClickListener);
			holder.rateRow = (RelativeLayout)convertView.findViewById(R.id.relativeLayout_rateService);
			holder.rateRow.setOnClickListener(itemClickListener);
			holder.avatar = (CircularImage) convertView.findViewById(R.id.imageView_property);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.textView_property_name);

			holder.detailText = (TextView) convertView
					.findViewById(R.id.textView_msg);
			// The detail line is hidden when the row is created, though its text is still set on
			// every bind.
			holder.detailText.setVisibility(View.GONE);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.textView_time);
			holder.ratingBar = (StarsLine) convertView.findViewById(R.id.starLine);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Hidden on every bind, so the rating action does not appear in this list.
		holder.rateRow.setVisibility(View.GONE);
		CitizenConsultPerson chatEntity = persons.get(position);

		// These tags carry the position that the shared listener parses back out.
		holder.consultRow.setTag("relativeLayoutConsultOnline" + position);
		holder.callRow.setTag("relativeLayoutCall" + position);
		holder.rateRow.setTag("relativeLayoutRateService" + position);
		
		
		ImageLoader2.getInstance().displayImage(holder.avatar, UrlData.SERVER_IMAGE_URL+chatEntity.getPicurl());
		holder.nameText.setText(chatEntity.getName());
		holder.detailText.setText(chatEntity.getDetail());
		try {
			// Times are stored as digits, and a colon is inserted after the first two, e.g. "0830"
			// becomes "08:30". A null or one-character value throws. The exception is caught and
			// the text is cleared.
			holder.timeText.setText(context.getString(R.string.servicing_time) + "  " + new StringBuffer(chatEntity.getStime()).insert(2, ":")+ "-"+ new StringBuffer(chatEntity.getEndtime()).insert(2, ":"));
		} catch (Exception e) {
			e.printStackTrace();
			holder.timeText.setText("");
		} 
		// The score string is parsed as a float and truncated, so "3.7" shows 3 stars. A null or
		// non-numeric value throws, because this line is outside the try.
		int ratingBar =(int) Float.valueOf(chatEntity.getPingfen()).floatValue();
		// A truncated score of zero, which includes anything below 1 such as "0.5", is shown as 4
		// stars.
		if(ratingBar==0){
			holder.ratingBar.setRate(4);
		}else{
			holder.ratingBar.setRate(ratingBar);
		}
		
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter instance.
	 */
	static class ViewHolder {
		RelativeLayout consultRow;
		RelativeLayout callRow;
		CircularImage avatar;
		TextView nameText;
		TextView detailText;
		TextView timeText;
		StarsLine ratingBar;
		RelativeLayout rateRow;
	}
}
