/*
 * Lists shipping addresses and marks one as the default with an icon. A boolean array parallel to
 * the list records which rows show the mark, and defaultIndex tracks the default's position.
 * refreshAddresses rebuilds both after the list changes, and selectDefault moves the mark by
 * finding icons through per-position view tags, then saveSelectedAddress writes the chosen address
 * into UserPreferences. getView also writes defaultIndex when it draws a marked row.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.ShippingAddressEntity;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.UserPreferences;

import java.util.List;

public class ShippingAddressAdapter extends BaseAdapter {

	private UserPreferences prefs;
	private Context context;
	private List<ShippingAddressEntity> addresses;
	/**
	 * One flag per address, same order as addresses; the array is replaced whenever the list is.
	 */
	private boolean selected[];
	/**
	 * -1 means no default. Any other value is an index into addresses and selected.
	 */
	private int defaultIndex = -1;
	private ListView listView;
	private Logger sessionHelper = LoggerFactory.getLogger();
	// 是否隐藏收货地址
	private boolean hideAddress;

	public ShippingAddressAdapter(Context context, ListView listView,
			List<ShippingAddressEntity> addresses, boolean hideAddress) {
		super();
		this.listView = listView;
		this.context = context;
		this.hideAddress = hideAddress;

		this.addresses = addresses;
		prefs = UserPreferences.getInstance(context);
		// The constructor needs a non-null list, and getIs_use() must not return null, because
		// equals is called on it.
		selected = new boolean[addresses.size()];
		for (int i = 0; i < selected.length; i++) {
			// Every entry with is_use "1" is flagged, but the last one sets defaultIndex; for
			// values "0", "1", "1" the flags are false, true, true and defaultIndex is 2.
			if (addresses.get(i).getIs_use().equals("1")) {
				defaultIndex = i;
				selected[i] = true;
			} else {
				selected[i] = false;
			}
		}

	}

	/**
	 * deleteIndex is the removed position, or -1 when the list changed without a deletion. All
	 * flags are reset, and only the default's position is flagged again.
	 */
	public void refreshAddresses(int deleteIndex,
			List<ShippingAddressEntity> addresses) {
		this.addresses = addresses;
		selected = new boolean[addresses.size()];
		for (int i = 0; i < selected.length; i++) {
			selected[i] = false;
		}

		if (defaultIndex == -1) {
			// With no default, no deletion and a single address, that address is flagged.
			// defaultIndex stays -1 until getView draws it.
			if (deleteIndex == -1 && this.getCount() == 1) {
				selected[0] = true;
			}

			this.notifyDataSetChanged();
		} else {
			if (deleteIndex == -1) {
				selected[defaultIndex] = true;
			} else {
				// Deleting the default leaves no default and no flagged row.
				if (deleteIndex == defaultIndex) {
					defaultIndex = -1;
				} else if (deleteIndex < defaultIndex) {
					// Entries after the removed one shift up, so with default 3 and deleteIndex 1
					// the default becomes 2.
					defaultIndex -= 1;
					selected[defaultIndex] = true;
				} else if (deleteIndex > defaultIndex) {
					selected[defaultIndex] = true;
				}
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * The old default's flag is cleared and the new one's set before the icons are toggled, so
	 * rows drawn later agree with the flags.
	 */
	public void selectDefault(int curIndex, boolean isHasSheet) {
		if (defaultIndex != -1) {
			selected[defaultIndex] = false;
		}
		selected[curIndex] = true;

		if (defaultIndex != -1) {
			ImageView view = (ImageView) listView
					.findViewWithTag("imageViewDefaultAddress" + defaultIndex);
			// The old default's row may be scrolled off screen, in which case no view carries its
			// tag and the lookup gives null.
			if (view != null)
				view.setVisibility(View.INVISIBLE);
			view = (ImageView) listView.findViewWithTag("imageViewDefaultAddress"
					+ curIndex);
			view.setVisibility(View.VISIBLE);
			// defaultIndex is updated before saveSelectedAddress runs, which reads it.
			defaultIndex = curIndex;
		} else {
			ImageView view = (ImageView) listView.findViewWithTag("imageViewDefaultAddress"
					+ curIndex);
			view.setVisibility(View.VISIBLE);
			defaultIndex = curIndex;
		}
		saveSelectedAddress(isHasSheet);
	}

	/**
	 * Needs defaultIndex to be a valid index, because -1 makes addresses.get throw. When
	 * isHasSheet is true only the consignee and phone go to the to-store keys; otherwise the name,
	 * phone, street address, province, city and area are stored.
	 */
	public void saveSelectedAddress(boolean isHasSheet) {
		ShippingAddressEntity tempAddress = addresses.get(defaultIndex);
		if (tempAddress != null) {
		    if (isHasSheet) {
					prefs.setToStoreConsignee(tempAddress.getName());
					prefs.setToStorePhone(tempAddress.getPhone());
			} else {
					prefs.setConsignee(tempAddress.getName());
					prefs.setPhone(tempAddress.getPhone());
					prefs.setHomeAddress(tempAddress.getAddress());
					prefs.putValue("shopping_province", tempAddress.getSheng());
					prefs.putValue("shopping_city", tempAddress.getShi());
					prefs.putValue("shopping_area", tempAddress.getQu());
			}
		}
	}
	
	@Override
	public int getCount() {
		return this.addresses.size();
	}

	/**
	 * Returns null and 0, so callers must read addresses from their own list.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_shipping_address, null);
			viewHolder.nameView = (TextView) view
					.findViewById(R.id.textView_name);
			viewHolder.phoneView = (TextView) view
					.findViewById(R.id.textView_phoneNum);
			viewHolder.addressView = (TextView) view
					.findViewById(R.id.textView_address);
			viewHolder.defaultIcon = (ImageView) view
					.findViewById(R.id.imageView_defaultAddress);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Applied on every bind, because a recycled row keeps its previous visibility.
		viewHolder.addressView.setVisibility(this.hideAddress ? View.GONE : View.VISIBLE);
		// The tag is rewritten on each bind so that selectDefault can find the icon now showing
		// this position, even on a recycled row.
		viewHolder.defaultIcon.setTag("imageViewDefaultAddress" + position);
		ShippingAddressEntity tempAddress = addresses.get(position);
		if (selected[position]) {
			viewHolder.defaultIcon.setVisibility(View.VISIBLE);
			// Drawing a flagged row sets it as the default, which is how the single preselected
			// address from refreshAddresses becomes the default.
			defaultIndex = position;
		} else {
			viewHolder.defaultIcon.setVisibility(View.INVISIBLE);
		}
		viewHolder.nameView.setText(tempAddress.getName());
		viewHolder.phoneView.setText(tempAddress.getPhone());
				
		String sProvinceStr = tempAddress.getSheng();
		String sCityStr = tempAddress.getShi();
		String sAreaStr = tempAddress.getQu();
		
		// When province and city are equal, the city is shown once; with province "A", city "A",
		// area "B" and address "C" the text is "ABC" instead of "AABC".
		if (sProvinceStr != null && sCityStr != null && sProvinceStr.equals(sCityStr)) {
			viewHolder.addressView.setText(sCityStr + sAreaStr + tempAddress.getAddress());
		} else {
			viewHolder.addressView.setText(sProvinceStr + sCityStr + sAreaStr
					+ tempAddress.getAddress());
		}

		return view;
	}

	static class ViewHolder {
		TextView nameView;
		TextView phoneView;
		TextView addressView;
		ImageView defaultIcon;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};
}
