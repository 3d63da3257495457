/*
 * Handles decoded barcodes for several callers, with the launching intent's scan type deciding
 * what a result means. onCreate stores that type. Each decode reaching onDecodeResult is first
 * shown as its format and text, then routed by type. A city code is saved to preferences and opens
 * the main frame. A text request returns the raw string, and scan type 273 opens shop, web or
 * result screens. Scan type 13107 splits the device lines and passes a 9-character serial to
 * network setup. Any other type returns the text as SCAN_RESULT. serialNo, verifyCode and
 * deviceType are filled by the device parse and read by resumeCapture.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.device.cam2.devicelist.AutoWifiNetConfigActivity;
import com.zalvifen.device.zxing.ViewfinderView;
import com.zalvifen.entity.ChoiceCityEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

public class CaptureCustomActivty extends CaptureActivity {
    public static final String INTENT_TYPE_EXTRA = "intent_type";
    /**
     * Scan type under which the trimmed text is returned to the caller as the RESULT extra with
     * RESULT_OK.
     */
    public static final int REQUEST_RESULT_TEXT = 0X222;
    private Activity activity3;
    private UserPreferences userInfo;
    private TextView resultView;

    private static final String TAG = CaptureCustomActivty.class.getSimpleName();

    /**
     * resumeCapture accepts a parsed serial only when it has exactly this many characters.
     */
    private static final int SERIAL_NUMBER_LENGTH = 9;

    private String serialNo = null;
    private String verifyCode = null;
    private String deviceType = "";

    /**
     * Read once from INTENT_TYPE_EXTRA and defaulting to 0, which falls into the plain SCAN_RESULT
     * branch of onDecodeResult.
     */
    private int scanType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        activity3 = this;
        userInfo = UserPreferences.getInstance(activity3);
        resultView = (TextView) findViewById(R.id.txtResult);
        checkCameraPermission();

        findView(R.id.imageButton_back).setOnClickListener(this);
    }

    /**
     * Takes sid as the text between the first '=' and the first '&', or the end, so
     * "...?goodsid=42&x=1" gives "42". It posts sid with the member id and a quantity of 1.
     */
    private void addShoppingCart(String url) {
        int eqIndex = url.indexOf("=");
        int ampIndex = url.indexOf("&");
        String sid = ampIndex == -1 ? url.substring(eqIndex + 1) : url.substring(eqIndex + 1, ampIndex);
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        params.put("mid", "" + userInfo.getMid2());
        params.put("num", "1");
        Logger.printDebug(params.toString());
        RequestHelper.request(activity3, UrlData.ADD_SHOPPING_CART, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        MsgEntity result = JsonUtils.fromJson(content, MsgEntity.class);

                        if (result != null) {
                            Logger.printDebug("status------" + result.getStatus());

                            ToastUtils.showToastText(activity3,
                                    result.getMsg());
                        } else {
                            ToastUtils.showToast(activity3,
                                    R.string.get_data_failure);
                        }
                        // The screen closes after any response handled here, whether the server
                        // message or the failure toast is shown.
                        finish();
                    }
                });
    }

    /**
     * 读取扫描类型
     */
    private void checkCameraPermission() {
        scanType = getIntent().getIntExtra(INTENT_TYPE_EXTRA, 0);
    }

    /**
     * 序列号有效时进入设备配网页面，否则提示错误并重新扫描
     */
    private void resumeCapture() {
        // Null or any length other than 9 counts as invalid. "123456789" opens network setup with
        // the verify code and device type, while an 8-character serial shows the error and scans
        // again.
        if (serialNo != null && serialNo.length() == SERIAL_NUMBER_LENGTH) {
            Intent returnIntent =
                    new Intent(this, AutoWifiNetConfigActivity.class);
            returnIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", serialNo);
            returnIntent.putExtra("com.videogo.EXTRA_DEVICE_CODE",
                    verifyCode);
            returnIntent.putExtra("com.videogo.EXTRA_DEVICE_TYPE", deviceType);
            startActivity(returnIntent);

            finish();
        } else {
            initBeep();
        }
    }

    /**
     * 提示序列号错误并重新开始扫描
     */
    private void initBeep() {
        Utils.showToast(activity3, R.string.serial_number_error);

        onPause();
        onResume();
    }

    @Override
    protected void onDecodeResult(Result result, Bitmap barcode) {
        // Shows, for example, "QR_CODE:" followed by the decoded text before any branch runs.
        resultView.setText(result.getBarcodeFormat().toString() + ":"
                + result.getText());

        if (scanType == ChoiceCityActivity.SCAN_TYPE_CITY) {
            String str = result.getText().toString().trim();
            // A city text without '=' matches no branch, so nothing happens and the screen stays
            // open.
            if (str.contains("=")) {
                // Everything after the first '=' is URL-decoded and has &quot; turned into double
                // quotes, so the payload can be parsed as JSON.
                String content = Uri.decode(str.substring(str.indexOf("=") + 1, str.length()).trim()).replace("&quot;", "\"");
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonObject root;
                try {
                    // Both the parse and the cast can throw; either RuntimeException shows the
                    // failure toast and leaves the screen open.
                    root = (JsonObject) parser.parse(content);
                } catch (RuntimeException e) {
                    ToastUtils.showToast(activity3, R.string.get_data_failure);
                    return;
                }

                ChoiceCityEntity entity = gson.fromJson(root, ChoiceCityEntity.class);

                // The coordinates and estate name from the code are stored before the main frame
                // opens.
                userInfo.setEstateLatitude(entity.getLat());
                userInfo.setEstateLongitude(entity.getLng());
                userInfo.saveEstateName(entity.getEname());

                Intent intent = new Intent(this, FrameActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            if (scanType == REQUEST_RESULT_TEXT) {
                String resultStr = result.getText().toString().trim();
                Intent i = new Intent();
                i.putExtra("RESULT", resultStr);
                setResult(RESULT_OK, i);
                finish();
            } else if (scanType == 273) {

                // Decoded text containing the marker string goes to the cart, an outside-site
                // handler or the in-app web view. Each of those branches returns, so the finish at
                // the end is skipped.
                String url = Uri.decode(result.getText().toString().trim().trim());
                Logger.printDebug(url);
                if (url.contains("xiaoqukuaisong")) {
                    if (url.contains("goodsid")) {
                        // Codes with goodsid add to the cart, and that request's response closes
                        // the screen.
                        addShoppingCart(url);
                        return;
                    }
                    // A true result means the URL was handled elsewhere, and nothing more is done
                    // here.
                    if (CommonUtils.openOutsideSite(activity3, url, null)) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    intent.putExtra("slide_available", "0");
                    intent.putExtra("title", activity3.getString(R.string.village_quickly_send));
                    intent.setClass(activity3, com.zalvifen.app.shopping.WebViewActivity.class);
                    startActivity(intent);
                    return;
                }
                // Any text starting with http or www, or of any length other than 20, is shown in
                // CaptureResultActivity. A 20-character non-URL text opens nothing, and the screen
                // just closes.
                if (url.startsWith("http") || url.startsWith("www")
                        || url.length() != 20) {
                    Intent intent = new Intent(activity3,
                            CaptureResultActivity.class);
                    intent.putExtra("SCAN_RESULT", url);
                    startActivity(intent);
                }
            } else if (scanType == 13107) {
                String resultString = result.getText();
                if (null == resultString) {
                    LogUtil.errorLog(TAG, "handleDecode-> resultString is null");
                    return;
                }

                // Reset to empty so that values from an earlier scan never carry into this one.
                serialNo = "";
                verifyCode = "";
                deviceType = "";

                LogUtil.errorLog(TAG, resultString);

                // 按换行拆分：跳过首行后依次取序列号、验证码，剩余部分为设备类型
                String[] lineFlags = {"\n\r", "\r\n", "\r", "\n"};

                String remain = resultString;

                int headerEnd = -1;
                int nextLineLen = 1;
                // Separators are tried in order, and the first one that hits wins. A break in the
                // last two characters is not taken as the end of a header, so later separators are
                // still tried.
                for (String s : lineFlags) {
                    if (headerEnd == -1) {
                        headerEnd = remain.indexOf(s);
                        if (headerEnd > remain.length() - 3) {
                            headerEnd = -1;
                        }
                        if (headerEnd != -1) {
                            nextLineLen = s.length();
                        }
                    }
                }

                if (headerEnd != -1) {
                    // For "HEAD\nSN1234567\nCODE12\nTYPE", the break at index 4 with length 1
                    // leaves "SN1234567\nCODE12\nTYPE".
                    remain = TextUtils.substring(remain, headerEnd + nextLineLen, remain.length());
                }

                int serialEnd = -1;
                // The text up to the next break is the serial, here "SN1234567", and nextLineLen
                // becomes that break's length.
                for (String s : lineFlags) {
                    if (serialEnd == -1) {
                        serialEnd = remain.indexOf(s);
                        if (serialEnd != -1) {
                            serialNo = TextUtils.substring(remain, 0, serialEnd);
                            nextLineLen = s.length();
                        }
                    }
                }

                if (serialNo != null && serialEnd != -1 && serialEnd + nextLineLen <= remain.length()) {
                    remain = TextUtils.substring(remain, serialEnd + nextLineLen, remain.length());
                }

                int codeEnd = -1;
                // The code line uses the same search but keeps nextLineLen from the serial line,
                // so it is skipped by the serial's separator length. Here verifyCode is "CODE12"
                // and "TYPE" remains.
                for (String s : lineFlags) {
                    if (codeEnd == -1) {
                        codeEnd = remain.indexOf(s);
                        if (codeEnd != -1) {
                            verifyCode = TextUtils.substring(remain, 0, codeEnd);
                        }
                    }
                }

                if (serialNo != null && codeEnd != -1 && codeEnd + nextLineLen <= remain.length()) {
                    remain = TextUtils.substring(remain, nextLineLen + codeEnd, remain.length());
                }

                // Whatever is left becomes the device type, for example "TYPE".
                if (remain != null && remain.length() > 0) {
                    deviceType = remain;
                }

                // With no break after the header, the whole remainder is the serial. A bare
                // "123456789" thus sets both serialNo and deviceType to "123456789" and leaves
                // verifyCode empty.
                if (serialEnd == -1) {
                    serialNo = remain;
                }

                if (serialNo == null) {
                    serialNo = resultString;
                }

                LogUtil.debugLog(TAG, "mSerialNoStr = " + serialNo + ",mSerialVeryCodeStr = " + verifyCode + ",deviceType = " + deviceType);

                // Either opens network setup or shows the error and rescans; the return skips the
                // finish at the end.
                resumeCapture();
                return;
            } else {
                Intent intent = new Intent();
                // Unmatched scan types, including the default 0, hand the raw text back as
                // SCAN_RESULT with RESULT_OK.
                intent.putExtra("SCAN_RESULT", result.getText());
                setResult(RESULT_OK, intent);
            }

            // Reached by the text-request, 273 and fallback branches; the city branch finishes on
            // its own.
            finish();
        }
    }

    @Override
    protected SurfaceHolder getSurfaceHolder() {
        // The base capture class draws the camera preview on this layout's surface.
        return ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
    }

    @Override
    public ViewfinderView createViewfinderView() {
        return (ViewfinderView) findViewById(R.id.viewfinder_view);
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first; the back button then only closes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;

            default:
                break;
        }
    }

}
