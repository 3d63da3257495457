/*
 * Shows the details of one parking order and lets the user pay for it or delete it. onCreate reads
 * the car number and record id from the intent, binds views, wires the two clickable views, and
 * posts a detail request whose JSON response fills every view. Deleting goes through a confirm
 * dialog and then a RequestManager call tagged with a request code, and the result comes back
 * through onSuccess2 or onFailure2. A successful delete sets a result code and closes the screen.
 * The pay button opens StopCarOrderPlaymentActivity.
 */
package com.zalvifen.app.mycar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mycar.entity.StopCarDetailEntity;
import com.zalvifen.app.mycar.entity.StopCarDetailsEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StopCarOrderDatailsActivity extends BaseActivity implements
        RequestListener {

    @Bind(R.id.tv_order_number)
    TextView tvOrderNumber;
    @Bind(R.id.tv_car_number)
    TextView tvCarNumber;
    @Bind(R.id.tv_parking_lot)
    TextView tvParkingLot;
    @Bind(R.id.tv_einlass)
    TextView tvEinlass;
    @Bind(R.id.tv_payment_time)
    TextView tvPaymentTime;
    @Bind(R.id.tv_amount_payable)
    TextView tvAmountPayable;
    @Bind(R.id.tv_ahsr_money)
    TextView tvAhsrMoney;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_payment)
    TextView tvPayment;
    @Bind(R.id.tv_delect_order)
    TextView tvDelectOrder;
    @Bind(R.id.bt_payment)
    Button btPayment;
    private Activity activity;
    /**
     * Request codes are handed to RequestInfo and compared against getRequestCode in onSuccess2
     * and onFailure2, so each value must stay distinct.
     */
    private static final int REQUEST_DELETE_RECORD = 0x000111;
    private static final int REQUEST_PAYMENT_STATUS = 0x000222;
    /**
     * Passed to setResult when a delete succeeds, so the calling activity can tell that the record
     * is gone.
     */
    private static final int RESULT_PAYMENT_DONE = 0x000333;
    /**
     * Both identifiers default to empty strings, so if the intent lacks these extras the requests
     * still send the keys, with empty values.
     */
    private String recordId = "";
    private String carNumber = "";
    @Bind(R.id.imageView_pay_statue)
    ImageView imageView_pay_statue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singno_order_datails);
        // Binding must follow setContentView so the ids resolve, and it must precede initView,
        // which dereferences tvDelectOrder and btPayment.
        ButterKnife.bind(this);
        if (getIntent().hasExtra(StaticData.CARD)) {
            carNumber = getIntent().getStringExtra(StaticData.CARD);
        }
        if (getIntent().hasExtra(StaticData.RECORD_ID)) {
            recordId = getIntent().getStringExtra(StaticData.RECORD_ID);
        }

        activity = this;
        initView();
        // The detail request is issued only here, so the views are not refreshed when the user
        // returns from the payment screen.
        onChanged();
    }

    private void onChanged() {
        initRightTextView();
    }

    /**
     * With null data the views keep their layout defaults. Status "0" shows the pay button and
     * hides the badge image; "1" and "2" show the badge with different drawables; "3" hides it.
     * Any other status leaves tvStatus untouched.
     */
    private void showDetail(StopCarDetailEntity data) {
        if (data != null) {
            tvOrderNumber.setText(data.getNumber());
            tvCarNumber.setText(data.getCard());
            tvParkingLot.setText(data.getParkname());
            tvEinlass.setText(formatTime(data.getStime()));
            tvPaymentTime.setText(formatTime(data.getPaytime()));
            // Amounts are shown exactly as received with the 元 suffix appended; for example, a
            // money value of "12.5" displays as "12.5元".
            tvAmountPayable.setText(data.getMoney() + "元");
            tvAhsrMoney.setText(data.getPaymoney() + "元");

            if ("0".equals(data.getStatus())) {
                btPayment.setVisibility(View.VISIBLE);
                imageView_pay_statue.setVisibility(View.GONE);
                tvStatus.setText(getString(R.string.not_paid));
            } else if ("1".equals(data.getStatus())) {
                imageView_pay_statue.setVisibility(View.VISIBLE);
                imageView_pay_statue.setImageDrawable(getResources().getDrawable(R.drawable.image_pay_effect));
                tvStatus.setText(getString(R.string.is_pay));
            } else if ("2".equals(data.getStatus())) {
                imageView_pay_statue.setVisibility(View.VISIBLE);
                imageView_pay_statue.setImageDrawable(getResources().getDrawable(R.drawable.image_pay_no_effect));
                tvStatus.setText(getString(R.string.lose_efficacy));
            } else if ("3".equals(data.getStatus())) {
                imageView_pay_statue.setVisibility(View.GONE);
                tvStatus.setText(getString(R.string.is_delete));
            }

            // parseInt throws on a null or non-numeric pay type. When this runs from the detail
            // callback, that exception lands in the callback's empty catch, after the fields above
            // have already been filled. As an example, "4" selects the WeChat text, and "3" falls
            // to the other-pay-type text.
            int type = Integer.parseInt(data.getPaytype());
            switch (type) {
                case 2:
                    tvPayment.setText(getString(R.string.paytyme_alipay));
                    break;
                case 4:
                    tvPayment.setText(getString(R.string.paytyme_wewchat));
                    break;
                case 5:
                    tvPayment.setText(getString(R.string.paytyme_union));
                    break;
                case 6:
                    tvPayment.setText(getString(R.string.paytyme_balance));
                    break;
                default:
                    tvPayment.setText(getString(R.string.other_paytype));
            }
        }
    }

    /**
     * @param url         接口地址
     * @param params      参数列表
     * @param requestCode 请求码
     * @param showDialog  是否显示加载框
     */
    private void sendRequest(String url, RequestParams params,
                             int requestCode, boolean showDialog) {
        // A new RequestManager is built per call with this activity as listener, so the response
        // arrives at onSuccess2 or onFailure2 carrying the requestCode set here.
        RequestManager manager = new RequestManager(activity, this);
        RequestInfo info = new RequestInfo(url, params);
        info.setShowDialog(showDialog);
        info.setRequestCode(requestCode);
        manager.postRequest(info);
    }

    /**
     * Treats stime as seconds since the epoch, multiplies by 1000 to get milliseconds, and formats
     * the result in the device's default time zone.
     */
    private String formatTime(String stime) {
        String s = "0";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A null input yields an empty string. A non-numeric input makes parseLong throw, so
            // the initial "0" is returned instead.
            String time = stime == null ? ""
                    : format.format(new Date(Long.parseLong(stime) * 1000L));
            s = time;
        } catch (Exception e) {
        }
        return s;
    }

    private void initRightTextView() {
        RequestParams params = RequestHelper.createParams(this);

        // The estate id is sent as a decimal string and the user id is sent under "code".
        // requestDelete sends the same four keys.
        params.put("eid", prefs.getEstateIdInt() + "");
        params.put("code", prefs.getUserId());
        params.put(StaticData.CARD, carNumber);
        params.put(StaticData.RECORD_ID, recordId);
        // This request is answered through its own AsyncHttpResponseHandler, not through
        // RequestListener. The onFailure, onFinish and onStart overrides only call super, so a
        // failed request shows nothing to the user.
        RequestHelper.post(this,UrlData.URL_CAR_DETAIL, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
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
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        try {
                            StopCarDetailsEntity entity = JsonUtils.fromJson(
                                    json, StopCarDetailsEntity.class);
                            // Only a status of "200" fills the screen; any other status shows the
                            // server's msg as a toast. A null parse result would throw on
                            // getStatus and be swallowed by the catch below.
                            if ("200".equals(entity.getStatus())) {
                                StopCarDetailEntity item = entity
                                        .getData();
                                showDetail(item);
                            }else {
                                ToastUtils.showToastText(StopCarOrderDatailsActivity.this,entity.getMsg());
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void initView() {

        setTitleResource(R.string.order_detail);
        initLeftButton();

        // Both views send their clicks to this activity's onClick, which switches on the view id.
        tvDelectOrder.setOnClickListener(this);
        btPayment.setOnClickListener(this);
    }

    /**
     * StopCarDetailsEntity is reused here only for its status and msg. On "200", the original
     * intent is returned with RESULT_PAYMENT_DONE before finishing, so the result is set before
     * the screen closes.
     */
    private void handleDeleteResponse(String json) {
        try {
            StopCarDetailsEntity entity = JsonUtils.fromJson(
                    json, StopCarDetailsEntity.class);
            if ("200".equals(entity.getStatus())) {
                setResult(RESULT_PAYMENT_DONE, getIntent());
                finish();
            }else {
                ToastUtils.showToastText(StopCarOrderDatailsActivity.this,entity.getMsg());
            }
        } catch (Exception e) {
        }
    }

    private void requestDelete() {
        RequestParams params = RequestHelper.createRequestParams(activity);
        params.put("eid", prefs.getEstateIdInt() + "");
        params.put("code", prefs.getUserId());
        params.put(StaticData.CARD, carNumber);
        params.put(StaticData.RECORD_ID, recordId);

        // Passing true makes RequestInfo show a loading dialog while the delete is in flight.
        sendRequest(UrlData.URL_SMARKPARK_DELRECORD, params,
                REQUEST_DELETE_RECORD, true);
    }

    private void requestPaymentStatus() {
        RequestParams params = RequestHelper.createRequestParams(activity);
        sendRequest("url", params,
                REQUEST_PAYMENT_STATUS, true);
    }

    private void onPaymentStatus(String json) {
        // The response is ignored.
    }

    private void onPaymentDone(String json) {
        // The response is ignored.
    }

    @Override
    public void onFailure2(RequestInfo requestInfo, String json) {
        // Only a failed delete produces feedback here; failures for any other request code are
        // silently ignored.
        switch (requestInfo.getRequestCode()) {
            case REQUEST_DELETE_RECORD:
                ToastUtils.showToastText(this, getResources().getString(R.string.alarm_message_del_fail_txt));
                break;
        }
    }

    public void showDeleteConfirm(String string) {
        DefaultDialog builder = new DefaultDialog(activity);
        builder.setTitle(R.string.title_tip);
        builder.setMessage(string);
        builder.setTwoButtons(R.string.cancel, R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a click that the dialog reports with which equal to 2 sends the
                        // delete request; any other value closes the dialog with no effect.
                        if (which == 2) {
                            requestDelete();
                        }
                    }
                });
        builder.create().show();
    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String json) {
        // Routes each response by the code that was set in sendRequest; codes with no matching
        // case are dropped.
        switch (requestInfo.getRequestCode()) {
            case REQUEST_DELETE_RECORD:
                handleDeleteResponse(json);
                break;
            case REQUEST_PAYMENT_STATUS:
                onPaymentStatus(json);
                break;
            case RESULT_PAYMENT_DONE:
                onPaymentDone(json);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the two ids below are checked.
        super.onClick(v);
        switch (v.getId()) {
            // 支付
            case R.id.bt_payment:
                Intent intentOrderPay = new Intent(
                        StopCarOrderDatailsActivity.this, StopCarOrderPlaymentActivity.class);
                intentOrderPay.putExtra(StaticData.CARD, carNumber);
                intentOrderPay.putExtra("type", "1");
                // This screen is not finished, so it stays on the back stack beneath the payment
                // screen, still showing the data loaded in onCreate.
                startActivity(intentOrderPay);

                break;
            // 删除订单
            case R.id.tv_delect_order:
                showDeleteConfirm(getResources().getString(
                        R.string.sure_to_delete));
                break;
            default:
                break;
        }
    }

}
