/*
 * Shows the user's system messages in a pull-to-refresh list with paging, deletion by long press
 * and a clear-all action. Each of these posts to a server endpoint through RequestHelper, sending
 * the member id from prefs. onCreate builds the views, requests page 0 and then wires the
 * listeners in onChanged. Loaded items build up in the messages list that the adapter displays.
 * page, loadedCount and the footer progress bar's visibility together tell initRightTextView
 * whether a response is a fresh load or a next page. showLoading decides whether the blocking
 * loading dialog appears around a request.
 */
package com.zalvifen.app.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mine.adapter.SystemMessageAdapter;
import com.zalvifen.app.mine.entity.SystemMessageEntity;
import com.zalvifen.app.mine.entity.SystemMessageResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.deleteslide.ActionSheet;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 系统消息界面
 */
public class SystemmessageActivity extends BaseActivity {

	private Activity activity = SystemmessageActivity.this;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private TextView titleView, // 标题
			clearButton;// 清空
	private View footerView;// 底部
	private ProgressBar footerProgress;// 进度条
	private Intent intent;
	private SystemMessageAdapter adapter;
	private ArrayList<SystemMessageEntity> messages;
	private ArrayList<SystemMessageEntity> newMessages;
	/**
	 * Zero-based page to request next; a refresh resets it to 0 and scrolling to the footer
	 * increments it.
	 */
	private int page = 0;
	/**
	 * Message count after the last accepted load, compared with the new size to detect an empty
	 * next page.
	 */
	private int loadedCount;
	private LoadingDialog loadingDialog;
	/**
	 * True only until the first pull-to-refresh or page load; after that, requests from
	 * initRightTextView and deleteMessage no longer show the dialog.
	 */
	private boolean showLoading = true;

	private void onChanged() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is treated as a header and row messages.size()+1 as the loading footer, so
				// item rows map to adapter index position - 1; for example, with 3 messages, row 1
				// opens item 0 and row 4 is ignored.
				if ((messages.size() + 1) != position) {
					SystemMessageEntity message = (SystemMessageEntity) adapter.getItem(position - 1);
					if (message != null) {
						Intent intent = new Intent(activity, SystemDetailsActivity.class);
						intent.putExtra("DATA_KEY", message);
						startActivity(intent);
					}
				}
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the list and setting the adapter again empties the display before page
				// 0 is fetched; the footer stays hidden, so the response is handled as a fresh
				// load.
				showLoading = false;
				page = 0;

				messages.clear();
				listView.setAdapter(adapter);
				initRightTextView();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Fires only once scrolling stops with the last row, the footer, in view; the
					// footer is then made visible, which marks the request as a next-page load.
					if (SystemmessageActivity.this.listView.getLastVisiblePosition() == (view.getCount() - 1)) {
						SystemmessageActivity.this.footerProgress.setVisibility(View.VISIBLE);
						showLoading = false;
						page++;
						initRightTextView();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				ActionSheet.showConfirmSheet(SystemmessageActivity.this, "确定要删除这条消息？", "删除", new ActionSheet.ConfirmClickListener() {
					@Override
					public void onClick() {
						// The position captured when the sheet opened is mapped to the adapter
						// index the same way as in the click handler.
						SystemMessageEntity message = (SystemMessageEntity) adapter.getItem(position - 1);
						if (message != null) {
							deleteMessage(message);
						}
					}
				}).show();
				// Returning true consumes the long press, so a normal item click does not also
				// fire.
				return true;
			}
		});
	}

	/**
	 * 删除消息
	 */
	private void deleteMessage(final SystemMessageEntity entity) {
		RequestParams params = RequestHelper.createParams(activity);
		params.put("mid", String.valueOf(prefs.getMid2()));
		params.put("id", entity.getId());
		RequestHelper.post(activity, UrlData.URL_DELETE_SYSTEM_MESSAGE,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(activity,
								R.string.network_is_disabled);
						footerProgress.setVisibility(View.GONE);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
						if (showLoading) {
							loadingDialog.dismiss();
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
						footerProgress.setVisibility(View.GONE);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
						if (showLoading) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						if (showLoading) {
							if (loadingDialog == null) {
								loadingDialog = new LoadingDialog(activity);
							}
							loadingDialog.show();
						}
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						MessageResponseEntity res = MessageResponseEntity.getInstance(response);
						String status = res.getStatus();
						if ("0".equals(status)) {
							if (messages != null) {
								// The local copy with the matching id is removed only after the
								// server reports status "0", and the list is then redrawn.
								for (int k = 0; k < messages.size(); k++) {
									if (messages.get(k).getId().equals(entity.getId())) {
										messages.remove(k);
									}
								}
								adapter.notifyDataSetChanged();
							}
							ToastUtils.showToastText(activity, "删除成功");
						} else {
							ToastUtils.showToastText(activity, "删除失败");
						}
						// The clear button is shown only while messages remain, whatever the
						// outcome of the delete.
						if (messages.size() == 0) {
							clearButton.setVisibility(View.GONE);
						} else {
							clearButton.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	private void initRightTextView() {
		RequestParams params = RequestHelper.createParams(activity);
		params.put("mid", String.valueOf(prefs.getMid2()));
		params.put("page", String.valueOf(page));
		RequestHelper.post(activity, UrlData.URL_MESSAGE_SYSTEM,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(activity,
								R.string.network_is_disabled);
						// A failed next-page request (footer visible) undoes the increment made
						// when scrolling, so the same page is requested next time; for example, a
						// failure on page 2 drops back to page 1.
						if (footerProgress.getVisibility() == View.VISIBLE && page > 0) {
							page--;
						}
						footerProgress.setVisibility(View.GONE);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
						if (showLoading) {
							loadingDialog.dismiss();
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after onSuccess or onFailure, so the footer is still
						// visible while onSuccess reads it, and it is hidden only here afterwards.
						footerProgress.setVisibility(View.GONE);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
						if (showLoading) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						if (showLoading) {
							if (loadingDialog == null) {
								loadingDialog = new LoadingDialog(activity);
							}
							loadingDialog.show();
						}
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						SystemMessageResponseEntity res = SystemMessageResponseEntity.getInstance(response);
						if (res == null) {
							ToastUtils.showToast(activity,
									R.string.get_data_failure);
						} else {
							// New items are appended before the status is checked, so a response
							// with a non-zero status that carries a list still grows messages.
							newMessages = res.getList();
							if (newMessages != null) {
								messages.addAll(newMessages);
							}
							String status = res.getStatus();
							if ("0".equals(status)) {
								// A hidden footer means a first load or a refresh, so the count is
								// recorded and the list redrawn.
								if (footerProgress.getVisibility() == View.GONE) {
									loadedCount = messages.size();
									adapter.notifyDataSetChanged();
								} else {
									// For a next page, an unchanged count means nothing new
									// arrived; for example, 20 messages before and 20 after shows
									// the end-of-data toast and returns, skipping the clear-button
									// update.
									if (loadedCount == messages.size()) {
										ToastUtils.showToastText(activity, "没有更多数据了");
										return;
									} else {
										adapter.notifyDataSetChanged();
										loadedCount = messages.size();
									}
								}
							} else {
								// With a non-zero status, the toast depends on whether this was a
								// fresh load or a next page.
								if (footerProgress.getVisibility() == View.GONE) {
									ToastUtils.showToastText(activity, "暂无最新消息");
								} else {
									ToastUtils.showToastText(activity, "没有更多数据了");
								}
							}
							if (messages.size() == 0) {
								clearButton.setVisibility(View.GONE);
							} else {
								clearButton.setVisibility(View.VISIBLE);
							}
						}
					}

				});
	}

	private void initViews() {
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);// 返回
		clearButton = (TextView) findView(R.id.textView_titleBarRight);// 清除
		clearButton.setText("清空");
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(this);// 清除
		titleView = (TextView) findView(R.id.textView_titleBarTitle);// 标题
		titleView.setText(intent.getStringExtra("title"));
		refreshListView = (PullToRefreshListView) findView(R.id.refreshListView_ststemmessage);
		listView = refreshListView.getRefreshableView();
		footerView = LayoutInflater.from(activity).inflate(R.layout.footer_loading_layout, null);
		footerView.setClickable(false);
		footerView.setFocusable(false);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);// 加载条
		footerProgress.setVisibility(View.GONE);
		// The footer is added before setAdapter, which older ListView versions require for
		// footers; it becomes the last row the scroll listener checks.
		listView.addFooterView(footerView);
		// Later loads, deletes and clears edit messages in place and then call
		// notifyDataSetChanged on this adapter.
		messages = new ArrayList<SystemMessageEntity>();
		adapter = new SystemMessageAdapter(activity, messages);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:// 返回
			finish();
			break;
		case R.id.textView_titleBarRight:// 清空
			// With nothing loaded, only a toast is shown; otherwise a confirm dialog asks before
			// clearing on the server.
			if (messages.size() == 0) {
				ToastUtils.showToastText(this, "没有消息要清空");
			} else {
				DefaultDialog dialog = new DefaultDialog(activity);
				dialog.setTitle("清空系统消息");
				dialog.setMessage("清空所有系统消息？");
				dialog.setTwoButtons(R.string.cancel, R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 2) {
							clearAllMessages();
						}
					}
				});
				dialog.create().show();
			}
			break;

		default:
			break;
		}
	}

	private void clearAllMessages() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", String.valueOf(prefs.getMid2()));
		RequestHelper.post(SystemmessageActivity.this, UrlData.URL_EMPTY_SYSTEM_MESSAGE, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// loadingDialog is not null here because onStart for this request always creates
				// and shows it, ignoring showLoading.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils.showToast(activity, R.string.network_is_disabled);
				refreshListView.onRefreshComplete();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				refreshListView.onRefreshComplete();
			}

			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.show();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				MessageResponseEntity message = JsonUtils.fromJson(response, MessageResponseEntity.class);
				String status = message.getStatus();
				// The local list is emptied only after the server confirms with status "0".
				if ("0".equals(status)) {
					messages.clear();
					adapter.notifyDataSetChanged();
					ToastUtils.showToastText(activity, "成功清空");
					clearButton.setVisibility(View.GONE);
				} else {
					ToastUtils.showToastText(activity, "清空失败");
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemmessage);
		intent = getIntent();
		initViews();
		// The first page is requested before the listeners are attached; showLoading is still true
		// at this point, so the loading dialog appears.
		initRightTextView();
		onChanged();
	}
}
