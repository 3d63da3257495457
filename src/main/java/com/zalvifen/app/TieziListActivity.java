/*
 * Shows a pull-to-refresh list of posts fetched from the server, filtered by a category type and
 * sorted by newest post or newest reply. onCreate reads the flag and title extras, sets up the
 * views, normalises currentType through onChanged and loads the first page with refreshList, which
 * replaces tieziList and the adapter. Scrolling until the footer row is visible calls loadMore,
 * which appends further pages using nextStart and the isLoading guard. The category and sort
 * popups change currentType or the sort label, and that label's text decides the order for every
 * later refresh, load-more and publish broadcast. A long press lets users delete their own posts,
 * and PublishReceiver reloads the list when a publish broadcast arrives.
 */
package com.zalvifen.app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.TieziListAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.TieziListItemData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TieziListActivity extends BaseActivity implements OnScrollListener {
	/**
	 * Sent as the order request parameter; callers pick ORDER_NEW_POST when the sort label reads
	 * "最新发布" and ORDER_NEW_REPLY for any other text.
	 */
	public static final int ORDER_NEW_REPLY = 1;
	public static final int ORDER_NEW_POST = 2;
	private static final int UNUSED_FLAG = 0;
	public static final String PICTURE_ACTION = "com.qimeilife.ui.picture";
	private TieziListAdapter adapter = null;
	private List<TieziListItemData> tieziList = null;
	private ListView listView;
	private PullToRefreshListView pullRefreshList;
	private ProgressBar footerProgress;
	/**
	 * Guards loadMore: set true when a page request starts, cleared when a refresh gets status "0"
	 * or a load-more finishes, but left true after a load-more gets a non-zero status.
	 */
	private boolean isLoading;
	private View loadingView;
	private TextView categoryText;
	private TextView sortText;
	private TextView publishButton;
	public static final int REQUEST_CODE = 0x0111;
	private TextView titleText;
	private ImageButton backButton;
	private UserPreferences session;
	/**
	 * Category sent as the type parameter; after onChanged, "" stands for all posts, while "我的帖子"
	 * and "我的关注" switch the request to the member id.
	 */
	private String currentType = "";
	private String title;
	private PublishReceiver publishReceiver;
	/**
	 * Together with firstVisibleTop, the scroll position recorded while scrolling and reapplied
	 * after a page is appended, so the visible rows stay in place.
	 */
	private int firstVisibleIndex;
	private int firstVisibleTop;
	private LinearLayout categoryLeftLayout;
	private LinearLayout sortRightLayout;
	private LinearLayout menuLayout;
	private LinearLayout goneLayout;
	private DefaultDialog confirmDialog;
	/**
	 * Label shown in the category box at start; picking it in the popup maps to the empty type.
	 */
	private String defaultCategory="邻里圈";//category default
	/**
	 * Page index sent as nextstart by loadMore: a refresh asks for 0 and sets this to 1 when it
	 * got rows, and each appended page adds one, so a refresh followed by two load-mores requests
	 * pages 0, 1 and 2.
	 */
	int nextStart = 0;
	View footerView;
	
	/**
	 * Entries for the category popup; the list stays empty when the session holds no types.
	 */
	private ArrayList<String> categoryList = new ArrayList<String>();
	/**
	 * Raw split of the session types; null when there are none, which hides the publish button.
	 */
	String[] categories= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiezi_list_layout);

		// The flag extra must be present, because bindViewState calls equals on currentType before
		// anything replaces it.
		currentType = getIntent().getStringExtra("flag");
        title = getIntent().getStringExtra("title");
		session = UserPreferences.getInstance(this);
		
		// Order matters: initViews creates publishReceiver and the views the later steps use.
		// bindViewState may turn "全部" into "邻里圈" before onChanged turns both into "", so flag "全部"
		// ends up requesting type "".
		initViews();
		bindViewState();
		bindListeners();
		initRightTextView();
		onChanged();
		refreshList(currentType,ORDER_NEW_POST);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initRightTextView, which onCreate always performs.
		unregisterReceiver(publishReceiver);
		UMShareAPI.get(this).release();
		super.onDestroy();
	}

	private String emptyString="";
	/**
	 * Normalises currentType for requests: "全部" and "邻里圈" become "", an empty type stays empty,
	 * and any other category passes through unchanged.
	 */
	private void onChanged(){
		if(!currentType.equals(emptyString)){
			if(currentType.equals("全部") || currentType.equals("邻里圈")){
				currentType = emptyString;
			}
		}else{
			currentType = emptyString;
		}
	}
	/**
	 * Reloads the first page and replaces both tieziList and the adapter; loadMore only appends,
	 * so it depends on a refresh having built them.
	 */
	private void refreshList(String type, int order) {
		if(!NetworkUtils.isNetworkAvailable(this)){
			ToastUtils.showToast(this, R.string.network_is_disabled);
			loadingView.setVisibility(View.GONE);
		} else {
			RequestParams params = RequestParamsBuilder.create(this);
			// My-posts sends the member id and no type; my-follows sends the member id plus its
			// type; every other category is scoped to the estate id.
			if (type.equals("我的帖子")) {
				params.put("mid", String.valueOf(session.getMid2()));
				Logger.printDebug("mid--->" + session.getMid2());
				params.put("order", "" + order);
			}else if(type.equals("我的关注")){
				params.put("mid",String.valueOf(session.getMid2()));
				params.put("order","" + order);
				params.put("type",type);
			} else {
				params.put("eid", String.valueOf(session.getEstateIdInt()));
				params.put("order", "" + order);
				params.put("type", type);
			}
			// A refresh starts from the first page whatever nextStart holds.
			params.put("nextstart", "" + 0);
			Logger.printDebug("refresh------------------------------------->>" + params.toString());
			RequestParamsBuilder.send(this, UrlData.TIEZI_LIST_URL, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// onFinish runs after success or failure, so the full-screen loading
							// view and the pull indicator are cleared either way.
							if(loadingView.getVisibility() == View.VISIBLE){
								loadingView.setVisibility(View.GONE);
							}
							if (pullRefreshList.isRefreshing()) {
								pullRefreshList.onRefreshComplete();
							}
							if(tieziList!=null && tieziList.size()>0){
							}
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								JsonUtils2.extractJsonBody(content);
								Gson gson = new Gson();
								JsonParser parser = new JsonParser();
								JsonObject jsonObject = (JsonObject) parser
										.parse(content);
								MsgEntity msgData = gson.fromJson(jsonObject,
										MsgEntity.class);
								// The list is replaced even when the status is not "0", so after a
								// rejected request tieziList is empty and the click handlers find
								// no rows.
								tieziList = new ArrayList<TieziListItemData>();
								if (msgData.getStatus().equals("0")) {
									JsonArray array = jsonObject
											.getAsJsonArray("list");
									if (array != null && array.size() > 0) {
										for (int i = 0; i < array.size(); i++) {
											TieziListItemData currentTiezi = gson
													.fromJson(array.get(i),
															TieziListItemData.class);
											// Rows with an empty mid are dropped here; loadMore
											// appends without this check.
											if(!currentTiezi.getMid().equals("")){
												tieziList.add(currentTiezi);
											}
										}
										// Only page 0 has been requested, so a non-empty result
										// makes page 1 the next to load, and an empty one leaves
										// 0.
										nextStart=1;
									}else{
										nextStart=0;
									}
									adapter = new TieziListAdapter(
											currentType,
											TieziListActivity.this,
											tieziList,UNUSED_FLAG);
									listView.setAdapter(adapter);
									// Re-arms load-more, including after a load-more left
									// isLoading true on a non-zero status.
									isLoading = false;
								}else{
									Logger.printDebug(msgData.getMsg()+"-------------");
									listView.setAdapter(null);
									ToastUtils.showToastText(TieziListActivity.this, msgData.getMsg());
								}

							} catch (Exception e) {
								// Any parse failure, including a response without a status field,
								// ends in the generic data-error toast.
								ToastUtils.showToast(TieziListActivity.this, R.string.get_data_error);
							}

						}

					});
		}
		
	}

	/**
	 * position is the tieziList index captured when the dialog opened; on status "0" that row is
	 * removed locally without reloading, and the server message is shown either way.
	 */
	private void deleteTiezi(String qid, String type, final int position) {
		RequestParams params = RequestParamsBuilder.create(this);
		params.put("qid", qid);
		params.put("type", type);
		RequestParamsBuilder.send(this, UrlData.TIEZI_LIST_DELETE_ITEM_URL,
				params, new AsyncHttpResponseHandler() {
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();
						JsonParser parser = new JsonParser();
						JsonObject jsonObject = (JsonObject) parser
								.parse(content);
						MsgEntity msgEntity = gson.fromJson(jsonObject,
								MsgEntity.class);
						if (msgEntity.getStatus().equals("0")) {
							tieziList.remove(position);
							adapter.notifyDataSetChanged();
						}
						ToastUtils.showToastText(TieziListActivity.this, msgEntity.getMsg());
					};
				});

	}

	/**
	 * Registers publishReceiver for the publish action; initViews must have created the receiver
	 * before this runs.
	 */
	private void initRightTextView() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qimeilife.tiezilist.publish");
		registerReceiver(publishReceiver, filter);
	}

	/**
	 * Fetches the page named by nextStart and appends it to the list and adapter built by
	 * refreshList.
	 */
	private void loadMore(String type, int order) {
		RequestParams params = RequestParamsBuilder.create(this);
		if (type.equals("我的帖子")) {
			params.put("mid", String.valueOf(session.getMid2()));
			Logger.printDebug("mid--->" + session.getMid2());
		}else if(type.equals("我的关注")){
			params.put("mid",String.valueOf(session.getMid2()));
			params.put("order","" + order);
			params.put("type",type);
		} else {
			params.put("eid", String.valueOf(session.getEstateIdInt()));
			params.put("order", "" + order);
			params.put("type", type);
		}
		params.put("nextstart", "" + nextStart);

		Logger.printDebug(params.toString());

		RequestParamsBuilder.send(this, UrlData.TIEZI_LIST_URL, params,
				new AsyncHttpResponseHandler() {
					// Per-request flag set only when the server answers with a non-zero status;
					// onFinish copies it into isLoading, so such an answer stops automatic loads
					// until the next refresh gets status "0".
					private boolean noMorePages;

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Clearing the flag here re-enables the bottom-of-list trigger in
						// onScrollStateChanged after success or failure, unless the server said
						// there are no more pages.
						isLoading = noMorePages;
						footerProgress.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onStart() {
						super.onStart();
						// Setting isLoading before any response arrives keeps repeated
						// idle-at-bottom events from requesting the same page twice.
						isLoading = true;
						footerProgress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						JsonUtils2.extractJsonBody(content);

						try {
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							JsonObject jsonObject = (JsonObject) parser
									.parse(content);
							MsgEntity msgData = gson.fromJson(jsonObject,
									MsgEntity.class);
							if (msgData.getStatus().equals("0")) {
								JsonArray array = jsonObject
										.getAsJsonArray("list");
								if (array != null && array.size() > 0) {
									for (int i = 0; i < array.size(); i++) {
										TieziListItemData item = gson.fromJson(
												array.get(i),
												TieziListItemData.class);
										tieziList.add(item);
									}

									// Reapplies the index from onScroll and the pixel offset from
									// onScrollStateChanged before notifyDataSetChanged, so the
									// rows being viewed stay in place.
									pullRefreshList.onRefreshComplete();
									listView.setSelectionFromTop(
											firstVisibleIndex, firstVisibleTop);
									adapter.notifyDataSetChanged();
									isLoading = false;
									// Advanced only when rows arrived, so an empty page leaves
									// nextStart unchanged and the next scroll to the bottom asks
									// for the same page again.
									nextStart++;

								} else {
									// An empty list does not set noMorePages, so onFinish clears
									// isLoading and load-more stays armed.
									ToastUtils.showToastText(TieziListActivity.this, "没有更多了");

								}
							} else {
								isLoading = noMorePages = true;
								ToastUtils.showToastText(TieziListActivity.this, "没有更多了");
							}

						} catch (Exception e) {
							ToastUtils.showToast(TieziListActivity.this, R.string.get_data_error);
						}

					}
				});
	}

	/**
	 * Builds the category list from the comma-separated session types, then finds the views and
	 * adds the footer; for example "A,其它,B" gives 全部, A, B, 其它 after the loop below.
	 */
	private void initViews() {
		String strTypes = session.getHTypes();
		ArrayList<String> strTypesList = new ArrayList<String>();
        strTypesList.add("全部");
        if(strTypes != null && strTypes.length()>0){
        	categories = strTypes.split(",");
        	for (int i = 0; i < categories.length; i++) {
        		strTypesList.add(categories[i]);
			}
        	categoryList = strTypesList;
        }
        
        // Moves "其它" to the end; when it is found again at the last index, removing and re-adding
        // it leaves the list unchanged, so the loop finishes.
        for (int i = 0; i < categoryList.size(); i++){
        	if (categoryList.get(i).equals("其它"))
        	{
        		categoryList.remove(i);
        		categoryList.add("其它");
			}
		}
        
		publishReceiver = new PublishReceiver();
		goneLayout=(LinearLayout)findViewById(R.id.ll_gone);
		publishButton = (TextView) findViewById(R.id.textView_titleBarRight);
		// The publish button needs more than one session type; bindViewState applies the same rule
		// again.
		if(categories == null || categories.length <= 1){
			publishButton.setVisibility(View.GONE);
		}else{
			publishButton.setVisibility(View.VISIBLE);
			publishButton.setText("发布");
			publishButton.setTextColor(getResources().getColor(R.color.blue));
		}
        
		menuLayout = (LinearLayout) findViewById(R.id.tiezi_menu);
		categoryLeftLayout = (LinearLayout) findViewById(R.id.ll_leibie_left);
		sortRightLayout = (LinearLayout) findViewById(R.id.ll_paixu_right);

		categoryText = (TextView) findViewById(R.id.tv_leibie);
		categoryText.setText(defaultCategory);
		sortText = (TextView) findViewById(R.id.tv_paixu);
		loadingView = findViewById(R.id.linearLayout_loading);
		showLoading();
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);

		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.tiezi_pull_refresh_list);
		pullRefreshList.setEmptyView(findViewById(R.id.empty_view));
		listView = pullRefreshList.getRefreshableView();
		// The activity itself is the scroll listener, which drives load-more and position
		// tracking.
		listView.setOnScrollListener(this);

		// 列表底部的加载进度条
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
		footerProgress.setVisibility(View.GONE);
		// The footer is the last adapter row, which is what the end-of-list test in
		// onScrollStateChanged detects.
		listView.addFooterView(footerView);
	}

	/**
	 * Configures the menu bar, publish button and popup triggers from currentType; "我的帖子" and "官方"
	 * get neither the filter menu nor the publish button.
	 */
	private void bindViewState() {
		menuLayout.setVisibility(View.GONE);
		goneLayout.setVisibility(View.GONE);
		if(currentType.equals("全部")){
			currentType = "邻里圈";
		}
		titleText.setText(title);
		if (currentType.equals("我的帖子") || currentType.equals("官方")) {
			menuLayout.setVisibility(View.GONE);
			goneLayout.setVisibility(View.GONE);
			publishButton.setVisibility(View.GONE);
			if(currentType.equals("官方")){
				publishButton.setVisibility(View.GONE);
			}
		}else{
			menuLayout.setVisibility(View.VISIBLE);
			goneLayout.setVisibility(View.VISIBLE);
			if(categories == null || categories.length <= 1){
				publishButton.setVisibility(View.GONE);
			}else{
				publishButton.setVisibility(View.VISIBLE);
				publishButton.setText("发布");
				publishButton.setTextSize(18);
				publishButton.setTextColor(getResources().getColor(R.color.blue));
			}
		}

		categoryLeftLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try{
					// Exceptions while building or showing the popup are caught and dropped, so a
					// failed popup leaves the screen unchanged.
					new FilterPopupWindow(TieziListActivity.this,
							categoryLeftLayout, 0);
					}catch(Exception e){
			    }
			}
		});
		sortRightLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
				new FilterPopupWindow(TieziListActivity.this,
						sortRightLayout, 1);
				}catch(Exception e){
					
				}
			}
		});
		publishButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否登录
				boolean res = AccountUtils.ensureLoggedIn(TieziListActivity.this);
				// The publish screen opens only when ensureLoggedIn returns false.
				if (!res) {
					Intent intent = new Intent(TieziListActivity.this,PublishInfoActivity.class);
					intent.putExtra("flag", "");
					startActivity(intent);
				}
			}
		});
		
	}

	/**
	 * Shows the loading view only when a network is available; refreshList hides it again on
	 * completion or when offline.
	 */
	private void showLoading() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		pullRefreshList
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						Logger.printDebug(currentType) ;
						// Offline, the completion is posted to run after this callback returns;
						// refreshList still runs afterwards and shows the offline toast.
						if (!NetworkUtils.isNetworkAvailable(TieziListActivity.this)) {
							refreshView.post(new Runnable() {
								@Override
								public void run() {
									pullRefreshList.onRefreshComplete();
									loadingView.setVisibility(View.GONE);
								}
							});
						}
						onChanged();
						// The sort label's text is the only record of the chosen order: "最新发布"
						// selects newest posts, and any other text newest replies.
						if(sortText.getText().toString().trim().equals("最新发布")){
							refreshList(currentType, ORDER_NEW_POST);
						}else{
							refreshList(currentType, ORDER_NEW_REPLY);
						}
						

					}
				});
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows sit one position ahead of tieziList; with three posts, positions 1 to 3
				// open posts, while 0 and 4 (the footer) are ignored.
				if ((position-1 >= 0) && (position-1 < tieziList.size()) && (tieziList.size()+1 != position)) {
					TieziListItemData data = tieziList.get(position-1);
					Intent intent = new Intent(TieziListActivity.this, PostDetailActivity.class);
					intent.putExtra("flag", "tiezi");
					intent.putExtra("id", data.getId());
					startActivity(intent);
				}
			}
		});
		
        // Decided once from the start-up type; later category changes neither add nor remove the
        // long-press handler.
        if(!currentType.equals("我的帖子")){
        	
			listView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					if ((position-1 >= 0) && (position-1 < tieziList.size()) && (tieziList.size()+1 != position)){
						final TieziListItemData data = tieziList.get(position-1);
						final int index = position-1;
						String mid=data.getMid();
						// Deletion is offered only on the viewer's own posts, found by comparing
						// the post's mid with the session member id as strings.
						if(mid.equals(""+session.getMid2())){
							confirmDialog = new DefaultDialog(TieziListActivity.this);
							confirmDialog.setTitle("提示");
							confirmDialog.setMessage("确定要删除此贴吗？");
							confirmDialog.setTwoButtons(R.string.cancel,
									R.string.sure, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface arg0, int flag) {
											// deleteTiezi runs only when the dialog reports the
											// value 2; the index was fixed when the dialog opened.
											if (flag == 2) {
												deleteTiezi(data.getId(), data.getType(), index);
											}
										}
									});
							confirmDialog.create().show();
							return true;
						}
						// false leaves the long-press on other users' posts unconsumed; header
						// and footer rows return true.
						return false;
					}else{
						return true;
					}
				}
			});
        }
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int arg2, int arg3) {
		// Only the index is kept here; the pixel offset is read once scrolling stops.
		firstVisibleIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// getChildAt(0) is the first visible row, so its top is the offset that
			// setSelectionFromTop needs later.
			ViewGroup firstItem = (ViewGroup) listView.getChildAt(0);
			if (firstItem != null) {
				firstVisibleTop = firstItem.getTop();
			}
			// Fires when the last adapter row, the footer, is visible, for example with a count of
			// 12 and last visible position 11; isLoading keeps a pending or exhausted load from
			// repeating.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (!isLoading) {
					onChanged();
					if(sortText.getText().toString().trim().equals("最新发布")){
						loadMore(currentType, ORDER_NEW_POST);
					}else{
						loadMore(currentType, ORDER_NEW_REPLY);
					}
					
				}
			}
		}
	}

	/**
	 * Reloads the list on the publish broadcast; one with flag "ok" sends two refresh requests,
	 * one from each block, and any other sends one. The flag extra must be present whenever the
	 * action matches, because equals is called on it.
	 */
	class PublishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.qimeilife.tiezilist.publish")) {
				String flag = intent.getStringExtra("flag");
				
				if (flag.equals("ok")) {
					if(sortText.getText().toString().trim().equals("最新发布")){
						refreshList(currentType, ORDER_NEW_POST);
					}else{
						refreshList(currentType, ORDER_NEW_REPLY);
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

				}
			}
			
			if(null != intent) {
				if (sortText.getText().toString().trim().equals("最新发布")) {
					refreshList(currentType, ORDER_NEW_POST);
				} else {
					refreshList(currentType, ORDER_NEW_REPLY);
				}
			}
		}
	}

	/**
	 * Full-screen drop-down under parent: flag 0 lists categoryList, flag 1 the two sort orders; a
	 * pick updates the labels, refreshes with the new settings and dismisses the popup.
	 */
	public class FilterPopupWindow extends PopupWindow {
		@SuppressLint("NewApi")
		public FilterPopupWindow(Context mContext, View parent, int flag) {
			super(parent);
			View view = View.inflate(TieziListActivity.this,
					R.layout.tiezi_list_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_all_menu);

			ListView popupList=null;
			// 根据flag选择类别列表或排序列表
			if (flag == 0) {
				popupList = (ListView) view
						.findViewById(R.id.popupwindow_listview);				
			} else {
				popupList = (ListView) view
						.findViewById(R.id.popupwindow_listview2);
			}
			popupList.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_top_in));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);

			// A PopupWindow needs a background drawable to react to outside touches and the back
			// key when it is focusable.
			setBackgroundDrawable(new BitmapDrawable());

			// 设置允许在外点击消失
			setFocusable(true);
			setOutsideTouchable(true);
			// 设置弹出窗体的布局
			setContentView(view);
			// 设置弹出窗体显示的位置，居左下角显示
			showAsDropDown(parent, 0, 2);
			// 更新状态
			update();
			// 点击、触摸等效果
			
			ll_popup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			if (flag == 0) {
				List<Map<String, String>> listDate = new ArrayList<Map<String, String>>();
				for (int i = 0; i < categoryList.size(); i++) {
					Map<String, String> _map = new HashMap<String, String>();
					_map.put("type", categoryList.get(i));
					System.out.println(categoryList.get(i)+"-------------------->");
					listDate.add(_map);
				}
				SimpleAdapter adapter = new SimpleAdapter(TieziListActivity.this,
						listDate, R.layout.tiezi_list_popupwindow_item,
						new String[] { "type" },
						new int[] { R.id.popupwindow_listview_name });
				
				popupList.setAdapter(adapter);
				
				popupList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking 邻里圈 or 全部 both end as the empty type: the first through the
						// check below, the second through onChanged.
						currentType=categoryList.get(position);
						titleText.setText(title);
						categoryText.setText(currentType);
						
						if(currentType.equals(defaultCategory)){
							currentType = "";
						}
						System.out.println("测试左----------------->"+sortText.getText().toString());
						onChanged();
						if(sortText.getText().toString().trim().equals("最新发布")){
							refreshList(currentType, ORDER_NEW_POST);
						}else{
							refreshList(currentType, ORDER_NEW_REPLY);
						}
						// Shows the pull indicator for the request just sent; the refresh
						// handler's onFinish clears it.
						pullRefreshList.setRefreshing(true);
						dismiss();
					}
				});
			}
			if (flag == 1) {
				List<Map<String, String>> listDate2 = new ArrayList<Map<String, String>>();
				Map<String, String> _map2 = new HashMap<String, String>();
				_map2.put("type2", "最新发布");
				listDate2.add(_map2);
				Map<String, String> _map4 = new HashMap<String, String>();
				_map4.put("type2", "最新跟帖");
				listDate2.add(_map4);

				SimpleAdapter adapter2 = new SimpleAdapter(TieziListActivity.this,
						listDate2, R.layout.tiezi_list_popupwindow_item,
						new String[] { "type2" },
						new int[] { R.id.popupwindow_listview_name });
				
				popupList.setAdapter(adapter2);
				
				popupList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The chosen text becomes sortText, which later refreshes, load-more calls
						// and broadcasts read to pick the order.
						String str = listDate2.get(position).get("type2").trim();
						System.out.println(str+"<------------------------------------str");
						sortText.setText(str);
						
						onChanged();
						System.out.println("测试右----------------->"+str);
						if(str.equals("最新发布")){
							refreshList(currentType, ORDER_NEW_POST);
						}else{
							refreshList(currentType, ORDER_NEW_REPLY);
						}
						pullRefreshList.setRefreshing(true);
						dismiss();
					}
				});
			}
		}
	}
}
