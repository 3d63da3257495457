/*
 * Lets the user pick quantities of a shop's services, shows the running total, and hands the
 * selection on to the time and place screen or back to its caller. The list comes either from the
 * launching intent's "datas" extra or from a POST to the service list URL, whose reply arrives in
 * onSuccess2 or onFailure2. The adapter shares dataSource with the activity and keeps the selected
 * counts, names and total. Tapping a row opens the detail screen, and the count it returns is
 * folded back into the entry at selectedPosition, the total and the adapter's selection maps.
 */
package com.zalvifen.app.lifeSteward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.lifeSteward.adapter.ServiceContentAdapter;
import com.zalvifen.app.lifeSteward.entity.SelectServiceContentEntity;
import com.zalvifen.app.lifeSteward.entity.ServiceContentEntity;
import com.zalvifen.app.lifeSteward.entity.ServiceContentParseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Set;

public class ChooseServiceContentActivity extends BaseActivity implements
		ServiceContentAdapter.OnPriceChangeListener, RequestListener {
	/**
	 * Request code for the time and place screen; its reply may ask this screen to close through
	 * "is_finish".
	 */
	private final int chooseTimeRequestCode = 1;
	/**
	 * Request code for the detail screen, whose reply carries the new count under "nums".
	 */
	private final int detailRequestCode = 11;

	private Activity activity;

	private ServiceContentAdapter mAdapter;

	/**
	 * Backing list handed to the adapter; it stays null until the intent extra or the first
	 * successful response fills it.
	 */
	private ArrayList<ServiceContentEntity> dataSource;

	@Bind(R.id.tv_add)
	TextView tvAdd;
	
	private String modId;

	private String shopId;

	@Bind(R.id.my_recycler_view)
	RecyclerView myRecyclerView;

	@Bind(R.id.tv_total_money)
	TextView tvTotalMoney;

	@Bind(R.id.bt_about_time)
	Button btAboutTime;

	@Bind(R.id.ll_loading)
	LinearLayout llLoading;
	@Bind(R.id.tv_reload)
	TextView tvReload;
	@Bind(R.id.ll_net_work_parent)
	LinearLayout llNetWorkParent;
	@Bind(R.id.textView_noOrderMsg)
	TextView textViewNoOrderMsg;
	@Bind(R.id.ll_no_data_parent)
	LinearLayout llNoDataParent;

	private RequestManager mRequestManager;

	private DecimalFormat mDecimalFormat;

	/**
	 * Row last opened in the detail screen; onActivityResult applies the returned count to this
	 * index.
	 */
	private int selectedPosition;

	private String rmbLabel;

	/**
	 * 返回所选择的时间地点（从第一级返回）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == chooseTimeRequestCode) {// 返回所选择的时间地点及服务内容（第一级返回）
			if (data != null) {
				// 完成点餐，退出页面
				if (data.getBooleanExtra("is_finish", false)) {
					finish();
				} else {// 继续完善信息
					if (data.hasExtra("DATA_KEY")) {// 返回内容集合
					}

				}
			}
		}
		// With no data the detail screen reported no count change, so the row, total and selection
		// stay as they were.
		if (requestCode == detailRequestCode) {
			if (data != null) {
				ServiceContentEntity entity = dataSource.get(selectedPosition);
				int oldNums = entity.getNum();
				// A missing count reads as 0, which drops the entry from the selection below.
				int newNums = data.getIntExtra("nums", 0);
				if (oldNums != newNums) {
					entity.setNum(newNums);
					// The total moves only by the difference. With a unit price of 12.5, going
					// from 2 to 5 adds 12.5 × 3 = 37.5 to the adapter's current total, and going
					// from 5 to 2 subtracts the same. The unit price is parsed back from its
					// formatted string, so the step uses the value as displayed.
					DecimalFormat df = DataUtils
							.createOptionalDecimalFormat();
					String priceStr = df.format(dataSource.get(selectedPosition)
							.getPrice());
					double allPrice = mAdapter.getTotalPrice();
					if (newNums > oldNums) {
						allPrice += Double.valueOf(Double.valueOf(priceStr)
								* (newNums - oldNums));
					} else if (newNums < oldNums) {
						allPrice -= Double.valueOf(Double.valueOf(priceStr)
								* (oldNums - newNums));
					}
					// The label is updated and the adapter's total is written back, so later
					// changes start from the new value.
					onPriceChanged(allPrice);
					mAdapter.setTotalPrice(allPrice);// 同步总价

					// 同步列表
					ArrayMap<String, Integer> selectedNums = mAdapter.getSelectedNums();
					ArrayList<String> selectedNames = mAdapter.getSelectedNames();
					String name = entity.getServe_name();
					String id = entity.getId();
					boolean isContains = selectedNums.containsKey(id);
					// A count of zero or less removes the id and its name; a positive count sets
					// the id's count and adds the name once. A zero count for an id that was never
					// selected changes nothing.
					if (newNums <= 0 && isContains) {
						selectedNums.remove(id);
						if (selectedNames.contains(name)) {
							selectedNames.remove(name);
						}
					} else if (newNums > 0) {
						selectedNums.put(id, newNums);
						if (!selectedNames.contains(name)) {
							selectedNames.add(name);
						}
					}
					// Only the touched row is redrawn.
					mAdapter.notifyItemChanged(selectedPosition);
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager is created lazily on the first request, so it is released only if one was
		// made.
		if (mRequestManager != null)
			mRequestManager.release();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_service_content);
		ButterKnife.bind(this);
		activity = this;
		Intent intent = getIntent();
		modId = intent.getStringExtra("mod_id");
		shopId = intent.getStringExtra("shop_id");
		// Must run before setupAdapter, because onPriceChanged needs mDecimalFormat and rmbLabel
		// and the RecyclerView needs its layout manager.
		onChanged();
		// An incoming "datas" list means the caller already holds the services, so no request is
		// made.
		boolean isFromIndex = intent.hasExtra("datas");
		if(!isFromIndex){
			initRightTextView();
		}else{
			dataSource = intent.getParcelableArrayListExtra("datas");
			setupAdapter();
			showContent();
		}

	}

	/**
	 * Sets up the title, the empty message, the price formatter and label, the layout manager, and
	 * click handling for the add, reload and confirm views; their clicks land in onClick.
	 */
	private void onChanged() {
		initLeftButton();
		setTitleResource(R.string.choose_the_service_content);
		textViewNoOrderMsg.setText(R.string.no_service_content_the_stores);
		mDecimalFormat = DataUtils.createOptionalDecimalFormat();
		rmbLabel = getString(R.string.yuan);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				activity);
		myRecyclerView.setLayoutManager(linearLayoutManager);
		tvAdd.setOnClickListener(this);
		tvReload.setOnClickListener(this);
		btAboutTime.setOnClickListener(this);
	}

	/**
	 * 请求网络，获取服务列表
	 */
	private void initRightTextView() {
		// With no connection the error panel is shown and no request is sent; the reload view
		// calls this method again.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			showNetworkError();
		} else {
			llLoading.setVisibility(View.VISIBLE);
			llNetWorkParent.setVisibility(View.GONE);
			// Created once with this activity as listener, so every reply comes back through
			// onSuccess2 or onFailure2.
			if (mRequestManager == null) {
				mRequestManager = new RequestManager(activity, this);
			}
			RequestParams params = RequestHelper.createParams(activity);
			params.put("mod_id", modId);
			params.put("shop_id", shopId);
			RequestInfo info = new RequestInfo(UrlData.URL_GET_SERVICE_LIST, params, false);
			mRequestManager.postRequest(info);
		}
	}
	
	private void showNetworkError() {
		llNetWorkParent.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
		llNoDataParent.setVisibility(View.GONE);

	}
	
	/**
	 * Neither this nor showContent touches the network error panel; initRightTextView hides it
	 * before each request.
	 */
	private void showEmptyState() {
		llLoading.setVisibility(View.GONE);
		llNoDataParent.setVisibility(View.VISIBLE);
	}
	
	private void showContent() {
		llLoading.setVisibility(View.GONE);
		llNoDataParent.setVisibility(View.GONE);
	}

	/**
	 * 初始化列表适配器
	 */
	private void setupAdapter() {
		// 服务内容  显示  列表
		Intent intent = getIntent();
		// A caller that already holds a selection passes it under "DATA_KEY" and its total under
		// "money". The adapter then starts with those counts and the label shows that total; a
		// missing total reads as 0.
		boolean isHasSelectedData = intent.hasExtra("DATA_KEY");
		if(isHasSelectedData){
			ArrayList<SelectServiceContentEntity> datas = getIntent().getParcelableArrayListExtra("DATA_KEY");
			mAdapter = new ServiceContentAdapter(R.layout.item_choose_service_content,
					dataSource, this, activity,datas);
			double money = intent.getDoubleExtra("money", 0);
			mAdapter.setTotalPrice(money);
			onPriceChanged(money);
		}else{
			mAdapter = new ServiceContentAdapter(R.layout.item_choose_service_content,
					dataSource, this, activity);
		}
		
		myRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new ServiceContentAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// The detail screen receives the row's entity, the shop ids, the service name as
				// both name and title, and the caller's time window. selectedPosition is stored
				// before launch so the reply can find the row.
				if (dataSource != null && !dataSource.isEmpty()) {
					Intent intent = new Intent(activity,
							ChooseServiceContentDetailActivity.class);
					intent.putExtra("DATA_KEY", (Parcelable) dataSource.get(position));
					intent.putExtra("mod_id",modId);
					intent.putExtra("shop_id",shopId);
					intent.putExtra("name",dataSource.get(position).getServe_name());
					intent.putExtra("start_time",getIntent().getStringExtra("start_time"));
					intent.putExtra("end_time",getIntent().getStringExtra("end_time"));
					intent.putExtra("title",dataSource.get(position).getServe_name());
					selectedPosition = position;
					startActivityForResult(intent, detailRequestCode);
				}
			}
		});
	}

	@Override
	public void onPriceChanged(double totalMoney) {
		// Only updates the label; callers that change the total must also set it on the adapter.
		tvTotalMoney.setText(rmbLabel
				+ mDecimalFormat.format(totalMoney));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Both the add view and the reload view repeat the service list request.
		switch (v.getId()) {
		case R.id.tv_add:
		case R.id.tv_reload:// 立即重试
			initRightTextView();
			break;
		case R.id.bt_about_time:
			ArrayMap<String, Integer> selectedNums = mAdapter == null ? null : mAdapter
					.getSelectedNums();
			// At least one selected id is required; with no adapter yet or an empty map, a toast
			// is shown instead.
			if (selectedNums == null || selectedNums.isEmpty()) {
				ToastUtils.showToastText(activity, "请选择服务内容");
			} else {
				
				// When the caller launched this screen with "is_finish" set, the selection is
				// returned to it with result code 0 and this screen closes. Otherwise the
				// selection is sent forward to the time and place screen.
				boolean isFinish = getIntent().getBooleanExtra("is_finish", false);
				
				// 选择 服务内容 点击 确定按钮
				Intent intent = new Intent();
				ArrayList<SelectServiceContentEntity> datas = buildSelectedEntities(selectedNums);
				ArrayList<String> selectedNames = mAdapter.getSelectedNames();
				intent.putParcelableArrayListExtra("DATA_KEY", datas);
				intent.putStringArrayListExtra("data",selectedNames);
				intent.putExtra("money", mAdapter.getTotalPrice());
				intent.putExtra("datas", dataSource);
				
				if(isFinish){
					setResult(0, intent);
					finish();
					return;
				}
				
				// The intent already holds the selection and is reused for the forward launch,
				// with the shop and time extras added.
				intent.setClass(activity, ChooseServiceTimeAndPlaceActivity.class);
				intent.putExtra("mod_id", modId);
				intent.putExtra("shop_id", shopId);
				
				intent.putExtra("start_time",getIntent().getStringExtra("start_time"));
				intent.putExtra("end_time",getIntent().getStringExtra("end_time"));
				
				intent.putParcelableArrayListExtra("datas", dataSource);
				
				startActivityForResult(intent, chooseTimeRequestCode);
			}

			break;
		}
	}

	/**
	 * 构建选择中的内容实体的集合
	 */
	private ArrayList<SelectServiceContentEntity> buildSelectedEntities(
			ArrayMap<String, Integer> selectedNums) {
		// Builds one entry per selected id with its count, in the map's key order.
		ArrayList<SelectServiceContentEntity> entities = new ArrayList<>();
		Set<String> keys = selectedNums.keySet();
		for (String key : keys) {
			entities.add(new SelectServiceContentEntity(key, selectedNums
					.get(key)));
		}
		return entities;
	}

	@Override
	public void onFailure2(RequestInfo requestInfo, String error) {
		// Any request failure shows the network message and the error panel, from which reload
		// retries.
		ToastUtils.showToast(activity,R.string.network_is_disabled);
		showNetworkError();
	}

	@Override
	public void onSuccess2(RequestInfo requestInfo, String result) {
		ServiceContentParseEntity parseEntity = JsonUtils.parseJson(result, ServiceContentParseEntity.class);
		// Only status "200" with a non-empty list shows content. An empty list, a non-200 status
		// or a null parse result shows the empty state, and a non-200 reply's message is also
		// toasted.
		if (null != parseEntity && parseEntity.getStatus().equals("200")) {
			ArrayList<ServiceContentEntity> newData = parseEntity.getData();
			if (newData != null && !newData.isEmpty()) {
				showContent();
				// The first successful load builds the adapter. Later reloads refill the list the
				// existing adapter holds and notify it.
				if (mAdapter == null) {
					dataSource = newData;
					setupAdapter();
				} else {
					dataSource.clear();
					dataSource.addAll(newData);
					mAdapter.notifyDataSetChanged();
				}
			} else {
				showEmptyState();
			}

		} else {
			if (null != parseEntity) {
				ToastUtils.showToastText(activity, parseEntity.getMsg());
			}
			showEmptyState();
		}
	}

}
