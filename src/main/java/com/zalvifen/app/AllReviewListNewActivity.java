/*
 * Shows a paged list of reviews for one target id, and lets the user post a review, reply to
 * someone else's review, or delete one of their own. onCreate reads the intent extras, builds the
 * views and fetches page 0. Later pages are fetched when the list is scrolled to its footer, and
 * pull-to-refresh starts again from page 0. Tapping a row either offers deletion or switches the
 * input box into reply mode. The commit button sends the text, and a successful post reloads from
 * page 0. totalReviewCount is kept in step with posts and deletes and is handed back to the caller
 * when the title-bar back button is pressed.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.zalvifen.adapter.ReviewListAdapter;
import com.zalvifen.entity.AllReviewListResponseEntity;
import com.zalvifen.entity.AllReviewListResponseEntity.NotificationReview;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.NotificationReviewResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

/**
 * One instance serves as the click listener for the title bar and commit button and as the item
 * listener for the review list.
 */
public class AllReviewListNewActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private EditText replyEditText;
    private TextView commitTextView;
    private PullToRefreshListView refreshListView;
    private ReviewListAdapter adapter;
    /**
     * Page number sent with the next list request. appendReviews clears the list when a page
     * arrives while this is 0, and it only increments after a non-empty page.
     */
    private int pageIndex = 0;
    /**
     * Taken from the "id" extra; loadReviews sends nothing while it is null.
     */
    private String targetId;
    /**
     * The adapter's backing list, changed in place and followed by notifyDataSetChanged so the
     * adapter sees the same object.
     */
    private ArrayList<AllReviewListResponseEntity.NotificationReview> reviews;
    private LinearLayout loadingLayout;
    private UserPreferences userInfo;
    private DefaultDialog tipDialog;
    /**
     * Starts from the extra, goes up by one after each successful post and down by one after each
     * successful delete, and is returned as "reviewCount" on back.
     */
    private int totalReviewCount;
    /**
     * This and the next three fields are a scroll snapshot written by the scroll listener. They
     * are used to restore the list position and to decide on the footer.
     */
    private int firstVisibleItem;
    /**
     * Pixel top of the first visible child, captured when scrolling stops and paired with
     * firstVisibleItem in setSelectionFromTop.
     */
    private int firstVisibleTop;
    private int visibleItemCount;
    private int totalItemCount;
    private ProgressBar footerProgressBar;
    private ListView listView;
    /**
     * Sent as "rvtype" on every request. The value "headline" also makes loadReviews send the
     * estate id. loadIntentData replaces the initial value with the extra.
     */
    private String reviewType = "";
    /**
     * handleReviewResult and the submit request's onFinish put this back to "ok".
     */
    private String submitState = "ok";
    /**
     * True from the moment a list request is sent until its onFinish, so the scroll listener does
     * not start a second page load.
     */
    private boolean loadingReviews;

    /**
     * Missing extras leave the fields at their defaults, so totalReviewCount stays 0. A count
     * string that is not numeric makes Integer.valueOf throw NumberFormatException.
     */
    private void loadIntentData() {
        targetId = getIntent().getStringExtra("id");
        reviewType = getIntent().getStringExtra("rvtype");
        userInfo = UserPreferences.getInstance(this);
        String totalReviewCountString = getIntent().getStringExtra("totalReviewCount");
        if (totalReviewCountString != null) {
            totalReviewCount = Integer.valueOf(totalReviewCountString);
        }
    }

    // 0: new review, 1: reply to another user's review
    private int replyMode;

    /**
     * Acts only on a non-null result. Status "0" is success; "401" and "402" only show the server
     * message, and any other status is ignored.
     */
    private void handleReviewResult(final NotificationReviewResponseEntity result) {
        if (result != null) {
            String status = result.getStatus();
            if ("0".equals(status)) {
                submitState = "ok";
                // The mode is copied before it is reset on the next line, because the score
                // broadcast below must depend on the mode the text was sent in.
                int sentMode = replyMode;
                replyMode = 0;
                replyEditText.setText("");
                replyEditText.setHint("说两句，评论一下");
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                ToastUtils.showToastText(this, result.getMsg());
                Intent data = new Intent();
                data.putExtra("successReview", "successReview");
                // Marks success for the caller. A later back press calls setResult again with code
                // 1, and the last call before finish wins.
                setResult(0, data);
                if (result.getScore() != null) {
                    if (sentMode == 1) {
                        Intent addScoreIntent = new Intent();
                        addScoreIntent.putExtra("score", result.getScore());
                        addScoreIntent.setAction("com.qimeilife.add.score");
                        sendBroadcast(addScoreIntent);
                        ToastUtils.showToastText(this, "增加" + result.getScore() + "积分");
                    }
                }
                // Going back to page 0 makes appendReviews replace the list with the fresh first
                // page, so the new review shows up.
                pageIndex = 0;
                loadReviews();
                totalReviewCount = totalReviewCount + 1;
            } else if ("401".equals(status)) {
                ToastUtils.showToastText(this, result.getMsg());
            } else if ("402".equals(status)) {
                ToastUtils.showToastText(this, result.getMsg());
            }
        }
    }

    /**
     * Example: with pageIndex 2 and a page of 10 rows, they are appended and pageIndex becomes 3.
     * An empty or null page leaves pageIndex unchanged, so the next scroll to the bottom asks for
     * the same page again.
     */
    private void appendReviews(
            final ArrayList<AllReviewListResponseEntity.NotificationReview> list) {
        if (list != null && !list.isEmpty()) {
            if (pageIndex == 0) {
                reviews.clear();
            }
            reviews.addAll(list);
            pageIndex++;
            adapter.notifyDataSetChanged();
            // Puts the list back at the row and offset saved when scrolling last stopped, so the
            // appended rows don't make the view jump.
            listView.setSelectionFromTop(firstVisibleItem, firstVisibleTop);

        } else {
            ToastUtils.showToastText(this, "没有更多评论了");
            footerProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Needs setContentView and loadIntentData to have run first, because the adapter is built with
     * reviewType.
     */
    private void initViews() {
        replyEditText = findView(R.id.editext_review_reply_list);
        commitTextView = findView(R.id.editext_review_commit_list);
        commitTextView.setOnClickListener(this);

        ImageButton leftImageButton = findView(R.id.imageButton_titleBarLeft);
        leftImageButton.setOnClickListener(this);

        TextView titleTextView = findView(R.id.textView_titleBarTitle);
        titleTextView.setText(R.string.title_review_list);

        loadingLayout = findView(R.id.linearLayout_loading);
        refreshListView = findView(R.id.refreshViewReviewList);
        setupRefreshListener();

        listView = refreshListView.getRefreshableView();
        LayoutInflater inflater = LayoutInflater.from(this);
        View footerLoadingLayout = inflater.inflate(R.layout.footer_loading_layout, null);
        footerProgressBar = (ProgressBar)footerLoadingLayout.findViewById(R.id.footer_load_pb);
        // The footer is added before setAdapter because older platform versions reject footers
        // added after an adapter is set.
        listView.addFooterView(footerLoadingLayout);

        reviews = new ArrayList<AllReviewListResponseEntity.NotificationReview>();
        adapter = new ReviewListAdapter(this, reviews, reviewType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setupScrollListener();
    }

    // 设置是否到listView的最后了
    private void setupScrollListener() {
        // onScroll only records positions. All decisions are made in onScrollStateChanged once
        // scrolling has stopped.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                AllReviewListNewActivity.this.visibleItemCount = visibleItemCount;
                AllReviewListNewActivity.this.totalItemCount = totalItemCount;
                AllReviewListNewActivity.this.firstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The top of child 0 is the pixel offset of the first visible row. It is
                    // negative when that row is partly scrolled off.
                    ViewGroup v = (ViewGroup)AllReviewListNewActivity.this.listView.getChildAt(0);
                    if (v != null) {
                        firstVisibleTop = v.getTop();
                    }
                    // getCount includes the footer row, so this is true when the footer is on
                    // screen. A pull-to-refresh in progress or a load already running blocks a new
                    // request.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)
                            && !refreshListView.isRefreshing() && !loadingReviews) {
                        footerProgressBar.setVisibility(View.VISIBLE);
                        loadReviews();
                    }
                    // When every row fits on screen, only the full-screen loading layout is
                    // hidden; otherwise the footer spinner is shown.
                    if (visibleItemCount == totalItemCount) {
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        footerProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * A pull starts a reload from page 0. Without a network, completion is posted to run after
     * this callback returns, so the refresh spinner still stops.
     */
    private void setupRefreshListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                loadReviews();
                boolean networkEnable = NetworkUtils.isNetworkAvailable(AllReviewListNewActivity.this);
                if (!networkEnable) {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the request from targetId, reviewType and pageIndex. Results go to appendReviews, and
     * onFinish clears the spinners and the loadingReviews flag.
     */
    private void loadReviews() {
        if (targetId != null) {
            RequestParams params = RequestHelper.createParams(this);
            if (reviewType.equals("headline")) {
                params.put("eid", "" + userInfo.getEstateIdInt());
            }
            params.put("rvtype", reviewType);
            params.put("cid", targetId);
            params.put("page", "" + pageIndex);
            // Set before the request is sent so that scroll events during the request see a load
            // in progress.
            loadingReviews = true;
            RequestHelper.sendRequest(this, UrlData.ALL_REVIEW_LIST_URL, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            if (refreshListView.isRefreshing()) {
                                refreshListView.onRefreshComplete();
                            }
                            if (loadingLayout.getVisibility() == View.VISIBLE) {
                                loadingLayout.setVisibility(View.GONE);
                            }
                            footerProgressBar.setVisibility(View.GONE);
                            ToastUtils.showToastText(getApplicationContext(), "评论失败");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // With this handler, onFinish follows both success and failure, so the
                            // flag and the spinners are always reset here.
                            loadingReviews = false;
                            if (refreshListView.isRefreshing()) {
                                refreshListView.onRefreshComplete();
                            }
                            if (loadingLayout.getVisibility() == View.VISIBLE) {
                                loadingLayout.setVisibility(View.GONE);
                            }
                            footerProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            AllReviewListResponseEntity result = AllReviewListResponseEntity
                                    .getInstance(content);
                            // A null list means no rows. The toast differs by whether anything is
                            // already shown: a "no reviews" resource for an empty list, or a "no
                            // more" text.
                            if (result != null) {
                                if (result.getList() != null) {
                                    appendReviews(result.getList());
                                } else {
                                    if (reviews.isEmpty()) {
                                        ToastUtils.showToast(AllReviewListNewActivity.this,
                                                R.string.tip_no_review);
                                    } else {
                                        ToastUtils.showToastText(AllReviewListNewActivity.this,
                                                "没有更多评论了");
                                    }
                                    footerProgressBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The unchecked cast lets callers assign without a cast. A mismatched view type only fails
     * with ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V)findViewById(id);
    }

    /**
     * Last tapped review, passed to submitReply. It is null until a row has been tapped.
     */
    private NotificationReview selectedReview;

    /**
     * Sends the input text for targetId and reviewType. The loading overlay shows from onStart to
     * onFinish, and the parsed response goes to handleReviewResult.
     */
    public void submitReply(NotificationReview review) {
        if (tipDialog == null) {
            tipDialog = new DefaultDialog(this);
        }

        RequestParams params = RequestHelper.createParams(this);
        params.put("eid", "" + userInfo.getEstateIdInt());
        params.put("mid", "" + userInfo.getMid2());
        params.put("rvtype", reviewType);
        params.put("cid", targetId);

        // In reply mode every "*" in the reply_prefix resource becomes the review author's
        // nickname, and the typed text follows it. onItemClick only sets mode 1 for a non-null
        // review.
        if (replyMode == 1) {
            String nickname = review.getNickname();
            String replyPrefix = getResources().getString(R.string.reply_prefix);
            replyPrefix = replyPrefix.replace("*", nickname);
            params.put("content", replyPrefix + replyEditText.getText().toString());

        } else if (replyMode == 0) {
            params.put("content", replyEditText.getText().toString());
        }

        RequestHelper.sendRequest(this, UrlData.ALL_REVIEW_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Resets after success or failure alike, so the commit button accepts a new
                // submission once this request ends.
                submitState = "ok";
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                NotificationReviewResponseEntity result = NotificationReviewResponseEntity
                        .getInstance(content);
                handleReviewResult(result);
            }
        });
    }

    /**
     * Reuses one DefaultDialog. Each call sets the title, message and button again and shows a
     * newly created dialog, and the single button runs deleteReview.
     */
    public void confirmDelete(final NotificationReview review) {
        if (tipDialog == null) {
            tipDialog = new DefaultDialog(this);
        }
        tipDialog.setTitle(R.string.title_tip);
        tipDialog.setMessage("删除评论？");
        tipDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteReview(review);
            }
        });
        tipDialog.create().show();
    }

    /**
     * Sends the review id with the type and target. On status "0" the review is dropped locally,
     * and the server message is shown for any parsed response.
     */
    protected void deleteReview(final NotificationReview review) {
        RequestParams params = RequestHelper.createParams(this);
        params.put("id", review.getId());
        params.put("rvtype", reviewType);
        params.put("cid", targetId);
        RequestHelper.sendRequest(this, UrlData.NOTIFICATION_DELETE_REVIEW_URL, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        MessageResponseEntity result = MessageResponseEntity.getInstance(content);
                        if (result != null) {
                            if ("0".equals(result.getStatus())) {

                                // The lookup relies on the very object that was tapped still being
                                // in the list. A reload in the meantime may have replaced it with
                                // another object.
                                if (reviews.contains(review)) {
                                    reviews.remove(review);
                                }
                                // The count goes down whenever the server reports success, even if
                                // the row was no longer in the local list.
                                totalReviewCount = totalReviewCount - 1;
                                adapter.notifyDataSetChanged();
                            }
                            ToastUtils.showToastText(AllReviewListNewActivity.this,
                                    result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Hands the current count back with result code 1 and closes.
        case R.id.imageButton_titleBarLeft:
            Intent data = new Intent();
            data.putExtra("reviewCount", totalReviewCount);
            setResult(1, data);
            finish();
            break;
        case R.id.textView_titleBarRight:

            Intent i = new Intent(this, NotificationReviewActivity.class);
            i.putExtra("reviewOrReply", 0);
            i.putExtra("rvtype", "inform");
            i.putExtra("cid", targetId);
            startActivityForResult(i, 0);
            break;
        case R.id.editext_review_commit_list:
            // Only empty text is refused; text made only of spaces passes.
            if (replyEditText.getText().length() == 0) {
                ToastUtils.showToastText(getApplicationContext(), "请输入回复内容！");

            } else {
                // Acts as a guard against double submission: it is set to "false" here and set
                // back to "ok" when the submit request finishes.
                if (submitState.equals("ok")) {
                    submitState = "false";
                    submitReply(selectedReview);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Order matters: the extras are read before the views are built, and the loading layout is
     * shown before the first request, whose onFinish hides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list_new);

        loadIntentData();
        initViews();

        loadingLayout.setVisibility(View.VISIBLE);
        userInfo = UserPreferences.getInstance(this);
        loadReviews();
    }

    /**
     * Acts only when AccountUtils.ensureLoggedIn returns false. getItemAtPosition works on the
     * parent's positions; the footer row, added without data, yields null and is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (!AccountUtils.ensureLoggedIn(this)) {
            ListView listView2 = (ListView)parent;
            if (listView2 != null) {
                NotificationReview review = (NotificationReview)listView2
                        .getItemAtPosition(position);

                selectedReview = review;

                if (review != null) {
                    // A review whose mid matches the user's mid2 is the user's own, so the input
                    // goes back to new-review mode and a delete is offered. Any other review
                    // switches to reply mode.
                    if (review.getMid().equals("" + userInfo.getMid2())) {
                        replyMode = 0;
                        replyEditText.setText("");
                        replyEditText.setHint("说两句，评论一下");
                        confirmDelete(review);

                    } else {
                        replyMode = 1;
                        String hint = "回复" + review.getNickname();
                        replyEditText.setHint(hint);

                        // The field is made focusable before requestFocus, and the keyboard is
                        // then shown for it so the user can type the reply at once.
                        replyEditText.setFocusable(true);
                        replyEditText.setFocusableInTouchMode(true);
                        replyEditText.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager)replyEditText
                                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(replyEditText, 0);
                    }
                }
            }
        }
    }

}
