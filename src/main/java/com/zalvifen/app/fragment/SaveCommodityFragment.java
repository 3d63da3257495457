/*
 * Shows the member's saved goods as a paged list with pull-to-refresh. loadFirstPage, run on
 * creation and on refresh, asks for page 0, rebuilds items and the adapter from the JSON volist
 * array and sets page to 1. loadMore, fired when scrolling stops with the last row visible and
 * loading false, asks for the current page, appends through the adapter and advances page. The
 * loading flag is shared: once a loadMore finds an empty list or a non-zero status, it stays true,
 * so scrolling loads nothing more until a first-page load with rows clears it. A long click
 * confirms through one reused dialog before deleteItem removes the row, and a click opens the
 * item's web page.
 */
package com.zalvifen.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.SaveCommodityAdapter;
import com.zalvifen.app.shopping.WebViewActivity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.SaveCommodityData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏商品列表页面
 * 
 */
public class SaveCommodityFragment extends Fragment implements
		OnScrollListener {

	private ListView listView;
	private SaveCommodityAdapter adapter;
	/**
	 * Replaced by each successful first-page load; the long-click and click handlers check
	 * positions against its size.
	 */
	private List<SaveCommodityData> items;
	private View loadingView;
	private Logger logger = LoggerFactory.getLogger();
	private UserPreferences userSession;
	/**
	 * While true, onScrollStateChanged does not call loadMore. loadMore's onStart sets it and its
	 * onFinish clears it unless the server reported no more items.
	 */
	private boolean loading;
	private int totalItemCount;
	/**
	 * Top offset of the first visible child, captured when scrolling stops and passed to
	 * setSelectionFromTop after loadMore appends rows.
	 */
	private int listTop;
	private ProgressBar footerProgress;
	private View footerView;
	private DefaultDialog dialog;
	private PullToRefreshListView pullRefreshView;
	/**
	 * Page that loadMore will request next; loadFirstPage sets it to 1 and each non-empty loadMore
	 * adds 1.
	 */
	private int page = 0;

	private void showLoadingIfOnline() {
		// 网络可用时显示加载进度
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// When offline the loading view stays hidden; otherwise onFinish of loadFirstPage
			// hides it again.
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载第一页数据
	 */
	public void loadFirstPage() {
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("mid", String.valueOf(userSession.getMid2()));
		params.put("page", "0");// 第一页的话，page=0; 下一页，page=1，以此类推

		RequestHelper.post(getActivity(), UrlData.SAVE_COMMODITY, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
						// Called in every finish path so a pull-to-refresh spinner always stops,
						// whether the request succeeded or failed.
						pullRefreshView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						logger.logInfo(response);
						items = new ArrayList<SaveCommodityData>();
						Gson gson = new Gson();
						// 解析JSON数据
						JsonObject jsonObject = (JsonObject) new JsonParser()
								.parse(response);
						if (null == jsonObject) {
							return;
						}
						MsgEntity msg = gson.fromJson(jsonObject,
								MsgEntity.class);
						// A status other than "0" and an empty volist both clear the adapter and
						// show the server message, leaving page and loading unchanged.
						if (msg.getStatus().equals("0")) {
							JsonArray array = jsonObject
									.getAsJsonArray("volist");
							if (array == null || array.size() == 0) {
								listView.setAdapter(null);
								ToastUtils.showToastText(getActivity(),
										msg.getMsg());
								return;
							}
							items = new ArrayList<SaveCommodityData>();
							for (int i = 0; i < array.size(); i++) {
								SaveCommodityData item = gson.fromJson(
										array.get(i), SaveCommodityData.class);
								items.add(item);
							}

							adapter = new SaveCommodityAdapter(getActivity(),
									items);
							listView.setAdapter(adapter);
							// Resets the flag left true by a loadMore that found no more items, so
							// scrolling can page again from page 1.
							loading = false;
							page = 1;
						} else {
							listView.setAdapter(null);
							ToastUtils.showToastText(getActivity(),
									msg.getMsg());
						}
					}

				});
	}

	public void initViews(View v) {
		userSession = UserPreferences.getInstance(getActivity());
		loadingView = v.findViewById(R.id.loadingView_save_business);
		pullRefreshView = (PullToRefreshListView) v
				.findViewById(R.id.lv_save_business_list);
		// The empty view replaces the list whenever the adapter holds no rows, for example after
		// setAdapter(null).
		pullRefreshView.setEmptyView(v.findViewById(R.id.sl_save_bussines));

		pullRefreshView.setOnRefreshListener(refreshListener);
		listView = pullRefreshView.getRefreshableView();
		listView.setOnScrollListener(this);
		listView.setOnItemLongClickListener(longClickListener);

		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
		footerProgress.setVisibility(ProgressBar.GONE);
		listView.addFooterView(footerView);
	}

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			loadFirstPage();
		}

	};

	public void confirmDelete(final SaveCommodityData item) {
		// The dialog and its title and message are built once; the buttons and listener are reset
		// on every call so the listener holds the item just pressed.
		if (dialog == null) {
			dialog = new DefaultDialog(getActivity());
			dialog.setTitle(R.string.title_tip);
			dialog.setMessage("确定要删除这条收藏吗？");
		}
		dialog.setTwoButtons(R.string.cancel, R.string.sure,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int position) {
						// Deletion runs only when the dialog reports button index 2.
						if (2 == position) {
							deleteItem(item);
						}
					}
				});
		dialog.create().show();
	}

	AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int i, long l) {
			// 对话框超过一个时不再显示其他对话框
			if ((dialog != null && dialog.create().isShowing())) {
				return false;
			}

			// Position i is taken as row i-1 of items; with 3 items, positions 1 to 3 pass and 0
			// or 4 are rejected.
			if (i - 1 >= 0) {
				if (i - 1 < items.size() && items.size() + 1 != i) {
					final SaveCommodityData item = (SaveCommodityData) ((ListView) parent)
							.getItemAtPosition(i);
					confirmDelete(item);
					return true;
				}
			}
			return false;
		}

	};

	/**
	 * 加载更多
	 */
	public void loadMore() {
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("mid", String.valueOf(userSession.getMid2()));
		params.put("page", page + "");// 第一页的话，page=0; 下一页，page=1，以此类推
		RequestHelper.post(getActivity(), UrlData.SAVE_COMMODITY, params,
				new AsyncHttpResponseHandler() {

					// Set when the server reports an empty list or a non-zero status; onFinish
					// copies it into loading so further scroll loads stop.
					private boolean noMore;

					@Override
					public void onFinish() {
						super.onFinish();
						footerProgress.setVisibility(View.INVISIBLE);// 隐藏进度
						loading = noMore;
					}

					@Override
					public void onStart() {
						super.onStart();
						footerProgress.setVisibility(View.VISIBLE);
						loading = true;
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);

						Logger.printDebug("save------------->" + response);
						Gson gson = new Gson();
						// 解析JSON数据
						JsonObject jsonObject = (JsonObject) new JsonParser()
								.parse(response);
						if (null == jsonObject) {
							return;
						}
						MsgEntity msg = gson.fromJson(jsonObject,
								MsgEntity.class);
						if (msg.getStatus().equals("0")) {
							JsonArray array = jsonObject
									.getAsJsonArray("volist");
							if (array == null || array.size() == 0) {
								ToastUtils.showToastText(getActivity(),
										"没有更多收藏商品了");
								noMore = true;
								return;
							}
							for (int i = 0; i < array.size(); i++) {
								SaveCommodityData item = gson.fromJson(
										array.get(i), SaveCommodityData.class);
								adapter.addItem(item);
							}
							// totalItemCount still holds the count from before the append, so the
							// list is positioned at the first new row with the saved offset.
							listView.setSelectionFromTop(totalItemCount, listTop);
							adapter.notifyDataSetChanged();
							loading = false;
							page = page + 1;
						} else {
							ToastUtils.showToastText(getActivity(),
									"没有更多收藏商品了");
							noMore = true;
						}

					}
				});
	}

	/**
	 * 删除条目
	 * 
	 * @param item
	 */
	public void deleteItem(final SaveCommodityData item) {
		// A null item sends nothing; otherwise its collect id goes as sid, and the row is removed
		// only if status is "0" and it is still in items.
		if (item == null) {
			return;
		}
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("mid", String.valueOf(userSession.getMid2()));
		params.put("sid", item.getCollectid());
		RequestHelper.post(getActivity(), UrlData.DEL_GOODS_COLLECT, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						logger.logInfo("删除结果：" + response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getString("status").equals("0")) {
								ToastUtils.showToastText(getActivity(), "删除成功");
								if (items.contains(item)) {
									items.remove(item);
									adapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void setupItemClick() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// 对话框超过一个时不再显示其他对话框
				if ((dialog != null && dialog.create().isShowing())) {
					return;
				}
				// Uses the same one-position shift as the long click; the item's collect id is
				// appended to the goods detail URL for the web view.
				if ((position - 1 >= 0 && position - 1 < items.size())
						&& items.size() + 1 != position) {
					SaveCommodityData item = items.get(position - 1);
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebViewActivity.class);
					intent.putExtra("url", UrlData.GOODS_DETAIL
							+ item.getCollectid());
					intent.putExtra("slide_available", "11");
					getActivity().startActivity(intent);
				}
			}

		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tiezs_collect,
				container, false);
		initViews(view);
		showLoadingIfOnline();
		setupItemClick();
		loadFirstPage();// 加载第一页
		return view;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only the total count is kept; loadMore uses it to restore the position.
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			ViewGroup itemViewGroup = (ViewGroup) listView.getChildAt(0);
			if (null != itemViewGroup) {
				listTop = itemViewGroup.getTop();
			}
			// Both the footer row and loading gate this call; loadMore's onStart sets loading
			// before a second idle event can start another request.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& !loading) {
				loadMore();// 加载更多
			}
		}
	}

}
