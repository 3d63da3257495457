/*
 * Wraps two steps of turning on the camera service. getSmsCode runs a background task that sends a
 * verification SMS and reports through VerifyResultListener.onSmsSent. openYsService passes the
 * phone number and entered code to AddDeviceDialogs.OpenYsServiceTask and turns its callbacks into
 * onDeviceResult calls.
 */
package com.zalvifen.device.cam2.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zalvifen.R;
import com.zalvifen.device.cam2.api.DeviceApi;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EzvizAPI;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import org.json.JSONException;

/**
 * 开通萤石服务时的短信验证：发送验证码、提交验证码开通服务，结果交给调用页面
 */
public class CameraVerifyManager {

    /** 开通萤石服务的请求编号 */
    public static final int REQUEST_OPEN_YS_SERVICE = 1;

    public interface VerifyResultListener {
        /** 开通服务的结果 */
        void onDeviceResult(int requestCode, int resultCode);

        /** 验证码已发出 */
        void onSmsSent();
    }

    /** 用萤石令牌发送安全验证短信 */
    public static void getSmsCode(Context context, VerifyResultListener listener, String token) {
        // A new task is made on each call, because an AsyncTask can run only once.
        new SecureSmsCodeTask(context, listener, token).execute();
    }

    /** 提交验证码开通服务，成功后关闭输入框并通知调用页面 */
    public static void openYsService(final DialogInterface dialog, Context context, final VerifyResultListener listener,
                                     String deviceSerial, String phone, String smsCode) {
        new AddDeviceDialogs.OpenYsServiceTask(context, new AddDeviceDialogs.DialogListener() {
            @Override
            public void onResult(int dialogType, int resultCode) {
                // Other outcomes pass the task's dialog type and result code straight through as
                // requestCode and resultCode.
                listener.onDeviceResult(dialogType, resultCode);
            }

            @Override
            public void onSuccess() {
                // On success the input dialog closes before REQUEST_OPEN_YS_SERVICE is reported
                // with RESULT_OK.
                dialog.dismiss();
                listener.onDeviceResult(REQUEST_OPEN_YS_SERVICE, Activity.RESULT_OK);
            }
        }, phone, smsCode).execute();
    }

    private static class SecureSmsCodeTask extends AsyncTask<Void, Void, Boolean> {
        private final Context context;
        private final VerifyResultListener listener;
        private final String token;
        private int errorCode = 0;
        private Dialog progressDialog;

        SecureSmsCodeTask(Context context, VerifyResultListener listener, String token) {
            this.context = context;
            this.listener = listener;
            this.token = token;
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable loading dialog covers the screen until onPostExecute dismisses it.
            progressDialog = new LoadingDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The token is set on the UI thread before the background request runs; a null token
            // leaves the API's token unchanged.
            if (token != null && EzvizAPI.getInstance() != null) {
                EzvizAPI.getInstance().setAccessToken(token);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // No network and a JSON failure both map to the fixed code 20006; an API exception
            // supplies its own code.
            if (!ConnectionDetector.isNetworkAvailable(context)) {
                errorCode = 20006;
                return false;
            }
            try {
                return DeviceApi.sendSecureSmsCode();
            } catch (BaseException e) {
                errorCode = e.getErrorCode();
            } catch (JSONException e) {
                errorCode = 20006;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            progressDialog.dismiss();
            // The outcome is chosen by errorCode, not by the returned Boolean: zero calls
            // onSmsSent, and any other value shows a toast with the code.
            if (errorCode == 0) {
                listener.onSmsSent();
            } else {
                Utils.showToast(context, R.string.get_sms_code_fail, errorCode);
            }
        }
    }
}
