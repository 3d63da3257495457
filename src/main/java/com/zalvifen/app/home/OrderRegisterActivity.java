/*
 * Shows a booking confirmation built from Intent extras: company, appointment time and phone
 * number. initRightTextView wires the buttons and finds the text views, and onChanged then reads
 * the extras and fills those views, so that order is required. The phone button opens a dialog
 * that can pass the number to the dialer. The check-order button opens the order detail screen
 * with the order id and type, then closes this one.
 */
package com.zalvifen.app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.order.ServiceOrderDetailActivity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

public class OrderRegisterActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView companyNameView;
    private TextView orderTimeView;
    private TextView telephoneView;
    /**
     * These defaults are overwritten in onChanged by getStringExtra, which returns null for any
     * missing extra.
     */
    private String telephone = "";
    private String companyName = "";
    private String appointmentTime = "";
    private String orderId = "";
    private String type = "";
    private DefaultDialog callDialog;

    private void onChanged() {
        telephone = getIntent().getStringExtra("appliancetelephone");
        companyName = getIntent().getStringExtra("appliancecompany");
        appointmentTime = getIntent().getStringExtra("appliancetime");
        orderId = getIntent().getStringExtra("orderid");
        type = getIntent().getStringExtra("type");
        companyNameView.setText(companyName);// 公司名称
        orderTimeView.setText(appointmentTime);// 预约时间
        // A missing phone extra shows the text null after the label, since String.format prints
        // null that way.
        telephoneView.setText(String.format("电话: %s", telephone));// 电话
    }

    private void showCallDialog(final String showMessage) {
        // The dialog and its listener are built once and later calls only reset the message, so
        // the number dialed is the one captured on the first call.
        if (callDialog == null) {
            callDialog = new DefaultDialog(OrderRegisterActivity.this);
            callDialog.setTwoButtons(R.string.cancel, R.string.call_phone, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Only button value 2 dials: the digits are taken from the message and
                    // prefixed with tel:, and ACTION_DIAL opens the dialer without placing the
                    // call.
                    if (which == 2) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(new StringBuilder().append("tel:").append(DataUtils.extractDigits(showMessage)).toString()));
                        startActivity(intent);
                    }
                }
            });
        }
        callDialog.setTitleVisible(false);
        callDialog.setMessage(showMessage);
        callDialog.create().show();
    }

    private void initRightTextView() {
        findView(R.id.btn_telephone).setOnClickListener(this); // 电话
        findView(R.id.btn_check_order).setOnClickListener(this); // 查看订单
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this); // 返回

        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(getString((R.string.order_title)));

        companyNameView = (TextView) findView(R.id.tv_company_name);
        orderTimeView = (TextView) findView(R.id.tv_order_time);
        telephoneView = (TextView) findView(R.id.tv_telephone);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft: // 返回
                finish();
                break;
            case R.id.btn_telephone: // 电话
                showCallDialog(telephone);
                break;
            case R.id.btn_check_order: // 查看订单 (调转到详情页面)
                // The event is recorded before leaving, and finish after startActivity removes
                // this screen from the back stack.
                AnalyticsUtils.onEventWithLabel(this, "V50_Order", "0");
                Intent intent = new Intent(OrderRegisterActivity.this, ServiceOrderDetailActivity.class);
                intent.putExtra("orderid", orderId);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_register);
        initRightTextView();
        onChanged();
    }
}
