/*
 * Shows a shop's comments in a pull-to-refresh list, fetched from the server for the shop id
 * passed in the launching intent. onCreate sets up the views, shows the spinner, starts the first
 * load, registers a broadcast receiver and attaches listeners. loadComments is then reused by
 * pull-down refresh and by the receiver. Each successful response with a non-empty comment array
 * replaces the comments field and rebuilds the adapter through showComments. The receiver
 * registered in onCreate is unregistered in onDestroy, so the two calls must stay paired.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.BusinessCommentAdapter;
import com.zalvifen.entity.BusinessCommentEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;

import java.util.ArrayList;

public class BusinessCommentListActivity extends Activity implements View.OnClickListener {

    private BusinessCommentAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ArrayList<BusinessCommentEntity> comments;
    private View loadingView;
    private TextView titleText;
    private ImageButton backButton;
    private String shopId;
    private UserPreferences cacheManager;
    private CommentReceiver commentReceiver;

    /**
     * The spinner is made visible only when a network is available, and the request's onFinish
     * hides it again.
     */
    private void showLoadingView() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout; it also
     * creates the receiver that registerCommentReceiver registers.
     */
    public void initViews() {
        TextView publicComment = (TextView) findViewById(R.id.textView_titleBarRight);
        publicComment.setVisibility(View.VISIBLE);
        // The right title-bar label becomes the button that opens the comment-posting screen, and
        // its clicks go to this activity's onClick.
        publicComment.setText("\u8bc4\u5206");
        publicComment.setTextColor(getResources().getColor(R.color.common_red));
        publicComment.setOnClickListener(this);
        commentReceiver = new CommentReceiver();
        cacheManager = UserPreferences.getInstance(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_business_comment);
        // The inner ListView receives the adapter, while the wrapper supplies the pull gesture and
        // the empty view.
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setEmptyView(findViewById(R.id.business_comment_empty_view));
        loadingView = findViewById(R.id.loadingView);
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
    }

    public void loadComments() {
        //Get request parameters
        RequestParams params = RequestHelper.createRequestParams(this);
        params.put("id", shopId);

        //Execute request.
        RequestHelper.sendRequest(this, UrlData.SHOP_COMMENT_LIST, params, 
            new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                // onFinish runs after either success or failure, so hiding the spinner and ending
                // the refresh animation here covers both outcomes.
                super.onFinish();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonObject jData = (JsonObject) parser.parse(response);
                StatusEntity statusEntity = gson.fromJson(jData, StatusEntity.class);
                // Only a status of "0" counts as success; any other status leaves the current list
                // untouched.
                if (statusEntity.getStatus().equals("0")) {
                    JsonArray jComments = jData.getAsJsonArray("volist");
                    // A missing or empty "volist" array also keeps the previously shown comments
                    // instead of clearing them.
                    if (jComments != null && jComments.size() != 0) {
                        // A fresh list is built for each response, so a reload replaces the old
                        // comments rather than appending to them.
                        comments = new ArrayList<BusinessCommentEntity>();
                        for (int i = 0; i < jComments.size(); i++) {
                            BusinessCommentEntity comment = gson.fromJson(jComments.get(i), BusinessCommentEntity.class);
                            comments.add(comment);
                        }
                        showComments();
                    }
                }
            }
        });
    }

    /**
     * Builds a new adapter over the latest comments list on every call, so the view shows the most
     * recent successful load.
     */
    public void showComments() {
        titleText.setText("\u8bc4\u8bba");
        adapter = new BusinessCommentAdapter(this, comments);
        listView.setAdapter(adapter);
    }

    public void setListeners() {
        //Back button
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Pull-down refresh events
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Posting the completion call defers it to the view's message queue, so it runs
                // after this listener returns; offline, it stops the indicator from spinning.
                loadComments();
                if (!NetworkUtils.isNetworkAvailable(BusinessCommentListActivity.this)) {
                    refreshView.post(new Runnable() {

                        @Override
                        public void run() {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }

    /**
     * Listens for the broadcast sent after a comment is posted; it is registered once here and
     * unregistered in onDestroy.
     */
    public void registerCommentReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qimeilife.shop.comment.ok");
        registerReceiver(commentReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Opens the posting screen for this shop, with type "shop", only when ensureLoggedIn
        // returns false.
        if (!AccountUtils.ensureLoggedIn(this)) {
            Intent intent = new Intent(this, PublicCommentActivity.class);
            intent.putExtra("type", "shop");
            intent.putExtra("id", shopId);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        // The shop id must be read before loadComments, because the first request sends it as
        // "id".
        shopId = getIntent().getStringExtra("id");
        initViews();
        // Views must exist before showLoadingView, loadComments and setListeners touch them, which
        // is why initViews comes first.
        showLoadingView(); 
        loadComments();
        registerCommentReceiver();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(commentReceiver);
    }
    
    // Reloads the list after a new shop comment has been posted
    class CommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only for the action the filter was registered with.
            if (intent.getAction().equals("com.qimeilife.shop.comment.ok")) {
                loadComments();
            }
        }
    }
}
