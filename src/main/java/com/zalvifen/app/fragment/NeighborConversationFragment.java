/*
 * Lists the user's neighbor conversations, opens a chat on tap, and deletes a conversation after a
 * confirmed long press. Requests identify the user by sns id plus either the stored password,
 * encoded, or a weiid as the fallback. onCreateView wires the views, shows the loading layout and
 * calls loadConversations, which replaces conversations and installs a new ConversationAdapter
 * when the status is "0". A pull repeats the load. The failure and finish handlers both hide the
 * loading layout and end the refresh.
 */
package com.zalvifen.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ConversationAdapter;
import com.zalvifen.app.NeighborChatActivity;
import com.zalvifen.entity.ConversationEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.HttpClientHelper;
import com.zalvifen.utils.JsonUtil;
import com.zalvifen.utils.LogProvider;
import com.zalvifen.utils.PasswordUtil;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.LogUtil;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AppLogger;
import com.zalvifen.widget.deleteslide.DeleteConfirmDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborConversationFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public PullToRefreshListView refreshListView;
	public int count;
	private ListView listView;
	private LinearLayout loadingLayout;
	private AppLogger logger = LogProvider.getLogger();
	/**
	 * Null until the first successful load; each load replaces it with the list parsed from "vo".
	 */
	private List<ConversationEntity> conversations;
	private UserPreferences userPreferences;
	private ConversationAdapter adapter;
	private final int requestCode = 1111;

	//实例化对象
	public static NeighborConversationFragment newInstance() {
		return new NeighborConversationFragment();
	}

	private void setupEmptyView() {
	}

	//删除消息
	protected void deleteConversation(final int position, ConversationEntity msg) {
		RequestParams params = HttpClientHelper.createParams(getActivity());
		params.put("f_id", msg.getF_id());
		params.put("my_snsid", userPreferences.getSnsId());
		// If neither a password nor a weiid is stored, a toast is shown and the method returns
		// before any request is sent.
		if (userPreferences.getPassword() != null) {
			params.put("password", PasswordUtil.encode(userPreferences.getPassword()));
		} else if (userPreferences.getWeiId() != null){
			params.put("weiid", userPreferences.getWeiId());
		}else{
			ToastUtils.showToastText(getActivity(),
					getString(R.string.can_not_delete_conversation));
			return;
		}
		logger.debug((Object) ("fid:" + msg.getF_id()));
		HttpClientHelper.request(getActivity(), UrlData.DELETE_NEIGHBOR_CONVERSATION, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						logger.debug((Object) ("删除会话结果：" + content));
						try {
							JSONObject jObject = new JSONObject(content);
							String status = jObject.getString("status");
							if (status.equals("0")) {
								// Removes the entry from the list the adapter holds and then
								// notifies, so the adapter is not rebuilt.
								conversations.remove(position);
								adapter.notifyDataSetChanged();
							} else {
								// On any other status the server's msg is logged and the list
								// stays as it was.
								logger.debug((Object) ("msg:" + jObject.getString("msg")));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * Must run before loadConversations, because the response handlers use loadingLayout and
	 * refreshListView.
	 */
	public void initViews(View view) {
		userPreferences = UserPreferences.getInstance(getActivity());
		loadingLayout = (LinearLayout) view.findViewById(R.id.linearLayout_loading);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.apply_refresh_view);
		refreshListView.setOnRefreshListener(onRefreshListener);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	public void startRefresh() {
		if (refreshListView != null) {
			refreshListView.setRefreshing(true);
		}

	}

	/**
	 * Unlike deleteConversation, having no password and no weiid does not stop this request; it is
	 * sent with my_snsid alone.
	 */
	public void loadConversations() {
		UserPreferences preferences = UserPreferences.getInstance(getActivity());
		RequestParams params = HttpClientHelper.createParams(getActivity());
		params.put("my_snsid", preferences.getSnsId());
		// Here the encoded password is sent when stored, with the weiid fallback used in deleteConversation.
		if (preferences.getPassword() != null) {
			params.put("password", PasswordUtil.encode(preferences.getPassword()));
		} else if (preferences.getWeiId() != null) {
			params.put("weiid", preferences.getWeiId());
		}
		HttpClientHelper.request(getActivity(), UrlData.DIALOGUE_GET_MSG_LIST, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Errors from the UI updates in this path are caught and logged through
						// LogUtil instead of being thrown out of the handler.
						try {
							loadingLayout.setVisibility(View.GONE);
							ToastUtils.showToast(getActivity(), R.string.get_data_failure);
							if (refreshListView.isRefreshing()) {
								refreshListView.onRefreshComplete();
							}
						} catch (Exception e) {
							LogUtil.error("onFailure", e.getMessage());
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, so the loading layout and the refresh end
						// cleared on both paths.
						if (loadingLayout.getVisibility() == View.VISIBLE) {
							loadingLayout.setVisibility(View.GONE);
						}
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						logger.debug((Object) ("会话列表：" + content));
						try {
							JSONObject jb = new JSONObject(content);
							String result = jb.getString("status");
							if (result.equals("0")) {
								// The "vo" array is taken as a whole, so a reply with an empty
								// array clears the rows on screen.
								String vo = jb.getString("vo");
								Gson gson = new Gson();
								Type type = new TypeToken<ArrayList<ConversationEntity>>() {
								}.getType();
								conversations = gson.fromJson(vo, type);
								logger.debug((Object) ("会话列表size："
										+ conversations.size()));
								// A fresh adapter is built on each successful load.
								adapter = new ConversationAdapter(
										getActivity(), listView, conversations);
								listView.setAdapter(adapter);
								logger.debug((Object) ("重新输出："
										+ JsonUtil.toJson(conversations)));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			loadConversations();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_conversation,
				container, false);
		initViews(rootView);
		loadingLayout.setVisibility(View.VISIBLE);
		loadConversations();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one for the pull-to-refresh header row.
		ConversationEntity msg = conversations.get(position - 1);
		Intent intent = new Intent(getActivity(), NeighborChatActivity.class);
		intent.putExtra("name", msg.getNickname());
		intent.putExtra("fid", msg.getF_id());
		intent.putExtra("unread", msg.getUnread());
		// Sends the other participant's id: if user_a equals the user's sns id, for example both
		// are "12", then user_b is passed; otherwise user_a is passed.
		if (msg.getUser_a().equals(userPreferences.getSnsId())) {
			intent.putExtra("snsid", msg.getUser_b());
		} else {
			intent.putExtra("snsid", msg.getUser_a());
		}
		startActivityForResult(intent, requestCode);
		// Hides the unread badge for the tapped row once the chat has been launched.
		adapter.hideUnreadBadge(position - 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The confirm callback deletes the entry at position - 1 in conversations.
		DeleteConfirmDialog.create(getActivity(), "确定要删除这条消息？", "删除",
				new DeleteConfirmDialog.OnConfirmListener() {

					@Override
					public void onClick() {
						deleteConversation(position - 1, conversations.get(position - 1));
					}
				}).show();
		// Returning true consumes the long press, so onItemClick does not also run.
		return true;
	}
}
