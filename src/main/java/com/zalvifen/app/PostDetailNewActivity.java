/*
 * Shows one neighbourhood post fetched by the "id" extra, with share, full-size image and comment
 * actions. onCreate wires the views, then requests the post; a status "0" response binds title,
 * content, comment count, time and image. Typing a comment swaps the count view for a send icon,
 * and sending posts the text and bumps the count on success. Opening the full comment list and
 * coming back updates the count from the returned result. The post field stays null until the
 * detail request succeeds, and back, share, image and comment actions each check it first.
 */
package com.zalvifen.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.neighbor.entity.PostEntity;
import com.zalvifen.entity.AllReviewResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.AnalyticsUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * 邻里帖子详情
 *
 * @Description: 查看帖子详情
 */
public class PostDetailNewActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView contentText;
    private ImageView imageView;
    private TextView timeText;

    private LinearLayout loadingLayout;
    private UserPreferences userSession;
    private EditText replyEdit;
    /**
     * Shows the comment count when the input is empty and opens the full comment list when tapped.
     */
    private TextView commitText; //所有评论(num)
    private TextView commitIcon; //评论
    /**
     * Set to the post id just before submitReview, which sends it as cid.
     */
    private String commentId;
    private String reviewType;
    private int commentCount; //评论数
    /**
     * Must be 0 for the score broadcast to be sent; no code here changes it.
     */
    private int scoreAwarded = 0;

    private PostEntity post;
    private String postId;

    @Override
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    /**
     * 初始化控件
     */
    private void onChanged() {
        // Despite its name, this sets up the views and reads the post id; it runs before the
        // detail request so those views exist when the response arrives.
        postId = getIntent().getStringExtra("id");
        ImageView topbarRight = findView(R.id.imageButton_titleBarRight);
        topbarRight.setImageResource(R.drawable.linli_share_right);
        topbarRight.setVisibility(View.VISIBLE);
        ImageButton topBarLeft = findView(R.id.imageButton_titleBarLeft);

        final TextView topBarTitle = findView(R.id.textView_titleBarTitle);
        final TextView rightText = findView(R.id.textView_titleBarRight);
        topBarTitle.setText("详情");

        titleText = findView(R.id.textView_title);
        contentText = findView(R.id.textView_content);
        imageView = findView(R.id.imageView_image);
        imageView.setOnClickListener(this);
        topBarLeft.setOnClickListener(this);
        topbarRight.setOnClickListener(this);
        rightText.setOnClickListener(this);

        loadingLayout = findView(R.id.linearLayout_loading);
        timeText = findView(R.id.textView_time);

        //帖子详情下的评论板块
        replyEdit = (EditText) findView(R.id.editext_review_reply);
        commitText = (TextView) findView(R.id.editext_review_commit);
        commitIcon = (TextView) findView(R.id.editext_review_commit_iv);
        commitText.setOnClickListener(this);
        commitIcon.setOnClickListener(this);

        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // An empty box shows the count view and restores the hint, and any text shows the
                // send icon, so the send path is only reachable with text typed.
                if (replyEdit.getText().length() == 0) {
                    commitIcon.setVisibility(View.GONE);
                    commitText.setVisibility(View.VISIBLE);
                    replyEdit.setHint("说两句，评论一下");
                } else {
                    commitIcon.setVisibility(View.VISIBLE);
                    commitText.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });
    }

    /**
     * 处理评论的结果
     *
     * @param response AllReviewResponseEntity
     */
    private void handleReviewResult(AllReviewResponseEntity response) {
        // A null response or a status other than "0", "401" or "402" does nothing, and "401" and
        // "402" only show the server's message.
        if (response != null) {
            String status = response.getStatus();
            if ("0".equals(status)) {
                replyEdit.setText("");
                // Example: with commentCount 5, a successful comment shows "6" and stores 6.
                commitText.setText(String.valueOf(commentCount + 1));
                commentCount = commentCount + 1;
                ToastUtils.showToastText(this, response.getMsg());
                // 接受评论所产生积分的信息
                if (response.getJifen() != null && scoreAwarded == 0) {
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

    private void initRightTextView() {
        // Offline, no request is sent and the loading layout is hidden right away, leaving post
        // null.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            loadingLayout.setVisibility(View.GONE);
            return;
        }

        final String postId = getIntent().getStringExtra("id");
        RequestParams params = RequestHelper.createParams(this);
        // A missing id is sent as an empty string.
        params.put("id", postId == null ? "" : postId);
        params.put("mid", prefs.getMid2() + "");
        RequestHelper.sendRequest(this, UrlData.TIEZI_DETAIL_URL_V5, params, new AsyncHttpResponseHandler() {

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
                post = PostEntity.getInstance(content);
                // post keeps the parsed object even for a non-"0" status, but only status "0"
                // binds it to the views.
                if (post != null && "0".equals(post.getStatus())) {
                    bindPost();
                }
            }
        });
    }


    /**
     * 显示帖子详情
     */
    private void bindPost() {
        // cmtnum must be a numeric string, since both Integer.valueOf and Long.parseLong on
        // createtime throw NumberFormatException otherwise.
        commentCount = Integer.valueOf(post.getCmtnum());
        titleText.setText(post.getTitle());
        contentText.setText(post.getContent());
        commitText.setText(post.getCmtnum());
        //格式化时间
        timeText.setText("发布时间：" + TimeFormatUtils.formatRelativeTime(Long.parseLong(post.getCreatetime()), System.currentTimeMillis(), "MM-dd HH:mm"));
        ImageLoader2.withPlaceholder(R.drawable.default_icon_2).display(imageView, UrlData.SERVER_IMAGE_URL + post.getImg1());
    }

    /**
     * 提交评论
     */
    private void submitReview() {
        // No request is sent unless both commentId and reviewType are set.
        if (commentId == null || reviewType == null) {
            return;
        }
        // The text is trimmed before sending, so surrounding whitespace never reaches the server.
        String content = replyEdit.getText().toString().trim();

        final RequestParams params = RequestHelper.createParams(this);
        params.put("eid", userSession.getEstateIdInt() + "");
        params.put("mid", userSession.getMid2() + "");
        params.put("rvtype", reviewType);
        params.put("cid", commentId);
        params.put("content", content);
        RequestHelper.sendRequest(PostDetailNewActivity.this, UrlData.ALL_REVIEW_URL, params, new AsyncHttpResponseHandler() {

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
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                final AllReviewResponseEntity response = AllReviewResponseEntity.getInstance(content);
                handleReviewResult(response);
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Both branches read post, so they rely on the detail having loaded before the comment
            // list was opened.
            if (resultCode == RESULT_CANCELED) {

                String successReview = data.getStringExtra("successReview");
                // A "successReview" marker means one comment was added, for example cmtnum "4"
                // becomes "5".
                if (successReview != null && "successReview".equals(successReview)) {
                    int totalReviewNum;
                    totalReviewNum = Integer.valueOf(post.getCmtnum()).intValue() + 1;
                    post.setCmtnum(totalReviewNum + "");
                    String textViewTotalReviewNum = totalReviewNum + "";
                    commitText.setText(Html.fromHtml(textViewTotalReviewNum));
                }
            } else if (RESULT_FIRST_USER == resultCode) {
                // Here the exact count comes back; the -1 default marks a missing extra, and the
                // count is then left alone.
                int totalReviewNum = data.getIntExtra("reviewCount", -1);
                if (totalReviewNum != -1) {
                    post.setCmtnum(totalReviewNum + "");
                    String count = totalReviewNum + "";
                    commitText.setText(Html.fromHtml(count));
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The current count goes back as "success" so the caller can refresh it; if the post never
        // loaded, no result is set.
        if (post != null) {
            Intent intent = new Intent();
            intent.putExtra("success", post.getCmtnum());
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                if (post != null) {
                    Intent intent = new Intent();
                    intent.putExtra("success", post.getCmtnum());
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
                break;
            case R.id.imageButton_titleBarRight:
            case R.id.textView_titleBarRight: //分享
                if (post == null) {
                    ToastUtils.showToast(this, R.string.error_share);
                    return;
                }
                if (post != null) {
                    String url = UrlData.TIEZI_CONTENT_SHARE_URL + post.getId();
                    String postContent = post.getContent();
                    // Content longer than 12 characters is cut to its first 13; for example, a
                    // 20-character post gives 13 characters and then the dots, and shorter content
                    // is kept whole.
                    String content = "详情:" + (postContent.length() > 12 ? postContent.substring(0, 13) : postContent) + ".......";

                    // The share text is the post type and title on two lines, passed with the
                    // preview, the share link and the image URL.
                    new ShareBitmapTask(this, post.getType() +
                            "\n" + post.getTitle(), content, url, UrlData.SERVER_IMAGE_URL + post.getImg1()).execute();
                }
                break;
            case R.id.imageView_image: //显示大图
                if (post == null) {
                    break;
                }
                // Opens the gallery on a single image at index 0 without the delete or preview
                // flags.
                Intent intentPreview = new Intent(this, PhotoViewActivity.class);
                ArrayList<String> lists = new ArrayList<>();
                lists.add(UrlData.SERVER_IMAGE_URL + post.getImg1());
                intentPreview.putExtra(PhotoViewActivity.EXTRA_IMAGE_URLS, lists);
                intentPreview.putExtra(PhotoViewActivity.EXTRA_IMAGE_INDEX, 0);
                startActivity(intentPreview);
                break;
            case R.id.editext_review_commit: //查看全部评论
                if (post == null) {
                    break;
                }
                Intent intent = new Intent(this, AllReviewListNewActivity.class);
                intent.putExtra("totalReviewCount", post.getCmtnum());
                intent.putExtra("id", postId);
                // Request code 1; the updated count comes back through onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.editext_review_commit_iv: //发表评论
                // The post id is the comment target, so it is set on every send.
                commentId = postId;
                submitReview();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail_content);

        userSession = UserPreferences.getInstance(this);
        // loadingLayout is only found inside onChanged, so it has to run before the loading layout
        // is shown.
        onChanged();
        loadingLayout.setVisibility(View.VISIBLE);
        initRightTextView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share API's resources held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause and resume calls are paired across the activity's lifecycle.
        AnalyticsUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
    }

}
