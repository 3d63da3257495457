package com.zalvifen.widget.convenientbanner.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalvifen.widget.convenientbanner.holder.CBViewHolderCreator;
import com.zalvifen.widget.convenientbanner.holder.Holder;

import java.util.List;

/**
 * Pages of a banner, one per data item, each made by a holder from the creator. With more than
 * one item the pages repeat endlessly (LOOP_FACTOR times each way), so the banner can keep turning
 * forward; getRealPosition gives the item a page shows.
 */
public class CBViewPagerAdapter<T> extends PagerAdapter {
	public static final int LOOP_FACTOR = 300;

	private final CBViewHolderCreator<? extends Holder<T>> creator;
	private final List<T> data;
	private OnPageClickListener pageClickListener;

	public CBViewPagerAdapter(CBViewHolderCreator<? extends Holder<T>> creator, List<T> data) {
		this.creator = creator;
		this.data = data;
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		this.pageClickListener = listener;
	}

	public int getRealCount() {
		return data == null ? 0 : data.size();
	}

	public int getRealPosition(int position) {
		int count = getRealCount();
		return count == 0 ? 0 : position % count;
	}

	/** A page in the middle of the loop showing the first item. */
	public int getStartPosition() {
		int count = getRealCount();
		return count <= 1 ? 0 : count * (LOOP_FACTOR / 2);
	}

	@Override
	public int getCount() {
		int count = getRealCount();
		return count <= 1 ? count : count * LOOP_FACTOR;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final int realPosition = getRealPosition(position);
		Holder<T> holder = creator.createHolder(container.getContext());
		View view = holder.createView(container.getContext());
		holder.UpdateUI(container.getContext(), realPosition, data.get(realPosition));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pageClickListener != null) {
					pageClickListener.onPageClick(realPosition);
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public interface OnPageClickListener {
		void onPageClick(int position);
	}
}
