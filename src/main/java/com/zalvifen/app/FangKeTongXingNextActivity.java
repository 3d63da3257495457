/*
 * Shows a visitor pass screen built from intent extras, with a 200×200 QR code, and lets the user
 * share a snapshot of the pass card. onCreate runs a fixed sequence: read the extras, bind the
 * views, fill the text, obtain the QR content, then wire the share button. When prefs reports a
 * mid, the QR content is a code fetched by POST to UrlData.FangKeErWeiMa. Otherwise, or when the
 * server status is not "0", the QR content is a local multi-line text of the host's community,
 * unit, floor, name and phone. Sharing is allowed only after qrBitmap has been set; the shared
 * image is captured from the card layout.
 */
package com.zalvifen.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.ErWeiMaEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.Hashtable;

/**
 * Screen state is split into two groups: the card fields hold the extras read by onChanged, and
 * qrBitmap and verifyCode hold the results of requestQrCode. Those results are later read by the
 * share paths.
 */
public class FangKeTongXingNextActivity extends BaseActivity {
    private TextView titleView3;
    private String cardCommunity;
    private String cardBuildingUnit;
    private String cardFloor;
    private String cardInviterName;
    private String cardInviterPhone;
    private String cardCount;
    private String cardTime;
    private int visitCount;
    private Long visitTime;
    private String qrCommunity;
    private String qrBuildingUnit;
    private String qrFloor;
    private String qrOwnerName;
    private String qrOwnerPhone;
    private ImageView qrImageView;
    private Bitmap qrBitmap;
    private TextView cardAddressView;
    private TextView cardRoomView;
    private TextView cardFloorView;
    private TextView cardCodeView;
    private TextView titleBarTitleView;
    private TextView titleBarRightView;
    private ImageButton titleBarBackButton;
    private Button shareButton;
    private LinearLayout cardLayout;
    /**
     * Null until a server reply with status "0" supplies a code; requestQrCode resets it to null
     * first, so buildShareText adds a code only when the latest request produced one.
     */
    private String verifyCode = null;
    private TextView cardCodeLabelView;
    private TextView cardTimeView;
    private TextView cardCountView;
    private String messageId;
    private Bitmap cardShareBitmap;
    private LoadingDialog loadingDialog;

    private final String title = "访客通行证";

    public FangKeTongXingNextActivity() {
    }

    /**
     * Renders a view to a Bitmap through the drawing cache, forcing caching and a transparent
     * cache background for the capture. On success the view's earlier willNotCacheDrawing flag and
     * background colour are put back. Returns null when the cache cannot be built, and both share
     * paths treat null as a failed pass image.
     */
    private Bitmap captureView(View v) {
        int cacheColor;
        boolean isWillNotCache;
        v.clearFocus();
        v.setPressed(false);
        isWillNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        cacheColor = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        // A non-zero previous background colour means any existing cache was drawn with a
        // different background, so it is dropped before rebuilding with the transparent one.
        if (cacheColor != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBmp = v.getDrawingCache();
        if (null == cacheBmp) {
            return null;
        }
        // A separate bitmap is created from the cache here because destroyDrawingCache below
        // releases the cache bitmap.
        Bitmap bmp = Bitmap.createBitmap(cacheBmp);
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(isWillNotCache);
        v.setDrawingCacheBackgroundColor(cacheColor);
        return bmp;
    }


    private void onChanged() {
        // Fields are filled only when the "tvCardTime" extra is present; otherwise every field
        // keeps its default, and fillViews then shows "null" text and a count of 0.
        Intent intent = getIntent();

        // 处理访客通行证信息
        if (intent.hasExtra("tvCardTime")) {
            cardTime = intent.getStringExtra("tvCardTime");
            cardCount = intent.getStringExtra("tvCardCount");
            // The "tvCardCount" extra must be a decimal integer string; a null or non-numeric
            // value throws NumberFormatException here and stops onCreate.
            visitCount = Integer.valueOf(cardCount);
            cardCommunity = intent.getStringExtra("tvCardXiaoQu");
            cardBuildingUnit = intent.getStringExtra("textviewBuildingUnit");
            cardFloor = intent.getStringExtra("tvCardFlor");
            cardInviterName = intent.getStringExtra("tvCardYaoQingRen");
            cardInviterPhone = intent.getStringExtra("tvCardPhone");
            messageId = intent.getStringExtra("floorAndRoomId");
            // Defaults to 0 when the "times" extra is absent; requestQrCode sends this value as
            // "offtime".
            visitTime = intent.getLongExtra("times", 0);

            qrCommunity = intent.getStringExtra("tverwimaXiaoQu");
            qrBuildingUnit = intent.getStringExtra("texterwimaBuildingUnit");
            qrFloor = intent.getStringExtra("tverweimaFlor");
            qrOwnerName = intent.getStringExtra("tverweimaYaoQingRen");
            qrOwnerPhone = intent.getStringExtra("tverweimaPhone");
        }
    }

    private void generateQrCode(String qrContent) {
        // -------------------------------生成二维码----------------------------------------

        try {
            QRCodeWriter writer = new QRCodeWriter();
            writer.encode(qrContent, BarcodeFormat.QR_CODE, 200, 200);

            // The UTF-8 character-set hint lets the Chinese text in the local QR content be
            // encoded; the encoder is asked for an exact 200×200 matrix.
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            BitMatrix bitMatrix = new QRCodeWriter().encode(qrContent, BarcodeFormat.QR_CODE, 200, 200, hints);
            int[] pixels = new int[200 * 200];
            // Fills the pixel buffer row by row, with black for set modules and white for the
            // rest. For example, x=5, y=2 writes index 2*200+5 = 405, which matches the stride of
            // 200 passed to setPixels.
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * 200 + x] = Color.BLACK;
                    } else {
                        pixels[y * 200 + x] = Color.WHITE;
                    }
                }
            }
            qrBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, 200, 0, 0, 200, 200);
            qrImageView.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    private void initRightTextView() {
        cardLayout = (LinearLayout) findView(R.id.ll_card);
        cardAddressView = (TextView) findView(R.id.tv_erweima_card_address);
        cardRoomView = (TextView) findView(R.id.textview_buildingUnit);
        qrImageView = (ImageView) findView(R.id.iv_erweima);
        cardFloorView = (TextView) findView(R.id.tv_erweima_card_flor);
        cardCodeView = (TextView) findView(R.id.tv_erweima_card_baifang);
        cardCodeLabelView = (TextView) findView(R.id.tv_erweima_card_yanzhengma_text);
        cardTimeView = (TextView) findView(R.id.tv_erweima_card_yanzhengma);
        cardCountView = (TextView) findView(R.id.tv_erweima_card_count);
        shareButton = (Button) findView(R.id.btn_erweima_fenxiang);
        titleBarTitleView = (TextView) findView(R.id.textView_titleBarTitle);
        titleBarRightView = (TextView) findView(R.id.textView_titleBarRight);
        titleBarBackButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
    }

    private void fillViews() {
        // The visible card shows the qr* extras, not the card* ones; only the time and the count
        // come from the card fields.
        cardAddressView.setText(qrCommunity + "  " + qrBuildingUnit + "  " + qrFloor);
        cardRoomView.setText("房主:" + qrOwnerName);
        cardFloorView.setText("电话:" + qrOwnerPhone);
        cardTimeView.setText(cardTime);
        cardCountView.setText(visitCount + "");
        titleBarTitleView.setText("分享通行证");
        titleBarRightView.setText("历史");
        titleBarRightView.setVisibility(View.VISIBLE);
        titleBarTitleView.setVisibility(View.VISIBLE);
        titleBarRightView.setTextColor(Color.parseColor("#FF5A5F"));
        // Both title-bar views route their clicks to onClick below, which dispatches on view id.
        titleBarRightView.setOnClickListener(this);
        titleBarBackButton.setOnClickListener(this);
    }

    private void requestQrCode() {
        verifyCode = null;
        // Without a mid, no request is made: the code label is hidden and the QR code encodes the
        // local visit text straight away.
        if (!prefs.hasMid()) {
            cardCodeLabelView.setVisibility(View.GONE);
            String qrcodeStr = "我要拜访\n" + qrCommunity + "\n" + qrBuildingUnit + "\n" + qrFloor + "\n"
                    + qrOwnerName + "\n" + qrOwnerPhone;
            LogUtils.debug("-访客通行str-", qrcodeStr);
            generateQrCode(qrcodeStr);
        } else {
            RequestParams params = RequestHelper.createParams(this);
            params.put("mid", prefs.getMid2() + "");
            params.put("userid", prefs.getUserId() + "");
            params.put("msgid", messageId);
            // The count is sent as the raw extra string; visitCount is only the parsed copy used
            // for display.
            params.put("num", cardCount);
            params.put("offtime", visitTime + "");
            params.put("eid", prefs.getEstateIdInt() + "");
            Logger.printDebug(params.toString());
            RequestHelper.post(this, UrlData.FangKeErWeiMa, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        LogUtils.debug("访客通行Json==============", content);
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        // The cast assumes the reply body is a JSON object; any parse error or
                        // non-object reply throws, is passed to logException, and leaves the QR
                        // image and verifyCode unchanged.
                        JsonObject object = (JsonObject) parser.parse(content);
                        if (object != null) {
                            ErWeiMaEntity ewm = gson.fromJson(object, ErWeiMaEntity.class);
                            // Status "0" makes the server code both the QR content and the value
                            // stored in verifyCode. Any other status falls back to the same local
                            // text used when there is no mid.
                            if (ewm.getStatus().equals("0")) {
                                cardCodeView.setText("验证码:" + ewm.getCode());
                                cardCodeView.setTextColor(Color.parseColor("#989898"));
                                String qrcodeStr = ewm.getCode();
                                generateQrCode(qrcodeStr);
                                verifyCode = ewm.getCode();
                            } else {
                                cardCodeLabelView.setVisibility(View.GONE);
                                String qrcodeStr = "我要拜访\n" + qrCommunity + "\n" + qrBuildingUnit + "\n" + qrFloor + "\n"
                                        + qrOwnerName + "\n" + qrOwnerPhone;
                                generateQrCode(qrcodeStr);
                            }
                        }
                    } catch (Exception e) {
                        userDataManager.logException(e);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog must already exist here, which is why onCreate builds it
                    // before requestQrCode runs. onFinish and onFailure both dismiss it.
                    loadingDialog.show();
                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                    loadingDialog.dismiss();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }
            });
        }
    }

    private void showShareDialog() {
        DefaultDialog shareDialog = new DefaultDialog(this);

        shareDialog.setTitle("分享提示");
        shareDialog.setMessage("是否把二维码分享给朋友？");
        shareDialog.setTwoButtons("否", "是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sharing happens only when the dialog reports which == 2; any other button value
                // just closes the dialog.
                if (which == 2) {
                    /* 分享通行证 */
                    if (qrBitmap != null) {
                        cardShareBitmap = captureView(cardLayout);
                        if (cardShareBitmap != null) {
                            ShareUtils.shareBitmap(FangKeTongXingNextActivity.this, buildShareText(), "访客通行证", cardShareBitmap);
                        } else {
                            ToastUtils.showToastText(FangKeTongXingNextActivity.this, "生成通行证失败");
                        }
                    } else {
                        ToastUtils.showToastText(FangKeTongXingNextActivity.this, "请先生成二维码");
                    }
                }
            }
        });
        shareDialog.create().show();
    }

    /**
     * Same gate as the dialog path: without a generated qrBitmap the user is told to generate the
     * code first, and a failed card capture shows a failure toast.
     */
    private void setShareClickListener() {
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /* 分享通行证 */
                if (qrBitmap != null) {
                    cardShareBitmap = captureView(cardLayout);
                    if (cardShareBitmap != null) {
                        ShareUtils.shareBitmap(FangKeTongXingNextActivity.this, buildShareText(), "访客通行证", cardShareBitmap);
                    } else {
                        ToastUtils.showToastText(FangKeTongXingNextActivity.this, "生成通行证失败");
                    }
                } else {
                    ToastUtils.showToastText(FangKeTongXingNextActivity.this, "请先生成二维码");
                }
            }
        });
    }

    /**
     * Builds the share message from the qr* fields, one per line. When a server code exists it is
     * appended directly after the phone number with no line break, e.g. "...13800000000验证码：1234".
     */
    private String buildShareText() {
        String shareContent;
        if (verifyCode != null) {
            shareContent = "我要拜访\n" + qrCommunity + "\n" + qrBuildingUnit + "\n" + qrFloor + "\n"
                    + qrOwnerName + "\n" + qrOwnerPhone + "验证码：" + verifyCode;
        } else {
            shareContent = "我要拜访\n" + qrCommunity + "\n" + qrBuildingUnit + "\n" + qrFloor + "\n"
                    + qrOwnerName + "\n" + qrOwnerPhone;
        }
        return shareContent;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then handles only the title-bar back
        // button, which finishes the screen, and the right text, which opens LishiFangKeActivity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.textView_titleBarRight:
                Intent intent = new Intent(getApplication(), LishiFangKeActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fangketongxingnext);

        // Creation order matters: fields are read before fillViews uses them, views are bound
        // before anything writes to them, and the dialog exists before requestQrCode can show it.
        loadingDialog = new LoadingDialog(this);
        onChanged();
        initRightTextView();
        fillViews();
        requestQrCode();
        setShareClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance tied to this activity once the screen is destroyed.
        UMShareAPI.get(this).release();
    }
}
