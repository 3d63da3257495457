/*
 * Lists the houses published by the current member, with paged loading and slide-to-delete rows.
 * Each onResume reloads page 0 into a fresh list and adapter, sets the page counter to 1 and
 * clears noMoreData. When scrolling stops on the last row, loadNextPage requests the current page,
 * appends its rows through the adapter and restores the scroll position recorded by the scroll
 * callbacks. A delete gesture opens an action sheet whose first option removes the row through the
 * list view, and the title bar's right button opens the publish screen.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.HouseLookPublishEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.deleteslide.ActionSheet;
import com.zalvifen.widget.deleteslide.DelSlideAdapter;
import com.zalvifen.widget.deleteslide.DelSlideListView;
import com.zalvifen.widget.deleteslide.ItemDeleteListener;
import com.zalvifen.widget.deleteslide.VoidCallback;

import java.util.ArrayList;
import java.util.List;

public class HousePublishCheckActivity extends Activity implements DialogInterface.OnCancelListener,
        AbsListView.OnScrollListener, ActionSheet.IndexClickListener, VoidCallback, ItemDeleteListener {
    private ImageButton backButton, moreButton;
    private TextView titleText;

    private View loadingView;

    DelSlideListView listView;
    DelSlideAdapter listAdapter;
    /**
     * Number of the next page to request. It is 0 until a first load succeeds and then advances by
     * one per appended page.
     */
    int page;

    String extraText;
    /**
     * Index of the row the last delete gesture came from, recorded before the action sheet opens.
     */
    int clickedPosition = 0;

    /**
     * Starts empty, so the adapter built in onCreate shows nothing until loadFirstPage replaces
     * it.
     */
    List<HouseLookPublishEntity> houseList = new ArrayList<HouseLookPublishEntity>();

    UserPreferences session = null;

    /**
     * Requests page "0" for the member. On status "0" it builds a new list and a new adapter, so
     * repeated onResume calls replace the rows instead of duplicating them.
     */
    private void loadFirstPage() {
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", session.getMid2() + "");
        params.put("page", "0");
        Logger.printDebug(session.getMid2() + "");

        RequestHelper.sendRequest(this, UrlData.PUBLISHHOUSELIST, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(HousePublishCheckActivity.this, R.string.get_data_failure);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the loading view is hidden
                // either way.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                Logger.printDebug("" + houseList.size());
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonObject obj = (JsonObject) parser.parse(response);
                MsgEntity msgEntity = gson.fromJson(obj, MsgEntity.class);
                if (msgEntity.getStatus().equals("0")) {
                    JsonArray array = obj.getAsJsonArray("info");
                    houseList = new ArrayList<HouseLookPublishEntity>();
                    for (int i = 0; i < array.size(); i++) {
                        HouseLookPublishEntity lookedEntity =
                                gson.fromJson(array.get(i), HouseLookPublishEntity.class);
                        houseList.add(lookedEntity);
                    }
                    listAdapter = new DelSlideAdapter(listView, HousePublishCheckActivity.this, houseList);
                    listView.setAdapter(listAdapter);
                    // 强制重新刷新
                    listAdapter.notifyDataSetChanged();
                    listView.refreshDrawableState();
                    // The first page has been consumed, so the next scroll-to-bottom asks for page
                    // 1.
                    page = 1;
                    noMoreData = false;
                }

            }
        });
    }

    /**
     * Set when the server answers a page request with a status other than "0". While set, reaching
     * the bottom shows a toast instead of sending a request. A successful first load or append
     * clears it.
     */
    private boolean noMoreData;

    /** Set while a next-page request is in flight, so only one is sent at a time. */
    private boolean loadingNextPage;

    /**
     * Returns at once while a previous next-page request is still pending.
     */
    private void loadNextPage() {
        if (loadingNextPage) {
            return;
        }
        loadingNextPage = true;
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", session.getMid2() + "");
        params.put("page", page + "");
        RequestHelper.sendRequest(this, UrlData.PUBLISHHOUSELIST, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(HousePublishCheckActivity.this, R.string.get_data_failure);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared in onFinish rather than onSuccess, so a failed request does not block
                // later ones.
                loadingNextPage = false;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonObject obj = (JsonObject) parser.parse(response);
                MsgEntity msgEntity = gson.fromJson(obj, MsgEntity.class);
                if (msgEntity.getStatus().equals("0")) {
                    JsonArray array = obj.getAsJsonArray("info");
                    // Rows are appended only when the first load produced rows. After an empty
                    // first page, a status "0" reply adds nothing and page does not advance.
                    if (houseList != null && houseList.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            HouseLookPublishEntity lookedEntity =
                                    gson.fromJson(array.get(i), HouseLookPublishEntity.class);
                            listAdapter.addItem(lookedEntity);
                        }
                        // Restores the recorded first visible row and its top offset. For example,
                        // listPosition 8 with listOffset -40 keeps row 8 with 40 pixels above the
                        // list top.
                        listView.setSelectionFromTop(listPosition, listOffset);
                        listAdapter.notifyDataSetChanged();
                        noMoreData = false;
                        page++;
                    }
                } else {
                    // Any status other than "0" is treated as the end of the list until the next
                    // successful load clears the flag.
                    noMoreData = true;
                }

            }
        });
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HousePublishCheckActivity.this, HousePublishActivity.class);
                intent.putExtra("sign", "发布");
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        moreButton = (ImageButton) findViewById(R.id.imageButton_titleBarRight);
        // The right title-bar button is hidden by default in the layout and is shown here with the
        // "more" icon.
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setBackgroundResource(R.drawable.main_more);
        titleText.setText("发布房源");

        loadingView = findViewById(R.id.loadingView_housepublishcheck);
        // The loading view is shown only when a network is available; loadFirstPage's onFinish
        // hides it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_publish_check);

        session = UserPreferences.getInstance(this);

        // The refresh broadcast is sent on create, on every resume and after each delete.
        sendBroadcast(new Intent("com.qimeilife.refresh.house.data"));
        listView = (DelSlideListView) findViewById(R.id.listv);
        listAdapter = new DelSlideAdapter(listView, HousePublishCheckActivity.this, houseList);
        listView.setAdapter(listAdapter);
        // Registers this activity as the list's delete listener, its tap listener and its scroll
        // listener, and as the adapter's listener.
        listView.setDeleteListioner(this);
        listView.setSingleTapUpListenner(this);
        listView.setOnScrollListener(this);

        listAdapter.setListener(this);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the publish screen shows new entries.
        loadFirstPage();
        listAdapter.notifyDataSetChanged();
        sendBroadcast(new Intent("com.qimeilife.refresh.house.data"));
    }

    // 取消弹窗监听
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onAction() {

    }

    @Override
    public boolean canDelete(int index) {
        // Every row is allowed to be deleted.
        return true;
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void onItemDeleted(int index) {
        // Records the index, then opens the list sheet with this activity passed as both listener
        // arguments; the sheet's choice arrives in onClick.
        clickedPosition = index;
        ActionSheet.showListSheet(HousePublishCheckActivity.this,
                HousePublishCheckActivity.this, HousePublishCheckActivity.this);
    }

    @Override
    public void onClick(int which) {
        // Option 0 deletes the row through the list view, refreshes the adapter and broadcasts;
        // any other index does nothing.
        switch (which) {
            case 0:
                listView.deleteItem();
                listAdapter.notifyDataSetChanged();
                sendBroadcast(new Intent("com.qimeilife.refresh.house.data"));
                break;
            default:
                break;
        }
    }

    // 滚动监听
    private int listPosition;
    private int listOffset;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Keeps the first visible row so that an append can restore the position.
        listPosition = firstVisibleItem;
        System.out.println("listPos:" + listPosition + "----------arg1:" + firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Position and paging are handled only once scrolling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The first child's top is the scroll offset, negative when that row is partly
            // scrolled off. The cast assumes each row view is a ViewGroup.
            ViewGroup childView = (ViewGroup) listView.getChildAt(0);
            if (childView != null) {
                listOffset = childView.getTop();
                System.out.println("offsetY:" + listOffset);
            }
            // The list is at its bottom when the last visible position equals count - 1. With an
            // empty list both sides are -1, so the branch still runs, and loadNextPage then
            // appends nothing.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (noMoreData) {
                    ToastUtils.showToastText(HousePublishCheckActivity.this, "没有更多了");
                } else {
                    // Load the next page
                    loadNextPage();
                }
            }
        }
    }

}
