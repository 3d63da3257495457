/*
 * Shows the member's saved shops or goods in a pull-to-refresh list, loads it one page at a time,
 * and lets the user select entries and delete them on the server. loadCollectList sends the
 * request and handleCollectList merges each page into items, which the adapter draws from. The
 * title-bar right text toggles edit mode, in which item clicks and the bottom bar change each
 * entry's checked flag and checkedPositions. deleteSelected sends the checked ids and, on status
 * "200", removes those entries locally and sends a refresh broadcast. The "name" extra picks which
 * list and delete URLs are used.
 */
package com.zalvifen.app.store;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.TescoStoreActivity;
import com.zalvifen.app.store.adapter.NearStoreShopsCollectAdapter;
import com.zalvifen.app.store.entity.NearStoreDellectInfoEntity;
import com.zalvifen.app.store.entity.NearStoreShopsCollectEntity;
import com.zalvifen.app.store.entity.NearStoreShopsCollectItemEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class NearStoreCollectItemListActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {

	private NearStoreCollectItemListActivity activity;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private LinearLayout emptyView;
	private TextView emptyMsgView;
	private RelativeLayout selectAllLayout;
	private TextView deleteAllText;
	private LinearLayout checkboxSelectAllLayout;
	private CheckBox selectAllCheckBox;
	private LoadingDialog loadingDialog;
	private NearStoreShopsCollectAdapter adapter;
	private ArrayList<NearStoreShopsCollectItemEntity> items;
	private ArrayList<NearStoreShopsCollectItemEntity> selectedItems;
	/**
	 * Index of the next page to request; 0 means the first page, and it only grows after a
	 * non-empty page arrives.
	 */
	private int page = 0;
	/**
	 * Set while a list request is in flight so the scroll listener does not start a second one; it
	 * is cleared in onFinish.
	 */
	private boolean loading = false;
	/**
	 * Parity of this counter gives the mode: starting at 1, the first tap on the right text makes
	 * it 2 (edit mode) and the next makes it 3 (normal mode).
	 */
	private int editToggleCount = 1;
	/**
	 * Indexes into items of the checked entries; it is kept in step with each entity's checked
	 * flag.
	 */
	private ArrayList<Integer> checkedPositions = new ArrayList<>();

	// 收藏类型 有收藏的店铺和收藏的商品
	private String collectType = "";
	// 网络请求Url
	private String listUrl = "url";
	/**
	 * listUrl and deleteUrl keep their initial values unless collectType matches one of the two
	 * known extras.
	 */
	private String deleteUrl = "url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_store_collect_item_list);
		// Views must be looked up before initData, which hands refreshListView and emptyView to
		// the adapter setup.
		initRightTextView();
		initData();
		loadCollectList();
	}

	/**
	 * 构建删除收藏网络数据的请求数据格式
	 *
	 * @param ids
	 */
	private String buildRequestJson(String ids, String keyName) {
		StringBuilder stringBuilder = new StringBuilder();
		// The member id goes in unquoted and the ids quoted, e.g. id 42 with ids "7,9," and key
		// collect_id gives {"mid":42,"collect_id":"7,9,"}.
		stringBuilder.append("{\"mid\":" + prefs.getMemberId() + ",");
		stringBuilder.append("\"" + keyName + "\":\"" + ids + "\"}");
		return stringBuilder.toString();
	}

	private void handleCollectList(ArrayList<NearStoreShopsCollectItemEntity> data) {
		// An empty page means either no saved entries at all (page 0, so the list is emptied) or
		// the end of the data (later pages, so only a toast is shown).
		if (data.isEmpty()) {

			// 如果是第一页，就先清空数据
			if (page == 0) {
				items.clear();
				adapter.notifyDataSetChanged();
			}
			// 关闭刷新
			if (refreshListView.isRefreshing()) {
				refreshListView.onRefreshComplete();
			}
			if (page != 0) {
				ToastUtils.showToast(activity, R.string.no_more_data);
			}
		} else {
			// 如果是第一页，就先清空数据
			if (page == 0) {
				items.clear();
			}
			// page advances only here, so a failed or empty response asks for the same page again
			// next time.
			page++;
			items.addAll(data);
			adapter.notifyDataSetChanged();
			// The Edit label is set only when getRightTextView() returns null.
			if (getRightTextView() == null) {
				setRightTextResource(R.string.edit);
			}
		}
	}

	private void initRightTextView() {
		activity = this;
		refreshListView = (PullToRefreshListView) findView(R.id.refresh_ListView);
		emptyView = (LinearLayout) findView(R.id.view_empty_data);
		emptyMsgView = (TextView) findView(R.id.textView_no_empty_msg);
		selectAllCheckBox = (CheckBox) findView(R.id.checkbox_select_all);
		deleteAllText = (TextView) findView(R.id.checkbox_delect_all);
		selectAllLayout = (RelativeLayout) findView(R.id.relativeLayout_select_all);
		checkboxSelectAllLayout = (LinearLayout) findView(R.id.linearlayout_checkbox_select_all);

		deleteAllText.setOnClickListener(this);
		selectAllCheckBox.setOnClickListener(this);
		checkboxSelectAllLayout.setOnClickListener(this);
		emptyMsgView.setText(R.string.no_collect);
		emptyView.setVisibility(View.GONE);
		setListeners();
	}

	private void initData() {
		if (getIntent().hasExtra("name")) {
			collectType = getIntent().getStringExtra("name");
		}
		setTitleResource(R.string.my_collect);
		initLeftButton();
		listView = refreshListView.getRefreshableView();
		items = new ArrayList<>();
		selectedItems = new ArrayList<>();
		adapter = new NearStoreShopsCollectAdapter(activity, items);
		refreshListView.setAdapter(adapter);
		refreshListView.setEmptyView(emptyView);
		refreshListView.setOnItemClickListener(activity);
	}

	private void setListeners() {
		refreshListView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
						// A pull restarts from the first page; handleCollectList then clears items
						// before adding the new data.
						page = 0;
						loadCollectList();
						if (!NetworkUtils.isNetworkAvailable(activity)) {
							// Posted to the view so the pull indicator is closed on a later UI
							// pass when no network is available.
							listViewPullToRefreshBase.post(new Runnable() {
								@Override
								public void run() {
									refreshListView.onRefreshComplete();
								}
							});
						}
					}
				});
		refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int state) {
				switch (state) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						ViewGroup headerViewsContainer = (ViewGroup) refreshListView
								.getChildAt(0);
						if (headerViewsContainer != null) {

						} else {

						}
						// 滑到底部时加载下一页
						if (absListView.getLastVisiblePosition() == absListView.getCount() - 1
								&& !refreshListView.isRefreshing() && !loading) {
							loadCollectList();
						}
				}
			}

			@Override
			public void onScroll(
					AbsListView absListView, int i, int i2, int i3) {
			}
		});
	}

	private void loadCollectList() {
		loading = true;
		RequestParams params;
		params = RequestHelper.createParams(activity);
		params.put("mid", "" + prefs.getMemberId());
		// The page value sent is 0-based, matching the page field.
		params.put("page", "" + page);
		params.put("xq_id", "" + prefs.getEstateIdInt());
		params.put("type", "1");
		// The URL is chosen again on each call from collectType, so a refresh always uses the same
		// endpoint as the first load.
		if (collectType != "") {
			if (collectType.equals("com.qimeilife.ui.near.shops")) {
				listUrl = UrlData.URL_COLLECT_SHOPS;
			} else if (collectType.equals("com.qimeilife.ui.near.goods")) {
				listUrl = UrlData.URL_COLLECT_ALL_STORES;
			}
		}
		RequestHelper.sendRequest(activity, listUrl, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(Throwable error, String content) {
								super.onFailure(error, content);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								// Runs after success or failure, so the loading flag and the pull
								// indicator are both reset however the request ends.
								loading = false;
								if (refreshListView.isRefreshing()) {
									refreshListView.onRefreshComplete();
								}
							}

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								NearStoreShopsCollectEntity entity = NearStoreShopsCollectEntity
										.getInstance(content);
								// Any status other than "200" empties the list on the first page
								// and on later pages is shown as having no more data.
								if (entity.getStatus().equals("200")) {
									handleCollectList(entity.getData());
								} else {
									// 如果是第一页，就先清空数据
									if (page == 0) {
										items.clear();
										adapter.notifyDataSetChanged();
									} else {
										ToastUtils.showToast(activity,
															 R.string.no_more_data);
									}
								}
							}
						});
	}

	private void showDeleteDialog() {
		DefaultDialog dialog = new DefaultDialog(this);
		dialog.setTitle(R.string.title_tip);
		dialog.setMessage(R.string.title);
		dialog.setTwoButtons(R.string.cancel, R.string.sure,
							 new DialogInterface.OnClickListener() {
								 @Override
								 public void onClick(DialogInterface dialog, int which) {
									 // Only the listener value 2 starts the deletion; any other
									 // button just closes the dialog.
									 switch (which) {
										 // 第二个按钮（确定）
										 case 2:
											 deleteSelected();
											 break;
										 default:
											 break;
									 }
								 }
							 });
		dialog.create().show();
	}

	private void deleteSelected() {
		StringBuilder tids = new StringBuilder();
		// Collects the collect ids of checked entries; with a single entry no separator is added,
		// otherwise each id is followed by a comma, e.g. checked ids 7 and 9 among three entries
		// give "7,9,".
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getChecked()) {
				if (items.size() == 1) {
					tids.append(items.get(i).getCollect_id());
				} else if (items.size() > 1) {
					if (i < items.size()) {
						tids.append(items.get(i).getCollect_id() + ",");
					}
				}
			}
		}
		RequestParams params = RequestHelper.createParams(activity);
		String requestData = buildRequestJson(tids.toString(), "collect_id");
		// The token is derived from the same JSON string that is sent as data, so both must be
		// built from requestData.
		params.put("token", CommonUtils.encryptParam(activity, requestData));
		params.put("data", requestData);
		LogUtils.debug("collect_id删除", requestData);
		if (collectType != "") {
			if (collectType.equals("com.qimeilife.ui.near.shops")) {
				deleteUrl = UrlData.URL_DELECT_ALL_STORES;
			} else if (collectType.equals("com.qimeilife.ui.near.goods")) {
				deleteUrl = UrlData.URL_DELECT_ALL_GOODS_LEGOU;
			}
		}
		RequestHelper.sendRequest(this, deleteUrl, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(
									Throwable error, String content) {
								super.onFailure(error, content);
								// The loading dialog is dismissed here and again in onFinish.
								loadingDialog.dismiss();
							}

							@Override
							public void onFinish() {
								super.onFinish();
								loadingDialog.dismiss();
							}

							@Override
							public void onStart() {
								super.onStart();
								// The dialog is created on first use and reused by later
								// deletions.
								if (loadingDialog == null) {
									loadingDialog = new LoadingDialog(
											activity);
								}
								loadingDialog.show();
							}

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								NearStoreDellectInfoEntity entity = NearStoreDellectInfoEntity
										.getInstance(content);
								if (entity.getStatus().equals("200")) {
									// 删除成功后，遍历出要删除的数据，
									// 添加到需要删除的列表中
									for (int i = 0; i < items.size(); i++) {
										if (items.get(i).getChecked()) {
											selectedItems.add(items.get(i));
										}
									}
									// 删除加入删除列表中的数据
									for (int i = 0; i < selectedItems.size(); i++) {
										// Removal goes by object, so it does not depend on indexes
										// shifting as earlier entries are removed.
										items.remove(selectedItems.get(i));
									}
									checkedPositions.clear();
									// With nothing left, the select-all bar is hidden even though
									// edit mode stays on.
									if (items.size() == 0) {
										selectAllLayout.setVisibility(View.GONE);
									}
									adapter.notifyDataSetChanged();
									// The broadcast action is the shops collect type string, sent
									// for both shops and goods deletions.
									sendRefreshBroadcast();
									ToastUtils.showToast(activity,
														 R.string.success_delete);
								} else {
									adapter.notifyDataSetChanged();
									ToastUtils
											.showToast(activity,
													   R.string.error_delete);
								}
							}
						});
	}

	private void sendRefreshBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.qimeilife.ui.near.shops");
		sendBroadcast(intent);
	}

	/**
	 * Returns true only when every entry is checked, and also when items is empty; onItemClick
	 * uses it to sync the select-all box.
	 */
	public boolean onChanged() {
		for (NearStoreShopsCollectItemEntity entity : items) {
			if (!entity.getChecked()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.imageButton_titleBarLeft:
				finish();
				break;
			case R.id.linearlayout_checkbox_select_all:
				// 底部全选栏
				if (selectAllCheckBox.isChecked()) {
					selectAllCheckBox.setChecked(false);
					for (int i = 0; i < items.size(); i++) {
						items.get(i).setChecked(false);
						if (checkedPositions.contains(i)) {
							int index = checkedPositions.indexOf(i);
							checkedPositions.remove(index);
						}
					}
				} else {
					selectAllCheckBox.setChecked(true);
					for (int i = 0; i < items.size(); i++) {
						items.get(i).setChecked(true);
						if (!checkedPositions.contains(i)) {
							checkedPositions.add(i);
						}
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.checkbox_select_all:
				// 底部全选复选框
				if (selectAllCheckBox.isChecked()) {
					selectAllCheckBox.setChecked(true);
					for (int i = 0; i < items.size(); i++) {
						items.get(i).setChecked(true);
						if (!checkedPositions.contains(i)) {
							checkedPositions.add(i);
						}
					}
				} else {
					selectAllCheckBox.setChecked(false);
					for (int i = 0; i < items.size(); i++) {
						items.get(i).setChecked(false);
						if (checkedPositions.contains(i)) {
							int index = checkedPositions.indexOf(i);
							checkedPositions.remove(index);
						}
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.checkbox_delect_all:
				// 底部删除
				showDeleteDialog();
				break;
			case R.id.textView_titleBarRight:
				// 标题栏最右边
				editToggleCount++;
				int value = editToggleCount % 2;
				if (value == 0) {
					setRightTextResource(R.string.complete);
					adapter.setEditMode(true);
					for (int i = 0; i < items.size(); i++) {
						items.get(i).setChecked(false);
					}
					checkedPositions.clear();
					// The select-all and delete bar is only visible in edit mode.
					selectAllLayout.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} else {
					setRightTextResource(R.string.edit);
					adapter.setEditMode(false);
					for (int i = 0; i < items.size(); i++) {
						items.get(i).setChecked(false);
					}
					checkedPositions.clear();
					selectAllLayout.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(
			AdapterView<?> parent, View view, int position, long id) {
		// Outside edit mode, with a known collectType, a tap opens the shop or store page for the
		// entry's merchant id instead of toggling a check.
		if (!adapter.isEditMode() && collectType != "") {
			// 非编辑删除状态
			Intent intent = new Intent();
			NearStoreShopsCollectItemEntity data = (NearStoreShopsCollectItemEntity) parent
					.getItemAtPosition(position);
			if (collectType.equals("com.qimeilife.ui.near.shops")) {
				intent.setClass(activity, NearStoreGoodsListActivity.class);
				intent.putExtra("merchant_id", data.getMerchant_id());
			} else if (collectType.equals("com.qimeilife.ui.near.goods")) {
				// 跳转去Tesco商店
				intent.setClass(activity, TescoStoreActivity.class);
				intent.putExtra("shop_id", data.getMerchant_id());
			}
			startActivity(intent);
		} else {
			// 编辑删除状态
			int valueOneParity = editToggleCount % 2;
			if (valueOneParity == 0) {
				// The code treats the list position as one ahead of the items index, e.g. position
				// 3 toggles items index 2.
				if (!items.get(position - 1).getChecked()) {
					items.get(position - 1).setChecked(true);
					if (!checkedPositions.contains(position - 1)) {
						checkedPositions.add(position - 1);
					}
				} else if (items.get(position - 1).getChecked()) {
					items.get(position - 1).setChecked(false);
					if (checkedPositions.contains(position - 1)) {
						int index = checkedPositions.indexOf(position - 1);
						checkedPositions.remove(index);
					}
				}
				// Keeps the select-all box in step after a single toggle: checking the last
				// unchecked entry ticks it, and unchecking any entry clears it.
				if (onChanged()) {
					selectAllCheckBox.setChecked(true);
				} else {
					selectAllCheckBox.setChecked(false);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
}
