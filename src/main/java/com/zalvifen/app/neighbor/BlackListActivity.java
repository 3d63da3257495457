/*
 * Lists the user's blacklist one page at a time, with pull-to-refresh and automatic loading of the
 * next page. onCreate binds views, then requests page 0. Pulling to refresh resets paging, and
 * scrolling to the end while idle requests the next page. Each response goes through
 * appendBlacklist, which updates the list, page counter and loading indicators, and keeps the
 * scroll position. Tapping an entry opens that user's profile; when the profile returns the
 * "addRemind" tag, the tapped entry is removed from the list.
 */
package com.zalvifen.app.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.BlacklistAdapter;
import com.zalvifen.app.NeighborPersonalInfoActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.BlacklistEntity;
import com.zalvifen.entity.BlacklistResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * 黑名单列表界面
 */
public class BlackListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Full-screen loader, shown only for the first load from onCreate.
     */
    private LinearLayout loadingLayout;// 主要的载入布局
    private RelativeLayout emptyView;// 空数据的预览
    private ProgressBar footerProgress;// 脚部载入栏

    private PullToRefreshListView refreshListView;
    private ListView listView;

    /**
     * The list the adapter shows; it is cleared when page 0 data arrives and appended on later
     * pages.
     */
    private ArrayList<BlacklistEntity> blacklist;
    private BlacklistAdapter adapter;

    /**
     * Index of the next page to request; it starts at 0 and rises by one only when a non-empty
     * page arrives.
     */
    private int page;
    /**
     * firstVisible and offsetTop hold the last scroll position, which appendBlacklist restores
     * after new data is added.
     */
    private int firstVisible;// 第一个位置
    private int offsetTop;
    private int visibleCount;
    private int totalCount;
    /**
     * Blocks further next-page requests until onFinish clears it.
     */
    private boolean loadingMore;// 正在载入下一页
    /**
     * Set by an empty page or a non-"0" status, and reset only by pull-to-refresh.
     */
    private boolean noMoreData;// 已无更多数据

    /**
     * Stored on each load so onItemClick can pass it on to the profile screen.
     */
    private String password;

    /**
     * The entry last tapped, removed in onActivityResult when the profile reports "addRemind".
     */
    private BlacklistEntity selectedEntry;// 某个选中的项目

    /**
     * An empty page ends paging and hides the footer. Otherwise page 0 replaces the list, later
     * pages append, and the counter advances. For example, after a refresh, 10 items clear the old
     * list and set page to 1, so the next request asks for page 1.
     */
    private void appendBlacklist(ArrayList<BlacklistEntity> blacklist) {
        if (blacklist.isEmpty()) {
            loadingLayout.setVisibility(View.GONE);
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }
            footerProgress.setVisibility(View.GONE);
            noMoreData = true;
        } else {
            if (page == 0) {
                this.blacklist.clear();
            }
            page++;
            this.blacklist.addAll(blacklist);
            adapter.notifyDataSetChanged();
            // Restores the position captured at the last idle scroll, so appending or replacing
            // data does not jump the list.
            listView.setSelectionFromTop(firstVisible, offsetTop);
        }
        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void setupScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                visibleCount = visibleItemCount;
                totalCount = totalItemCount;
                firstVisible = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The first child's top offset is recorded so setSelectionFromTop can restore
                    // the exact pixel position later.
                    ViewGroup firstView = (ViewGroup) listView.getChildAt(0);
                    if (firstView != null) {
                        offsetTop = firstView.getTop();
                    }
                    // getCount includes the footer, so this fires when the footer row is visible
                    // and no refresh, page load or end of data blocks it.
                    if (view.getLastVisiblePosition() == view.getCount() - 1
                            && !refreshListView.isRefreshing()
                            && !loadingMore && !noMoreData) {
                        footerProgress.setVisibility(View.VISIBLE);
                        loadingMore = true;
                        loadBlacklist();
                    }
                    // If every row fits on screen the loader is hidden; otherwise the footer shows
                    // unless paging has ended.
                    if (visibleCount == totalCount) {
                        loadingLayout.setVisibility(View.GONE);
                    } else if (!noMoreData) {
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void setupRefresh() {
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Resets paging so the response replaces the list, then requests page 0 at
                        // once.
                        page = 0;
                        loadingMore = false;
                        noMoreData = false;
                        loadBlacklist();
                        // Offline, the refresh is ended by a posted task that runs after this
                        // callback returns, and both overlays are hidden.
                        if (!NetworkUtils
                                .isNetworkAvailable(BlackListActivity.this)) {
                            refreshView.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshListView.onRefreshComplete();
                                    loadingLayout.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Reads the sns id and password from preferences on each call and requests the current page.
     */
    private void loadBlacklist() {
        UserPreferences pref = UserPreferences.getInstance(this);
        password = pref.getPassword();
        String snsId = pref.getSnsId();

        RequestParams params = RequestHelper.createParams(this);
        params.put("snsid", snsId);
        params.put("password", password);
        params.put("page", "" + page);

        RequestHelper.request(this, UrlData.MY_BLACKLIST_URL, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.showToast(BlackListActivity.this,
                                R.string.get_data_error);
                        loadingLayout.setVisibility(View.GONE);
                        footerProgress.setVisibility(View.GONE);
                        if (refreshListView.isRefreshing()) {
                            refreshListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingMore = false;
                        loadingLayout.setVisibility(View.GONE);
                        if (refreshListView.isRefreshing()) {
                            refreshListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        BlacklistResponseEntity blacklistEntity = BlacklistResponseEntity
                                .getInstance(content);
                        if (blacklistEntity != null) {
                            // Status "0" passes the page on to appendBlacklist. Any other status
                            // ends paging and shows the empty view on page 0, or a "no more data"
                            // toast on later pages. A null parse result changes nothing here.
                            if ("0".equals(blacklistEntity.getStatus())) {
                                appendBlacklist(blacklistEntity.getVolist());
                            } else {
                                footerProgress.setVisibility(View.GONE);
                                noMoreData = true;
                                if (page == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.showToast(
                                            BlackListActivity.this,
                                            R.string.no_more_data);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Binds the title bar, list, footer and adapter. onCreate must call it before any load, since
     * the callbacks use these fields.
     */
    public void onChanged() {
        ImageButton back = (ImageButton) findView(R.id.imageButton_titleBarLeft);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findView(R.id.textView_titleBarTitle);
        title.setText(R.string.title_black_list);
        loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
        emptyView = (RelativeLayout) findView(R.id.view_empty);
        refreshListView = (PullToRefreshListView) findView(R.id.refreshListView_blacklist);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        setupScrollListener();
        setupRefresh();
        listView.setOnItemClickListener(this);

        View footer = LayoutInflater.from(this).inflate(
                R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
        // The footer is added before setAdapter, and its row counts in getCount and in the item
        // positions.
        listView.addFooterView(footer);

        blacklist = new ArrayList<BlacklistEntity>();
        adapter = new BlacklistAdapter(this, blacklist);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_CANCELED result whose "success" extra is "addRemind" removes the entry
        // that opened the profile.
        if (data != null && resultCode == RESULT_CANCELED) {
            String tag = data.getStringExtra("success");
            if (tag != null && "addRemind".equals(tag)) {
                blacklist.remove(selectedEntry);
                adapter.notifyDataSetChanged();
                if (blacklist.isEmpty()) {
                    ToastUtils.showToast(BlackListActivity.this, R.string.tip_no_blacklist_data);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);

        onChanged();
        // The footer starts hidden and the full-screen loader visible, because the first page load
        // has no rows yet.
        footerProgress.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        loadBlacklist();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 跳过脚部载入栏
        if (blacklist.size() + 1 == position) {
            return;
        }

        Intent intent = new Intent(this, NeighborPersonalInfoActivity.class);
        selectedEntry = (BlacklistEntity) parent
                .getItemAtPosition(position);
        // Passes the blacklisted user's sns id and the stored password to the profile screen, with
        // request code 0.
        intent.putExtra("friend_snsid", selectedEntry.getBlack_snsid());
        intent.putExtra("password", password);
        startActivityForResult(intent, 0);
    }
}
