/*
 * Renders house listing rows for rent or sale, each with a thumbnail, a title built from name,
 * rooms, halls and area, a price formatted by listing type, and a type badge. Thumbnails load
 * asynchronously through the shared Universal Image Loader instance. getView tags each ImageView
 * with the URL it requested, and ImageLoadListener writes to the view only while that tag still
 * matches, so a recycled row does not show a late image from its previous listing. Completed
 * images pass through roundCorners before they are shown.
 */
package com.zalvifen.adapter;

import android.content.Context;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalvifen.R;
import com.zalvifen.entity.HousePublishEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.FieldValidator;
import com.zalvifen.utils.UserPreferences;

import java.util.List;

/**
 * 
 * @描述：房屋出租Activity的中的ListView适配器类
 */
public class HouseRentingAdapter extends BaseAdapter {
	private List<HousePublishEntity> houses;
	private Context context;
	private LayoutInflater inflater;
	private UserPreferences helper;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;
	

	/**
	 * 参数1：context-->上下文参数 参数2：arg1-->管理房屋出租的实体类的List的集合
	 */
	public HouseRentingAdapter(Context context,
			List<HousePublishEntity> arg1) {
		this.context = context;
		this.houses = arg1;
		inflater = LayoutInflater.from(context);
		helper = UserPreferences.getInstance(context);
        // One option set serves every row: the same default icon covers loading, an empty URI and
        // failure, images are cached in memory and on disk, and RGB_565 decoding uses two bytes
        // per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_icon_1) //设置图片在下载期间显示的图片
        .showImageForEmptyUri(R.drawable.default_icon_1)//设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.default_icon_1)  //设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)//设置下载的图片是否缓存在内存中
        .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
        .build();//构建完成
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView, which reads houses directly, is not reached
		// in that case.
		return houses == null ? 0 : houses.size();
	}

	@Override
	public Object getItem(int position) {
		return houses == null ? null : houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return houses == null ? 0 : position;
	}

	/**
	 * Returns a copy of the bitmap with rounded corners, or null when the input is null or
	 * allocating the copy runs out of memory. The corner radii are a tenth of each side, computed
	 * with integer division before the float conversion: a 250 by 123 bitmap gets radii 25 and 12.
	 */
	public static Bitmap roundCorners(Bitmap bitmap) {
		Bitmap output = null;
		if (bitmap != null) {
			try {
				Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(),
						bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(rounded);

				final Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, bitmap.getWidth(),
						bitmap.getHeight());
				final RectF rectF = new RectF(rect);
				final float roundPx = bitmap.getWidth() / 10;
				final float roundPy = bitmap.getHeight() / 10;
				paint.setAntiAlias(true);
				// Clears the new ARGB_8888 canvas to transparent so the area outside the rounded
				// rectangle stays see-through.
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(0xff424242);
				canvas.drawRoundRect(rectF, roundPx, roundPy, paint);
				// With SRC_IN the source bitmap is kept only where the rounded rectangle was
				// painted, and the rectangle's grey is replaced by the image pixels.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);
				output = rounded;
			} catch (OutOfMemoryError o) {

			}
		}

		return output;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		final HousePublishEntity entity = houses.get(position);

		// The holder caches the six child lookups so findViewById runs only when a row is first
		// inflated; recycled rows read the holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_house_renting_listview_item, null);
			holder.pictureView = (ImageView) convertView
					.findViewById(R.id.house_renting_iv_item_picture);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.house_renting_tv_item_title);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.house_renting_tv_item_price);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.house_renting_tv_item_address);
			holder.addressView2 = (TextView) convertView
					.findViewById(R.id.house_renting_tv_item_address2);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.house_renting_btn_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (entity.getHousepic() == null||entity.getHousepic().equals("")) {
			holder.pictureView.setImageResource(R.drawable.default_icon_1);
			// Clearing the tag makes any load still pending for this recycled view fail the
			// listener's uri check, so the default icon stays in place.
			holder.pictureView.setTag(null);
		} else {
			try {
				// The tag must be set before loadImage, because the listener compares each
				// callback's uri against it; the same concatenated string is used for both so the
				// comparison matches.
				holder.pictureView.setTag(UrlData.SERVER_IMAGE_URL+entity.getHousepic());
				imageLoader.loadImage(
						UrlData.SERVER_IMAGE_URL+entity.getHousepic(),
						displayOptions, new ImageLoadListener(
								holder.pictureView));
			} catch (Exception e) {
			}
		}
		holder.titleView.setText(entity.getEname()+"  "+entity.getRoom()+"室"+
				entity.getHall()+"厅  "+entity.getArea()+"平米");
		// 出租
		holder.typeView.setVisibility(View.VISIBLE);
		// Types "1" and "2" are priced per month and per day; a numeric price gets a currency
		// prefix and unit, and any other text is shown as is.
		if (entity.getTypes().equals("1")) {
			if (FieldValidator.isNumber(entity.getPrice().toString().trim())) {
				holder.priceView.setText("￥" + entity.getPrice() + " 元/月");
			} else {
				holder.priceView.setText(entity.getPrice());
			}
			holder.typeView.setText("长租");
			holder.typeView.setVisibility(View.VISIBLE);
		} else if (entity.getTypes().equals("2")) {
			if (FieldValidator.isNumber(entity.getPrice().toString().trim())) {
				holder.priceView.setText("￥" + entity.getPrice() + " 元/天");
			} else {
				holder.priceView.setText(entity.getPrice());
			}
			holder.typeView.setText("短租");
			holder.typeView.setVisibility(View.VISIBLE);
			// 出售
		} else if (entity.getTypes().equals("3")) {
			// For a sale, the numeric price is divided by 10000 and cut at the decimal point:
			// "1250000" becomes 125.0, then "125", shown as ￥125万元.
			if (FieldValidator.isNumber(entity.getPrice().toString().trim())) {
				Double price_string = Double.parseDouble(entity.getPrice()
						.toString().trim()) / 10000;
				int index = price_string.toString().indexOf(".");
				String price = price_string.toString().substring(0, index);
				holder.priceView.setText("￥" + price + "万元");
			} else {
				holder.priceView.setText(entity.getPrice().toString().trim());
			}
			// The badge starts visible from the reset before the type check; is_chanzhen "0" hides
			// it, and "1" shows it with the 产证在手 text.
			if (entity.getIs_chanzhen().equals("0")) {
				holder.typeView.setVisibility(View.GONE);
			} else if (entity.getIs_chanzhen().equals("1")) {
				holder.typeView.setVisibility(View.VISIBLE);
				holder.typeView.setText("产证在手");
			}
		}

		holder.addressView.setText(entity.getQuyu());
		holder.addressView2.setText(entity.getEname());
		return convertView;
	}

	// 使用ImageLoad加载图片 重写imageloader的ImageLoadingListener
	class ImageLoadListener extends SimpleImageLoadingListener {
		/**
		 * Every state except completion resets the image to the default icon. Completion sets the
		 * rounded copy. The ImageView is the one passed when the request was made, and it is only
		 * updated while its tag still holds the requested uri.
		 */
		ImageView imageView;

		public ImageLoadListener(ImageView imageView) {
			this.imageView = imageView;
		}

		/**
		 * A null uri never matches, and because the uri's equals is called with the tag, a null
		 * tag never matches either.
		 */
		private boolean isCurrent(String imageUri) {
			return imageUri != null && imageUri.equals(imageView.getTag());
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			if (isCurrent(imageUri))
				imageView.setImageResource(R.drawable.default_icon_1);
			super.onLoadingCancelled(imageUri, view);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A rounded copy is made on each completion; if roundCorners returns null, the view's
			// image is cleared.
			super.onLoadingComplete(imageUri, view, loadedImage);
			if (isCurrent(imageUri))
				imageView.setImageBitmap(roundCorners(loadedImage));
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			if (isCurrent(imageUri))
				imageView.setImageResource(R.drawable.default_icon_1);
			super.onLoadingFailed(imageUri, view, failReason);
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if (isCurrent(imageUri))
				imageView.setImageResource(R.drawable.default_icon_1);
			super.onLoadingStarted(imageUri, view);
		}

	}

	final class ViewHolder {
		ImageView pictureView;
		TextView titleView;
		TextView priceView;
		TextView addressView;
		TextView addressView2;
		TextView typeView;
	}

	/**
	 * Appends to the list given to the constructor, which is held by reference, and refreshes the
	 * list view; that list must be non-null for this to work.
	 */
	public void addHouse(HousePublishEntity entity) {
		houses.add(entity);
		this.notifyDataSetChanged();
	}
}
