/*
 * Shows the user's management letters in a pull-to-refresh list, fetched for the stored member and
 * estate ids. onCreateView wires the views, shows the loading layout and calls loadLetters, and a
 * pull on the list calls loadLetters again through onRefreshListener. The failure and finish
 * handlers both hide the loading layout and end any refresh in progress. A tap opens
 * DialogActivity for the tapped letter and marks it read in the adapter. A long press asks for
 * confirmation and calls deleteLetter, which drops the row from letters only when the server
 * replies with status "0".
 */
package com.zalvifen.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ManagementLetterAdapter;
import com.zalvifen.app.DialogActivity;
import com.zalvifen.entity.ManagementLetter;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.HttpClientHelper;
import com.zalvifen.utils.LogProvider;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AppLogger;
import com.zalvifen.widget.dialog.ConfirmDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and long-click listener; initViews registers this instance on the inner
 * ListView.
 */
public class ManagementConversationFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public PullToRefreshListView refreshListView;
	private ListView listView;
	private LinearLayout loadingLayout;
	private AppLogger logger = LogProvider.getLogger();
	/**
	 * Starts empty in onCreateView and is replaced by each non-empty server reply, so the adapter
	 * built in the same step always holds this exact list.
	 */
	private ArrayList<ManagementLetter> letters;
	private UserPreferences userPreferences;
	private ManagementLetterAdapter adapter;
	/**
	 * Stored in onAttach and used as the context for the empty view and the adapter.
	 */
	private Activity activity;
	/**
	 * Request code passed to startActivityForResult when a letter is opened.
	 */
	private final int requestCode = 1111;

	public static ManagementConversationFragment newInstance() {
		return new ManagementConversationFragment();
	}

	/**
	 * Skipped while activity is still null; onAttach stores it before onCreateView runs, so it is
	 * normally set by the time initViews calls this.
	 */
	private void setupEmptyView() {
		if (activity != null) {
			View emptyView = View.inflate(activity, R.layout.item_data_empty, null);
			((TextView) emptyView.findViewById(R.id.textView_no_empty_msg))
					.setText(R.string.no_new_message);
			// The ListView shows this view instead of rows whenever its adapter has no items.
			listView.setEmptyView(emptyView);
		}
	}

	/**
	 * position is already an index into letters, because the caller has removed the header offset.
	 * The request sends the user's own mid, the letter's mid as dest, and the estate id.
	 */
	protected void deleteLetter(final int position, ManagementLetter msg) {
		RequestParams params = HttpClientHelper.createParams(getActivity());
		params.put("mid", userPreferences.getMid2() + "");
		params.put("dest", msg.getMid() + "");
		params.put("eid", userPreferences.getEstateIdInt() + "");
		HttpClientHelper.request(getActivity(), UrlData.DELETE_MANAGEMENT_LETTER, params,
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
						logger.debug((Object) ("删除通告结果：" + content));
						try {
							JSONObject jObject = new JSONObject(content);
							String status = jObject.getString("status");
							if (status.equals("0")) {
								// Removing from the same list the adapter holds and then notifying
								// updates the rows without building a new adapter; any status
								// other than "0", or an unparsable body, leaves the list as it
								// was.
								letters.remove(position);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * Must run before loadLetters, because the response handlers use loadingLayout and
	 * refreshListView.
	 */
	public void initViews(View view) {
		userPreferences = UserPreferences.getInstance(getActivity());
		loadingLayout = (LinearLayout) view.findViewById(R.id.linearLayout_loading);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.apply_refresh_view);
		refreshListView.setOnRefreshListener(onRefreshListener);
		// The item listeners and the empty view go on the inner ListView, not on the
		// pull-to-refresh wrapper.
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		setupEmptyView();
	}

	/**
	 * The null check covers calls made before onCreateView has created the list.
	 */
	public void startRefresh() {
		if (refreshListView != null) {
			refreshListView.setRefreshing(true);
		}

	}

	/**
	 * Reads the ids again from UserPreferences on each call instead of using the field, so it does
	 * not depend on initViews having set userPreferences.
	 */
	public void loadLetters() {
		UserPreferences preferences = UserPreferences.getInstance(getActivity());
		RequestParams params = HttpClientHelper.createParams(getActivity());
		params.put("mid", preferences.getMid2() + "");
		params.put("eid", preferences.getEstateIdInt() + "");
		HttpClientHelper.request(getActivity(), UrlData.MANAGEMENT_LETTER, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// The failure path clears the loading state itself; onFinish repeats the
						// same checks, so the state ends cleared whichever handlers run.
						loadingLayout.setVisibility(View.GONE);
						ToastUtils.showToast(getActivity(), R.string.get_data_failure);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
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
						logger.debug((Object) ("物业通告列表：" + content));
						try {
							JSONObject jb = new JSONObject(content);
							String result = jb.getString("status");
							// Only status "0" is handled; any other status changes nothing on
							// screen.
							if (result.equals("0")) {
								String sessionList = jb.getString("sessionList");
								// A missing payload can come back as an empty string or as the
								// literal text "null", and both are skipped.
								if (sessionList != null
										&& !"".equals(sessionList)
										&& !"null".equals(sessionList)) {
									Gson gson = new Gson();
									// The anonymous TypeToken subclass keeps the generic element
									// type so Gson builds ManagementLetter objects.
									Type type = new TypeToken<ArrayList<ManagementLetter>>() {
									}.getType();
									ArrayList<ManagementLetter> parsed = (ArrayList<ManagementLetter>) gson
											.fromJson(sessionList, type);
									// An empty array keeps the rows already shown, along with
									// their adapter.
									if (parsed != null && parsed.size() > 0) {
										letters = parsed;
										logger.debug((Object) ("物业通告列表size："
												+ letters.size()));
										adapter = new ManagementLetterAdapter(activity, letters, listView);
										listView.setAdapter(adapter);
										// Jumps to the last row; for example, with 5 letters the
										// selection is index 4.
										listView.setSelection(adapter.getCount() - 1);
									}
								}
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	/**
	 * Created during construction, so it already exists when initViews registers it.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			loadLetters();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_conversation,
				container, false);
		initViews(rootView);
		// Set after initViews and before the request, so letters is an empty list rather than null
		// until the reply arrives.
		letters = new ArrayList<ManagementLetter>();
		loadingLayout.setVisibility(View.VISIBLE);
		loadLetters();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one for the pull-to-refresh header row.
		Intent intent = new Intent(getActivity(), DialogActivity.class);
		// The letter's mid is a string parsed to int here; a non-numeric value throws
		// NumberFormatException.
		intent.putExtra("goalid", Integer.parseInt(letters.get(position - 1)
				.getMid()));
		intent.putExtra("nickname", letters.get(position - 1).getNickname());
		startActivityForResult(intent, requestCode);
		// Marks the row read through the adapter right after the chat is launched.
		adapter.markRead(position - 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		ConfirmDialog tipDialog = new ConfirmDialog(getActivity());
		tipDialog.setTitleText(getActivity().getString(R.string.title_tip));
		tipDialog.setMessage(getActivity().getString(R.string.delete_msg));
		tipDialog.setButtonTexts(getActivity().getString(R.string.cancel), getActivity()
				.getString(R.string.sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only a which value of 2 triggers the delete; any other value does nothing here.
				if (which == 2) {
					deleteLetter(position - 1, letters.get(position - 1));
				}
			}
		});
		tipDialog.getDialog().show();
		// Returning true consumes the long press, so a normal item click does not also fire.
		return true;
	}
}
