/*
 * Lists ServicePublicEntity records, each row showing a head image, the jiguan, age, name, salary,
 * service years and a masked ID number with a verified icon. Rows reuse their views through a
 * ViewHolder, so every field is set on each bind to avoid stale values. The list passed in is kept
 * by reference, and addEntity appends to it and refreshes the view. The salary text depends on the
 * unit string given to the constructor.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.ServicePublicEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;

import java.util.ArrayList;

public class BaomuListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ServicePublicEntity> entities;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	private Context context;
	/**
	 * Appended to non-empty salaries. When null, the salary is shown exactly as received.
	 */
	private String salaryUnit;

	public BaomuListAdapter(Context mContext,
			ArrayList<ServicePublicEntity> items, String unit) {
		inflater = LayoutInflater.from(mContext);
		salaryUnit = unit;
		// A null list is replaced by an empty one, so getCount and addEntity need no null checks.
		if (items != null) {
			this.entities = items;
		} else
			this.entities = new ArrayList<ServicePublicEntity>();

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_1)
				.showImageForEmptyUri(R.drawable.default_icon_1)
				.showImageOnFail(R.drawable.default_icon_1).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public ServicePublicEntity getEntity(int position) {
		return entities.get(position);
	}

	/**
	 * Appends to the end and notifies so the list redraws with the new row.
	 */
	public void addEntity(ServicePublicEntity entity) {
		entities.add(entity);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getEntity(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private TextView addressText;
		private TextView ageText;
		private TextView nameText;
		private TextView salaryText;
		private TextView yearText;
		private TextView idCardText;
		private ImageView headImage;
		private ImageView verifiedIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_service_baomu, null);

			holder.addressText = (TextView) convertView
					.findViewById(R.id.tv_service_baomu_address);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.tv_service_baomu_age);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_service_baomu_name);
			holder.salaryText = (TextView) convertView
					.findViewById(R.id.tv_service_baomu_price);
			holder.yearText = (TextView) convertView
					.findViewById(R.id.tv_service_baomu_time);
			holder.idCardText = (TextView) convertView
					.findViewById(R.id.tv_service_baomu_card);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.iv_service_baomu_head);
			holder.verifiedIcon = (ImageView) convertView
					.findViewById(R.id.iv_service_baomu_isyan);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ServicePublicEntity entity = entities.get(position);
		// The URL is the server image prefix plus picurl, with no empty check, so an empty picurl
		// still makes a request to the bare prefix.
		imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + entity.getPicurl(),
				holder.headImage, displayOptions);

		holder.addressText.setText(entity.getJiguan());
		holder.ageText.setText(entity.getOld() + "岁");
		holder.nameText.setText(entity.getName());
		// The value 面议 is shown unchanged and never gets the unit appended.
		if (entity.getSalary().equals("面议")) {
			holder.salaryText.setText("面议");
		} else {
			if (salaryUnit != null) {
				Logger.printDebug(entity.getSalary() + "--------------------------ddddd");
				// A salary that is blank after trimming shows as empty text instead of a lone
				// unit.
				if (entity.getSalary().trim() != null
						&& !entity.getSalary().trim().equals("")) {
					holder.salaryText.setText(entity.getSalary() + salaryUnit);
				}else {
					holder.salaryText.setText("");
				}
				
			} else {
				holder.salaryText.setText(entity.getSalary());
			}
		}

		// An empty ID value hides both the masked number and the verified icon.
		if (entity.getShenfenzheng().length() == 0
				|| entity.getShenfenzheng().equals("")) {
			holder.idCardText.setVisibility(View.GONE);
			holder.verifiedIcon.setVisibility(View.GONE);
		} else {
			String idCard = entity.getShenfenzheng();
			String star = "*"; // 自定义替换成什么。
			// Keeps the first 6 and last 4 characters with 8 asterisks between them, so an
			// 18-character value stays 18 characters long.
			String idCardResult = idCard.substring(0, 6)
					+ star
					+ star
					+ star
					+ star
					+ star
					+ star
					+ star
					+ star
					+ idCard.substring(idCard.length() - 4, idCard.length());
			holder.idCardText.setText(idCardResult);
			holder.idCardText.setVisibility(View.VISIBLE);
			holder.verifiedIcon.setVisibility(View.VISIBLE);
		}

		// An empty year clears the text, so a recycled row does not keep its previous value.
		if (!entity.getYear().equals("")) {
			holder.yearText.setText("服务年限:" + entity.getYear() + "年");
		} else {
			holder.yearText.setText("");
		}

		return convertView;
	}

}
