/*
 * Shows the user's saved posts in a pull-to-refresh list that loads page by page. onCreateView
 * wires the views and listeners and fires the first request. loadSavedList replaces the whole list
 * with page 0, while loadMore appends the page held in page and advances it; loadMore is triggered
 * when scrolling stops at the last row. The loading flag is shared by these requests and the
 * scroll listener: it holds off new appends while one runs and stays set after an empty page. A
 * tap opens the post detail screen, and a long press asks before deleting the saved entry by its
 * id.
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
import android.widget.AdapterView;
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
import com.zalvifen.adapter.TieziListAdapter;
import com.zalvifen.app.PostDetailActivity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.TieziListItemData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏中的帖子列表
 * 
 */
public class SaveTieziFragment extends Fragment implements AbsListView.OnScrollListener {

	private ListView listView;
	private PullToRefreshListView refreshListView;
	private TieziListAdapter tieziAdapter;
	private View loadingView;
	/**
	 * Rows behind the click handlers, indexed by list position minus one. It is null until the
	 * first full load answers, and each full load replaces it with a fresh list.
	 */
	private List<TieziListItemData> tieziList;
	private TieziListItemData selectedItem;
	/**
	 * Item count reported by the last onScroll, footer row included. loadMore returns to this
	 * position after appending.
	 */
	private int totalItemCount;
	/**
	 * Top offset of the first visible child, recorded when scrolling goes idle and reused as the
	 * offset for that return.
	 */
	private int firstChildTop;
	private View footerView;
	private ProgressBar footerProgressBar;
	private DefaultDialog dialog;
	/**
	 * Next page for loadMore. A non-empty full load sets it to 1, since it fetched page 0, and
	 * each non-empty append adds one, so after two appends it is 3.
	 */
	private int page = 0;
	/**
	 * True while an append runs, or after the server reported no more rows. The scroll listener
	 * starts loadMore only while it is false, and after a no-more result only a non-empty full
	 * load clears it.
	 */
	private boolean loading;
	private UserPreferences userSession;

	/**
	 * 删除收藏
	 * 
	 * @param tiezid
	 */
	private void deleteTiezi(final String tiezid, final int position) {
		// Sends the user id and the saved post's id to the delete endpoint. The server's message
		// is toasted whatever the status, but the local row is dropped only on status "0".
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("mid", userSession.getMid2() + "");
		params.put("id", tiezid + "");
		RequestHelper.sendRequest(getActivity(), UrlData.DEL_FORUM, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();
						JsonObject jo = (JsonObject) new JsonParser()
								.parse(content);
						Logger.printDebug(content);
						MsgEntity msgEntity = gson.fromJson(jo,
								MsgEntity.class);
						if (msgEntity.getStatus().equals("0")) {
							// The row is found by its id, so a reload since the dialog opened
							// cannot shift it onto another row.
							for (int i = 0; i < tieziList.size(); i++) {
								if (tiezid.equals(tieziList.get(i).getId())) {
									tieziList.remove(i);
									break;
								}
							}
							// The adapter is notified even when no row matched the id and nothing
							// was removed.
							tieziAdapter.notifyDataSetChanged();
						}
						ToastUtils
								.showToastText(getActivity(), msgEntity.getMsg());
					}

				});
	}

	/**
	 * 显示加载视图
	 */
	private void showLoadingView() {
		// The spinner is shown only when online, and loadSavedList's onFinish hides it again, so
		// an offline start never shows it.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载我的收藏列表
	 */
	public void loadSavedList() {
		// Always requests page 0 and rebuilds the adapter from scratch, so the same call serves
		// the first load and every pull-to-refresh.
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("mid", String.valueOf(userSession.getMid2()));
		params.put("page", "0");
		RequestHelper.sendRequest(getActivity(), UrlData.SAVE_TIEZI, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						// Runs after success or failure, so the spinner and the refresh header are
						// cleared even when the request fails.
						super.onFinish();
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
						refreshListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// The list is replaced before parsing, so after an empty, failed or
						// unparsable response the click handlers see no rows rather than the old
						// ones.
						tieziList = new ArrayList<TieziListItemData>();
						try {
							Gson gson = new Gson();
							JsonObject jo = (JsonObject) new JsonParser()
									.parse(content);
							if (jo != null) {
								MsgEntity msgEntity = gson.fromJson(jo,
										MsgEntity.class);
								if (msgEntity.getStatus().equals("0")) {
									JsonArray ja = jo.getAsJsonArray("list");
									if (ja != null && ja.size() != 0) {
										tieziList = new ArrayList<TieziListItemData>();
										for (int i = 0; i < ja.size(); i++) {
											TieziListItemData tiezi = gson
													.fromJson(ja.get(i),
															TieziListItemData.class);
											tieziList.add(tiezi);
										}
										// A new adapter is built on the fresh list. loading and
										// page are then reset so that appends resume from page 1.
										tieziAdapter = new TieziListAdapter("",
												getActivity(), tieziList, 1);
										listView.setAdapter(tieziAdapter);
										tieziAdapter.notifyDataSetChanged();
										loading = false;
										page = 1;
									} else {
										// Removing the adapter lets the pull-to-refresh list fall
										// back to its empty view.
										listView.setAdapter(null);
										ToastUtils.showToastText(getActivity(),
												"您还没有相关收藏");
									}
								} else {
									// A non-zero status clears the list the same way but shows no
									// message.
									listView.setAdapter(null);
									tieziAdapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							// Any parsing or cast failure, such as a body that is not a JSON
							// object, ends here with a generic error toast.
							ToastUtils.showToast(getActivity(), R.string.get_data_error);
						}
					}
				});
	}

	/**
	 * Must run before setListeners and loadSavedList, which use the views and the userSession set
	 * here.
	 */
	public void initViews(View view) {
		userSession = UserPreferences.getInstance(getActivity());
		loadingView = view.findViewById(R.id.loadingView_save_business);
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_save_business_list);
		refreshListView.setEmptyView(view.findViewById(R.id.sl_save_bussines));
		listView = refreshListView.getRefreshableView();
		listView.setOnScrollListener(this);
		// The footer holds a spinner that stays hidden until loadMore starts. It is added before
		// setAdapter so that it is kept in the list.
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.footer_loading_layout, null);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		footerProgressBar.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		// This adapter wraps tieziList while it is still null; loadSavedList swaps in its own
		// adapter once rows arrive.
		tieziAdapter = new TieziListAdapter("", getActivity(), tieziList, 1);
		listView.setAdapter(tieziAdapter);

	}

	// 加载更多收藏
	public void loadMore() {
		// Requests the page held in page, which onSuccess advances only when rows arrive.
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("mid", String.valueOf(userSession.getMid2()));
		params.put("page", page + "");
		RequestHelper.sendRequest(getActivity(), UrlData.SAVE_TIEZI, params,
				new AsyncHttpResponseHandler() {

					// Set when the server returns no rows or a non-zero status. onFinish copies it
					// into loading, so that outcome keeps further appends blocked.
					private boolean noMore;

					@Override
					public void onFinish() {
						super.onFinish();
						footerProgressBar.setVisibility(View.GONE);
						// Runs after onSuccess. A normal append ends with loading false and an
						// empty page ends with it true; a failed request leaves noMore false, so
						// loading ends false as well.
						loading = noMore;
					}

					@Override
					public void onStart() {
						super.onStart();
						footerProgressBar.setVisibility(View.VISIBLE);
						// Marks the append as running so that an idle scroll in the meantime does
						// not start a second one.
						loading = true;
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							Gson gson = new Gson();
							JsonObject jo = (JsonObject) new JsonParser()
									.parse(content);
							if (jo != null) {
								MsgEntity msgEntity = gson.fromJson(jo,
										MsgEntity.class);
								if (msgEntity.getStatus().equals("0")) {
									JsonArray ja = jo.getAsJsonArray("list");
									if (ja != null && ja.size() != 0) {
										for (int i = 0; i < ja.size(); i++) {
											TieziListItemData tiezi = gson
													.fromJson(ja.get(i),
															TieziListItemData.class);
											tieziAdapter.addItem(tiezi);
										}
										// Restores the count and offset recorded by the scroll
										// callbacks, so the rows the user was looking at stay in
										// place after the append.
										listView.setSelectionFromTop(
												totalItemCount, firstChildTop);
										tieziAdapter.notifyDataSetChanged();
										loading = false;
										page++;
									} else {
										loading = true;
										noMore = true;
										ToastUtils.showToastText(getActivity(), "没有更多了");
									}
								} else {
									ToastUtils.showToastText(getActivity(), "没有更多了");
									loading = true;
									noMore = true;
								}
							}
						} catch (Exception e) {
							ToastUtils.showToast(getActivity(), R.string.get_data_error);
						}
					}
				});
	}

	public void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Ignores the tap while the delete dialog reports showing. A long press that opens
				// the dialog is not consumed, so a tap can still follow it.
				if (!(dialog != null && dialog.create().isShowing())) {
					// List positions are one ahead of tieziList indexes, so position 1 is the
					// first saved post. Positions past the end of the list, such as the footer,
					// are ignored.
					if (tieziList != null && (position - 1) >= 0 && (position - 1) < tieziList.size()) {
						if (tieziList.size() + 1 != position) {
							// 跳入查看详情
							selectedItem = tieziList.get(position - 1);
							 Intent intent = new Intent(getActivity(),
							 PostDetailActivity.class);
							 intent.putExtra("flag", "save");
							 intent.putExtra("id", selectedItem.getId());
							 // Request code 5 goes through the host activity, so the host receives
							 // the result rather than this fragment.
							 getActivity().startActivityForResult(intent, 5);
						}
					}
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (tieziList != null && (position - 1) >= 0 && (position - 1) < tieziList.size()) {
					if (tieziList.size() + 1 != position) {
						// 跳入删除收藏
						selectedItem = tieziList.get(position - 1);
						final int posi = position - 1;
						// One dialog instance is reused across long presses; only its texts and
						// button listener are set again each time.
						if (dialog == null) {
							dialog = new DefaultDialog(getActivity());
						}
						dialog.setTitle("提示");
						dialog.setMessage("确定要删除这条收藏吗？");
						dialog.setTwoButtons(R.string.cancel, R.string.sure,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface,
											int which) {
										// 2 为确定按钮
										if (which == 2) {
											// The id is read from selectedItem when the button is
											// pressed, and deleteTiezi matches rows by that id.
											deleteTiezi(selectedItem.getId(), posi);
										}
									}
								});
						dialog.create().show();
						// Returning false leaves this long press unconsumed, while the true below
						// swallows presses on rows that are not saved posts.
						return false;
					}
				}
				return true;
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Re-fetches page 0; that request's onFinish ends the refresh animation.
				loadSavedList();
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					// When offline, completion is also posted to the view's message queue, so the
					// header is reset after this callback has returned.
					refreshView.post(new Runnable() {

						@Override
						public void run() {
							refreshListView.onRefreshComplete();
						}
					});
				}
			}
		});
	}

	/**
	 * Once the views exist, the reload goes through the pull-to-refresh header; otherwise it falls
	 * back to the spinner and a direct load.
	 */
	public void reloadData() {
		if (listView != null) {
			refreshListView.setRefreshing();
		} else {
			showLoadingView();
			loadSavedList();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters here: views and userSession first, then the spinner and listeners, and
		// last the request whose handlers use them all.
		View rootView = inflater.inflate(R.layout.fragment_tiezs_collect,
				container, false);
		initViews(rootView);
		showLoadingView();
		setListeners();
		loadSavedList();
		return rootView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only the total is kept, for restoring the position in loadMore.
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// 获取ListView第一个可见子view距离ListView顶部的距离
			ViewGroup firstchild = (ViewGroup) listView.getChildAt(0);
			if (firstchild != null) {
				firstChildTop = firstchild.getTop();
			}
			// getCount includes the footer, so this fires when the footer row is the last one
			// visible and loading is false.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& !loading) {
				loadMore();
			}
		}
	}
}
