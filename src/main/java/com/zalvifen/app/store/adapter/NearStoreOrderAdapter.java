/*
 * Drives a RecyclerView of store orders by flattening every order's goods into one row list, plus
 * a blank trailing entry that acts as a loading footer. Each goods row finds its order through its
 * cid. A MultiTypeAdapter renders the rows, a sticky-header decoration draws one header per order,
 * and a scroll listener asks for the next page once the footer is fully visible. A Handler task
 * ticks every second to count down unpaid orders. Button clicks store currentOrder and open a
 * confirm dialog whose choice goes to OrderActionListener, and updateOrderStatus later applies the
 * result to currentOrder.
 */
package com.zalvifen.app.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.store.NearStoreOrderActivity;
import com.zalvifen.app.store.NearStoreOrderDetailsActivity;
import com.zalvifen.app.store.entity.NearStoreOrderListGoodsEntity;
import com.zalvifen.app.store.entity.NearStoreOrderListOrderEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.ItemTypeCallback;
import com.zalvifen.utils.magnarecyclerviewadapter.MultiTypeAdapter;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.CircularImage;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.stickyheader.StickyHeaderAdapter;
import com.zalvifen.widget.stickyheader.StickyHeaderDecoration;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Not itself a RecyclerView adapter: it implements only a click listener and owns the
 * MultiTypeAdapter it installs on the view.
 */
public class NearStoreOrderAdapter implements View.OnClickListener {
	private OrderActionListener actionListener;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private View footerView;
	private EmptyListener emptyListener;
	/**
	 * One entry per goods row in display order, with a placeholder appended last for the footer.
	 * Each order's goods are added with one addAll, so rows of one order sit side by side, which
	 * getItemType and CountdownTask depend on.
	 */
	private List<NearStoreOrderListGoodsEntity> goodsList;
	/**
	 * Keyed by order id, but rows look orders up with goods.getCid(), so a goods cid must equal
	 * its order's id for these lookups to succeed.
	 */
	private HashMap<String, NearStoreOrderListOrderEntity> ordersById;
	private String currencySymbol;
	private Context context;
	private LoadMoreListener loadMoreListener;
	private MultiTypeAdapter<NearStoreOrderListGoodsEntity> adapter;
	/**
	 * TYPE_HEAD marks a goods row that is followed by another row of the same order. TYPE_ITEM
	 * marks an order's last goods row, which also shows totals and buttons. TYPE_FOOTER marks the
	 * trailing placeholder.
	 */
	private final int TYPE_HEAD = 0;
	private final int TYPE_ITEM = 1;
	private final int TYPE_FOOTER = 2;
	/**
	 * Set by onClick before a confirm dialog opens; updateOrderStatus acts on whichever order was
	 * clicked last.
	 */
	private NearStoreOrderListOrderEntity currentOrder;
	/**
	 * ACTION_SIGN and ACTION_CANCEL equal the status codes 3 and 8 that updateOrderStatus writes
	 * back, and ACTION_DELETE's 0 takes its removal path.
	 */
	public final int ACTION_DELETE = 0;
	public final int ACTION_CANCEL = 8;
	public final int ACTION_SIGN = 3;
	private int currentIndex;

	private Handler handler;
	private Runnable countdownTask;
	/**
	 * Cleared by stopCountdown; CountdownTask neither works nor reschedules itself while false.
	 */
	private boolean running;
	/**
	 * Compared with "2" and "3" without a null check, so setListType must be called before
	 * updateOrderStatus runs or a countdown expires.
	 */
	private String listType;

	private PayListener payListener;

	/**
	 * When the first page has no goods and the context is an Activity, the activity is finished
	 * and handler, adapter and scroll listener are never created.
	 */
	public NearStoreOrderAdapter(Context context, List<NearStoreOrderListOrderEntity> orders, RecyclerView recyclerView,
			OrderActionListener listener) {
		this.context = context;
		this.recyclerView = recyclerView;
		this.actionListener = listener;
		this.currencySymbol = context.getString(R.string.yuan);
		goodsList = new ArrayList<>();
		ordersById = new HashMap<>();
		for (NearStoreOrderListOrderEntity order : orders) {
			goodsList.addAll(order.getGoods_list());
			ordersById.put(order.getId(), order);
		}

		if (goodsList.isEmpty() && context instanceof Activity) {
			((Activity) context).finish();
		} else {
			// placeholder entry for the loading footer
			goodsList.add(new NearStoreOrderListGoodsEntity());
			// A no-argument Handler binds to the current thread's Looper, so the constructor must
			// run on a Looper thread such as the main thread.
			handler = new Handler();
			countdownTask = new CountdownTask(this);

			setUpRecyclerView();
			attachScrollListener();
		}
	}

	/**
	 * Removes one order's rows and notifies one contiguous range starting at the index of its
	 * first goods. With [a1, a2, b1, footer], removing order a gives index 0 and count 2. Removing
	 * b instead gives index 2 and count 1.
	 */
	private void removeOrderGoods(NearStoreOrderListOrderEntity order) {
		int index = 0;
		int count = order.getGoods_list().size();
		for (NearStoreOrderListGoodsEntity goods : order.getGoods_list()) {
			// The search reruns while index is still 0, but earlier goods have already been
			// removed by then, so the next goods is found at 0 again and the start stays correct.
			if (index == 0) {
				for (NearStoreOrderListGoodsEntity goods2 : goodsList) {
					if (goods2 == goods) {
						break;
					}
					index++;
				}
			}
			goodsList.remove(goods);
		}

		// only the footer is left
		if (goodsList.size() == 1) {
			goodsList.clear();
			count++;
		}

		adapter.notifyItemRangeRemoved(index, count);
		// Reaching an empty list also stops the countdown before the listener is told.
		if (goodsList.isEmpty() && emptyListener != null) {
			stopCountdown();
			emptyListener.onEmpty();
		}
	}

	private void showConfirmDialog(String msg, final int action, final String orderId) {
		DefaultDialog dialog = new DefaultDialog(context, R.style.CustomDialog);
		dialog.setTitle(R.string.title_tip);
		dialog.setMessage(msg);
		dialog.setTwoButtons(R.string.cancel, R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only a callback value of 2 from DefaultDialog dispatches; the action code picks
				// the URL passed to requestAction.
				if (which == 2) {
					switch (action) {
					case ACTION_DELETE:
						actionListener.requestAction(UrlData.URL_STORE_DELECT_ORDER, orderId, ACTION_DELETE);
						break;
					case ACTION_SIGN:
						actionListener.requestAction(UrlData.URL_STORE_SIGN_ORDER, orderId, ACTION_SIGN);
						break;
					case ACTION_CANCEL:
						actionListener.requestAction(UrlData.URL_STORE_CANCEL_ORDER, orderId, ACTION_CANCEL);
						break;
					}
				}
			}
		});
		dialog.create().show();
	}

	private void attachScrollListener() {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// The last adapter position is the footer placeholder, so paging fires only
					// when the footer is fully on screen after a scroll stops; footerView is
					// already set because that row has been bound.
					int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
					int itemCount = goodsList.size();
					if (lastItemPosition == itemCount - 1 && loadMoreListener != null) {
						footerView.setVisibility(View.VISIBLE);
						loadMoreListener.onLoadMore();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	private void setUpRecyclerView() {
		initAdapter();
		StickyHeaderAdapter headerAdapter = createHeaderDecoration();

		StickyHeaderDecoration mHeaderItemDecoration = new StickyHeaderDecoration(recyclerView, headerAdapter, false);
		mHeaderItemDecoration.setAdapter(adapter);
		// The cast requires a LinearLayoutManager to be set on the RecyclerView before this
		// adapter is built.
		layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		recyclerView.addItemDecoration(mHeaderItemDecoration);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);

		running = true;
		// The first countdown tick runs one second after setup, and each tick schedules the next.
		handler.postDelayed(countdownTask, 1000);
	}

	private StickyHeaderAdapter createHeaderDecoration() {
		StickyHeaderAdapter headerAdapter = new StickyHeaderAdapter<NearStoreOrderListGoodsEntity>(goodsList,
				R.layout.item_tesco_order_list_head) {
			@Override
			public long getHeaderId(int position) {
				int lastItem = goodsList.size();
				// the footer shares the header of the last goods item
				if (position >= lastItem - 1) {
					position = lastItem - 2;
				}
				NearStoreOrderListGoodsEntity goods = goodsList.get(position);
				return Integer.parseInt(goods.getCid());
			}

			@Override
			public void bindHeader(RecyclerViewHolder holder, NearStoreOrderListGoodsEntity item, int position) {
				// The header resolves its order from the first row's cid, then shows merchant name
				// and logo and keeps merchant_id as the tag of the store area.
				NearStoreOrderListOrderEntity order = ordersById.get(item.getCid());
				holder.setText(R.id.tv_storeName, order.getMerchant_name());
				holder.setTag(R.id.rl_store, order.getMerchant_id());
				CircularImage image = (CircularImage) holder.getView(R.id.iv_storeImg);
				ImageLoader2.withPlaceholder(R.drawable.default_icon_1).display(image,
						UrlData.SERVER_IMAGE_URL + order.getLogo());

				String status = order.getOrder_status();
				String statusName = order.getOrder_status_name();
				// Some statuses override the server's status name: "0" with an expired countdown
				// shows back_order, "3" shows deal_close and "8" shows fack_of.
				if (status.equals("0") && order.getCountdown() == 0) {
					statusName = context.getString(R.string.back_order);
				} else if (status.equals("3")) {
					statusName = context.getString(R.string.deal_close);
				} else if (status.equals("8")) {
					statusName = context.getString(R.string.fack_of);
				}
				holder.setText(R.id.tv_orderState, statusName);
			}
		};
		return headerAdapter;
	}

	private ItemTypeCallback createItemTypeProvider() {
		return new ItemTypeCallback<NearStoreOrderListGoodsEntity>() {
			@Override
			public int getLayoutId(int type) {
				int layoutId;
				if (type == TYPE_FOOTER) {
					layoutId = R.layout.footer_loading_layout;
				} else if (type == TYPE_HEAD) {
					layoutId = R.layout.item_store_order_list_content;
				} else {
					layoutId = R.layout.item_store_order_list_content_have_foot;
				}
				return layoutId;
			}

			@Override
			public int getItemType(int position, NearStoreOrderListGoodsEntity item) {
				int lastItem = goodsList.size();
				int type = TYPE_ITEM;
				if (position == lastItem - 1) {
					type = TYPE_FOOTER;
				} else if (!(position == lastItem - 2)) {
					NearStoreOrderListGoodsEntity nextItem = goodsList.get(position + 1);
					if (item.getCid().equals(nextItem.getCid())) {
						type = TYPE_HEAD;
					} else {
						type = TYPE_ITEM;
					}
				}
				return type;
			}
		};
	}

	private void initAdapter() {
		adapter = new MultiTypeAdapter<NearStoreOrderListGoodsEntity>(goodsList, createItemTypeProvider()) {

			@Override
			public void convert(RecyclerViewHolder holder, NearStoreOrderListGoodsEntity item, int position) {
				// Every bind of the footer row refreshes footerView and hides its spinner; the
				// scroll listener shows it again when it loads more.
				if (holder.getItemViewType() == TYPE_FOOTER) {
					footerView = holder.getView(R.id.footer_load_pb);
					footerView.setVisibility(View.INVISIBLE);
				} else {
					holder.setText(R.id.tv_des, item.getGoods_name());
					// The row keeps its cid as a tag, so a tap can open that order's details.
					holder.setOnClickListener(R.id.rl_parent, NearStoreOrderAdapter.this).setTag(R.id.rl_parent,
							item.getCid());
					holder.setText(R.id.tv_good_type, item.getSku()).setText(R.id.tv_price,
							currencySymbol + item.getPrice());
					holder.setText(R.id.tv_num, "x" + item.getNum())
							.setImageUrl(R.id.imageView_bought, UrlData.SERVER_IMAGE_URL + item.getThumbnail_url());

					// the last goods item of an order also shows the order footer
					if (holder.getItemViewType() == TYPE_ITEM) {
						String orderId = item.getCid();
						NearStoreOrderListOrderEntity order = ordersById.get(orderId);
						holder.setText(R.id.tv_totalNum, context.getString(R.string.total_num, order.getGoods_count()));
						NumberFormat format = DataUtils.createOptionalDecimalFormat();
						holder.setText(R.id.tv_totalPay,
								context.getString(R.string.should_pay) + currencySymbol + format.format(order.getPayprice()));
						TextView freightTextView = (TextView) holder.getView(R.id.tv_freight);
						String freight;
						// Self-pickup orders always show a freight of 0.00 whatever the server's
						// freight value.
						if (order.isTakeTheir()) {
							freight = "0.00";
						} else {
							freight = order.getFreight();
						}
						freightTextView.setText(Html.fromHtml(context.getString(R.string.freight_charge2)
								+ "<font color='#404040'>" + currencySymbol + freight + " </font> "));
						// The status string must be numeric, or parseInt throws.
						int status = Integer.parseInt(order.getOrder_status());

						Button payBtn = (Button) holder.getView(R.id.bt_pay);
						Button cancelBtn = (Button) holder.getView(R.id.bt_cancelOrder);
						cancelBtn.setOnClickListener(NearStoreOrderAdapter.this);
						cancelBtn.setTag(order);
						payBtn.setOnClickListener(NearStoreOrderAdapter.this);
						payBtn.setTag(order);
						// tv_time starts hidden on each bind, and only an unpaid order with time
						// left shows it.
						holder.setVisible(R.id.tv_time, false);
						// Statuses 1 and 2 offer only the confirm-receipt button. Statuses 3, 4
						// and 8 offer only delete. Status 0 offers delete once its countdown is 0,
						// and pay plus cancel while time remains.
						if (status == 1 || status == 2) {
							cancelBtn.setVisibility(View.GONE);
							payBtn.setVisibility(View.VISIBLE);
							payBtn.setText(R.string.confirm_goods);
						} else if (status == 3
								|| status == 4
								|| status == 8) {
							cancelBtn.setVisibility(View.VISIBLE);
							cancelBtn.setText(R.string.delete_order);
							payBtn.setVisibility(View.GONE);
						} else {
							Long countdown = order.getCountdown();
							if (status == 0) {
								if (countdown == 0) {
									cancelBtn.setVisibility(View.VISIBLE);
									cancelBtn.setText(R.string.delete_order);
									payBtn.setVisibility(View.GONE);
								} else {
									payBtn.setVisibility(View.VISIBLE);
									cancelBtn.setVisibility(View.VISIBLE);
									payBtn.setText(R.string.now_pay);
									cancelBtn.setText(R.string.cancel_order);
									holder.setVisible(R.id.tv_time, true);
									// Placeholder dots fill the text until the next CountdownTask
									// tick writes the remaining time.
									holder.setText(R.id.tv_time,
											context.getString(R.string.surplus) + "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
								}
							}
						}
					}
				}
			}
		};
	}

	/**
	 * Null-checked because handler and countdownTask are never created when the constructor
	 * finished the activity.
	 */
	public void stopCountdown() {
		running = false;
		if (handler != null && countdownTask != null) {
			handler.removeCallbacks(countdownTask);
		}
	}

	public void updateOrderStatus(int status) {
		// Status 0 (the delete action) or list type "2" or "3" removes the order's rows. Any other
		// status is written back into currentOrder and the whole list rebinds.
		if (status == 0 || listType.equals("2")
				|| listType.equals("3")) {
			removeOrderGoods(currentOrder);
		} else {
			currentOrder.setOrder_status(status + "");
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces all rows with a new first page, re-appends the footer placeholder and restarts the
	 * countdown.
	 */
	public void setData(List<NearStoreOrderListOrderEntity> orders) {
		goodsList.clear();
		ordersById.clear();
		for (NearStoreOrderListOrderEntity order : orders) {
			goodsList.addAll(order.getGoods_list());
			ordersById.put(order.getId(), order);
		}
		goodsList.add(new NearStoreOrderListGoodsEntity());
		adapter.notifyDataSetChanged();
		running = true;
		// Removing pending ticks before posting leaves exactly one scheduled tick, even if one was
		// already queued.
		handler.removeCallbacks(countdownTask);
		handler.postDelayed(countdownTask, 1000);
	}

	public void addData(List<NearStoreOrderListOrderEntity> orders) {
		// A null page means nothing more to load; after 500 ms the user gets a toast and the
		// spinner is hidden again.
		if (orders == null) {
			footerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.show(context, R.string.no_more_data);
					footerView.setVisibility(View.INVISIBLE);
				}
			}, 500);
		} else {
			// drop the footer placeholder and append it again after the new goods
			goodsList.remove(goodsList.size() - 1);
			for (NearStoreOrderListOrderEntity order : orders) {
				goodsList.addAll(order.getGoods_list());
				// An order id seen before simply has its map entry replaced.
				ordersById.put(order.getId(), order);
			}
			goodsList.add(new NearStoreOrderListGoodsEntity());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_pay: {
			NearStoreOrderListOrderEntity order = (NearStoreOrderListOrderEntity) view.getTag();
			currentOrder = order;
			int status = Integer.parseInt(order.getOrder_status());
			if (status == 1 || status == 2) {
				// Confirm receipt applies to status 1 or 2, while status 0 goes to payListener;
				// both send order.getCid() as the order id.
				showConfirmDialog(context.getString(R.string.sure_receiving), ACTION_SIGN, order.getCid());
			} else if (status == 0 && payListener != null) {
				payListener.onPay(order.getCid());
			}
			break;
		}
		case R.id.bt_cancelOrder: {
			NearStoreOrderListOrderEntity order = (NearStoreOrderListOrderEntity) view.getTag();
			currentOrder = order;
			int status = Integer.parseInt(order.getOrder_status());
			// Statuses 3, 4 and 8, or 0 with an expired countdown, ask to delete; status 0 with
			// time left asks to cancel.
			if (status == 3 || status == 4 || status == 8) {
				showConfirmDialog(context.getString(R.string.sure_to_delete), ACTION_DELETE, order.getCid());
			} else if (status == 0) {
				if (order.getCountdown() == 0) {
					showConfirmDialog(context.getString(R.string.sure_to_delete), ACTION_DELETE, order.getCid());
				} else {
					showConfirmDialog(context.getString(R.string.sure_to_cancel), ACTION_CANCEL, order.getCid());
				}
			}
			break;
		}
		case R.id.rl_parent: {
			String orderId = (String) view.getTag();
			NearStoreOrderListOrderEntity order = ordersById.get(orderId);
			// The cast requires the adapter's context to be a NearStoreOrderActivity; the details
			// screen is started with request code 0.
			NearStoreOrderActivity activity = (NearStoreOrderActivity) context;
			Intent intent = new Intent(activity, NearStoreOrderDetailsActivity.class);
			intent.putExtra("cid", order.getCid());
			activity.startActivityForResult(intent, 0);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The adapter calls refreshOrders when a countdown expires outside list type "2", and
	 * requestAction after a confirm dialog is accepted.
	 */
	public interface OrderActionListener {
		void refreshOrders();

		void requestAction(String url, String orderId, int action);
	}

	public void setOnLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public interface LoadMoreListener {
		void onLoadMore();
	}

	public void setOnEmptyListener(EmptyListener listener) {
		emptyListener = listener;
	}

	public interface EmptyListener {
		void onEmpty();
	}

	public void setOnPayListener(PayListener listener) {
		payListener = listener;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public interface PayListener {
		void onPay(String orderId);
	}

	/**
	 * Once-a-second tick that counts down unpaid orders and redraws the remaining time on visible
	 * order-footer rows.
	 */
	static class CountdownTask implements Runnable {
		/**
		 * A weak reference, so the task queued on the Handler does not by itself keep the adapter
		 * reachable.
		 */
		private WeakReference<NearStoreOrderAdapter> adapterRef;

		public CountdownTask(NearStoreOrderAdapter adapter) {
			adapterRef = new WeakReference<NearStoreOrderAdapter>(adapter);
		}

		@Override
		public void run() {
			NearStoreOrderAdapter adapter = adapterRef.get();
			if (adapter != null && adapter.running) {
				int firstItem = adapter.layoutManager.findFirstVisibleItemPosition();
				int lastItem = adapter.layoutManager.findLastVisibleItemPosition();
				// The count excludes the trailing footer placeholder.
				int count = adapter.goodsList.size() - 1;
				for (int i = 0; i < count; i++) {
					NearStoreOrderListGoodsEntity goods = adapter.goodsList.get(i);
					NearStoreOrderListGoodsEntity nextGoods = null;
					String curOrderId = goods.getCid();
					String nextOrderId = "";
					if (i + 1 != count) {
						nextGoods = adapter.goodsList.get(i + 1);
						nextOrderId = nextGoods.getCid();
					}

					// only the last goods item of each order carries the countdown
					if (nextGoods != null && nextOrderId.equals(curOrderId)) {
						continue;
					}

					NearStoreOrderListOrderEntity order = adapter.ordersById.get(curOrderId);
					long countdown = order.getCountdown();
					String status = order.getOrder_status();
					if (status.equals("0") && countdown > 0) {
						// Subtracts one second; the local countdown keeps the value from before
						// the subtraction, and that is the value displayed.
						order.setCountdown(countdown - 1000);

						// Only a TYPE_ITEM row between the first and last visible positions,
						// inclusive, has a view to update.
						if (adapter.adapter.getItemViewType(i) == adapter.TYPE_ITEM && i >= firstItem
								&& i < lastItem + 1) {
							View priceView = adapter.layoutManager.findViewByPosition(i);
							TextView countdownText = (TextView) priceView.findViewById(R.id.tv_time);
							if (countdownText != null) {
								// The formatted duration is split on ':' into hours, minutes and
								// seconds. A "00" hour part is dropped, and each remaining number
								// is wrapped in a red font tag.
								String duration = TimeFormatUtils.formatDuration(Long.valueOf(countdown));
								String[] timeStrings = duration.split(":");

								String hour = adapter.context.getString(R.string.hour);
								String minute = adapter.context.getString(R.string.minutes);
								String second = adapter.context.getString(R.string.second);
								if (timeStrings.length >= 1) {
									String time = timeStrings[0];
									if (!time.equals("00")) {
										hour = "<font color='#ff5a5f'>" + time + "</font>" + hour;
									} else {
										hour = "";
									}
								}

								if (timeStrings.length >= 2) {
									String time = timeStrings[1];
									minute = "<font color='#ff5a5f'>" + time + "</font>" + minute;
								}

								if (timeStrings.length >= 3) {
									String time = timeStrings[2];
									second = "<font color='#ff5a5f'>" + time + "</font>" + second;
								}

								countdownText.setText(Html.fromHtml(adapter.context.getString(R.string.surplus) + hour + minute
										+ second));

								// The tick that takes the countdown from 1000 to 0 expires the
								// order; this runs only when its row is on screen. For list type
								// "2" the rows are removed and i moves back by the order's goods
								// count. With [a1, a2, b1, footer], expiring a at i=1 gives i=-1,
								// and the loop continues at 0 with b1.
								if (countdown == 1000) {
									if (adapter.listType.equals("2")) {
										adapter.removeOrderGoods(order);
										i -= order.getGoods_list().size();
										count = adapter.goodsList.size() - 1;
									} else {
										adapter.actionListener.refreshOrders();
										adapter.adapter.notifyDataSetChanged();
									}
								}
							}
						}
					}
				}
				// Reschedules only while the adapter is alive and running is true.
				adapter.handler.postDelayed(adapter.countdownTask, 1000);
			}
		}
	}

}
