/*
 * Lets the user give a star rating and posts it to one of three server endpoints, chosen by the
 * "type" intent extra. onCreate reads the "id" and "type" extras, and initViews and bindListeners
 * then wire the views; the rating bar listener keeps the latest value in the rating field. On
 * submit, onClick rejects a zero rating, shows the loading dialog and hands off to
 * submitRepairRating, submitGovernmentRating or submitServiceRating. Each request handler
 * dismisses the dialog in onFinish and branches on the response status: "0" is success and "402"
 * means already rated. Any other status shows a failure toast and keeps the screen open so the
 * user can retry.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 服务评分
 */
public class RateServiceActivity extends Activity implements View.OnClickListener {

    /**
     * 跳转此界面的类型之一，报修
     */
    public static final String TYPE_REPAIRS = "type_repairs";

    /**
     * 跳转此界面的类型之一，市民之家客服
     */
    public static final String TYPE_SHENGHUO_SERVICE = "type_shenghuo_service";

    /**
     * ——————————————控件————————————————
     */
    private TextView titleView;
    private ImageButton backButton;
    private Button submitButton;

    private RatingBar ratingBar;

    /**
     * ——————————————变量————————————————
     */
    private Logger logger = LoggerFactory.getLogger();

    /**
     * Updated only by the rating bar listener and sent as "pingfen" or "grade"; it stays 0 until
     * the user moves the bar.
     */
    private float rating; // 评分

    private LoadingDialog loadingDialog;

    private UserPreferences prefs;

    /**
     * Comes from the "id" extra and may be null when that extra is absent; it is sent as "id" for
     * repairs and as "manage_id" for the default service rating, and the government rating only
     * logs it.
     */
    private String recordId;

    private String extraValue;

    /**
     * 类型
     */
    private String type;

    /**
     * Must run after setContentView, because findViewById resolves against that layout; it also
     * creates the loading dialog that onClick shows and the request handlers dismiss.
     */
    public void initViews() {
        prefs = UserPreferences.getInstance(this);
        loadingDialog = new LoadingDialog(RateServiceActivity.this);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        submitButton = (Button) findViewById(R.id.btn_rate_service_submit);
        titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
        ratingBar = (RatingBar) findViewById(R.id.rb_rate_service);
        titleView.setText("评分");
    }

    public void bindListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Copied into the field because the submit methods read the field, not the bar;
                // for example, three and a half stars are sent as "3.5".
                RateServiceActivity.this.rating = rating;
            }
        });
    }

    /**
     * 提交市民之家客服评价
     */
    public void submitGovernmentRating() {

        logger.logInfo("市民之家客服评价");
        RequestParams params = RequestHelper.createParams(this);
        // The government rating takes its id from the "manage_id" extra, not from recordId.
        params.put("gmid", getIntent().getStringExtra("manage_id"));
        params.put("pingfen", "" + rating);
        Logger.printDebug("参数id：" + recordId + "gmid:" + getIntent().getStringExtra("manage_id") + "pingfen:" + rating);
        RequestHelper.post(this, UrlData.GovmentPingfenUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the dialog shown in onClick is always
                // closed.
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // A body that is not a JSON object throws here; the catch below swallows it,
                    // so the dialog closes but no toast appears.
                    JsonObject jo = (JsonObject) new JsonParser().parse(result);
                    Gson gson = new Gson();
                    StatusEntity statusEntity = gson.fromJson(jo, StatusEntity.class);
                    // A response without a status yields null here, and the equals call throws
                    // into the same catch.
                    if (statusEntity.getStatus().equals("0")) {
                        ToastUtils.showToastTextWithDuration(RateServiceActivity.this, "评分成功", Toast.LENGTH_SHORT);
                        //返回到客服聊天界面
                        Intent intent = new Intent(RateServiceActivity.this, OnlineConsultationActivity.class);
                        intent.putExtra("rateservice", "ok");
                        // If OnlineConsultationActivity is already in the task, CLEAR_TOP removes
                        // the activities above it, including this screen, and it receives the
                        // "rateservice" = "ok" extra.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (statusEntity.getStatus().equals("402")) {// 判断是否已经评论过了
                        Toast.makeText(RateServiceActivity.this, "不能重复评分", 2000).show();
                        // Closing the screen is enough here because a repeat rating can never
                        // succeed; the generic failure branch below stays open so the user can
                        // retry.
                        finish();
                    } else {
                        Toast.makeText(RateServiceActivity.this, "评分失败", 2000).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * 提交报修评价
     */
    public void submitRepairRating() {

        logger.logInfo("报修评分");
        RequestParams params = RequestHelper.createParams(this);
        // Repair ratings are keyed by the "id" extra and send the value under "grade".
        params.put("id", recordId);
        params.put("grade", "" + rating);
        logger.logInfo("参数id：" + recordId);
        logger.logInfo("grade:" + rating);
        RequestHelper.post(this, UrlData.PING_FEN_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                JsonObject jo = (JsonObject) new JsonParser().parse(result);
                Gson gson = new Gson();

                StatusEntity statusEntity = gson.fromJson(jo, StatusEntity.class);
                if (statusEntity.getStatus().equals("0")) {

                    ToastUtils.showToastTextWithDuration(RateServiceActivity.this, "评分成功", Toast.LENGTH_SHORT);

                    Intent intent = new Intent();
                    intent.putExtra("ret", 1);
                    // Result code 2 with "ret" = 1 tells a caller that started this screen for a
                    // result that the repair rating was saved.
                    setResult(2, intent);

                    finish();
                } else if (statusEntity.getStatus().equals("402")) {// 判断是否已经评论过了
                    Toast.makeText(RateServiceActivity.this, "不可重复评分", 2000)
                            .show();
                    finish();
                } else {
                    Toast.makeText(RateServiceActivity.this, "评分失败", 2000)
                            .show();
                }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * 提交服务评论
     */
    public void submitServiceRating() {

        RequestParams params = RequestHelper.createParams(this);
        // The member id comes from the stored preferences rather than from the intent.
        params.put("mid", "" + prefs.getMid2());
        // The default service rating sends recordId under "manage_id".
        params.put("manage_id", recordId);
        params.put("pingfen", "" + rating);
        Logger.printDebug(params.toString());
        RequestHelper.post(this, UrlData.RATESERVICE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                JsonObject jo = (JsonObject) new JsonParser().parse(result);
                Gson gson = new Gson();
                StatusEntity statusEntity = gson.fromJson(jo, StatusEntity.class);
                if (statusEntity.getStatus().equals("0")) {
                    Toast.makeText(RateServiceActivity.this, "评分成功", 2000).show();
                    finish();
                } else if (statusEntity.getStatus().equals("402")) {// 判断是否已经评论过了
                    Toast.makeText(RateServiceActivity.this, "不可重复评分", 2000).show();
                    finish();
                } else {
                    Toast.makeText(RateServiceActivity.this, "评分失败", 2000).show();
                }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                this.finish();
                break;
            case R.id.btn_rate_service_submit:
                // This checks the bar itself rather than the rating field, so a bar the user never
                // touched also counts as zero.
                if (ratingBar.getRating() == 0) {
                    ToastUtils.showToastText(RateServiceActivity.this, getString(R.string.please_give_a_mark));
                    return;
                } else {
                    // Shown before the request starts; the handler's onFinish in each submit
                    // method is what hides it.
                    loadingDialog.show();
                    // A missing type, or any value other than the two constants, falls through to
                    // submitServiceRating.
                    if (type != null && type.equals(TYPE_REPAIRS)) {
                        submitRepairRating();
                    } else if (type != null && type.equals(TYPE_SHENGHUO_SERVICE)) {
                        submitGovernmentRating();
                    } else {
                        submitServiceRating();
                    }


                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_service);
        // Read before the views are built, so the submit methods can rely on it.
        recordId = getIntent().getStringExtra("id");
        try {

            type = getIntent().getStringExtra("type");
            if (type == null) {
                logger.logInfo("type is null");
            } else {
                logger.logInfo("type:" + type);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews must come before bindListeners, which uses the views it looks up.
        initViews();
        bindListeners();
    }
}
