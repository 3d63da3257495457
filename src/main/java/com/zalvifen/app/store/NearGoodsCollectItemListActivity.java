/*
 * Shows a paged, pull-to-refresh list of collected goods and lets the user tick rows and delete
 * them on the server. onCreate finds the views, builds the adapter over itemList and requests page
 * 0. Each list response goes through handleListResult, which replaces or appends rows and advances
 * page. Scrolling to the last row asks for the next page, while the loading flag blocks
 * overlapping requests. The right title button flips an even/odd editMode that turns row ticking
 * and the select-all bar on or off. Item clicks, both select-all controls and the delete response
 * all edit the same checked flags on itemList and the index list selectedPositions, and the "name"
 * extra picks the list URL, the delete URL and the detail page a row opens.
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
import com.zalvifen.app.store.adapter.NearStoreGoodsCollectAdapter;
import com.zalvifen.app.store.entity.NearStoreDellectInfoEntity;
import com.zalvifen.app.store.entity.NearStoreGoodsCollectFragmentEntity;
import com.zalvifen.app.store.entity.NearStoreGoodsCollectFragmentItemEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.cart.WebLauncher;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class NearGoodsCollectItemListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * The list handed to the adapter; code here edits it in place and then calls
	 * notifyDataSetChanged so the change shows.
	 */
	private ArrayList<NearStoreGoodsCollectFragmentItemEntity> itemList;
	/**
	 * Filled with the checked rows after a successful delete, so they can be removed by object
	 * once the index scan is over.
	 */
	private ArrayList<NearStoreGoodsCollectFragmentItemEntity> selectedItems;
	private NearStoreGoodsCollectAdapter adapter;
	private PullToRefreshListView pullToRefreshListView;
	private LinearLayout emptyDataView;
	private TextView emptyMessageView;
	private NearGoodsCollectItemListActivity context;
	private LoadingDialog loadingDialog;

	/**
	 * Next page number to request; pull-to-refresh resets it to 0, and it only advances when a
	 * response brings rows.
	 */
	private int page = 0;
	/**
	 * True from the start of a list request until onFinish, so the scroll listener does not start
	 * a second request.
	 */
	private boolean loading = false;
	private ListView listView;
	/**
	 * Edit mode is on while this is even: it starts at 1 (off), and each right title tap adds one,
	 * so 1 to 2 turns editing on and 2 to 3 turns it off.
	 */
	private int editMode = 1;
	private CheckBox selectAllCheckBox;
	private TextView deleteAllView;
	private RelativeLayout selectAllLayout;
	private LinearLayout selectAllCheckboxLayout;
	/**
	 * Indices into itemList. On a successful delete, the rows removed are the ticked ones.
	 */
	private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

	/**
	 * Value of the "name" extra; with neither known action here, rows open nothing and both URLs
	 * below keep their initial values.
	 */
	private String fromAction = "";
	
	private String listUrl = "url";
	private String deleteUrl = "url";

	/**
	 * 处理列表请求结果
	 * 
	 * @param data
	 */
	private void handleListResult(ArrayList<NearStoreGoodsCollectFragmentItemEntity> data) {
		// An empty page 0 empties the list; an empty later page keeps the rows and only tells the
		// user there is no more data.
		if (data.isEmpty()) {
			if (page == 0) {
				itemList.clear();
				adapter.notifyDataSetChanged();
			}
			if (pullToRefreshListView.isRefreshing()) {
				pullToRefreshListView.onRefreshComplete();
			}
			if (page != 0) {
				ToastUtils.showToast(context, R.string.no_more_data);
			}
		} else {
			// Example: page 0 returns 10 rows, so the old rows are replaced by them and page
			// becomes 1; the next scroll request then asks for page 1, and its rows are appended.
			if (page == 0) {
				itemList.clear();
			}
			page++;
			itemList.addAll(data);
			// While select-all is ticked, rows that just arrived are ticked too and their indices
			// recorded, so the box stays true for the whole list.
			if (selectAllCheckBox.isChecked()) {
				for (int i = 0; i < itemList.size(); i++) {
					itemList.get(i).setChecked(true);
					if (!selectedPositions.contains(i)) {
						selectedPositions.add(i);
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Must run before initData, which attaches the empty view and the adapter to the list found
	 * here.
	 */
	private void initRightTextView() {
		pullToRefreshListView = (PullToRefreshListView) findView(R.id.refresh_ListView);
		emptyDataView = (LinearLayout) findView(R.id.view_empty_data);
		emptyMessageView = (TextView) findView(R.id.textView_no_empty_msg);
		listView = pullToRefreshListView.getRefreshableView();

		selectAllCheckBox = (CheckBox) findView(R.id.checkbox_select_all);
		deleteAllView = (TextView) findView(R.id.checkbox_delect_all);
		selectAllLayout = (RelativeLayout) findView(R.id.relativeLayout_select_all);
		selectAllCheckboxLayout = (LinearLayout) findView(R.id.linearlayout_checkbox_select_all);

		// All three controls route to onClick, which tells them apart by view id.
		deleteAllView.setOnClickListener(this);
		selectAllCheckBox.setOnClickListener(this);
		selectAllCheckboxLayout.setOnClickListener(this);

		emptyMessageView.setText(R.string.no_collect);
		pullToRefreshListView.setOnItemClickListener(this);
		emptyDataView.setVisibility(View.GONE);

		setListeners();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (getIntent().hasExtra("name")) {
			fromAction = getIntent().getStringExtra("name");
		}
		setTitleResource(R.string.my_collect);
		setRightTextResource(R.string.edit);
		initLeftButton();
		itemList = new ArrayList<NearStoreGoodsCollectFragmentItemEntity>();
		selectedItems = new ArrayList<NearStoreGoodsCollectFragmentItemEntity>();

		adapter = new NearStoreGoodsCollectAdapter(context, itemList);
		// The empty view is shown whenever the adapter has no rows.
		pullToRefreshListView.setEmptyView(emptyDataView);
		pullToRefreshListView.setAdapter(adapter);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {

		// Cleared in onFinish, which runs after success or failure, so a failed request still
		// frees the scroll trigger.
		loading = true;
		RequestParams params = RequestHelper.createParams(context);
		// mid comes from the stored preferences and page is the next page to fetch, both sent as
		// strings.
		params.put("mid", prefs.getMid() + "");
		params.put("page", page + "");
		if(fromAction!=""){
			if(fromAction.equals("com.qimeilife.ui.near.shops")){
				listUrl = UrlData.URL_COLLECT_GOODS;
			}else if(fromAction.equals("com.qimeilife.ui.near.goods")){
				listUrl = UrlData.URL_COLLECT_ALL_GOODS_LEGOU;
			}
		}
		RequestHelper.postRequest(context, listUrl, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loading = false;
						if (pullToRefreshListView.isRefreshing()) {
							pullToRefreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String body) {
						super.onSuccess(body);
						NearStoreGoodsCollectFragmentEntity entity = NearStoreGoodsCollectFragmentEntity
								.getInstance(body);
						// A non-200 status on page 0 clears the list; on later pages it is taken
						// as the end of the data.
						if (entity.getStatus().equals("200")) {
							handleListResult(entity.getData());
						} else {
							if (page == 0) {
								itemList.clear();
								adapter.notifyDataSetChanged();
							} else {
								ToastUtils.showToast(context,
										R.string.no_more_data);
							}
						}
					}

				});
	}

	private void setListeners() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Restarting at page 0 makes handleListResult replace the rows instead of
						// appending them.
						page = 0;
						loadData();
						// With no network the spinner is also stopped here, posted to the view's
						// queue so it runs after this refresh callback returns.
						if (!NetworkUtils.isNetworkAvailable(context)) {
							refreshView.post(new Runnable() {
								@Override
								public void run() {
									pullToRefreshListView.onRefreshComplete();
								}
							});
						}
					}
				});

		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if ((ViewGroup) pullToRefreshListView.getChildAt(0) != null) {
					}
					// Loads the next page once scrolling stops on the last row, unless a pull
					// refresh or a page request is running.
					if ((view.getLastVisiblePosition() == view.getCount() - 1)
							&& !pullToRefreshListView.isRefreshing() && !loading) {
						loadData();
					}
				}
			}
		});
	}

	/**
	 * Asks for confirmation first; deleteSelected runs only when the dialog reports button value
	 * 2, and any other value does nothing here.
	 */
	private void showDeleteConfirm() {
		DefaultDialog dialog = new DefaultDialog(this);
		dialog.setTitle(R.string.title_tip);
		dialog.setMessage(R.string.title);
		dialog.setTwoButtons(R.string.cancel, R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 2) {
							deleteSelected();
						}
					}
				});
		dialog.create().show();
	}

	/**
	 * Sends the collect ids of every checked row to the delete URL, and on a 200 status removes
	 * those rows locally. In a one-row list the single id is added with no comma; otherwise each
	 * checked id is followed by one, so ids 5 and 9 give "5,9,".
	 */
	private void deleteSelected() {
		StringBuilder str = new StringBuilder();
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(i).getChecked()) {
				if (itemList.size() == 1) {
					str.append(itemList.get(i).getCollect_id());
				} else if (itemList.size() > 1) {
					if (i < itemList.size()) {
						str.append(itemList.get(i).getCollect_id() + ",");
					}
				}
			}
		}
		RequestParams params = RequestHelper.createParams(context);
		String data = buildParamsJson(str.toString(), "collect_id");
		// The token is computed by CommonUtils.encryptParam over the same data string that is sent
		// beside it.
		String token = CommonUtils.encryptParam(context, data);
		if(fromAction!=""){
			if(fromAction.equals("com.qimeilife.ui.near.shops")){
				deleteUrl = UrlData.DELECT_GOODS_COLLECT;
			}else if(fromAction.equals("com.qimeilife.ui.near.goods")){
				deleteUrl = UrlData.URL_COLLECT_ALL_LEGOU;
			}
		}
		params.put("token", token);
		params.put("data", data);
		RequestHelper.postRequest(this, deleteUrl, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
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
						// The loading dialog is created on first use and reused by later deletes;
						// both onFailure and onFinish dismiss it.
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(context);
						}
						loadingDialog.show();
					}

					@Override
					public void onSuccess(String body) {
						super.onSuccess(body);
						NearStoreDellectInfoEntity entity = NearStoreDellectInfoEntity
								.getInstance(body);
						if (entity.getStatus().equals("200")) {
							// Checked rows are resolved to objects before anything is removed, so
							// later indices do not shift.
							for (int i = 0; i < itemList.size(); i++) {
								if (itemList.get(i).getChecked()) {
									selectedItems.add(itemList.get(i));
								}
							}
							for (int i = 0; i < selectedItems.size(); i++) {
								itemList.remove(selectedItems.get(i));
							}
							// Stored indices would point at the wrong rows once rows are removed,
							// so they are dropped.
							selectedPositions.clear();
							sendRefreshBroadcast();
							if (itemList.size() == 0) {
								selectAllLayout.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
							ToastUtils.showToast(context,
									R.string.success_delete);
						} else {
							// On a non-200 status nothing is removed and the ticks stay as they
							// were.
							adapter.notifyDataSetChanged();
							ToastUtils
									.showToast(context, R.string.error_delete);
						}
					}

				});
	}
	
	/**
	 * Sent after each successful delete; the Intent carries only this action string and no extras.
	 */
	private void sendRefreshBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.qimeilife.ui.near.goods");
		sendBroadcast(intent);
	}
	
	/**
	 * Returns true only when every row is checked, and also for an empty list; item clicks use it
	 * to keep the select-all box in step.
	 */
	public boolean onChanged() {
		for (NearStoreGoodsCollectFragmentItemEntity order : itemList) {
			if (!order.getChecked()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the JSON body by hand, with mid as a bare value and the ids as a quoted string under
	 * the key type; for example, ids "5,9," and type "collect_id" give
	 * {"mid":<mid>,"collect_id":"5,9,"}.
	 */
	private String buildParamsJson(String ids, String type) {
		StringBuilder str = new StringBuilder();
		str.append("{");
		str.append("\"" + "mid" + "\"" + ":");
		str.append(prefs.getMid());
		str.append(",");
		str.append("\"" + type + "\"" + ":");
		str.append("\"" + ids + "\"");
		str.append("}");
		return str.toString();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		switch (viewId) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		// The surrounding layout toggles the checkbox itself, then ticks or clears every row and
		// keeps selectedPositions matching.
		case R.id.linearlayout_checkbox_select_all:
			if (selectAllCheckBox.isChecked()) {
				selectAllCheckBox.setChecked(false);
				for (int i = 0; i < itemList.size(); i++) {
					itemList.get(i).setChecked(false);
					selectedPositions.remove(Integer.valueOf(i));
				}
			} else {
				selectAllCheckBox.setChecked(true);
				for (int i = 0; i < itemList.size(); i++) {
					itemList.get(i).setChecked(true);
					if (!selectedPositions.contains(i)) {
						selectedPositions.add(i);
					}
				}
			}
			adapter.notifyDataSetChanged();
			break;
		// A CheckBox has already toggled its own state when its click listener runs, so this
		// branch reads the new state and applies it to every row.
		case R.id.checkbox_select_all:

			if (selectAllCheckBox.isChecked()) {
				selectAllCheckBox.setChecked(true);
				for (int i = 0; i < itemList.size(); i++) {
					itemList.get(i).setChecked(true);
					if (!selectedPositions.contains(i)) {
						selectedPositions.add(i);
					}
				}
			} else {
				selectAllCheckBox.setChecked(false);
				for (int i = 0; i < itemList.size(); i++) {
					itemList.get(i).setChecked(false);
					selectedPositions.remove(Integer.valueOf(i));
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.checkbox_delect_all:
			showDeleteConfirm();
			break;
		// Both branches clear the selection and untick every row, so editing always starts and
		// ends with nothing selected.
		case R.id.textView_titleBarRight:
			editMode += 1;
			selectedPositions.clear();
			selectAllCheckBox.setChecked(false);
			if (editMode % 2 == 0) {
				setRightTextResource(R.string.complete);
				adapter.setEditMode(true);
				for (int i = 0; i < itemList.size(); i++) {
					itemList.get(i).setChecked(false);
				}
				selectAllLayout.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				setRightTextResource(R.string.edit);
				adapter.setEditMode(false);
				for (int i = 0; i < itemList.size(); i++) {
					itemList.get(i).setChecked(false);
				}
				selectAllLayout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_goods_collect_item_list);
		// context must be set before the init calls, because initData and loadData pass it on; the
		// first request goes out last, with page still 0.
		context = this;
		initRightTextView();
		initData();
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Outside edit mode, with a known fromAction, a tap opens that row's goods detail page;
		// getItemAtPosition goes through the list's own adapter, so no index shift is needed here.
		if(!adapter.isEditMode() && fromAction != ""){
			NearStoreGoodsCollectFragmentItemEntity coll = (NearStoreGoodsCollectFragmentItemEntity) parent.getItemAtPosition(position);
			if(fromAction.equals("com.qimeilife.ui.near.shops")){
				WebLauncher.openStoreGoodsDetail(context, coll.getGoods_id());
			}else if(fromAction.equals("com.qimeilife.ui.near.goods")){
				WebLauncher.openTescoGoodsDetail(context, coll.getGoods_id());
			}
		}else{
			// In edit mode position runs one ahead of itemList, so position - 1 is the row index;
			// a tap flips that row's tick and adds or removes that index in selectedPositions.
			if (editMode % 2 == 0) {
				if (!itemList.get(position - 1).getChecked()) {
					itemList.get(position - 1).setChecked(true);
					if (!selectedPositions.contains((position - 1))) {
						selectedPositions.add((position - 1));
					}
				} else {
					itemList.get(position - 1).setChecked(false);
					if (selectedPositions.contains((position - 1))) {
						selectedPositions.remove(selectedPositions
								.indexOf((position - 1)));
					}
				}
				// After each tap the select-all box is ticked exactly when every row is ticked.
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
