/*
 * Shows the user's saved posts in a pull-to-refresh list, loading page 0 on creation and later
 * pages when the list comes to rest scrolled to its bottom. loadFirstPage replaces the list and
 * adapter and sets page to 1; loadNextPage appends to the adapter and advances page on each
 * non-empty reply, with the loading flag keeping a second page request from starting. A tap opens
 * the post's detail screen; a long press asks for confirmation and removes the row once the server
 * replies with status "0". initViews must run before the rest, since it fills session, the views
 * and the first adapter.
 */
package com.zalvifen.app.store.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.zalvifen.app.base.BaseFragment;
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

public class TiezsCollectFragment extends BaseFragment implements AbsListView.OnScrollListener{
	private View loadingView;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private TieziListAdapter adapter;
	private UserPreferences session;
	private List<TieziListItemData> items;
	/**
	 * Index of the next page loadNextPage asks for; loadFirstPage sets it to 1 after a non-empty
	 * first page, and each non-empty next page adds one.
	 */
	private int page = 0;
@Override
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_tiezs_collect, container,false);
	initViews(view);
	showLoading();
	bindListeners();
	loadFirstPage();
	return view;
}
/**
 * loading is set in onStart and cleared in onFinish of a next-page request unless no more rows
 * came back, so reaching the bottom again does not start a second request.
 */
private boolean loading;
/**
 * scrollTotal is the item count from the latest onScroll, and scrollTop the top offset of the
 * first visible child when scrolling last stopped; loadNextPage uses both to hold the list's
 * position after rows are added.
 */
private int scrollTotal, scrollTop;
@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {
	 // Checks only when scrolling stops, and requests a page only when the last item is visible
	 // and loading is false.
	 if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){  
		 ViewGroup root = (ViewGroup)listView.getChildAt(0);
		 if (root!=null) {
			 scrollTop = root.getTop();
		}
         // 判断滚动到底部  
         if(view.getLastVisiblePosition() == (view.getCount() - 1)&&!loading){  
        	loadNextPage();
         }  
     }  
}
@Override
public void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
	scrollTotal = totalItemCount;
}
private DefaultDialog dialog;
public void bindListeners() {
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Returning false from the long-press handler lets this click still fire, so it is
			// ignored while the delete dialog is showing.
			if (dialog!=null&&dialog.create().isShowing()) {//长按对话框显示时不触发点击
				return;
			}
			// Data rows are read at position-1, so position 0 is not a data row; e.g. position 3
			// maps to items index 2, and positions past the data are skipped.
			if(position-1>=0&&position-1<items.size()&&items.size()+1!=position){
				selectedItem = items.get(position-1);
			Intent intent = new Intent(getActivity(),PostDetailActivity.class);
			intent.putExtra("flag", "save");
			intent.putExtra("id", selectedItem.getId());
			// Request code 5 identifies this launch when the hosting activity receives the result.
			getActivity().startActivityForResult(intent, 5);
			}
		}
	});
	listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Stays true when no data row is under the press; becomes false once the delete dialog
			// is shown.
			boolean value = true;
			if(position-1>=0&&position-1<items.size()&&items.size()+1!=position){
				 selectedItem = items.get(position-1);
				 // Copied to a final so the button callback can use it; it indexes items as they
				 // stood at the time of the press.
				 final int index = position-1;
				 if (dialog==null) {
		    			dialog = new DefaultDialog(getActivity());
		    		}
				 dialog.setTitle("提示");
				 dialog.setMessage("确定要删除这条收藏吗？");
				 dialog.setTwoButtons(R.string.cancel,R.string.sure,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the button reported as 2 sends the delete; any other value does
						// nothing here.
						if (which==2) {
							deleteItem(selectedItem.getId(),index);
						}
					}
				});
				 dialog.create().show();
				value = false;
			}
			return value;
		}
	});
	pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			// loadFirstPage clears the indicator in its onFinish; without a network it is also
			// cleared here, posted to the view so it runs after this callback returns.
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				refreshView.post(new Runnable(){
					@Override
					public void run() {
						pullListView.onRefreshComplete();
					}});
			}
		}
	});
}
private TieziListItemData selectedItem;
/**
 * Removes the row at position from items and redraws only on status "0"; the server's message is
 * shown either way, and any parse failure shows the generic error toast.
 */
private void deleteItem(String id, final int position) {
	RequestParams params = RequestHelper.createParams(this.getActivity());
	params.put("mid", ""+session.getMid2());
	params.put("id", ""+id);
	RequestHelper.post(getActivity(), UrlData.DEL_FORUM, params, new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			try {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			JsonObject json = (JsonObject)parser.parse(content);
			Logger.printDebug(content);
			MsgEntity entity = gson.fromJson(json, MsgEntity.class);
			if (entity.getStatus().equals("0")) {
				items.remove(position);
				adapter.notifyDataSetChanged();
			}
			ToastUtils.showToastText(getActivity(), entity.getMsg());
			} catch (Exception e) {
				ToastUtils.showToast(getActivity(), R.string.get_data_error);
			}
		}
	});
}
/**
 * Once the views exist, refreshing goes through the pull-to-refresh view's refreshing state;
 * before that, the loading view is shown and page 0 requested directly.
 */
public void refresh(){
	if (listView!=null) {
		 pullListView.setRefreshing();
	}else{
		 showLoading();
		 loadFirstPage();
	}
}
public void loadNextPage() {
	RequestParams params = RequestHelper.createParams(this.getActivity());
	params.put("mid", String.valueOf(session.getMid2()));
	params.put("page", ""+page);
	RequestHelper.post(getActivity(), UrlData.SAVE_TIEZI, params, new AsyncHttpResponseHandler(){
		// Set once a reply has no rows or a non-zero status, so onFinish leaves loading true and
		// later scrolls to the bottom start no request.
		private boolean noMore;
		@Override
		public void onFinish() {
			super.onFinish();
			loading = noMore;
		}
		@Override
		public void onStart() {
			super.onStart();
			loading = true;
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject json = (JsonObject) parser.parse(content);
				if (json != null) {
					MsgEntity msgEntity = gson.fromJson(json, MsgEntity.class);
					String status = msgEntity.getStatus();
					if (status.equals("0")) {
						JsonArray array = json.getAsJsonArray("list");
						if (array != null && array.size() != 0) {
							for (int i = 0; i < array.size(); i++) {
								TieziListItemData item = gson.fromJson(array.get(i),
										TieziListItemData.class);
								adapter.addItem(item);
							}
							// Selects position scrollTotal, the item count seen before these rows
							// were added, with its top at scrollTop, so the list does not jump.
							listView.setSelectionFromTop(scrollTotal,scrollTop);
							adapter.notifyDataSetChanged();
							loading = false;
							page++;
						} else {
							loading = noMore = true;
							ToastUtils.showToastText(getActivity(), "没有更多了");
						}
					} else {
						ToastUtils.showToastText(getActivity(), "没有更多了");
						loading = noMore = true;
					}
				}
			} catch (Exception e) {
				ToastUtils.showToast(getActivity(), R.string.get_data_error);
			}
		}
	});
}
public void loadFirstPage() {
	RequestParams params = RequestHelper.createParams(this.getActivity());
	params.put("mid", String.valueOf(session.getMid2()));
	params.put("page", "0");
	RequestHelper.post(getActivity(), UrlData.SAVE_TIEZI, params, new AsyncHttpResponseHandler(){
		@Override
		public void onFinish() {
			super.onFinish();
			// onFinish runs whether the request succeeded or failed, so the loading view and pull
			// indicator are cleared either way.
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			}
			pullListView.onRefreshComplete();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// items is reset before parsing, so a first page with no rows leaves it empty while
			// the list shows no adapter.
			items = new ArrayList<TieziListItemData>();
			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject json = (JsonObject) parser.parse(content);
				if (json != null) {
					MsgEntity msgEntity = gson.fromJson(json, MsgEntity.class);
					String status = msgEntity.getStatus();
					if (status.equals("0")) {
						JsonArray array = json.getAsJsonArray("list");
						if (array != null && array.size() != 0) {
							items = new ArrayList<TieziListItemData>();
							for (int i = 0; i < array.size(); i++) {
								TieziListItemData item = gson.fromJson(array.get(i),
										TieziListItemData.class);
								items.add(item);
							}
							adapter = new TieziListAdapter("", getActivity(),
									items, 1);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// Clearing loading lets the next bottom scroll ask for page 1 even if
							// an earlier next-page reply had marked the end.
							loading = false;
							page = 1;
						} else {
							listView.setAdapter(null);
							ToastUtils.showToast(getActivity(), R.string.no_collect);
						}
					} else {
						listView.setAdapter(null);
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				ToastUtils.showToast(getActivity(), R.string.get_data_error);
			}
		}
	});
}
/**
 * The loading view is shown only when the network is available.
 */
private void showLoading(){
	if(NetworkUtils.isNetworkAvailable(getActivity())){
		loadingView.setVisibility(View.VISIBLE);
	}
}
public void initViews(View view) {
	session = UserPreferences.getInstance(getActivity());
	loadingView = view.findViewById(R.id.loadingView_save_business);
	pullListView = (PullToRefreshListView) view.findViewById(R.id.lv_save_business_list);
	pullListView.setEmptyView(view.findViewById(R.id.sl_save_bussines));
	listView = pullListView.getRefreshableView();
	listView.setOnScrollListener(this);
	// The first adapter wraps whatever items holds before any reply; loadFirstPage replaces it
	// with one over the fetched rows.
	adapter = new TieziListAdapter("",getActivity(), items,1);
	listView.setAdapter(adapter);
}
}
