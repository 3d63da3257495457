/*
 * Lists member shops, where each row has a logo, a badge with a matching label, the shop name,
 * phone and opening hours, and a call button. The logo URL is the server image base joined with
 * the entity's logo path and loaded through ImageLoader2. A click on the call button reads the
 * row's entity from the button tag. It then shows one shared confirmation dialog, dials only the
 * digits of the chosen number and logs an analytics event with the shop name. roundBitmap is a
 * standalone static helper that returns a copy of a bitmap with rounded corners.
 */
package com.zalvifen.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.MyVipEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.PhoneUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.HashMap;
import java.util.List;

public class VipShopAdapter extends BaseAdapter {
	private List<MyVipEntity> entities;
	private Context context;
	private LayoutInflater inflater;
	private UserPreferences sessionManager;
	DisplayImageOptions displayOptions;
	/**
	 * Created on the first call-button click and reused for every later click. Its title, message
	 * and buttons are set again each time.
	 */
	private DefaultDialog callDialog;

    private Logger utilsHelper = LoggerFactory.getLogger();
    private ImageLoader imageLoader = ImageLoader.getInstance();

	public VipShopAdapter(Context context, List<MyVipEntity> enties) {
		this.context = context;
		this.entities = enties;

		inflater = LayoutInflater.from(context);
		sessionManager = UserPreferences.getInstance(context);

		// Uses the same default icon while loading, for an empty URI and on failure. Images are
		// cached in memory and on disc and decoded as RGB_565.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_icon_1)
		.showImageForEmptyUri(R.drawable.default_icon_1) 
		.showImageOnFail(R.drawable.default_icon_1)
		.cacheInMemory(true) 
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

	}
	/**
	 * Returns a new ARGB_8888 bitmap of the same size, or null for null input. An opaque rounded
	 * rectangle is painted first, then the source is drawn with SRC_IN, so only pixels inside that
	 * shape take the source colours and the corners stay transparent.
	 */
	public static Bitmap roundBitmap(Bitmap source) 
	 {
	 if (source == null) return null;
	 Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
	 Canvas canvas = new Canvas(target);
	 Paint paint = new Paint();
	 Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
	 RectF rectF = new RectF(rect);
	float roundPx;
	// Both divisions are integer divisions before the result widens to float, so a side of 95
	// pixels gives a radius of 9, not 9.5.
	float roundPh = source.getWidth() / 10; 
	float roundPw = source.getHeight() / 10;
	// corner radius is a tenth of the shorter side
	if (roundPh > roundPw) 
	{
	 roundPx = roundPw;
	} 
	else 
	{
	 roundPx = roundPh;
	}
	 paint.setAntiAlias(true);
	 canvas.drawARGB(0, 0, 0, 0);
	 paint.setColor(0xff424242);
	 canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	 // The transfer mode has to be set after the mask is drawn and before the source is drawn.
	 // Drawing the source without it would cover the corners.
	 paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	 canvas.drawBitmap(source, rect, rect, paint);
	 return target;
	}

	/**
	 * Appends to the list passed to the constructor, which is shared with the caller, and redraws.
	 */
	public void addEntity(MyVipEntity enty) {
		entities.add(enty);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final MyVipEntity enty = entities.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.vip_shop_lv_item, null);
			holder.logoImageView = (ImageView) convertView.findViewById(R.id.vip_item_logo);
			holder.titleView = (TextView) convertView.findViewById(R.id.vip_item_title);
			holder.phoneView = (TextView) convertView.findViewById(R.id.vip_item_phone);
			holder.timeView = (TextView) convertView.findViewById(R.id.vip_item_time);
			holder.callView = (TextView) convertView.findViewById(R.id.vip_list_call);
			holder.logoView = (ImageView) convertView.findViewById(R.id.vip_mark_image);
			holder.storeNameView=(TextView)convertView.findViewById(R.id.tv_vip_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        ImageLoader2.getInstance().displayImage(holder.logoImageView, UrlData.SERVER_IMAGE_URL + enty.getM_logo());
        // getIshezuo has to be non-null here. "1" picks the tuijian_img badge and its label, and
        // any other value picks renzheng_img and the other label.
        if(enty.getIshezuo().equals("1")){
	    	  holder.logoView.setBackgroundResource(R.drawable.tuijian_img);
	    	  holder.storeNameView.setText("推荐商家");
	      }else{
	    	  holder.logoView.setBackgroundResource(R.drawable.renzheng_img);
	    	  holder.storeNameView.setText("认证商家");
	      }
        // Null or empty text hides the name view, and a recycled row shows it again when the next
        // entity has a name.
        setTextOrHide(enty.getName(), holder.titleView);

		bindEntity(holder, enty);
		setTextOrHide(""+enty.getShophours(), holder.timeView);
        return convertView;
	}

	/**
	 * Shows the call button, fills in the phone text and stores the entity in the button's tag.
	 * The click handler reads the entity from that tag when the click happens, so it gets the
	 * entity of the row's current position.
	 */
	private void bindEntity(ViewHolder holder, final MyVipEntity entity) {
		holder.callView.setVisibility(View.VISIBLE);
		holder.phoneView.setText(entity.getPhone());
		holder.callView.setTag(entity);
		holder.callView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final MyVipEntity enty = (MyVipEntity) v.getTag();
				// A null phone shows a toast and returns before any dialog or analytics event.
				if (enty != null && enty.getPhone() == null) {
					Toast.makeText(context, "该商家没有号码", Toast.LENGTH_SHORT).show();
					return;
				}
				final String phone = enty.getPhone().trim();
				if (phone != null && phone.length() != 0) {
					// A single number is confirmed in a dialog whose second button dials, so
					// BUTTON_RIGHT starts the call.
					if (!phone.contains(",")){
						if(callDialog == null){
							callDialog = new DefaultDialog(context);
						}
						callDialog.setTitle("拨打电话");
						callDialog.setMessage(phone);
						callDialog.setTwoButtons("取消", "拨打", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(which == DefaultDialog.BUTTON_RIGHT){
									try {
										// Non-digit characters are removed before dialing. If
										// dialing raises ActivityNotFoundException, a long toast
										// is shown.
										String phoneNum = extractDigits(phone);
										PhoneUtils.dialPhone(context, phoneNum);
									}catch (ActivityNotFoundException ex) {
										ToastUtils.showToastTextWithDuration(context,"不支持拨打电话功能",Toast.LENGTH_LONG);
										ex.printStackTrace();
									}
								}
							}
						});
						callDialog.create().show();
					}else{
						// A comma-separated value dials its second entry, or its only entry when
						// the split gives one part. For example, "111,222,333" dials "222" and
						// "111," dials "111". The buttons are swapped in this dialog, so
						// BUTTON_LEFT dials.
						final String[] parts = phone.split(",");
						final String dialed = parts[Math.min(1, parts.length - 1)];
						if(callDialog == null){
							callDialog = new DefaultDialog(context);
						}
						callDialog.setTitle("拨打电话");
						callDialog.setMessage(dialed);
						callDialog.setTwoButtons("拨打","取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(which ==DefaultDialog.BUTTON_LEFT){
									try {
										String phoneNum = extractDigits(dialed);
										PhoneUtils.dialPhone(context, phoneNum);
									}catch (ActivityNotFoundException ex) {
										ToastUtils.showToastTextWithDuration(context,"不支持拨打电话功能",Toast.LENGTH_LONG);
										ex.printStackTrace();
									}
								}
							}
						});
						callDialog.create().show();
					}
				}
				// 自定义统计事件
				HashMap<String, String> vipCall = new HashMap<>();
				// The event is logged on every click with a non-null phone, including when the
				// trimmed phone is empty and no dialog appears. It is logged before the user picks
				// a button.
				vipCall.put("shopname", enty.getName());
				AnalyticsUtils.onEventWithMap(context, "vip_shop_item_call",vipCall);
			}
		});
	}

	/**
	 * Keeps the row's views so that recycled rows skip the findViewById calls.
	 */
	class ViewHolder {
		ImageView logoView;
		ImageView logoImageView;
		TextView titleView;
		TextView phoneView;
		TextView timeView;
		TextView callView;
		TextView storeNameView;
		int shopHours = 0;
	}
	/**
	 * Hides the view for null or empty text, and shows it otherwise.
	 */
	private void setTextOrHide(String content, TextView view) {
		if (content == null || content.equals("")) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(content);
		}
	}
	/**
	 * Keeps the ASCII digits 0–9 in their original order. For example, "12-34 5" gives "12345",
	 * and input with no digits gives an empty string.
	 */
	protected String extractDigits(String phone) {
		char[] chars = phone.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0 ; i < chars.length; i++ ){
			if (chars[i] >= '0' && chars[i] <= '9'){
				sb.append(chars[i]);
			}
		}
		return sb.toString();
	}
}
