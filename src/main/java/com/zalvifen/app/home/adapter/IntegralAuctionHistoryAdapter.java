/*
 * Lists past auction entries with picture, title and top score, inflating each row once and
 * keeping its child views in an AuctionHistoryHolder on the view's tag for reuse. getView binds
 * the entity at a position, or blanks every shown field when that entry is null, so a recycled row
 * does not keep the data it showed before.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.IntegralAuctionHistoryData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * 积分拍卖历史列表
 */
public class IntegralAuctionHistoryAdapter extends BaseAdapter {

	private ArrayList<IntegralAuctionHistoryData> items;

	private Context context;
	private UserPreferences displayHelper;
	private LayoutInflater inflater;
	private IntegralAuctionHistoryData currentItem;
	private ListView listView;

	public IntegralAuctionHistoryAdapter(Context mContext,ArrayList<IntegralAuctionHistoryData> historyAuctionData,
			ListView orderListView) {
		this.inflater = LayoutInflater.from(mContext);
		this.displayHelper = UserPreferences.getInstance(mContext);
		this.context = mContext;
		// Kept by reference and must be non-null, since getCount reads its size without a check.
		this.items = historyAuctionData;
		this.listView = orderListView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A null entry still gets a row, shown with its fields cleared.
		currentItem = items.get(i);
		AuctionHistoryHolder mHolder;
		if (view == null) {
			mHolder = new AuctionHistoryHolder();
			// Inflated with a null parent, so the root's layout attributes from the XML are not
			// resolved against the list.
			view = inflater.inflate(R.layout.integral_auction_history_lv_item,
					null);
			mHolder.imageView = (ImageView) view
					.findViewById(R.id.imageView_img);
			mHolder.titleView = (TextView) view
					.findViewById(R.id.textView_shopName);
			mHolder.scoreView = (TextView) view
					.findViewById(R.id.integral_auction_history_lv_item_jifen);
			view.setTag(mHolder);
		} else {
			mHolder = (AuctionHistoryHolder) view.getTag();
		}
		if (currentItem != null) {
			mHolder.titleView.setText(currentItem.getTitle());
			mHolder.scoreView.setText(currentItem.getTopScore() + " ");
			// The picture path is stored as the tag before loading; the null branch below clears
			// both the tag and the drawable.
			mHolder.imageView.setTag(currentItem.getM_picurl());
			ImageLoader2.getDefault().displayImage(mHolder.imageView,
					UrlData.SERVER_IMAGE_URL+currentItem.getM_picurl());
		} else {
			mHolder.titleView.setText("");
			mHolder.scoreView.setText("");
			mHolder.imageView.setTag(null);
			mHolder.imageView.setImageDrawable(null);
		}
		return view;
	}

	class AuctionHistoryHolder {
		ImageView imageView;
		TextView titleView;
		TextView scoreView;
	}
}
