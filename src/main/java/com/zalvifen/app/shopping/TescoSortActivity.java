/*
 * Loads the list of categories and shows it in a vertical list, with pull-to-refresh and a reload
 * button for offline starts. onCreate sets up the title and layout manager, sends the first
 * request and then installs the pull handler. Replies reach parseList through onSuccess2, which
 * builds the list controller on the first success and afterwards only hands it new data.
 * onFailure2 leaves the current list in place.
 */
package com.zalvifen.app.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.adapter.BigSortController;
import com.zalvifen.app.shopping.entity.SortParseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.zalvifen.widget.ptrputorefresh.NetworkAwarePtrHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Tesco分类
 * 
 */
public class TescoSortActivity extends BaseActivity implements RequestListener {

	@Bind(R.id.tv_reload)
	TextView tvReload;
	@Bind(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@Bind(R.id.ll_no_data_parent)
	LinearLayout llNoDataParent;
	@Bind(R.id.ll_net_work_parent)
	LinearLayout llNetWorkParent;
	@Bind(R.id.my_ptr_puto_referesh)
	MyPrtPutoRefresh myPtrPutoReferesh;
	@Bind(R.id.textView_noOrderMsg)
	TextView textViewNoOrderMsg;
	private Activity activity;
	private RequestManager httpHelper;
	private BigSortController adapter;

	/**
	 * Sets up the title, back button, reload click, empty-list message and a vertical
	 * LinearLayoutManager on the recycler view.
	 */
	private void onChanged() {
		setTitleResource(R.string.sort);
		initLeftButton();
		tvReload.setOnClickListener(this);
		textViewNoOrderMsg.setText(R.string.no_classified_information);
		LinearLayoutManager manager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(manager);
	}

	private void parseList(String result) {
		SortParseEntity sortParseEntity = JsonUtils.parseObject(result,
				SortParseEntity.class);
		// A null parse result or any status other than "200" shows the empty panel along with the
		// server's info text.
		if (sortParseEntity != null && sortParseEntity.getStatus().equals("200")) {// 数据正常
			if (llNoDataParent.getVisibility() == View.VISIBLE) {
				llNoDataParent.setVisibility(View.GONE);
			}
			// The controller is created once, from the first data set and the recycler view; later
			// replies only pass it the new data.
			if (adapter == null) {
				adapter = new BigSortController(sortParseEntity.getData(),activity,mRecyclerView);
			} else {
				adapter.updateData(sortParseEntity.getData());
			}
			if (myPtrPutoReferesh.isRefreshing()) {
                myPtrPutoReferesh.refreshComplete();
            }

		} else {// 错误
			if (sortParseEntity != null) {
				ToastUtils.showToastText(activity,
						"" + sortParseEntity.getInfo());
			}
			if (llNoDataParent.getVisibility() == View.GONE) {
				llNoDataParent.setVisibility(View.VISIBLE);
			}
			if (myPtrPutoReferesh.isRefreshing()) {
				myPtrPutoReferesh.refreshComplete();
			}
		}
	}

	private void requestSort(boolean isPullRefresh) {
		// Only the first load and the reload button check the network here, and when offline they
		// show the network panel and send nothing. Pull-to-refresh skips this check and shows no
		// dialog, since showDialog is passed as !isPullRefresh.
		if (!isPullRefresh) {
			if (!NetworkUtils
					.isNetworkAvailable(activity)) {
				llNetWorkParent.setVisibility(View.VISIBLE);
				return;
			} else {
				llNetWorkParent.setVisibility(View.GONE);
			}
		}
		// A new manager is made for each request and kept in httpHelper so onDestroy can release
		// it.
		httpHelper = new RequestManager(activity, this);
		RequestParams params = RequestHelper
				.createBaseParams(activity);
		RequestInfo requestInfo = new RequestInfo(UrlData.URL_TESCO_SORT,
				params, !isPullRefresh);
		httpHelper.postRequest(requestInfo);
	}

	private void initRightTextView() {
		myPtrPutoReferesh.setPtrHandler(new NetworkAwarePtrHandler(activity) {
			@Override
			public void doRefresh(PtrFrameLayout ptrFrameLayout) {
				requestSort(true);
			}
		});
	}

	@Override
	public void onFailure2(RequestInfo requestInfo, String result) {
		// Every failure is reported by a toast; a running refresh is completed.
		ToastUtils.showToast(activity, R.string.network_is_error);
		if (myPtrPutoReferesh.isRefreshing()) {
			myPtrPutoReferesh.refreshComplete();
		}
	}

	@Override
	public void onSuccess2(RequestInfo requestInfo, String result) {
		// This screen sends one kind of request only, so every reply goes straight to parseList
		// without checking a request code.
		parseList( result);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_reload:// 重新加载
			requestSort(false);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tesco_sort);
		ButterKnife.bind(this);
		activity = this;
		// onChanged runs before the first request so the layout manager and the empty-list message
		// are in place; the pull handler is installed afterwards.
		onChanged();
		requestSort(false);
		initRightTextView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpHelper != null) {
			httpHelper.release();
		}
	}
}
