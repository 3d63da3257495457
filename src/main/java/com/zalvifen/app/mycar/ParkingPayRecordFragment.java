/*
 * Shows the user's parking payment records in a pull-to-refresh list, with a month header that
 * appears once the list scrolls past its first item. onCreateView binds the views, builds the
 * list, starts the first request and registers a broadcast receiver. RequestManager reports back
 * through onStart, onSuccess2 or onFailure2, and onFinish. A successful reply goes to showRecords,
 * which replaces the whole list and restores the scroll position saved by the scroll callbacks.
 * onDestroyView must undo both the view binding and the receiver registration.
 */
package com.zalvifen.app.mycar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.mycar.adapter.ParkMonthPayRecordAdapter;
import com.zalvifen.app.mycar.entity.ParkMonthPayRecordEntity;
import com.zalvifen.app.mycar.entity.ParkingPayRecordResponseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

public class ParkingPayRecordFragment extends BaseFragment implements AbsListView.OnScrollListener, RequestListener.RequestLifecycleListener {

	/**
	 * Sent as the "type" parameter; ParkingRecordActivity uses the same "0" for the payment-record
	 * tab.
	 */
	private static final String TYPE_DEFAULT = "0";

	/**
	 * Attached to every request, though the callbacks below do not check it.
	 */
	private static final int REQUEST_CODE = 0x111;

	private ParkMonthPayRecordAdapter adapter;

	/**
	 * Backing list shared with the adapter, so it must be changed in place and followed by
	 * notifyDataSetChanged, never replaced.
	 */
	private ArrayList<ParkMonthPayRecordEntity> records = new ArrayList<ParkMonthPayRecordEntity>();

	@Bind(R.id.pullToRefreshListView)
	PullToRefreshListView pullToRefreshListView;

	@Bind(R.id.textView_noOrderMsg)
	TextView textViewNoOrderMsg;

	@Bind(R.id.view_empty)
	RelativeLayout viewEmpty;

	@Bind(R.id.rl_item_header)
	RelativeLayout rlItemHeader;

	private View loadingView;
	private ListView listView;

	/**
	 * 当前页码
	 */
	private int pageIndex;

	private TextView footerText;

	/**
	 * Saved scroll position: onScroll stores the first visible index and onScrollStateChanged the
	 * pixel offset of that row, and showRecords restores both after reloading.
	 */
	private int firstVisibleItem;
	private int scrollTop;

	/**
	 * 接收清空缴费记录的广播
	 */
	PayRecordReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_parking_record, container, false);
		ButterKnife.bind(this, v);

		initViews(inflater, v);

		// The first load passes false, so no progress dialog appears; pull-to-refresh passes true.
		loadRecords(false);

		// Registered on the host activity, so onDestroyView has to unregister it or the activity
		// keeps the receiver.
		registerReceiver2();

		return v;
	}

	private void registerReceiver2() {
		receiver = new PayRecordReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obtain.pay.parking.record");
		getActivity().registerReceiver(receiver, filter);
	}

	private void initViews(LayoutInflater inflater, View v) {
		listView = pullToRefreshListView.getRefreshableView();
		loadingView = v.findViewById(R.id.view_loading);

		// The footer is added before setAdapter, which older ListView versions require, and it is
		// marked not selectable.
		View view = inflater.inflate(R.layout.park_footer_loading_layout, null);
		footerText = (TextView) view.findViewById(R.id.footer_load_tv);
		footerText.setText(R.string.park_month_pay_record_maxtime_hint);
		listView.addFooterView(view, null, false);

		adapter = new ParkMonthPayRecordAdapter(activity, records);
		listView.setAdapter(adapter);

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh reloads from the start, and showRecords then replaces the current rows
				// rather than appending.
				pageIndex = 0;
				loadRecords(true);
			}
		});
		pullToRefreshListView.setOnScrollListener(this);

		// 越界滚动时不触发下拉刷新
		pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
	}

	/**
	 * 加载历史记录
	 *
	 */
	private void loadRecords(boolean isshowDialog) {
		RequestParams params = RequestHelper.getRequestParams(activity);
		params.put("code", prefs.getUserId());
		params.put("eid", ""+prefs.getEstateIdInt());
		params.put("type", TYPE_DEFAULT);
		// The card number is read from the host activity's intent rather than from fragment
		// arguments.
		params.put(StaticData.CARD, activity.getIntent().getStringExtra(StaticData.CARD));

		executeRequest(UrlData.URL_PARK_RECORD, params, REQUEST_CODE, isshowDialog);
	}

	/**
	 * Each call creates its own RequestManager with this fragment as listener, so every request
	 * drives the same four lifecycle callbacks.
	 */
	private void executeRequest(String url, RequestParams params, int requestCode, boolean isshowDialog) {

		RequestManager manager2 = new RequestManager(activity, this);
		RequestInfo info = new RequestInfo(url, params);
		info.setShowDialog(isshowDialog);
		info.setRequestCode(requestCode);
		manager2.postRequest(info);
	}

	/**
	 * Called with the "data" list of a status-200 reply.
	 */
	private void showRecords(ArrayList<ParkMonthPayRecordEntity> data) {
		try {
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			}
			// An empty or null result leaves any rows already shown in place: with 5 rows shown
			// and an empty reply, the list keeps those 5 and the empty view stays hidden. The
			// empty view appears only when nothing has ever loaded.
			if (data == null || data.isEmpty()) {
				if (records.size() == 0) {
					viewEmpty.setVisibility(View.VISIBLE);
				} else {
					viewEmpty.setVisibility(View.GONE);
				}
				return;
			} else {
				footerText.setVisibility(View.VISIBLE);
			}

			// The loaded page replaces the old contents completely; nothing is merged.
			records.clear();
			records.addAll(data);

			if (data.size() == 0) {
				showEmptyState();
			} else {
				showList();
			}
			adapter.notifyDataSetChanged();
			// Puts the user back at the row and offset saved during scrolling, so a refresh does
			// not jump to the top.
			listView.setSelectionFromTop(firstVisibleItem, scrollTop);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);

		if(receiver!=null){
			// The receiver is only set in onCreateView, so the null check covers a view that was
			// destroyed before it was created.
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Kept for showRecords so that the list can be restored after a reload.
		this.firstVisibleItem = firstVisibleItem;
		ParkMonthPayRecordEntity entity = (ParkMonthPayRecordEntity) view.getItemAtPosition(firstVisibleItem);
		int position = listView.getFirstVisiblePosition();
		// The header stays hidden while the list's first position is visible and is shown from any
		// later position.
		if (position == 0) {
			if (rlItemHeader.getVisibility() == View.VISIBLE) {
				rlItemHeader.setVisibility(View.GONE);
			}
		} else {
			// The month text is set only when the header switches from hidden to shown. While it
			// stays visible, the label keeps the month of the record that was on top at that
			// moment. createtime is parsed as epoch seconds.
			if (rlItemHeader.getVisibility() == View.GONE) {
				TextView tvPaymentMonth = (TextView) rlItemHeader.findViewById(R.id.tv_payment_month);
				tvPaymentMonth.setText(TimeFormatUtils.formatEpochSeconds(Long.valueOf(entity.getCreatetime()),
						"yyyy" + "年" + "MM" + "月"));
				rlItemHeader.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// Only an idle state saves the offset, so the value always matches a list at rest. An
			// empty list has no child, so nothing is saved.
			View v = listView.getChildAt(0);
			if (v == null) {
				return;
			}
			int top = v.getTop();
			scrollTop = top;

			break;
		}
	}

	private void showList() {
		viewEmpty.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
	}

	private void showEmptyState() {
		viewEmpty.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.GONE);
	}

	@Override
	public void onStart(RequestInfo action) {
		// INVISIBLE hides the hint during loading but keeps its space, so the list does not jump.
		footerText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onFinish(RequestInfo arg0) {
		// The check skips the first load, which is not a pull refresh, and a view already cleared
		// by unbind.
		if (pullToRefreshListView != null && pullToRefreshListView.isRefreshing()) {
			pullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onFailure2(RequestInfo action, String content) {
		ToastUtils.showToast(activity, R.string.get_data_failure);
	}

	@Override
	public void onSuccess2(RequestInfo action, String content) {
		ParkingPayRecordResponseEntity entity = ParkingPayRecordResponseEntity.getInstance(content);

		// A reply that cannot be parsed changes nothing on screen, and the loading view stays
		// visible.
		if (entity == null) {
			return;
		}

		// Any status other than "200" hides the loading view and shows the empty state.
		if ("200".equals(entity.getStatus())) {
			showRecords(entity.getData());
		} else {
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			}
			footerText.setVisibility(View.VISIBLE);
			showEmptyState();
		}
	}

	/**
	 * Receives "com.obtain.pay.parking.record", which ParkingRecordActivity sends after a
	 * successful delete of type "0", and empties the list without another request.
	 */
	private class PayRecordReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			records.clear();
			adapter.notifyDataSetChanged();
			showEmptyState();
		}
	}
}
