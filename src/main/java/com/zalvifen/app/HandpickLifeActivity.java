/*
 * Lists handpicked-life articles page by page, with pull-to-refresh and loading of more rows when
 * the user scrolls to the bottom. It also handles the comment, share and like buttons on each row,
 * and each button carries its entity as the view tag. loadPage requests page pageIndex; appendList
 * clears the list for page 1, appends the new rows and advances pageIndex only when items arrive,
 * so pageIndex names the next page to fetch. Refresh resets pageIndex to 1, and the footer
 * spinner's visibility serves as the guard against starting a second bottom load. selectedEntity
 * remembers the row last acted on, so results returned from the detail screen and like responses
 * can update that row before the adapter redraws.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.HandpickLifeAdapter;
import com.zalvifen.entity.HandpickLifeEntity;
import com.zalvifen.entity.HandpickLifeListResponse;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.UserPreferences;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class HandpickLifeActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    /**
     * Backing list shared with the adapter; it is changed in place and then notifyDataSetChanged
     * is called.
     */
    private ArrayList<HandpickLifeEntity> entityList;
    private HandpickLifeAdapter adapter;
    private PullToRefreshListView refreshView;
    private ListView listView;
    private ProgressBar footerProgress;

    private LinearLayout loadingLayout;
    private String deviceId;
    private UserPreferences userSession;

    /**
     * Starts at 1. Only refresh and appendList change it.
     */
    private int pageIndex = 1;

    /**
     * listTop and firstVisibleItem are recorded while scrolling, so appendList can restore the
     * scroll position after redrawing.
     */
    private int listTop, visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Set by each row action and each item click; onActivityResult and praise read it.
     */
    private HandpickLifeEntity selectedEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handpick_life);
        userSession = UserPreferences.getInstance(this);

        initViews();
        loadingLayout.setVisibility(View.VISIBLE);
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft: // 点击返回按钮
                finish();
                break;
            case R.id.textView_review: // 点击评论按钮
                // Opens the detail screen with request code 0 and passes the row entity as
                // "handpickLife". The count it returns under "success" updates this row.
                HandpickLifeEntity reviewEntity = (HandpickLifeEntity) v.getTag();
                selectedEntity = reviewEntity;
                if (null != reviewEntity) {
                    Intent reviewIntent = new Intent(HandpickLifeActivity.this,
                            HandPickLifeContentActivity.class);
                    reviewIntent.putExtra("handpickLife", reviewEntity);
                    startActivityForResult(reviewIntent, 0);
                }

                break;
            case R.id.textView_share:
                HandpickLifeEntity entity = (HandpickLifeEntity) v.getTag();
                selectedEntity = entity;
                if (null == entity) {
                    ToastUtils.showToast(this, R.string.error_share);
                    return;
                }

                String title = getResources().getString(R.string.title_handpick_life) + "\n"
                        + entity.getTitle();

                String url = UrlData.HANDPICK_LIFE_SHARE_URL + entity.getId();
                // The share text here is the article content alone, without the appended URL.
                String content = entity.getContent();
                new ShareBitmapTask(this, title, content, url, UrlData.SERVER_IMAGE_URL + entity.getS_picture())
                        .execute();
                break;
            case R.id.textView_praise:
                HandpickLifeEntity praiseEntity = (HandpickLifeEntity) v.getTag();
                selectedEntity = praiseEntity;
                if (praiseEntity == null) {
                    ToastUtils.showToastText(this, "点赞失败，请重试！");
                    return;
                }

                // A like button in the selected state counts as already liked; praise sets that
                // state on success.
                if (((TextView) v).isSelected()) {
                    ToastUtils.showToastText(this, "您已点过赞了");
                    return;
                }
                praise(v);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    private Spanned buildHighlightText(int stringId, String arg) {
        // Replaces every "0" character in the string resource with the coloured argument, so the
        // template must hold exactly one zero. A template "x0" with arg "13" becomes x followed by
        // 13 in blue.
        String target = "<font color='#358ef2'>" + arg + "</font>";
        String src = getResources().getString(stringId);
        return Html.fromHtml(src.replace("0", target));
    }

    private void initViews() {
        ImageButton leftBtn = findView(R.id.imageButton_titleBarLeft);
        leftBtn.setOnClickListener(this);
        TextView titleTexView = findView(R.id.textView_titleBarTitle);
        String title = getIntent().getStringExtra("title");
        // A non-empty "title" extra replaces the default title.
        if (title != null && !"".equals(title)) {
            titleTexView.setText(title);
        } else {
            titleTexView.setText(R.string.title_handpick_life);
        }

        loadingLayout = findView(R.id.linearLayout_loading);

        refreshView = findView(R.id.refreshView_handpickLife);
        setupRefresh();

        listView = refreshView.getRefreshableView();
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        View mFooterView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) mFooterView.findViewById(R.id.footer_load_pb);
        // The footer is added before setAdapter. Its spinner shows a bottom load in progress and
        // is hidden again when that load ends.
        listView.addFooterView(mFooterView);

        entityList = new ArrayList<HandpickLifeEntity>();
        adapter = new HandpickLifeAdapter(this, entityList, this);
        listView.setAdapter(adapter);

        // ANDROID_ID is sent as "deviceid" on page requests and like requests.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private void setupRefresh() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page 1, so appendList replaces the list rather than appending to it.
                pageIndex = 1;
                loadPage();

                // loadPage toasts when offline but never ends the refresh, so this posted runnable
                // completes it after the callback returns.
                if (!NetworkUtils.isNetworkAvailable(HandpickLifeActivity.this)) {
                    refreshView.post(new Runnable() {

                        public void run() {
                            HandpickLifeActivity.this.refreshView.onRefreshComplete();
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    private void loadPage() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            loadingLayout.setVisibility(View.GONE);
            footerProgress.setVisibility(View.GONE);
        } else {
            // Recorded so the response can be compared with pageIndex when it arrives.
            final int requestedPage = pageIndex;
            RequestParams params = RequestHelper.createParams(this);
            params.put("mid", "" + userSession.getMid2());
            params.put("deviceid", deviceId);
            // The page number goes in the query string as curpage; the other fields travel in
            // RequestParams.
            RequestHelper.sendRequest(this, UrlData.HANDPICK_LIFE_INDEX_URL + "?curpage=" + pageIndex, params,
                    new AsyncHttpResponseHandler() {

                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ToastUtils.showToast(HandpickLifeActivity.this,
                                    R.string.get_data_failure);
                            loadingLayout.setVisibility(View.GONE);
                            // The isRefreshing check avoids completing a refresh that is not
                            // running; onFinish repeats this same cleanup.
                            if (refreshView.isRefreshing()) {
                                refreshView.onRefreshComplete();
                            }

                            footerProgress.setVisibility(View.GONE);
                        }

                        public void onFinish() {
                            super.onFinish();
                            footerProgress.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            if (refreshView.isRefreshing()) {
                                refreshView.onRefreshComplete();
                            }
                        }

                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            // A response for a page that is no longer the next one (e.g. after a
                            // refresh) is dropped.
                            if (requestedPage != pageIndex) {
                                return;
                            }

                            HandpickLifeListResponse response = HandpickLifeListResponse
                                    .getInstance(content);
                            // A non-zero status or an unparseable body shows "no more data" and
                            // leaves pageIndex unchanged, so the next bottom scroll retries the
                            // same page.
                            if (response == null || !"0".equals(response.getStatus())) {

                                ToastUtils.showToast(HandpickLifeActivity.this,
                                        R.string.no_more_data);
                                return;
                            }
                            appendList(response.getKngList());
                            // A non-null score shows a toast and broadcasts the same score action
                            // that the detail screen sends after a comment.
                            if (response.getScore() != null) {
                                ToastUtils.showToastText(HandpickLifeActivity.this, "增加"
                                        + response.getScore() + "积分");
                                Intent intent = new Intent();
                                intent.putExtra("score", response.getScore());
                                intent.setAction("com.qimeilife.add.score");
                                sendBroadcast(intent);
                            }
                        }
                    });
        }
    }

    private void appendList(ArrayList<HandpickLifeEntity> attentionList) {
        // An empty page does not advance pageIndex. On page 1 the old rows are cleared first; for
        // example 10 rows on page 1 leave the list with those 10 rows and pageIndex set to 2.
        if (attentionList == null || attentionList.isEmpty()) {
            loadingLayout.setVisibility(View.GONE);
            footerProgress.setVisibility(View.GONE);
            ToastUtils.showToast(this, R.string.no_more_data);
        } else {
            if (pageIndex == 1) {
                entityList.clear();
            }
            pageIndex++;
            entityList.addAll(attentionList);
            adapter.notifyDataSetChanged();
            // Restores the row and pixel offset recorded by the scroll listener, so appending does
            // not jump the list.
            listView.setSelectionFromTop(firstVisibleItem, listTop);

            loadingLayout.setVisibility(View.GONE);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == 0) {
                String strResult = data.getStringExtra("success");
                // Any request code with result code 0 and a non-empty "success" string replaces
                // the review count of the last selected row.
                if (strResult != null && !"".equals(strResult) && selectedEntity != null) {
                    selectedEntity.setReview(strResult);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // 点赞
    private void praise(final View view) {
        if (null == selectedEntity) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }

        // Captured in a local so the response updates the row that was tapped, even if
        // selectedEntity changes before it arrives.
        final HandpickLifeEntity praisedEntity = selectedEntity;
        final String kid = praisedEntity.getId(); // 知识点id
        RequestParams params = RequestHelper.createParams(this);
        params.put("deviceid", deviceId);
        params.put("kid", kid);
        RequestHelper.sendRequest(this, UrlData.HANDPICK_LIFE_PRAISE_URL, params, new AsyncHttpResponseHandler() {

            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToastText(HandpickLifeActivity.this, "点赞失败，请重试");
            }

            public void onFinish() {
                super.onFinish();
                // The button is disabled in onStart and re-enabled here, which blocks a second tap
                // while the request is in flight.
                view.setEnabled(true);
            }

            public void onStart() {
                super.onStart();
                view.setEnabled(false);
            }

            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity response = MessageResponseEntity.getInstance(content);
                // Any non-"0" status, or a body that cannot be parsed, is reported as already
                // liked.
                if (response == null || !"0".equals(response.getStatus())) {
                    ToastUtils.showToastText(HandpickLifeActivity.this, "您已点过赞了");
                } else {
                    TextView praiseView = ((TextView) view);
                    praiseView.setSelected(true);
                    // The new count comes from the goodnum string plus one; "4" becomes 5. goodnum
                    // must be a decimal string.
                    int praiseCount = (Integer.valueOf(praisedEntity.getGoodnum()) + 1);
                    praisedEntity.setGoodnum("" + praiseCount);
                    praisedEntity.setIsgood("0"); // 设置状态为已点赞
                    praiseView.setText(buildHighlightText(R.string.life_praise, "" + praiseCount));
                    ToastUtils.showToastText(HandpickLifeActivity.this, "点赞成功");
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // When scrolling stops, the top offset of the first visible child is recorded for
            // appendList.
            ViewGroup viewGroup = (ViewGroup) listView.getChildAt(0);
            if (viewGroup != null) {
                listTop = viewGroup.getTop();
            }

            // Loads more only when the last position (the footer) is visible, no refresh is
            // running and the footer spinner is hidden, meaning no bottom load is already in
            // progress.
            if (view.getLastVisiblePosition() == view.getCount() - 1 && !refreshView.isRefreshing()
                    && footerProgress.getVisibility() == View.GONE) {
                footerProgress.setVisibility(View.VISIBLE);
                loadPage();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only records the values; the load decision is made in onScrollStateChanged.
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position entityList.size() + 1 is treated as the footer row and ignored.
        if (entityList.size() + 1 == position) {
            return;
        }
        ListView listView = (ListView) parent;
        HandpickLifeEntity entity = (HandpickLifeEntity) listView.getItemAtPosition(position);
        if (null != entity) {
            Intent intent = new Intent(this, HandPickLifeContentActivity.class);
            intent.putExtra("handpickLife", entity);
            startActivityForResult(intent, 0);
            // Remembered so the count returned from the detail screen updates this row.
            selectedEntity = entity;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause calls are paired across onResume and onPause.
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
    }
}
