/*
 * Shows the dialog for opening the service on a phone number and holds two AsyncTasks that call
 * DeviceApi. The dialog shows the phone, fetches an SMS code on request, and on confirm passes the
 * typed code, the dialog and the listener to CameraVerifyManager. Each task shows a
 * non-cancellable loader and calls DeviceApi off the main thread. It stores any failure in
 * errorCode, then dismisses the loader and reports the result by toast.
 */
package com.zalvifen.device.cam2.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.device.cam2.api.DeviceApi;
import com.zalvifen.entity.LoginResponseEntity;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.videogo.exception.BaseException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import org.json.JSONException;

public class AddDeviceDialogs {
    public interface ButtonClickListener {
        public void onAction(int buttonType);
    }

    /**
     * OpenYsServiceTask calls only onSuccess, and only when the open call ends with no recorded
     * error.
     */
    public interface DialogListener {
        public void onResult(int dialogType, int resultCode);

        public void onSuccess();
    }

    /**
     * userRepo is resolved again on every SMS button press. phone is both displayed and reused for
     * the open call.
     */
    public static void showOpenYsServiceDialog(final Context context, final CameraVerifyManager.VerifyResultListener listener, final String phone, final String deviceSerial, final String userRepo) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup dialogView = (ViewGroup) inflater.inflate(R.layout.open_ysservice_dialog, null, true);
        ((TextView) dialogView.findViewById(R.id.phone_et)).setText(phone);
        // 验证码
        final EditText smsCodeEt = (EditText) dialogView.findViewById(R.id.sms_code_et);
        final Button getSmsBtn = (Button) dialogView.findViewById(R.id.get_sms_code_btn);
        getSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login entity is looked up at click time. If it is null, the press does
                // nothing and shows no message. Otherwise, a token parsed from its msg text goes
                // to CameraVerifyManager.getSmsCode.
                LoginResponseEntity mUserRepo = LoginResponseEntity.getInstance(userRepo);
                if (mUserRepo != null) {
                    String token = JsonUtils.parseToken(mUserRepo.getMsg());
                    CameraVerifyManager.getSmsCode(context, listener, token);
                }
            }
        });

        // The dialog is built non-cancellable, so the user leaves it through a button. The left
        // button opens the service and the right button closes the dialog.
        new DefaultDialog(context).setTitle(R.string.please_input_phone_txt).setCancelable(false).setMessageView(dialogView).setTwoButtons(R.string
                .open_ys_service, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DefaultDialog.BUTTON_LEFT:
                        String smsCode = smsCodeEt.getText().toString();
                        // An empty code shows a toast and returns before any call. The dialog is
                        // not dismissed here, so the user can type a code and try again.
                        if (smsCode == null || smsCode.length() <= 0) {
                            ToastUtils.showToastText(context, "请输入验证码");
                            return;
                        }
                        // 接口调用
                        CameraVerifyManager.openYsService(dialog, context, listener, deviceSerial, phone, smsCode);

                        // This path does not dismiss the dialog itself; it hands the dialog to
                        // CameraVerifyManager.openYsService.
                        break;
                    case DefaultDialog.BUTTON_RIGHT:
                        dialog.dismiss();
                        break;
                    default:
                }
            }
        }).create().show();
    }

    /**
     * AsyncTask rules apply: it must be executed from the main thread, because onPreExecute shows
     * a dialog there.
     */
    static class OpenYsServiceTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        private DialogListener callback;

        private String phone;
        private String smsCode;
        /**
         * Zero means no error. doInBackground sets this to the thrown BaseException code, or to
         * 20006 when there is no network or the reply is malformed, and onPostExecute reads it
         * afterwards.
         */
        private int errorCode = 0;

        private Dialog progressDialog;

        public OpenYsServiceTask(Context context, DialogListener callback, String phone, String smsCode) {
            this.context = context;
            this.callback = callback;
            this.phone = phone;
            this.smsCode = smsCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader is dismissed in onPostExecute. It is non-cancellable, so it stays up
            // until the work ends.
            progressDialog = new LoadingDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Fails fast without making any request when there is no network.
            if (!ConnectionDetector.isNetworkAvailable(context)) {
                errorCode = 20006;
                return false;
            }
            boolean success = false;
            try {
                // openYsService returns true or throws, so success stays false only when an
                // exception was caught.
                success = DeviceApi.openYsService(phone, smsCode);
            } catch (BaseException e) {
                errorCode = e.getErrorCode();
            } catch (JSONException e) {
                errorCode = 20006;
                e.printStackTrace();
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            progressDialog.dismiss();
            // Success is judged by errorCode rather than the flag. With no exception the flag is
            // already true, because parseResult never returns false.
            if (errorCode == 0) {
                Utils.showToast(context, R.string.open_ys_service_success);
                callback.onSuccess();
            } else {
                showOpenYsErrorToast(errorCode);
            }
        }

        /**
         * Codes 10002, 10003 and 20004 produce no toast. Any other code shows the fail string
         * together with the code.
         */
        protected void showOpenYsErrorToast(int errorCode) {
            switch (errorCode) {
                case 10002:
                case 10003:
                case 20004:
                    break;
                default:
                    Utils.showToast(context, R.string.open_ys_service_fail, this.errorCode);
                    break;
            }
        }
    }

    /**
     * The phone must be the first argument to execute. Only failures are reported, and no callback
     * is made.
     */
    private static class SendSmsCodeTask extends AsyncTask<String, Void, Boolean> {
        private Context context;

        private int errorCode = 0;

        private Dialog progressDialog;

        public SendSmsCodeTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            if (!ConnectionDetector.isNetworkAvailable(context)) {
                errorCode = 20006;
                return false;
            }
            boolean success = false;
            try {
                // Uses the same network pre-check and the same error mapping as OpenYsServiceTask.
                success = DeviceApi.sendOpenYsSmsCode(params[0]);
            } catch (BaseException e) {
                errorCode = e.getErrorCode();
            } catch (JSONException e) {
                errorCode = 20006;
                e.printStackTrace();
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            progressDialog.dismiss();

            if (errorCode != 0) {
                showSmsErrorToast(errorCode);
            }
        }

        /**
         * Silences the same three codes as showOpenYsErrorToast.
         */
        protected void showSmsErrorToast(int errorCode) {
            switch (errorCode) {
                case 10002:
                case 10003:
                case 20004:
                    break;
                default:
                    Utils.showToast(context, R.string.get_sms_code_fail, this.errorCode);
                    break;
            }
        }
    }
}
