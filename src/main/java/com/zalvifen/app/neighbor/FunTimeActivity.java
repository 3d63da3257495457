/*
 * Displays a paged, pull-to-refresh list of fun-time posts and lets the user upvote, comment on,
 * share or open each one. onCreate builds the views, reads the member id and loads page 0 through
 * loadData, whose results reach appendFunTimes. Row buttons from the adapter call back into
 * onClick with the row's entity as the view tag. That entity is kept in selectedEntry, so later
 * responses (upvote success, the comment-count result) update the same object and refresh the
 * adapter. The footer spinner's visibility doubles as the in-flight marker for load-more.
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
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.FunTimeAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.FunTimeEntity;
import com.zalvifen.entity.FunTimeEntityResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class FunTimeActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private ArrayList<FunTimeEntity> funTimeList;
    private ListView listView;
    private FunTimeAdapter adapter;
    /**
     * The row last acted on; addFun's callback and onActivityResult mutate it in place rather than
     * searching the list.
     */
    private FunTimeEntity selectedEntry;
    private int page;
    private int savedTop;
    private int firstVisible;
    private LinearLayout loadingLayout;
    private PullToRefreshListView refreshListView;
    private ProgressBar footerProgress;
    /**
     * Must be read by onChanged before addFun sends it as the "mid" parameter.
     */
    private int memberId;

    private void onChanged() {
        memberId = UserPreferences.getInstance(this).getMid2();
    }

    /**
     * Posts the member id and post id. Only status "0" bumps the local count, but the server
     * message is shown for every parsed response. A null entry sends nothing.
     */
    private void addFun(FunTimeEntity selectedEntry) {
        if (selectedEntry != null) {
            String funId = selectedEntry.getId();

            RequestParams params = RequestHelper.createParams(this);
            params.put("mid", "" + memberId);
            params.put("qid", funId);

            RequestHelper.request(this, UrlData.ADD_FUN_URL, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastUtils.showToastText(FunTimeActivity.this, "请重试");
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);

                    final MessageResponseEntity entity = MessageResponseEntity
                            .getInstance(content);
                    if (entity != null) {
                        if ("0".equals(entity.getStatus())) {
                            incrementFunnyCount();
                        }
                        ToastUtils.showToastTextWithDuration(FunTimeActivity.this,
                                entity.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            });
        }
    }

    /**
     * A null or empty page is treated as end of data. The toast text depends on whether anything
     * was already loaded. Non-empty pages follow the same replace-on-page-0-then-increment rule as
     * the other paged lists.
     */
    private void appendFunTimes(ArrayList<FunTimeEntity> funTimes) {
        if (funTimes == null || funTimes.isEmpty()) {
            loadingLayout.setVisibility(View.GONE);
            if (funTimeList.isEmpty()) {
                ToastUtils.showToastText(FunTimeActivity.this, "没有数据");
            } else {
                ToastUtils.showToast(FunTimeActivity.this, R.string.no_more_data);
            }

        } else {
            if (page == 0) {
                funTimeList.clear();
            }
            page++;

            funTimeList.addAll(funTimes);
            adapter.notifyDataSetChanged();
            listView.setSelectionFromTop(firstVisible, savedTop);

            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the intent's "title" extra when it is non-empty, otherwise the default title. The
     * activity itself is passed to the adapter so row buttons reach onClick.
     */
    private void initRightTextView() {
        ImageButton leftBtn = (ImageButton) findView(R.id.imageButton_titleBarLeft);
        leftBtn.setOnClickListener(this);

        TextView title = (TextView) findView(R.id.textView_titleBarTitle);
        String stringExtra = getIntent().getStringExtra("title");
        if (stringExtra != null && !"".equals(stringExtra)) {
            title.setText(stringExtra);
        } else {
            title.setText(R.string.title_fun_time);
        }

        loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
        refreshListView = (PullToRefreshListView) findView(R.id.refreshView_funTime);
        setupRefreshListener();

        listView = refreshListView.getRefreshableView();
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View footer = inflater.inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
        // The footer must be added before setAdapter so the footer row exists.
        listView.addFooterView(footer);

        funTimeList = new ArrayList<FunTimeEntity>();
        adapter = new FunTimeAdapter(this, funTimeList, this);
        listView.setAdapter(adapter);
    }

    /**
     * Same reset-to-page-0 refresh as elsewhere. With no network, loadData has already shown a
     * toast, and the posted runnable ends the refresh animation.
     */
    private void setupRefreshListener() {
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                        page = 0;// 刷新，将页数恢复为0
                        loadData();

                        if (!NetworkUtils.isNetworkAvailable(FunTimeActivity.this)) {
                            refreshView.post(new Runnable(){

                                @Override
                                public void run() {
                                    refreshListView.onRefreshComplete();
                                    loadingLayout.setVisibility(View.GONE);
                                }});
                        }
                    }
                });
    }

    /**
     * Checks connectivity before building a request. When offline, it hides both indicators at
     * once, which also clears the footer-visibility guard in onScrollStateChanged.
     */
    private void loadData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            loadingLayout.setVisibility(View.GONE);
            footerProgress.setVisibility(View.GONE);

        } else {
            RequestParams params = RequestHelper.createParams(this);
            params.put("page", "" + page);

            RequestHelper.request(this, UrlData.FUN_TIME_INDEX_URL, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            footerProgress.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            ToastUtils.showToast(FunTimeActivity.this,
                                    R.string.get_data_failure);

                            if (refreshListView.isRefreshing()) {
                                refreshListView.onRefreshComplete();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                            loadingLayout.setVisibility(View.GONE);
                            // Hiding the footer here, after success or failure, lets the next
                            // scroll to the bottom trigger another page.
                            footerProgress.setVisibility(View.GONE);

                            if (refreshListView.isRefreshing()) {
                                refreshListView.onRefreshComplete();
                            }
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);

                            FunTimeEntityResponseEntity entity = FunTimeEntityResponseEntity
                                    .getInstance(content);
                            if (entity != null) {
                                if ("0".equals(entity.getStatus())) {
                                    appendFunTimes(entity.getHappylist());

                                    // A non-null score is shown as a points toast and broadcast
                                    // with the "score" extra so other components can update.
                                    String score = entity.getScore();
                                    if (score != null) {
                                        ToastUtils.showToastText(FunTimeActivity.this, "增加" + score + "积分");

                                        Intent intent = new Intent();
                                        intent.putExtra("score", score);
                                        intent.setAction("com.qimeilife.add.score");
                                        sendBroadcast(intent);
                                    }

                                } else {
                                    footerProgress.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.showToast(FunTimeActivity.this, R.string.no_more_data);
                            }
                        }
                    });
        }
    }

    /**
     * Parses the stored string count, adds one and stores it back; for example "12" becomes "13".
     * A non-numeric value throws NumberFormatException.
     */
    private void incrementFunnyCount() {
        if (selectedEntry != null) {
            int count = Integer.valueOf(selectedEntry.getFunnynum());
            count++;
            selectedEntry.setFunnynum("" + count);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Result code 1 carries the new comment count in the "success" extra; for example "5"
            // replaces "3", and the list is redrawn only when the value changed.
            if (resultCode == 1) {
                String commentNum = data.getStringExtra("success");
                if (commentNum != null && !"".equals(commentNum) && selectedEntry != null) {
                    String oldCommentNum = selectedEntry.getCommentnum();
                    if (!commentNum.equals(oldCommentNum)) {
                        selectedEntry.setCommentnum("" + commentNum);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;

            case R.id.textView_fun: {
                // The tag is the row entity; storing it first lets addFun's success callback
                // increment the right row.
                selectedEntry = (FunTimeEntity) v.getTag();
                addFun((FunTimeEntity) v.getTag());
            }
            break;

            case R.id.textView_review: {
                Intent intent = new Intent(FunTimeActivity.this, FunTimeContentActivity.class);
                selectedEntry = (FunTimeEntity) v.getTag();
                intent.putExtra("id", selectedEntry.getId());
                intent.putExtra("detail", selectedEntry);
                startActivityForResult(intent, 0);
            }
            break;

            case R.id.textView_share: {
                selectedEntry = (FunTimeEntity) v.getTag();
                if (selectedEntry == null) {
                    ToastUtils.showToast(this, R.string.error_share);
                } else {

                    // The share title is the section name, a newline and the post title. The
                    // summary appends " 详情" and the share URL built from the post id.
                    String title = getResources().getString(R.string.title_fun_time) + "\n" + selectedEntry.getTitle();
                    String url = UrlData.FUNTIME_CONTENT_SHARE_URL + selectedEntry.getId();
                    String summary = selectedEntry.getContent() + " 详情" + url;
                    String img = UrlData.SERVER_IMAGE_URL + selectedEntry.getPicurl();

                    ShareBitmapTask sharetask = new ShareBitmapTask(this,
                            title, summary, url, img);
                    sharetask.execute();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_time);

        initRightTextView();

        loadingLayout.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);

        onChanged();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's resources, which ShareBitmapTask may have used.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Skips the footer row at position size()+1. The entity is stored so a returned comment
        // count updates it.
        if ((funTimeList.size() + 1) != position) {
            Intent intent = new Intent(FunTimeActivity.this, FunTimeContentActivity.class);
            FunTimeEntity entity = (FunTimeEntity) ((ListView) parent)
                    .getItemAtPosition(position);

            intent.putExtra("id", entity.getId());
            intent.putExtra("detail", entity);
            startActivityForResult(intent, 0);
            selectedEntry = entity;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        firstVisible = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ViewGroup firstChild = (ViewGroup) listView.getChildAt(0);
            if (firstChild != null) {
                savedTop = firstChild.getTop();
            }
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // A visible footer means a load-more is still pending (onFinish hides it), so it
                // acts as the guard against duplicate requests.
                if (refreshListView.isRefreshing() || footerProgress.getVisibility() != View.GONE) {
                    return;
                }

                footerProgress.setVisibility(View.VISIBLE);
                loadData();
            }
        }
    }
}
