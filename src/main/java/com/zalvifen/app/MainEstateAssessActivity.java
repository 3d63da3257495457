/*
 * Lets the user rate the current estate on four aspects with star bars, write a comment, and send
 * it all to the server. onCreate reads the image path from the intent, onChanged sets up the views
 * and loads the banner image, and initRightTextView then wires the listeners, so the views must be
 * found before any listener is attached. The four rating fields are filled only by user touches
 * and are read by submit, which posts them with the comment text. A response with status "0"
 * closes the screen; any other status shows the server message and keeps the form open.
 */
package com.zalvifen.app;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DialogUtils;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

/**
 * 物业评价界面
 */
public class MainEstateAssessActivity extends BaseActivity {
    private ImageButton backButton ;
    private TextView titleText , hintView ;
    private EditText wordInput ;
    /**
     * Used to compute the remaining-character hint; remainingCount starts equal to it so the hint
     * matches an empty input before the first edit.
     */
    final int maxLength = 500 ;
    int remainingCount = 500 ;
    private Button submitButton ;
    /**
     * Kept in a field so that the request's onFinish and the handler can dismiss the same dialog
     * that submit showed.
     */
    private Dialog progressDialog = null;
    private RatingBar serviceRatingBar   ;
    private RatingBar healthRatingBar    ;
    private RatingBar safeRatingBar      ;
    private RatingBar sheshiRatingBar    ;
    /**
     * Each rating keeps the float default 0.0 until the user touches its bar, so an untouched bar
     * is sent as "0.0".
     */
    private float serviceRating ;
    private float healthRating  ;
    private float safeRating    ;
    private float sheshiRating  ;
    private ImageView estateImage ;
    /**
     * Path relative to the server image base; it is set from the img_url extra in onCreate before
     * onChanged reads it.
     */
    private String imageUrl = null ;

    //定义ImageLoader
    private ImageLoader imageLoader=ImageLoader.getInstance();
    //定义展示图片的参数
    DisplayImageOptions imageOptions;

    /**
     * Every placeholder case (loading, empty URI, failure) uses the same drawable, and RGB_565
     * decoding takes 2 bytes per pixel instead of the 4 used by ARGB_8888.
     */
    private void onChanged(){
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.c_gd)    //加载图片时的图片
                .showImageForEmptyUri(R.drawable.c_gd)  //没有图片资源时的默认图片
                .showImageOnFail(R.drawable.c_gd)       //加载失败时的图片
                .cacheInMemory(true)                    //启用内存缓存
                .cacheOnDisc(true)                      //启用外存缓存
                .considerExifParams(true)               //考虑图片的EXIF参数
                .bitmapConfig(Bitmap.Config.RGB_565)    //使用的图片解码类型
                .build();
        backButton  =(ImageButton)findViewById(R.id.imageButton_titleBarLeft);
        titleText   =(TextView)findViewById(R.id.textView_titleBarTitle);
        wordInput   =(EditText)findViewById(R.id.assess_edittext);
        hintView    =(TextView)findViewById(R.id.assess_hint_tv);
        estateImage =(ImageView)findViewById(R.id.assess_estate_iv);
        ViewGroup.LayoutParams l2 = estateImage.getLayoutParams();
        // The banner keeps a fixed aspect: its height is the display width divided by 2.6, so a
        // 1080 px wide screen gives (int) 415.38 = 415 px.
        l2.height = (int) (prefs.getDisplayWidth() / 2.6);
        estateImage.setLayoutParams(l2);
        serviceRatingBar =(RatingBar)findViewById(R.id.assess_ratingbar_1);
        healthRatingBar  =(RatingBar)findViewById(R.id.assess_ratingbar_2);
        safeRatingBar    =(RatingBar)findViewById(R.id.assess_ratingbar_3);
        sheshiRatingBar  =(RatingBar)findViewById(R.id.assess_ratingbar_4);
        submitButton     =(Button)findViewById(R.id.assess_submit_btn);
        // The title is the estate name from preferences, not a value passed in the intent.
        titleText.setText(prefs.getEstateName());
        // The full URL is the server image base followed by the relative path from the intent.
        imageLoader.displayImage(UrlData.SERVER_IMAGE_URL+imageUrl ,
                estateImage, imageOptions);
    }

    /**
     * Relies on onChanged having already assigned every view, because each listener is set
     * directly on those fields.
     */
    private void initRightTextView() {
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        wordInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The remaining count is maxLength minus the current text length. For example, 120
                // characters leaves 380. It is recomputed on every change.
                remainingCount = maxLength - wordInput.getText().length();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Runs after onTextChanged for the same edit, so the hint shows the count that was
            // just computed there.
            public void afterTextChanged(Editable s) {
                hintView.setText("还可以再输入" + remainingCount + "个字");
            }
        });
        //服务标准评价
        serviceRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user-driven changes are stored; a change made to the bar from code leaves
                // the saved rating as it was.
                if (fromUser) {
                    serviceRating = rating;
                    userDataManager.printDebug("serviceRating--->" + serviceRating);
                }
            }
        });
        //卫生环境评价
        healthRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    healthRating = rating;
                    userDataManager.printDebug("healthRating--->" + healthRating);
                }
            }
        });
        //安全管理评价
        safeRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    safeRating = rating;
                    userDataManager.printDebug("safeRating--->" + safeRating);
                }
            }
        });
        //社区设施评价
        sheshiRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    sheshiRating = rating;
                    userDataManager.printDebug("sheshiRating--->" + sheshiRating);
                }
            }
        });
        //提交评价
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

    }

    /**
     * 提交
     */
    private void submit(){
        // The dialog is shown before sending and dismissed in onFinish, which runs after both
        // success and failure.
        progressDialog = DialogUtils.createLoadingDialog(this, "正在提交中");
        progressDialog.show();
        RequestParams params = RequestHelper.createParams(this);
        // The estate id goes under one of two keys depending on whether the estate is a team
        // estate; the same id value is sent either way.
        if (prefs.isTeamEstate()) {
            params.put("eid", ""+prefs.getEstateIdInt());
        }else {
            params.put("nceid", ""+prefs.getEstateIdInt());
        }
        params.put("mid", ""+prefs.getMid2());
        // Ratings are sent as float strings, so three and a half stars becomes "3.5".
        params.put("fuwu", String.valueOf(serviceRating));
        params.put("weisheng", String.valueOf(healthRating));
        params.put("anquan", String.valueOf(safeRating));
        params.put("sheshi", String.valueOf(sheshiRating));
        params.put("comment", wordInput.getText().toString());
        RequestHelper.sendRequest(this, UrlData.MAIN_ESTATE_ASSESS_SUBMIT_URL, params, new AsyncHttpResponseHandler(){
            @Override
            public void onFinish() {
                super.onFinish();
                // Checks that the dialog exists and is still showing before dismissing it.
                if (progressDialog!=null&&progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // The raw response is cut down to its JSON body before parsing; the parsed body is
                // cast to JsonObject, so a body that is not an object throws ClassCastException.
                String body = JsonUtils2.extractJsonBody(json);
                userDataManager.printDebug("MainEstateAssessData---->" + body);
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                MsgEntity msgEntity = gson.fromJson((JsonObject)parser.parse(body), MsgEntity.class);
                // Status is compared with equals on the returned string, so a response without a
                // status would throw before any message is shown.
                if (msgEntity.getStatus().equals("0")) {
                    ToastUtils.showToastText(MainEstateAssessActivity.this, msgEntity.getMsg());
                    finish();
                } else {
                    ToastUtils.showToastText(MainEstateAssessActivity.this, msgEntity.getMsg());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_estate_assess);
        imageUrl = getIntent().getStringExtra("img_url");
        onChanged();
        initRightTextView();
    }

    /**
     * Dispatches on msg.what: 0 carries the response bytes and gets the same status handling as
     * submit's onSuccess, while -1, -2 and -3 show fixed messages for no network, a data exception
     * and a busy network. The loading dialog is dismissed first for every code, including unknown
     * ones.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog!=null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    byte[] jsonStrByte = (byte[])msg.obj;
                    // new String(byte[]) decodes the bytes with the platform default charset.
                    String body = JsonUtils2.extractJsonBody(new String(jsonStrByte));
                    userDataManager.printDebug("MainEstateAssessData---->" + body);
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    MsgEntity msgEntity = gson.fromJson((JsonObject)parser.parse(body), MsgEntity.class);
                    if (msgEntity.getStatus().equals("0")) {
                        ToastUtils.showToastText(MainEstateAssessActivity.this, msgEntity.getMsg());
                        finish();
                    } else {
                        ToastUtils.showToastText(MainEstateAssessActivity.this, msgEntity.getMsg());
                    }
                    break;
                case -1:
                    ToastUtils.showToast(MainEstateAssessActivity.this, R.string.network_is_disabled);
                    break;
                case -2:
                    // 异常错误
                    ToastUtils.showToast(MainEstateAssessActivity.this, R.string.getdata_exception);
                    break;
                case -3:
                    ToastUtils.showToast(MainEstateAssessActivity.this, R.string.network_is_busy);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };


}
