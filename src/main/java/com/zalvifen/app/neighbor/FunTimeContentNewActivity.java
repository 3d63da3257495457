/*
 * Loads one fun-time item by id from the server and shows its title, content and image, with an
 * inline box for posting a top-level comment. bindDetail stores the item, sets reviewCount and
 * switches loadState to "ok", which must happen before the full comment list can be opened. A text
 * watcher swaps the count button for a send icon while text is typed. Sending goes through
 * submitReview and then handleReviewResult, which raises reviewCount and detail's count together.
 * Counts also come back from the comment list through onActivityResult, and leaving returns the
 * count with result code 0.
 */
package com.zalvifen.app.neighbor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.AllReviewListNewActivity;
import com.zalvifen.app.PhotoViewActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.AllReviewResponseEntity;
import com.zalvifen.entity.FunTimeResponseDetailNewEntity;
import com.zalvifen.entity.FunTimeResponseNewEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * @Description: 开心一刻详情
 */
public class FunTimeContentNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Full-screen spinner during loadDetail; hidden by onFinish, by onFailure, or at once when
     * offline.
     */
    private LinearLayout loadingLayout;
    /**
     * Null until a load succeeds; the share, back and comment-list handlers check it before use.
     */
    private FunTimeResponseDetailNewEntity detail;
    /**
     * Local comment count, kept equal to detail's commentnum after each post or list return, and
     * sent to the comment list as totalReviewCount.
     */
    private int reviewCount;
    private ImageView imageView;
    private String contentId;
    private EditText replyEdit;
    /**
     * commitButton shows the count while the box is empty; commitIconView is the send control
     * shown while text is present.
     */
    private TextView commitButton, commitIconView;
    private UserPreferences userInfo;
    private LinearLayout commitContainer;
    private TextView titleView31;
    private TextView contentView;

    /**
     * Set just before submitReview, which returns early while this or commentTargetId is null.
     */
    private String reviewType;
    /**
     * The points broadcast in handleReviewResult happens only while this is 0.
     */
    private int scoreGranted = 0;
    private String commentTargetId;
    /**
     * Set to "ok" by bindDetail even when the loaded item is null.
     */
    private String loadState = "no";// 网络加载情况，默认为no，加载完成后改为ok


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_content_new);

        userInfo = UserPreferences.getInstance(this);
        // Must run before onChanged, which resizes imageView, and that field is assigned here.
        initRightTextView();
        onChanged();
        // 显示进度框，并获取数据，当页面首次加载时使用
        loadingLayout.setVisibility(View.VISIBLE);
        loadDetail();


    }

    private void onChanged() {
        // 获取屏幕的宽
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;

        // 根据宽度来设置图片的长宽,高度是宽度的一半

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The image fills the screen width at half that height; example: a 1080-pixel-wide screen
        // gives 1080 by 540.
        layoutParams.height = mScreenWidth / 2;
        layoutParams.width = mScreenWidth;
        imageView.setLayoutParams(layoutParams);

    }


    /**
     * 初始化界面数据
     */
    private void initRightTextView() {
        // The same "id" extra is later sent as cid for comments and passed on to the comment list.
        contentId = getIntent().getStringExtra("id");

        ImageView shareView = (ImageView) findView(R.id.imageButton_titleBarRight);
        shareView.setImageResource(R.drawable.linli_share_right);
        shareView.setVisibility(View.VISIBLE);
        ImageButton leftButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);

        TextView titleView = (TextView) findView(R.id.textView_titleBarTitle);
        titleView.setText("开心一刻");
        titleView31 = (TextView) findView(R.id.textView_title);
        contentView = (TextView) findView(R.id.textView_content);
        imageView = (ImageView) findView(R.id.imageView_image);

        imageView.setOnClickListener(this);

        leftButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
        loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
        replyEdit = (EditText) findView(R.id.editext_review_reply);

        commitButton = (TextView) findView(R.id.editext_review_commit);
        commitIconView = (TextView) findView(R.id.editext_review_commit_iv);
        commitContainer = (LinearLayout) findView(R.id.editext_review_commit_drawable);

        commitContainer.setOnClickListener(this);
        commitIconView.setOnClickListener(this);

        replyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty box: the count and the container that opens the list come back, and the
                // hint is restored. Any text: only the send icon shows. Clearing the box after a
                // post takes this path back to the count view.
                if (replyEdit.getText().length() == 0) {
                    commitIconView.setVisibility(View.GONE);
                    commitButton.setVisibility(View.VISIBLE);
                    commitContainer.setVisibility(View.VISIBLE);
                    replyEdit.setHint("说两句，评论一下");
                } else {
                    commitIconView.setVisibility(View.VISIBLE);
                    commitButton.setVisibility(View.GONE);
                    commitContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requests the item by the intent's id, sending an empty string when the extra is absent; only
     * a non-null response with status "0" is bound.
     */
    private void loadDetail() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            loadingLayout.setVisibility(View.GONE);
        } else {

            Intent intent = getIntent();
            String id = intent.getStringExtra("id");

            RequestParams params = RequestHelper.buildParams(this);
            params.put("id", id == null ? "" : id);

            RequestHelper.post(this, UrlData.FUN_TIME_LIFE_NEW_URL, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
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

                            FunTimeResponseNewEntity response = FunTimeResponseNewEntity.getInstance(content);
                            if (response != null && "0".equals(response.getStatus())) {
                                bindDetail(response.getHappymoment());
                            }
                        }

                    });
        }
    }

    /**
     * The item's text count must parse as an integer for reviewCount. The image is loaded with a
     * placeholder and made visible only when picurl is not the empty string.
     */
    private void bindDetail(FunTimeResponseDetailNewEntity detail) {
        this.detail = detail;
        loadState = "ok";

        if (detail != null) {
            reviewCount = Integer.valueOf(this.detail.getCommentnum());
            titleView31.setText(this.detail.getTitle());
            contentView.setText(this.detail.getContent());
            commitButton.setText(this.detail.getCommentnum());

            if (!"".equals(this.detail.getPicurl())) {
                ImageLoader2.withPlaceholder(R.drawable.default_icon_2).display(imageView, UrlData.SERVER_IMAGE_URL
                        + this.detail.getPicurl());
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Generic lookup lets callers assign the result to any view type without a cast.
     */
    @Override
    public <V extends View> V findView(int id) {
        return findViewById(id);
    }

    /**
     * Result code 0 with "successReview" adds one to detail's count and the button text. Result
     * code 1, from the comment list, replaces the total with "reviewCount" when that extra is
     * present. super is called only when data is non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == 0) {
                String success = data.getStringExtra("successReview");

                if (success != null && "successReview".equals(success)) {
                    int count = Integer.valueOf(detail.getCommentnum()).intValue() + 1;
                    detail.setCommentnum(count + "");
                    String strCount = count + "";
                    commitButton.setText(Html.fromHtml(strCount));
                }
            } else if (1 == resultCode) {
                int intExtra = data.getIntExtra("reviewCount", -1);
                if (intExtra != -1) {
                    // The returned total replaces detail's count, the button text and reviewCount.
                    detail.setCommentnum(intExtra + "");
                    reviewCount = intExtra;
                    String strCount = intExtra + "";
                    commitButton.setText(Html.fromHtml(strCount));
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 0 carries the current count under "success"; when detail is null, finish
        // happens with no result set.
        if (detail != null) {
            Intent data = new Intent();
            data.putExtra("success", detail.getCommentnum());
            setResult(0, data);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                if (detail != null) {
                    Intent data = new Intent();
                    data.putExtra("success", detail.getCommentnum());
                    setResult(0, data);
                }
                finish();
                break;
            case R.id.editext_review_commit_drawable://点击进入全部评论
                // Opens the list only after a load finished with a non-null item and a non-empty
                // count; request code 1 brings the new total back to onActivityResult.
                if (loadState.equals("ok") && detail != null) {// 网络加载情况为ok时才可以点击
                    if (detail.getCommentnum() == null || "".equals(detail.getCommentnum())) {
                    } else {
                        Intent intent = new Intent(this, AllReviewListNewActivity.class);
                        intent.putExtra("rvtype", "happymoment");
                        intent.putExtra("totalReviewCount", reviewCount + "");
                        intent.putExtra("id", contentId);
                        startActivityForResult(intent, 1);
                    }
                }
                break;
            case R.id.editext_review_commit_iv:
                // The comment targets the item itself. Visibility goes back to the count view
                // before the post, and the text stays until a successful response clears it.
                commentTargetId = contentId;
                reviewType = "happymoment";
                commitIconView.setVisibility(View.GONE);
                commitButton.setVisibility(View.VISIBLE);
                commitContainer.setVisibility(View.VISIBLE);
                submitReview();
                break;
            case R.id.imageView_image:
                // Opens the photo viewer with a one-entry URL list, starting at index 0.
                Intent intent = new Intent(this, PhotoViewActivity.class);
                ArrayList<String> imageInfos = new ArrayList<String>();
                imageInfos.add(UrlData.SERVER_IMAGE_URL + detail.getPicurl());
                intent.putExtra("image_urls", imageInfos);
                intent.putExtra("image_index", 0);
                startActivity(intent);
                break;
            case R.id.imageButton_titleBarRight:
                if (detail == null) {
                    ToastUtils.showToast(this, R.string.error_share);
                    return;
                }
                // Share text is built the same way as the title-bar share: fun-time title and item
                // title, then content, " 详情" and the item link.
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
        AnalyticsUtils.onResume(this);
    }

    /**
     * 评论的方法
     */
    private void submitReview() {
        // Posts the trimmed text with the estate id, member id, review type and target id. Failure
        // shows "评论失败"; success is passed to handleReviewResult and the soft keyboard is hidden.
        if (commentTargetId == null || reviewType == null) {
            return;
        }
        String content = replyEdit.getText().toString().trim();
        RequestParams params = RequestHelper.buildParams(this);
        params.put("eid", userInfo.getEstateIdInt() + "");
        params.put("mid", userInfo.getMid2() + "");
        params.put("rvtype", reviewType);
        params.put("cid", commentTargetId);
        params.put("content", content);

        RequestHelper.post(this, UrlData.ALL_REVIEW_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToastText(getApplicationContext(), "评论失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                AllReviewResponseEntity response = AllReviewResponseEntity
                        .getInstance(content);
                handleReviewResult(response);

                // 输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
            }

        });
    }

    /**
     * Status "0" clears the box, adds one to reviewCount, the button and detail, and shows the
     * server message; example: a count of 5 becomes 6 everywhere. A non-null jifen sends the
     * points broadcast, with a toast unless it is "0". Statuses 401 and 402 show the server
     * message, and any other status or a null response does nothing.
     */
    private void handleReviewResult(AllReviewResponseEntity response) {
        if (response != null) {
            String status = response.getStatus();
            if ("0".equals(status)) {// 评论成功
                replyEdit.setText("");
                commitButton.setText((reviewCount + 1) + "");
                reviewCount++;
                if (detail != null) {
                    detail.setCommentnum(reviewCount + "");
                }
                ToastUtils.showToastText(this, response.getMsg());

                // 增加积分
                if (response.getJifen() != null && scoreGranted == 0) {
                    // 发送积分广播
                    Intent intent = new Intent();
                    intent.putExtra("score", response.getJifen());
                    intent.setAction("com.qimeilife.add.score");
                    sendBroadcast(intent);
                    if (!response.getJifen().equals("0")) {
                        ToastUtils.showToastText(this, "增加" + response.getJifen() + "积分");
                    }
                }

            } else if ("401".equals(status)) {
                ToastUtils.showToastText(this, response.getMsg());
            } else if ("402".equals(status)) {
                ToastUtils.showToastText(this, response.getMsg());
            }
        }
    }
}
