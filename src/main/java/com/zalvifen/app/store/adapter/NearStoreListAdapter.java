/*
 * Binds nearby-store rows: logo, name, a status label, service time, freight amount and up to four
 * offer lines, with an expand/collapse toggle when a store has more than two offers. getView first
 * counts the store's non-empty offers into the preferCount field and hides every offer line and
 * icon. It then picks one of three layouts: all offers with no arrows, expanded with all offers
 * and the up arrow, or collapsed with one text line plus icons. Each entity's getDataSetChanged
 * flag holds the expanded state. Both click areas flip that flag and call notifyDataSetChanged so
 * the row is rebuilt.
 */
package com.zalvifen.app.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.store.entity.NearStoreListItemMerchantsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.widget.ViewCache;

import java.util.ArrayList;

public class NearStoreListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NearStoreListItemMerchantsEntity> entities;
	/**
	 * This field is written with the row position on each getView call, but the click listeners
	 * read the final parameter rather than this field.
	 */
	private int position;
	/**
	 * A scratch counter shared across calls: it is filled during one getView and must be back at 0
	 * before the next call starts.
	 */
	private int preferCount = 0;
	private int listHeight;
	private int headHeight;

	public NearStoreListAdapter(Context context,
			ArrayList<NearStoreListItemMerchantsEntity> entities) {
		this.context = context;
		this.entities = entities;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		this.position = position;
		// A row is inflated only when none is offered for reuse. The child views below are looked
		// up through ViewCache on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_headview_near_shops2, null);
		}

		ImageView shopImgImg = ViewCache.findCachedView(convertView,
				R.id.item_near_shop_img);
		TextView shopsNametTextView = ViewCache.findCachedView(convertView,
				R.id.item_near_shop_name);
		TextView yimiaotongTextView = ViewCache.findCachedView(convertView,
				R.id.item_near_shop_status);
		TextView shopServiceTextView = ViewCache.findCachedView(convertView,
				R.id.item_near_shop_service_time);
		TextView expressMoneyTextView = ViewCache.findCachedView(convertView,
				R.id.near_shops_express_money);
		TextView saleOneTextView = ViewCache.findCachedView(convertView,
				R.id.near_shops_sale_one);
		TextView saleTwoTextView = ViewCache.findCachedView(convertView,
				R.id.near_shops_sale_two);
		TextView saleThreeTextView = ViewCache.findCachedView(convertView,
				R.id.near_shops_sale_three);
		TextView saleFourTextView = ViewCache.findCachedView(convertView,
				R.id.near_shops_sale_four);
		final ImageView imgOneImgView = ViewCache.findCachedView(convertView,
				R.id.iv_near_img_one);
		final ImageView imgTwoImgView = ViewCache.findCachedView(convertView,
				R.id.iv_near_img_two);
		final ImageView imgThreeImgView = ViewCache.findCachedView(convertView,
				R.id.iv_near_img_three);
		final LinearLayout linearLayoutBelow = ViewCache.findCachedView(
				convertView, R.id.linearLayout_near_below);
		final LinearLayout linearLayoutUp = ViewCache.findCachedView(
				convertView, R.id.linearLayout_near_up);

		final LinearLayout linear_layout_click = ViewCache.findCachedView(
				convertView, R.id.linear_layout_click);
		final RelativeLayout linear_layout_click_button = ViewCache
				.findCachedView(convertView, R.id.linear_layout_click_button);
		ImageView near_shops_up = ViewCache.findCachedView(convertView,
				R.id.near_shops_up);
		ImageView near_shops_below = ViewCache.findCachedView(convertView,
				R.id.near_shops_below);
		LinearLayout linear_layout_one = ViewCache.findCachedView(convertView,
				R.id.linear_layout_one);
		LinearLayout linear_layout_two = ViewCache.findCachedView(convertView,
				R.id.linear_layout_two);
		LinearLayout linear_layout_three = ViewCache.findCachedView(
				convertView, R.id.linear_layout_three);

		NearStoreListItemMerchantsEntity entity = entities.get(position);
		if (listHeight == 0) {
			LinearLayout.LayoutParams linear_layout_one_params = (LinearLayout.LayoutParams) linear_layout_one
					.getLayoutParams();
			int oneHeight = linear_layout_one.getMeasuredHeight();
			listHeight = oneHeight + linear_layout_one_params.topMargin;
		}

		// Follows the same lazy rule as listHeight, using the up arrow's measured height; once
		// non-zero it is kept.
		if (headHeight == 0) {
			headHeight = near_shops_up.getMeasuredHeight();
		}

		// The launcher icon shows as a placeholder while the logo loads from the server image base
		// plus the entity's logo path.
		ImageLoader2.withPlaceholder(R.drawable.ic_launcher).display(
				shopImgImg,
				UrlData.SERVER_IMAGE_URL
						+ entity.getLogo());

		shopsNametTextView.setText(entity.getName());
		// A status of "0" shows the status label; any other value hides it.
		if (entity.getServer_status().equals("0")) {
			yimiaotongTextView.setVisibility(View.VISIBLE);
		} else {
			yimiaotongTextView.setVisibility(View.GONE);
		}
		shopServiceTextView.setText(entity.getServer_time());
		expressMoneyTextView.setText(entity.getFreight_sum());

		// Each of the four offer strings that is non-empty adds one to the count, and the total
		// decides below whether the row gets the toggle.
		if (!entity.getFrist_prefer().equals("")
				&& entity.getFrist_prefer() != null) {
			preferCount++;
		}

		if (!entity.getFull_prefer().equals("")
				&& entity.getFull_prefer() != null) {
			preferCount++;
		}

		if (!entity.getPresent_prefer().equals("")
				&& entity.getPresent_prefer() != null) {
			preferCount++;
		}

		if (!entity.getIs_goods_code().equals("")
				&& entity.getIs_goods_code() != null) {
			preferCount++;
		}

		// Every offer line and icon starts hidden, since the row view may be reused.
		linear_layout_one.setVisibility(View.GONE);
		linear_layout_two.setVisibility(View.GONE);
		linear_layout_three.setVisibility(View.GONE);
		linearLayoutUp.setVisibility(View.GONE);
		imgOneImgView.setVisibility(View.GONE);
		imgTwoImgView.setVisibility(View.GONE);
		imgThreeImgView.setVisibility(View.GONE);

		// Three or four offers make a row collapsible; with two or fewer, every non-empty offer is
		// shown and both arrows are hidden. For example, with the first, full and goods-code
		// offers set and the present offer empty, the count is 3, so this branch runs.
		if (preferCount > 2) {
			// A true flag means expanded: the up arrow shows and every non-empty offer gets its
			// own line, including the goods-code text in linearLayoutUp, while all three icons
			// stay hidden.
			if (this.entities.get(position).getDataSetChanged()) {
				near_shops_up.setVisibility(View.VISIBLE);
				near_shops_below.setVisibility(View.GONE);
				imgOneImgView.setVisibility(View.GONE);
				imgTwoImgView.setVisibility(View.GONE);
				imgThreeImgView.setVisibility(View.GONE);
				if (!entity.getFrist_prefer().equals("")
						&& entity.getFrist_prefer() != null) {
					saleOneTextView.setText(entity.getFrist_prefer());
					linear_layout_one.setVisibility(linear_layout_one.VISIBLE);
				}

				if (!entity.getFull_prefer().equals("")
						&& entity.getFull_prefer() != null) {
					saleTwoTextView.setText(entity.getFull_prefer());
					linear_layout_two.setVisibility(linear_layout_two.VISIBLE);
				}

				if (!entity.getPresent_prefer().equals("")
						&& entity.getPresent_prefer() != null) {
					saleThreeTextView.setText(entity.getPresent_prefer());
					linear_layout_three
							.setVisibility(linear_layout_three.VISIBLE);
				}

				if (!entity.getIs_goods_code().equals("")
						&& entity.getIs_goods_code() != null) {
					saleFourTextView.setText(entity.getIs_goods_code());
					linearLayoutUp.setVisibility(linearLayoutUp.VISIBLE);
				}
			} else {
				// Collapsed: the down arrow shows. One text line stays visible, picked by the
				// first of first, full or present that is non-empty. Later non-empty offers hide
				// their line and show an icon instead.
				near_shops_up.setVisibility(View.GONE);
				near_shops_below.setVisibility(View.VISIBLE);
				// In the example with first, full and goods code set, line one shows the first
				// offer, imgOne stands for the full offer and imgThree for the goods code, and
				// lines two and four stay hidden. A count above two needs at least two of the
				// first three offers, so one of these three branches always runs.
				if (!entity.getFrist_prefer().equals("")
						&& entity.getFrist_prefer() != null) {
					saleOneTextView.setText(entity.getFrist_prefer());
					linear_layout_one.setVisibility(linear_layout_one.VISIBLE);
					if (!entity.getFull_prefer().equals("")
							&& entity.getFull_prefer() != null) {
						imgOneImgView.setVisibility(View.VISIBLE);
						linear_layout_two
								.setVisibility(linear_layout_two.GONE);
					}

					if (!entity.getPresent_prefer().equals("")
							&& entity.getPresent_prefer() != null) {
						imgTwoImgView.setVisibility(View.VISIBLE);
						linear_layout_three
								.setVisibility(linear_layout_three.GONE);
					}

					if (!entity.getIs_goods_code().equals("")
							&& entity.getIs_goods_code() != null) {
						imgThreeImgView.setVisibility(View.VISIBLE);
						linearLayoutUp.setVisibility(linearLayoutUp.GONE);
					}
				} else if (!entity.getFull_prefer().equals("")
						&& entity.getFull_prefer() != null) {
					// This branch is reached only when the first offer is empty, so the full offer
					// takes the text line and the present and goods-code offers fall back to icons
					// two and three.
					saleTwoTextView.setText(entity.getFull_prefer());
					linear_layout_two.setVisibility(linear_layout_two.VISIBLE);
					if (!entity.getPresent_prefer().equals("")
							&& entity.getPresent_prefer() != null) {
						imgTwoImgView.setVisibility(View.VISIBLE);
						linear_layout_three
								.setVisibility(linear_layout_three.GONE);
					}

					if (!entity.getIs_goods_code().equals("")
							&& entity.getIs_goods_code() != null) {
						imgThreeImgView.setVisibility(View.VISIBLE);
						linearLayoutUp.setVisibility(linearLayoutUp.GONE);
					}
				} else if (!entity.getPresent_prefer().equals("")
						&& entity.getPresent_prefer() != null) {
					// This branch runs when both first and full are empty; with a count above two,
					// present and goods code must then both be set. The present offer gets the
					// line and the goods code gets icon three.
					saleThreeTextView.setText(entity.getPresent_prefer());
					linear_layout_three
							.setVisibility(linear_layout_three.VISIBLE);
					if (!entity.getIs_goods_code().equals("")
							&& entity.getIs_goods_code() != null) {
						imgThreeImgView.setVisibility(View.VISIBLE);
						linearLayoutUp.setVisibility(linearLayoutUp.GONE);
					}
				}
			}
		} else {
			// With two or fewer offers there is nothing to fold, so both arrows are hidden and
			// each non-empty offer simply shows its own line.
			near_shops_up.setVisibility(View.GONE);
			near_shops_below.setVisibility(View.GONE);
			if (!entity.getFrist_prefer().equals("")
					&& entity.getFrist_prefer() != null) {
				saleOneTextView.setText(entity.getFrist_prefer());
				linear_layout_one.setVisibility(linear_layout_one.VISIBLE);
			}

			if (!entity.getFull_prefer().equals("")
					&& entity.getFull_prefer() != null) {
				saleTwoTextView.setText(entity.getFull_prefer());
				linear_layout_two.setVisibility(linear_layout_two.VISIBLE);
			}

			if (!entity.getPresent_prefer().equals("")
					&& entity.getPresent_prefer() != null) {
				saleThreeTextView.setText(entity.getPresent_prefer());
				linear_layout_three.setVisibility(linear_layout_three.VISIBLE);
			}

			if (!entity.getIs_goods_code().equals("")
					&& entity.getIs_goods_code() != null) {
				saleFourTextView.setText(entity.getIs_goods_code());
				linearLayoutUp.setVisibility(linearLayoutUp.VISIBLE);
			}
		}
		// A new listener is attached on every bind and captures this call's final position, so a
		// reused row always toggles the entity it currently shows. Flipping the flag and calling
		// notifyDataSetChanged makes getView rebuild the row in the other state.
		linear_layout_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (entities.get(position).getDataSetChanged()) {
					entities.get(position).setDataSetChanged(false);
				} else {
					entities.get(position).setDataSetChanged(true);
				}
				NearStoreListAdapter.this.notifyDataSetChanged();
			}

		});

		// The arrow button area does the same toggle as the row area, so a tap on either one
		// expands or collapses the row.
		linear_layout_click_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (entities.get(position).getDataSetChanged()) {
					entities.get(position).setDataSetChanged(false);
				} else {
					entities.get(position).setDataSetChanged(true);
				}
				NearStoreListAdapter.this.notifyDataSetChanged();
			}

		});

		// Resetting the shared counter lets the next row start counting from 0. Without it, counts
		// from earlier rows would add up and push rows with few offers into the toggle branches.
		preferCount = 0;
		return convertView;
	}

}
