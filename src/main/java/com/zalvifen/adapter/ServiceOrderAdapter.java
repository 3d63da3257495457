/*
 * Shows ServiceOrderEntity rows with an avatar, nickname, a detail link and an optional staff
 * count, and handles taps on them. The adapter itself is the click listener for three views in
 * each row. Each of those views is tagged with its row's entity, so onClick reads the tag and
 * chooses a screen by view id. The detail link opens the info screen with the entity. The button
 * and the avatar both open the same screen with the company id, shop name and sub list.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.app.JiaZhengActivity;
import com.zalvifen.app.ServiceOrderComInfoActivity;
import com.zalvifen.entity.ServiceOrderEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.UserPreferences;

import java.util.List;

public class ServiceOrderAdapter extends BaseAdapter implements
		View.OnClickListener {

	final class ViewHolder {
		ImageView avatarImage;
		TextView nicknameText;
		TextView titleText;
		TextView numText;
		TextView manText;
		TextView titleInfoText;
		Button selectManButton;
	}

	private List<ServiceOrderEntity> entities;
	private LayoutInflater inflater;
	/**
	 * The entity of the most recent tap, set from the tapped view's tag in onClick.
	 */
	ServiceOrderEntity clickedEntity;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	private Context context;

	private UserPreferences settings;

	public ServiceOrderAdapter(Context mContext,
			List<ServiceOrderEntity> entities) {
		context = mContext;
		// Kept by reference and may be null. The count, item and id methods treat null as empty,
		// but addEntity does not.
		this.entities = entities;
		inflater = LayoutInflater.from(mContext);
		settings = UserPreferences.getInstance(mContext);
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_2)
				.showImageForEmptyUri(R.drawable.default_icon_2)
				.showImageOnFail(R.drawable.default_icon_2).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Appends and redraws. It needs a non-null list, since it calls add directly.
	 */
	public void addEntity(ServiceOrderEntity entity) {
		entities.add(entity);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities == null ? null : entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return entities == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ServiceOrderEntity entity = entities.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_service_order1, null);

			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.imageView_service_order);
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.textView_nickname);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.textView_title);
			holder.numText = (TextView) convertView
					.findViewById(R.id.textView_num);
			holder.manText = (TextView) convertView
					.findViewById(R.id.textView_man);
			holder.titleInfoText = (TextView) convertView
					.findViewById(R.id.TextView_titleInfo);
			holder.selectManButton = (Button) convertView
					.findViewById(R.id.button_onlineselectman);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (entity.getPicurl() != null && !entity.getPicurl().equals("")) {
			imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + entity.getPicurl(),
					holder.avatarImage, displayOptions);
		} else {
			// Passing a null URI makes the loader show the empty-URI placeholder, which also
			// clears any avatar left in a recycled row.
			imageLoader.displayImage(null, holder.avatarImage, displayOptions);
		}

		holder.nicknameText.setText(entity.getNickname());

		// Adds a red " [详情]" link after the second title. An empty title2 clears the text of a
		// recycled row.
		if (entity.getTitle2() != null && !entity.getTitle2().equals("")) {
			// The red " [详情]" suffix is HTML and is rendered by Html.fromHtml into styled text.
			String info = entity.getTitle2()
					+ "<font color='#ff5a5f'> [详情]</font>";
			CharSequence html = Html.fromHtml(info);

			holder.titleInfoText.setText(html);
		} else {
			holder.titleInfoText.setText("");
		}

		// Without a num, the staff label, count and man text are all hidden. Otherwise all three
		// are shown again, since a recycled row may have hidden them.
		if (entity.getNum() != null && !entity.getNum().equals("")) {
			holder.manText.setVisibility(View.VISIBLE);
			holder.titleText.setVisibility(View.VISIBLE);
			holder.titleText.setText("家政服务人员:");
			holder.numText.setVisibility(View.VISIBLE);
			holder.numText.setText(entity.getNum());
		} else {
			holder.manText.setVisibility(View.GONE);
			holder.titleText.setVisibility(View.GONE);
			holder.numText.setVisibility(View.GONE);
		}

		// Tags are reset on every bind so a recycled row's views point at the current entity
		// rather than the one it showed before.
		holder.titleInfoText.setOnClickListener(this);
		holder.titleInfoText.setTag(entity);
		holder.selectManButton.setOnClickListener(this);
		holder.selectManButton.setTag(entity);
		holder.avatarImage.setOnClickListener(this);
		holder.avatarImage.setTag(entity);

		return convertView;
	}

	@Override
	public void onClick(View v) {

		// The tag is the entity set in getView for the tapped view's row.
		clickedEntity = (ServiceOrderEntity) v.getTag();

		switch (v.getId()) {
		case R.id.TextView_titleInfo:
			Intent intent = new Intent(context, ServiceOrderComInfoActivity.class);
			intent.putExtra("info", clickedEntity);
			context.startActivity(intent);
			break;
		// The button and the avatar below start JiaZhengActivity with identical extras.
		case R.id.button_onlineselectman:
			Intent intent1 = new Intent(context, JiaZhengActivity.class);
			intent1.putExtra("companyId", clickedEntity.getId());
			intent1.putExtra("shopName", clickedEntity.getNickname());
			// Passes the entity's sub list as a string array list extra.
			intent1.putStringArrayListExtra("subList", clickedEntity.getSub());
			context.startActivity(intent1);
			break;
		case R.id.imageView_service_order:
			Intent intent2 = new Intent(context, JiaZhengActivity.class);
			intent2.putExtra("companyId", clickedEntity.getId());
			intent2.putExtra("shopName", clickedEntity.getNickname());
			intent2.putStringArrayListExtra("subList", clickedEntity.getSub());
			context.startActivity(intent2);
			break;
		}
	}
}
