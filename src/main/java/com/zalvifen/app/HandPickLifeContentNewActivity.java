/*
 * Shows one handpicked-life article, fetched by the "id" intent extra, and lets the user post a
 * comment on it. It also reports the updated comment count back to whatever started it. onCreate
 * sizes the header image, shows the loading layout and calls loadData; a successful response goes
 * to showContent, which stores the entity, sets loadState to "ok" and parses the comment count
 * into reviewCount. That entity, reviewCount and the count text in commitView are shared state,
 * later changed by onActivityResult and handleReviewResult. Typing swaps the count badge for a
 * send icon, and tapping the icon posts the typed text through submitReview.
 */
package com.zalvifen.app;

import android.app.Activity;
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
import com.zalvifen.entity.AllReviewResponseEntity;
import com.zalvifen.entity.HandpickLifeInfoNewEntity;
import com.zalvifen.entity.HandpickLifeResponseNewEntity;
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

public class HandPickLifeContentNewActivity extends Activity implements View.OnClickListener {

    private UserPreferences userSession;

    /**
     * In-memory comment count. showContent sets it with Integer.valueOf of the entity's review
     * string, and handleReviewResult and onActivityResult change it. It is passed to the review
     * list as "totalReviewCount".
     */
    private int reviewCount; // 评论数
    private TextView titleView, contentView, commitIconView;
    private TextView commitView; // 评论
    private LinearLayout commitLayout;
    private ImageView imageView;
    private EditText replyEditText; // 评论输入框

    /**
     * Set together only when the send icon is tapped; submitReview does nothing while either is
     * still null.
     */
    private String reviewCid, reviewType; // 回复评论id和类型

    private LinearLayout loadingLayout;
    private HandpickLifeInfoNewEntity entity;
    private int reviewOffset = 0;
    private String knowledgeId;
    /**
     * Only read in handleReviewResult, where a value of 0 lets the score broadcast go out.
     */
    private int scoreAwarded = 0;

    /**
     * Stays "no" until showContent receives a non-null entity, then becomes "ok". The count badge
     * click is ignored while it is "no", so that path never touches entity before it is loaded.
     */
    private String loadState = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_content_new);
        userSession = UserPreferences.getInstance(this);

        initViews();
        // Must run after initViews, because it reads the imageView that initViews looks up.
        setImageSize();
        loadingLayout.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Makes the header image span the full screen width, with a height of half that width; a
     * display 1080 pixels wide gives a 1080x540 image.
     */
    private void setImageSize() {
        // 得到设备辅助类DisplayMetrics
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口的宽度
        int screenWidth = dm.widthPixels;
        //获取ImageView布局参数
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        //宽高设置
        params.height = screenWidth / 2;
        params.width = screenWidth;
        imageView.setLayoutParams(params);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onBackPressed() {
        // 点击返回，由于评论数已更改，所以传递数据给上一个activity
        if (null != entity) {
            // Result code 0 carries the current review count string under "success". When entity
            // is still null (load failed or not finished), no data intent is attached.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("success", entity.getReview());
            setResult(0, returnIntent);
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft: // 点击返回按钮
                // 点击返回，由于评论数已更改，所以传递数据给上一个activity
                if (null != entity) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("success", entity.getReview());
                    setResult(0, returnIntent);
                }
                finish();
                break;
            // Tapping the count badge opens the full review list with request code 1; the count it
            // reports back arrives in onActivityResult.
            case R.id.editext_review_commit_drawable:
                if (loadState.equals("no")) {
                    return;
                }
                if (entity.getReview() != "" && entity.getReview() != null) {

                    Intent reviewIntent = new Intent(HandPickLifeContentNewActivity.this, AllReviewListNewActivity.class);
                    reviewIntent.putExtra("rvtype", "knowledge");
                    // Sent as a string, so a count of 12 travels as "12".
                    reviewIntent.putExtra("totalReviewCount", "" + reviewCount);
                    reviewIntent.putExtra("id", knowledgeId);
                    startActivityForResult(reviewIntent, 1);
                }
                break;
            case R.id.editext_review_commit_iv:
                // Targets the comment at this article. The bar switches back to the count badge at
                // once, before the request finishes; the typed text is cleared only on success.
                reviewCid = knowledgeId;
                reviewType = "knowledge";
                commitIconView.setVisibility(View.GONE);
                commitView.setVisibility(View.VISIBLE);
                commitLayout.setVisibility(View.VISIBLE);
                submitReview();
                break;

            case R.id.imageView_image: // 点击大图图片
                Intent intent = new Intent(this, PhotoViewActivity.class);
                ArrayList<String> list = new ArrayList<String>();
                // The picture field is a relative path joined to SERVER_IMAGE_URL. The viewer gets
                // a one-element list and opens at index 0.
                list.add(UrlData.SERVER_IMAGE_URL + entity.getM_picture());
                intent.putExtra("image_urls", list);
                intent.putExtra("image_index", 0);
                startActivity(intent);
                break;
            case R.id.imageButton_titleBarRight:
                if (null == entity) {
                    ToastUtils.showToast(this, R.string.error_share);
                    return;
                }

                // The share title puts the section name and the article title on separate lines.
                // The share text appends the share URL built from the entity id.
                String title = getResources().getString(R.string.title_handpick_life) + "\n"
                        + entity.getTitle();
                String url = UrlData.HANDPICK_LIFE_SHARE_URL + entity.getId();
                String content = entity.getContent() + " 详情" + url;
                new ShareBitmapTask(this, title, content, url, UrlData.SERVER_IMAGE_URL + entity.getS_picture())
                        .execute();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        // Unchecked cast: assigning the result to the wrong view type throws ClassCastException at
        // the caller.
        return (V) findViewById(id);
    }

    private void initViews() {

        // Kept as the comment target and the review-list id; loadData reads the same extra again
        // on its own.
        knowledgeId = getIntent().getStringExtra("id");

        ImageView rightImgV = findView(R.id.imageButton_titleBarRight);
        rightImgV.setImageResource(R.drawable.linli_share_right);
        rightImgV.setVisibility(View.VISIBLE);
        ImageButton leftBtn = findView(R.id.imageButton_titleBarLeft);
        TextView titleTexView = findView(R.id.textView_titleBarTitle);
        titleTexView.setText("生活精选");

        titleView = findView(R.id.textView_title);
        contentView = findView(R.id.textView_content);
        imageView = findView(R.id.imageView_image);
        imageView.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightImgV.setOnClickListener(this);

        loadingLayout = findView(R.id.linearLayout_loading);

        // 评论回复栏
        replyEditText = findView(R.id.editext_review_reply);
        commitView = findView(R.id.editext_review_commit);
        commitLayout = findView(R.id.editext_review_commit_drawable);
        commitIconView = findView(R.id.editext_review_commit_iv);
        commitLayout.setOnClickListener(this);
        commitIconView.setOnClickListener(this);
        replyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field shows the count badge and restores the hint; any text shows only
                // the send icon. Clearing the field after a successful comment therefore brings
                // the badge back.
                if (replyEditText.getText().length() == 0) {
                    commitIconView.setVisibility(View.GONE);
                    commitView.setVisibility(View.VISIBLE);
                    commitLayout.setVisibility(View.VISIBLE);
                    replyEditText.setHint("说两句，评论一下");
                } else {
                    commitIconView.setVisibility(View.VISIBLE);
                    commitView.setVisibility(View.GONE);
                    commitLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadData() {
        // Offline, only a toast is shown and the spinner hidden, and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            loadingLayout.setVisibility(View.GONE);
        } else {
            String id = getIntent().getStringExtra("id");

            RequestParams params = RequestHelper.createParams(this);
            // A missing "id" extra is sent as an empty string rather than omitted.
            params.put("id", id == null ? "" : id);
            RequestHelper.sendRequest(this, UrlData.HANDPICK_LIFE_NEW_URL, params, new AsyncHttpResponseHandler() {

                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    loadingLayout.setVisibility(View.GONE);
                }

                public void onFinish() {
                    super.onFinish();
                    // onFinish hides the spinner on both success and failure.
                    loadingLayout.setVisibility(View.GONE);
                }

                public void onSuccess(String content) {
                    super.onSuccess(content);
                    HandpickLifeResponseNewEntity response = HandpickLifeResponseNewEntity
                            .getInstance(content);
                    if (null != response) {
                        // Only a parsed response with status "0" fills the screen; any other
                        // outcome leaves the page empty, and loadState stays "no".
                        if ("0".equals(response.getStatus())) {
                            showContent(response.getKnowledge());
                        }
                    }
                }
            });
        }
    }

    private void showContent(HandpickLifeInfoNewEntity newEntity) {
        if (null == newEntity) {
            return;
        }
        loadState = "ok";
        if (null != newEntity) {
            entity = newEntity;
            // The review field must be a decimal string such as "12", because Integer.valueOf
            // throws NumberFormatException otherwise.
            reviewCount = Integer.valueOf(entity.getReview());
            titleView.setText(entity.getTitle());
            contentView.setText(entity.getContent());
            commitView.setText(entity.getReview());

            long createTime = Long.valueOf(entity.getCreatetime());// 时间戳
        }
        // The image is made visible and loaded only when the picture path is non-empty; otherwise
        // it keeps the visibility set by the layout.
        if (!"".equals(entity.getM_picture())) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader2.withDefaultImage(R.drawable.default_icon_2).display(
                    imageView, UrlData.SERVER_IMAGE_URL + entity.getM_picture());
        }
    }

    /**
     * Result code 0 with "successReview" means one review was added, so the count goes up by one.
     * Result code 1 carries the full count in "reviewCount", where -1 means absent. Both paths
     * also update the reviewCount field.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == 0) {
                // 返回显示评论数量
                String strResult = data.getStringExtra("successReview");
                if (strResult != null && "successReview".equals(strResult)) {
                    // Counts up from the entity's review string, not from the reviewCount field;
                    // "5" becomes 6. entity must already be loaded here.
                    int reviewCount = Integer.valueOf(entity.getReview()) + 1;
                    this.reviewCount = reviewCount;
                    entity.setReview("" + reviewCount);
                    String reviewString = "" + reviewCount;
                    commitView.setText(Html.fromHtml(reviewString));
                }
            } else if (1 == resultCode) {
                int reviewCount = data.getIntExtra("reviewCount", -1);
                if (reviewCount != -1) {
                    this.reviewCount = reviewCount;
                    entity.setReview("" + reviewCount);
                    String reviewString = "" + reviewCount;
                    commitView.setText(Html.fromHtml(reviewString));
                }
            }
            // The superclass is called only when a data intent came back.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 提交评论.
     */
    private void submitReview() {
        if (null != reviewCid && null != reviewType) {
            // Trimmed text is sent as is, so all-blank input goes out as an empty string.
            String content = replyEditText.getText().toString().trim();

            RequestParams params = RequestHelper.createParams(this);
            // The estate id and member id from preferences are turned into strings for the
            // request.
            params.put("eid", "" + userSession.getEstateIdInt());
            params.put("mid", "" + userSession.getMid2());
            params.put("rvtype", reviewType); // 评论类型
            params.put("cid", reviewCid); // 评论主题
            params.put("content", content);
            RequestHelper.sendRequest(this, UrlData.NOTIFICATION_REVIEW_URL, params, new AsyncHttpResponseHandler() {

                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastUtils.showToastText(getApplicationContext(), "评论失败");
                }

                public void onFinish() {
                    super.onFinish();
                }

                public void onStart() {
                    super.onStart();
                }

                public void onSuccess(String content) {
                    super.onSuccess(content);

                    AllReviewResponseEntity response = AllReviewResponseEntity.getInstance(content);

                    // On success the result is handled first and then the soft keyboard is hidden;
                    // after a failure only a toast appears and the keyboard stays open.
                    handleReviewResult(response);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
                }
            });
        }
    }

    /**
     * 处理评论结果
     */
    private void handleReviewResult(AllReviewResponseEntity entity) {
        // The parameter shadows the entity field, so the article itself is reached as this.entity.
        if (null == entity) {
            return;
        }
        String status = entity.getStatus();
        if ("0".equals(status)) {

            // 提交评论成功后，添加评论数
            replyEditText.setText("");
            // Shows reviewCount + 1 and then increments, so the text and the field agree; 7 shows
            // "8" and the field becomes 8.
            commitView.setText(String.valueOf(reviewCount + 1));
            reviewCount++;
            if (null != this.entity) {
                this.entity.setReview("" + reviewCount);
            }
            ToastUtils.showToastText(this, entity.getMsg());
            // 增加积分
            if (null != entity.getJifen() && scoreAwarded == 0) {
                Intent intent = new Intent();
                intent.putExtra("score", entity.getJifen());
                intent.setAction("com.qimeilife.add.score");
                sendBroadcast(intent);
                if (!entity.getJifen().equals("0")) {
                    ToastUtils.showToastText(this, "增加" + entity.getJifen() + "积分");
                }
            }
        } else if ("401".equals(status)) {
            // Statuses 401 and 402 show the server message; any other status is silently ignored.
            ToastUtils.showToastText(this, entity.getMsg());
        } else if ("402".equals(status)) {
            ToastUtils.showToastText(this, entity.getMsg());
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
