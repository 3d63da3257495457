/*
 * Shows the result page after a payment or a confirmed delivery, filling the order number, price,
 * order type and optional points from the launching intent. The intent extras "type" and
 * "from_type" choose the texts and where the buttons lead. Each button starts another screen and
 * finishes this one.
 */
package com.zalvifen.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.home.LifeStewardActivity;
import com.zalvifen.app.lifeSteward.LifeStewardOrderDetailsActivity;
import com.zalvifen.app.store.NearStoreListActivity;
import com.zalvifen.app.store.NearStoreOrderActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;

/**
 * 支付成功 / 确认收货成功
 */
public class CommonSucceedPayActivity extends BaseActivity {
    @Bind(R.id.tv_manner)
    TextView tvManner;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.tv_total_money)
    TextView tvTotalMoney;
    @Bind(R.id.tv_to_order)
    TextView tvToOrder;
    @Bind(R.id.tv_to_home)
    TextView tvToHome;
    @Bind(R.id.tv_to_will_rob)
    TextView tvToWillRob;//查看更多今日必抢
    @Bind(R.id.tv_integral)
    TextView tvIntegral;
    @Bind(R.id.tv_get_integral)
    TextView tvGetIntegral;
    @Bind(R.id.tv_succeed_hint)
    TextView tvSucceedHint;

    public static final int TYPE_PAY_SUCCESS = 0;
    public static final int TYPE_CONFIRM_GOODS = 1;

    public static final int FROM_LIFE_STEWARD = 0;
    public static final int FROM_NEAR_STORE = 1;
    /**
     * Where the order came from; it is read in onChanged and used by both navigation methods.
     */
    int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_succeed_pay);
        ButterKnife.bind(this);
        onChanged();
    }

    private void onChanged() {
        Intent intent = getIntent();
        // Missing extras fall back to the pay-success page for a life-steward order.
        int pageType = intent.getIntExtra("type", TYPE_PAY_SUCCESS);
        fromType = intent.getIntExtra("from_type", FROM_LIFE_STEWARD);
        if (pageType == TYPE_PAY_SUCCESS) {
            setTitleResource(R.string.pay_success);
            tvManner.setText(R.string.payment_store);
            tvSucceedHint.setText(R.string.pay_success);
        } else {
            String temp = getString(R.string.success_confirm_goods);
            // Drops the last character of the resource text before it is used as both title and
            // hint.
            temp = temp.substring(0, temp.length() - 1);
            setTitleText(temp);

            tvSucceedHint.setText(temp);

            temp = getString(R.string.mode_of_distribution);
            temp = temp.substring(0, temp.length() - 1);
            tvManner.setText(temp);
            // The points rows keep their layout visibility unless a non-empty score extra is
            // given.
            String score = intent.hasExtra("score")? intent.getStringExtra("score"):"";
            if (!"".equals(score)) {
                tvIntegral.setVisibility(View.VISIBLE);
                tvGetIntegral.setVisibility(View.VISIBLE);
                tvGetIntegral.setText(score);
            }
        }
        tvNumber.setText(intent.getStringExtra("orderid"));
        tvTotalMoney.setText(getString(R.string.yuan) + intent.getStringExtra("pay_price"));
        tvType.setText(intent.getStringExtra("orderType"));
        setLeftVisible(false);


        setRightTextStyle(R.string.complete, R.color.common_red);
        tvToHome.setOnClickListener(this);
        tvToOrder.setOnClickListener(this);
        tvToWillRob.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's right button, which is given the complete text in onChanged, acts
            // the same as the go-home link.
            case R.id.textView_titleBarRight:
            case R.id.tv_to_home:
                initRightTextView();
                break;
            case R.id.tv_to_order:
                goOrderDetails();
                break;
            case R.id.tv_to_will_rob:
                // Builds the web page address with the current user and estate values as query
                // parameters and opens it in the web view activity.
                String  url = UrlData.URL_TESCO_DAY_WILL_ROB_MORE + "?mid=" + prefs.getMid2() + "&lng=" + prefs.getEstateLongitude() + "&lat=" + prefs.getEstateLatitude() + "&eid=" + prefs.getEstateIdInt()+"&userid="+prefs.getUserId();
                Intent intent = new Intent(CommonSucceedPayActivity.this, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity", new WebIntentEntity(url, getString(R.string.today_will_rob)));
                intent.putExtra("isHidePanel", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Any fromType other than FROM_LIFE_STEWARD goes to the store list. FLAG_ACTIVITY_CLEAR_TOP
     * removes activities above that screen if it is already in the task, and finish closes this
     * page as well.
     */
    private void initRightTextView() {
        Intent intent = new Intent();
        if (fromType == FROM_LIFE_STEWARD) {
            intent.setClass(this, LifeStewardActivity.class);
        } else {
            intent.setClass(this, NearStoreListActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void goOrderDetails() {
        Intent intent = new Intent();
        // This test is the reverse of initRightTextView: a fromType of 5 would go home to the
        // store list but open life-steward details for the order. Only the details screen is given
        // the order id.
        if (fromType == FROM_NEAR_STORE) {
            intent.setClass(this, NearStoreOrderActivity.class);
        } else {
            intent.setClass(this, LifeStewardOrderDetailsActivity.class);
            intent.putExtra("orderid", getIntent().getStringExtra("orderid"));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
