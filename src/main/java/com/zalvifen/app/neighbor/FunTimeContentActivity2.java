/*
 * Shows one fun-time item, passed in through the intent, as a list header, and pages its comments
 * from the server into a ListView below it. onCreate builds the views and adapter before the first
 * loadReviews call. The scroll listener asks for the next page once the footer is reached, and
 * appendReviews grows the shared reviews list and advances page. Tapping a comment opens a delete
 * dialog if its author matches userId, or a reply dialog otherwise. A posted comment comes back
 * through onActivityResult, which bumps the count and reloads from page 0, and leaving returns the
 * current comment count with result code 1.
 */
package com.zalvifen.app.neighbor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.FunTimeReviewAdapter;
import com.zalvifen.app.PhotoViewActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.FunTimeEntity;
import com.zalvifen.entity.FunTimeReviewEntity;
import com.zalvifen.entity.FunTimeReviewListResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * @Description: 开心一刻详情
 */
public class FunTimeContentActivity2 extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Full-screen spinner for the first load and full reloads; each request hides it again in
     * onFinish and onFailure.
     */
    private LinearLayout loadingLayout;
    /**
     * Spinner in the list footer, made visible while a further page is requested.
     */
    private ProgressBar footerProgress;
    /**
     * Backing list handed to the adapter; appendReviews and deleteReview change it in place and
     * then notify the adapter.
     */
    private ArrayList<FunTimeReviewEntity> reviews;
    private FunTimeReviewAdapter adapter;
    /**
     * Zero-based index of the next page to request; it grows only after a non-empty page arrives
     * and is reset to 0 before a full reload.
     */
    private int page = 0;
    /**
     * Current member id from UserPreferences, compared as text with each comment's mid to choose
     * between delete and reply.
     */
    private int userId;
    private ListView listView;
    /**
     * Item shown in the header; it is null when the intent has no "detail" extra, and then no
     * header content is built.
     */
    private FunTimeEntity detail;
    private String contentId;
    private DefaultDialog dialog;
    /**
     * The header's comment-count label, kept so deleteReview and onActivityResult can redraw the
     * count without rebuilding the header.
     */
    private TextView commentCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_content);
        // onChanged must run before loadReviews, because contentId is sent as the "id" request
        // parameter.
        onChanged();
        // Sets loadingLayout, footerProgress, the adapter and the reviews list, all of which
        // loadReviews and its callbacks use.
        initRightTextView();
        // 显示进度框，并获取数据，当页面首次加载时使用
        loadingLayout.setVisibility(View.VISIBLE);
        loadReviews();
    }

    /**
     * @Description: 读取当前用户id和内容id
     */
    private void onChanged() {
        userId = UserPreferences.getInstance(this).getMid2();
        contentId = getIntent().getStringExtra("id");
    }

    /**
     * @Description: 添加内容到列表上
     */
    private void appendReviews(ArrayList<FunTimeReviewEntity> reviews) {
        // A null or empty page only hides the footer spinner and leaves page unchanged, so a later
        // scroll asks for the same page again.
        if (reviews == null || reviews.isEmpty()) {
            footerProgress.setVisibility(View.GONE);
            ToastUtils.showToastText(this, "没有更多数据了");
        } else {
            // Page 0 is a full reload: old comments are dropped first, and the list scrolls back
            // to the top once the new ones are added.
            if (page == 0) {
                this.reviews.clear();
            }
            this.reviews.addAll(reviews);
            adapter.notifyDataSetChanged();
            if (page == 0) {
                listView.setSelection(0);
            }
            footerProgress.setVisibility(View.GONE);
            // Example: after pages 0 and 1 have arrived, page is 2, so the next scroll request
            // asks for page 2.
            page++;
        }
    }

    /**
     * 初始化界面数据
     */
    private void initRightTextView() {
        /* 以下代码设置右上角标题按钮----评论 */
        TextView rightView = (TextView) findView(R.id.textView_titleBarRight);
        rightView.setText(R.string.title_review);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(this);

        ImageButton leftButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
        leftButton.setOnClickListener(this);

        TextView titleView = (TextView) findView(R.id.textView_titleBarTitle);
        titleView.setText(R.string.title_content);

        loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
        listView = (ListView) findView(R.id.refreshView_detailContent);

        // 获取传递过来的详细信息，添加为列表头部
        detail = (FunTimeEntity) getIntent().getSerializableExtra("detail");
        // Header and footer are added before setAdapter, as older Android versions require;
        // createHeaderView returns null when detail is null.
        listView.addHeaderView(createHeaderView());

        // 添加底部视图
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
        listView.addFooterView(footer);

        listView.setOnItemClickListener(this);
        // 绑定操作，如果有更多信息，那么处理
        bindScrollLoading();

        // 获得数据集合，进行初始化
        reviews = new ArrayList<FunTimeReviewEntity>();
        adapter = new FunTimeReviewAdapter(this, reviews);
        listView.setAdapter(adapter);
    }

    /**
     * @Description: 处理滑动到最后显示更多信息
     */
    private void bindScrollLoading() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // getCount includes the header and footer, so the last position is the footer.
                    // Example: with 10 comments the count is 12, and stopping with position 11
                    // visible loads the next page. This fires each time scrolling stops at the
                    // bottom.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        footerProgress.setVisibility(View.VISIBLE);
                        loadReviews();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Requests page number page of the comments for contentId. Status "0" goes to appendReviews,
     * and any other status ends the loading with a toast.
     */
    private void loadReviews() {
        // Offline, both spinners are hidden so the screen does not stay in a loading state, and no
        // request is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            footerProgress.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            RequestParams params = RequestHelper.buildParams(this);
            // 加载的页数
            params.put("page", "" + page);
            params.put("id", contentId);

            RequestHelper.post(this, UrlData.FUN_TIME_DETAIL_URL, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    footerProgress.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);

                    FunTimeReviewListResponseEntity response = FunTimeReviewListResponseEntity.getInstance(content);
                    // Any status other than "0" counts as no data: "还没有评论" when nothing has been
                    // loaded yet, otherwise the end-of-list message.
                    if ("0".equals(response.getStatus())) {
                        appendReviews(response.getAllcomment());
                    } else {
                        footerProgress.setVisibility(View.GONE);
                        if (reviews.isEmpty()) {
                            ToastUtils.showToastText(FunTimeContentActivity2.this, "还没有评论");
                        } else {
                            ToastUtils.showToastText(FunTimeContentActivity2.this, "没有更多数据了");
                        }
                    }
                }

            });
        }
    }

    /**
     * Inflates the header and fills in the title, content, red comment count and image from
     * detail, with share text and image clicks routed to onClick. Returns null when detail or the
     * inflated view is null, and commentCountView then stays unset.
     */
    private View createHeaderView() {
        View result = null;
        LayoutInflater inflater = getLayoutInflater();
        View topView = inflater.inflate(R.layout.top_detail_content, null);
        if (detail != null && topView != null) {
            TextView title = (TextView) topView.findViewById(R.id.textView_title);
            TextView content = (TextView) topView.findViewById(R.id.textView_content);
            TextView review = (TextView) topView.findViewById(R.id.textView_review);
            TextView share = (TextView) topView.findViewById(R.id.textView_share);
            share.setOnClickListener(this);
            ImageView image = (ImageView) topView.findViewById(R.id.imageView_image);
            image.setOnClickListener(this);
            title.setText(detail.getTitle());
            content.setText(detail.getContent());
            review.setText(highlightCount(R.string.life_review, detail.getCommentnum()));
            ImageLoader2.getLoader().display(image, UrlData.SERVER_IMAGE_URL + detail.getPicurl());
            commentCountView = review;
            result = topView;
        }
        return result;
    }

    /**
     * Replaces every "0" character in the string resource with a red font tag around count, then
     * parses the result as HTML. Example: for count "7", each "0" becomes <font
     * color='red'>7</font>.
     */
    private Spanned highlightCount(int resId, String count) {
        String highlighted = "<font color='red'>" + count + "</font>";
        String string = getResources().getString(resId);
        String string2 = string.replace("0", highlighted);
        return Html.fromHtml(string2);
    }

    /**
     * One dialog object is shared by reply and delete, so its title, message and button are set
     * again on each call. Confirming opens the comment screen with reviewOrReply 1, the author's
     * nickname and request code 0.
     */
    public void showReplyDialog(final FunTimeReviewEntity entity) {
        if (dialog == null) {
            dialog = new DefaultDialog(this);
        }
        dialog.setTitle(R.string.title_tip);
        dialog.setMessage("回复评论？");
        dialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(FunTimeContentActivity2.this, FunTimeReviewActivity.class);
                intent.putExtra("id", detail.getId());
                intent.putExtra("mid", userId);
                intent.putExtra("nickname", entity.getNickname());
                intent.putExtra("reviewOrReply", 1);
                startActivityForResult(intent, 0);

            }
        });
        dialog.create().show();
    }

    public void showDeleteDialog(final FunTimeReviewEntity entity) {
        if (dialog == null) {
            dialog = new DefaultDialog(this);
        }
        dialog.setTitle(R.string.title_tip);
        dialog.setMessage("删除评论？");
        dialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteReview(entity);
            }
        });
        dialog.create().show();
    }

    /**
     * Asks the server to delete comment entity.getId() from content contentId on behalf of userId.
     * A null parse result changes nothing, and only the success callback is handled.
     */
    protected void deleteReview(final FunTimeReviewEntity entity) {
        RequestParams params = RequestHelper.buildParams(this);
        params.put("id", entity.getId());
        params.put("qid", contentId);
        params.put("mid", "" + userId);

        RequestHelper.post(this, UrlData.FUN_TIME_REVIEW_DELETE_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity instance = MessageResponseEntity.getInstance(content);
                if (instance != null) {
                    if ("0".equals(instance.getStatus())) {
                        if (reviews.contains(entity)) {
                            reviews.remove(entity);
                        }
                        adapter.notifyDataSetChanged();
                        // The header count is derived from detail's text count, which must parse
                        // as an integer; example: "5" becomes "4" after a deletion.
                        int count = Integer.valueOf(detail.getCommentnum()).intValue() - 1;
                        detail.setCommentnum(count + "");
                        commentCountView.setText(highlightCount(R.string.life_review, detail.getCommentnum()));
                        ToastUtils.showToastText(FunTimeContentActivity2.this, "删除成功");
                    } else {
                        ToastUtils.showToastText(FunTimeContentActivity2.this, "删除失败，请重试");
                    }
                }
            }
        });
    }

    /**
     * Only request code 0 whose "success" extra equals "success" counts as a posted comment: the
     * count goes up by one and the list reloads with both spinners shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && requestCode == 0) {
            String success = data.getStringExtra("success");
            if (success != null && "success".equals(success)) {
                loadingLayout.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.VISIBLE);
                int count = Integer.valueOf(detail.getCommentnum()).intValue() + 1;
                detail.setCommentnum(count + "");
                commentCountView.setText(highlightCount(R.string.life_review, detail.getCommentnum()));
                // With page at 0, appendReviews clears the list, so the new comment shows up in a
                // fresh first page.
                page = 0;
                loadReviews();
            }
        }
    }

    /**
     * Position 0 is the header and reviews.size() + 1 is the footer, and both are ignored.
     * Example: with 3 comments, positions 1 to 3 are comments and 4 is the footer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击头部或者底部视图
        if (position == 0 || reviews.size() + 1 == position) {
            return;
        }
        // Goes on only when ensureLoggedIn returns false.
        if (!AccountUtils.ensureLoggedIn(this)) {
            FunTimeReviewEntity entity = (FunTimeReviewEntity) ((ListView) parent).getItemAtPosition(position);
            if (entity != null) {
                // mid is compared as text with userId, so the user's own comments offer deletion
                // and all others offer a reply.
                if (entity.getMid().equals(userId + "")) {
                    showDeleteDialog(entity);
                } else {
                    showReplyDialog(entity);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (detail != null) {
            Intent data = new Intent();
            // Result code 1 carries the current count under "success" so the caller can update its
            // copy; without detail, the activity finishes with no result set.
            data.putExtra("success", detail.getCommentnum());
            setResult(1, data);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns the same result as onBackPressed before finishing.
            case R.id.imageButton_titleBarLeft:
                if (detail != null) {
                    Intent data = new Intent();
                    data.putExtra("success", detail.getCommentnum());
                    setResult(1, data);
                }
                finish();
                break;
            // Opens the photo viewer with a one-entry URL list, starting at index 0.
            case R.id.imageView_image:
                Intent intent = new Intent(this, PhotoViewActivity.class);
                ArrayList<String> imageInfos = new ArrayList<String>();
                imageInfos.add(UrlData.SERVER_IMAGE_URL + detail.getPicurl());
                intent.putExtra("image_urls", imageInfos);
                intent.putExtra("image_index", 0);
                startActivity(intent);
                break;
            case R.id.textView_titleBarRight:
                // Uses the same login check as onItemClick, then starts a top-level comment with
                // reviewOrReply 0 and request code 0, so onActivityResult handles the outcome.
                if (!AccountUtils.ensureLoggedIn(this)) {
                    Intent intent2 = new Intent(this, FunTimeReviewActivity.class);
                    intent2.putExtra("id", detail.getId());
                    intent2.putExtra("mid", userId);
                    intent2.putExtra("reviewOrReply", 0);
                    startActivityForResult(intent2, 0);
                }
                break;

            case R.id.textView_share:
                if (detail == null) {
                    ToastUtils.showToast(this, R.string.error_share);
                    return;
                }
                // The share title is the fun-time title, a newline and the item title; the body is
                // the content, " 详情" and a link built from the share base plus the item id.
                String titleShare = getResources().getString(R.string.title_fun_time) + "\n" + detail.getTitle();
                String urlShare = UrlData.FUNTIME_CONTENT_SHARE_URL + detail.getId();
                String content = detail.getContent() + " 详情" + urlShare;
                new ShareBitmapTask(this, titleShare, content, urlShare, UrlData.SERVER_IMAGE_URL + detail.getPicurl()).execute();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放分享
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads userId and contentId on every resume, so later requests use the values
        // UserPreferences and the intent hold at that point.
        onChanged();
        AnalyticsUtils.onResume(this);
    }

}
