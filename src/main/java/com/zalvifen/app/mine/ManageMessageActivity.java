/*
 * Shows a pull-to-refresh list of messages fetched from UrlData.URL_MESSAGE_CENTER. The list is
 * filtered by the message_category and message_type extras of the launching Intent and titled by
 * its title extra. onCreate wires the list to an adapter built on the messages list and loads
 * once; each pull calls loadMessages again. loadMessages refills that list when the response
 * status is "0" and ends any running pull animation in onFinish. Tapping a message that has a
 * non-empty url opens it in CommunityStewardWebViewActivity.
 */
package com.zalvifen.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommunityStewardWebViewActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mine.adapter.ManageMessageAdapter;
import com.zalvifen.app.mine.entity.ManageMessageEntity;
import com.zalvifen.app.mine.entity.ManageMessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 社区管家消息界面
 */
public class ManageMessageActivity extends BaseActivity {

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ManageMessageAdapter adapter;
	/**
	 * This list is never reassigned, so the reference passed to the adapter in onCreate stays the
	 * one that loadMessages clears and refills.
	 */
	private ArrayList<ManageMessageEntity> messages = new ArrayList<ManageMessageEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemmessage);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);// 返回
		findView(R.id.textView_titleBarRight).setVisibility(View.GONE);
		((TextView) findView(R.id.textView_titleBarTitle)).setText(getIntent().getStringExtra("title"));
		refreshListView = (PullToRefreshListView) findView(R.id.refreshListView_ststemmessage);
		// The adapter and the item click listener go on the inner ListView, not on the
		// pull-to-refresh wrapper.
		listView = refreshListView.getRefreshableView();
		adapter = new ManageMessageAdapter(this, messages);
		listView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMessages();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reading the item through the parent, rather than with messages.get(position),
				// keeps the lookup right if the list has header rows that shift position. The null
				// check below skips rows that have no message.
				ManageMessageEntity message = (ManageMessageEntity) parent.getItemAtPosition(position);
				// 带链接的消息打开网页
				if (message != null && message.getUrl() != null && !"".equals(message.getUrl())) {
					Intent intent = new Intent(ManageMessageActivity.this, CommunityStewardWebViewActivity.class);
					intent.putExtra("webIntentEntity", new WebIntentEntity(message.getUrl()));
					intent.putExtra("isHidePanel", true);
					startActivity(intent);
				}
			}
		});
		// The first load runs without a pull gesture. isRefreshing is then false, so onFinish
		// skips onRefreshComplete.
		loadMessages();
	}

	/**
	 * 加载社区管家消息
	 */
	private void loadMessages() {
		RequestParams params = RequestHelper.createParams(this);
		// Appending "" turns the value from getMid2 into its string form for the request.
		params.put("mid", prefs.getMid2() + "");
		params.put("message_category", getIntent().getStringExtra("message_category"));
		params.put("message_type", getIntent().getStringExtra("message_type"));
		RequestHelper.post(this, UrlData.URL_MESSAGE_CENTER, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				ManageMessageResponseEntity response = ManageMessageResponseEntity.getInstance(content);
				// A null parse result or any status other than "0" shows a failure toast and
				// leaves the current list untouched.
				if (response == null || !"0".equals(response.getStatus())) {
					ToastUtils.showToast(ManageMessageActivity.this, R.string.get_data_failure);
				} else {
					// Clearing first makes a refresh replace the old messages rather than append
					// to them. A null message_list leaves the list empty.
					messages.clear();
					if (response.getMessage_list() != null) {
						messages.addAll(response.getMessage_list());
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// This ends the animation only when a pull started this request.
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The title bar's left button closes the screen.
		if (v.getId() == R.id.imageButton_titleBarLeft) {
			finish();
		}
	}
}
