/*
 * Turns order data passed in the "data" extra into a checkout screen, where a
 * StoreOrderCommitAdapter fills the list from the parsed goods and address. Address and remark
 * changes go through child activities whose results are handed back to the adapter. Pressing
 * submit groups the adapter's goods by merchant, serializes them with the user id and address,
 * derives a token from that string and posts both through a reused RequestInfo. A "200" reply
 * opens the payment screen, returns result 2 with isRefresh set and closes this screen; other
 * replies and failures show a tip dialog.
 */
package com.zalvifen.app.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.UserPersonalDescription;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.AddressListOfServiceActivity;
import com.zalvifen.app.store.adapter.StoreOrderCommitAdapter;
import com.zalvifen.app.store.entity.NearStoreOrderCommitAddressEntity;
import com.zalvifen.app.store.entity.NearStoreOrderCommitSubmitEntity;
import com.zalvifen.app.store.entity.NearStoreOrderCommitSubmitShopInfoEntity;
import com.zalvifen.app.store.entity.NearStoreOrderParseEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingGoodsEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingMerchantEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingSubmitGoodsInfoEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单提交页
 */
public class NearStoreOrderCommitActivity extends BaseActivity implements RequestListener {

    @Bind(R.id.my_recycler_view)
    RecyclerView myRecyclerView;
    @Bind(R.id.textView_real_pay)
    TextView tvRealPay;
    @Bind(R.id.bt_commit)
    Button btCommit;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;

    /**
     * Built by parseOrderData and used by submit and result handling; it stays null when the data
     * extra is blank or invalid.
     */
    private StoreOrderCommitAdapter cartAdapter;
    /**
     * Created on the first submit and reused afterwards, with its url, params, dialog flag and
     * request code overwritten each time.
     */
    private RequestInfo request;
    private RequestManager requestHelper;
    private DecimalFormat priceFormat;
    private Activity context;
    private String userId;

    private final int addressRequestCode = 1;//收货地址请求code
    private final int remarkRequestCode = 2;//留言请求code
    /**
     * Request code of the order-create post; onSuccess2 and onFailure2 act only on this code.
     */
    private final int defaultRequestType = 0;//默认请求code

    /**
     * 请求服务器
     */
    private void submitOrder(RequestParams params, String url, int requestCode, boolean showLoading) {
        // The manager is created lazily, and onDestroy releases it only if it exists.
        if (requestHelper == null) {
            requestHelper = new RequestManager(context, this);
        }

        // A single RequestInfo is reused, so every field must be reset here, or a later post would
        // carry an earlier call's url or params.
        if (request == null) {
            request = new RequestInfo(url, params, showLoading);
        } else {
            request.setShowDialog(showLoading);
            request.setParams(params);
            request.setUrl(url);
        }
        request.setRequestCode(requestCode);

        requestHelper.postRequest(request);
    }

    /**
     * 提示框
     */
    private void showTipDialog(String msg, final boolean needFinish) {
        // Not cancelable, so the only way out is the button; needFinish decides whether that
        // button also closes this screen.
        DefaultDialog defaultDialog = new DefaultDialog(context, R.style.CustomDialog);
        defaultDialog.setCancelable(false);
        defaultDialog.setTitle(R.string.title_tip);
        defaultDialog.setMessage(msg);
        defaultDialog.setOneButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (needFinish) {
                    NearStoreOrderCommitActivity.this.finish();
                }
            }
        });
        defaultDialog.create().show();
    }

    /**
     * 初始化顶部栏
     */
    private void initRightTextView() {
        initLeftButton();
        setRightTextStyle(R.string.discount_rules, R.color.common_red);
        setTitleResource(R.string.submit_order);
        btCommit.setOnClickListener(this);

        // showRealPay formats with this, so it has to exist before any call to showRealPay.
        priceFormat = DataUtils.createOptionalDecimalFormat();
    }

    /**
     * 解析订单数据
     */
    private void parseOrderData() {
        String data = getIntent().getStringExtra("data");

        // A blank extra leaves the loading panel showing and builds no adapter.
        if (!DataUtils.isBlank(data)) {
            NearStoreOrderParseEntity orderEntity = JsonUtils.fromJson(data, NearStoreOrderParseEntity.class);
            // A null parse result or any status other than "200" shows an error dialog that closes
            // the screen on confirm.
            if (orderEntity != null && orderEntity.getStatus().equals("200")) {
                cartAdapter = new StoreOrderCommitAdapter(context, orderEntity.getData(), myRecyclerView, orderEntity.getAddress());
                llLoading.setVisibility(View.GONE);
            } else {
                llLoading.setVisibility(View.GONE);
                showTipDialog(getString(R.string.info_error), true);
            }
        }
    }

    /**
     * 选择地址
     */
    public void onChanged() {
        // The chosen address comes back in onActivityResult under addressRequestCode and is handed
        // to the adapter.
        Intent intent = new Intent(context, AddressListOfServiceActivity.class);
        intent.putExtra("title", getString(R.string.address));
        startActivityForResult(intent, addressRequestCode);
    }

    /**
     * 展示实际花费
     */
    public void showRealPay(double price) {
        // Negative totals show as zero, e.g. -3.5 is displayed as 0.
        double realPay = price < 0d ? 0 : price;
        tvRealPay.setText(getString(R.string.yuan) + priceFormat.format(realPay));
    }

    @Override
    public void onFailure2(RequestInfo requestInfo, String err) {
        // Only a failed order-create post reacts, with a dialog that keeps the screen open.
        switch (requestInfo.getRequestCode()) {
            case defaultRequestType:
                showTipDialog(getString(R.string.network_is_busy), false);
                break;
            default:
                break;
        }
    }

    /**
     * 选择留言
     */
    public void openRemarkEditor(String preMessage) {
        Intent intent = new Intent(context, UserPersonalDescription.class);
        intent.putExtra("type", getString(R.string.leave_a_message_to_businesses));
        intent.putExtra("hint", preMessage);
        intent.putExtra("buttom", getString(R.string.leave_a_message_to_businesses));
        // The current message is passed as the hint with a length of 45; the edited text returns
        // in the "success" extra.
        intent.putExtra("length", 45);
        startActivityForResult(intent, remarkRequestCode);
    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String result) {
        switch (requestInfo.getRequestCode()) {
            case defaultRequestType:
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        // getString throws JSONException when status or info is missing, which
                        // lands in the catch below.
                        String status = jsonObject.getString("status");
                        String info = jsonObject.getString("info");
                        if (status.equals("200")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String orderId = data.getString("order_id");
                            // The countdown value is forwarded to the payment screen under the
                            // name stime.
                            double payPrice = data.getDouble("payprice");
                            long stime = data.getLong("countdown");
                            ToastUtils.showToastText(context, info);
                            Intent intent = new Intent(context, NearStoreOrderPayActivity.class);
                            intent.putExtra("orderid", orderId);
                            intent.putExtra("pay_price", payPrice);
                            intent.putExtra("stime", stime);
                            startActivity(intent);

                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("isRefresh", true);
                            // Result code 2 carrying isRefresh true is set before finish so that
                            // the starting screen receives it.
                            setResult(2, resultIntent);
                            finish();
                        } else {
                            // Status "408" keeps the screen open after the dialog; any other
                            // failing status closes it on confirm.
                            showTipDialog(info, !status.equals("408"));
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // Malformed replies show a generic error dialog and leave the screen open.
                    showTipDialog(getString(R.string.info_error), false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned data is passed on to the adapter, and null data
        // is ignored.
        if (data != null) {
            switch (requestCode) {
                case addressRequestCode:
                    cartAdapter.setAddressIntent(data);
                    break;
                case remarkRequestCode:
                    String result = data.getStringExtra("success");
                    cartAdapter.updateMessage(result);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            // The title bar's right text opens the discount rules page in a web view with its
            // panel hidden.
            case R.id.textView_titleBarRight:
                WebIntentEntity intentEntity = new WebIntentEntity(UrlData.URL_NEAR_PREFERRULE,
                        getString(R.string.discount_rules));
                Intent intent = new Intent(context, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity", intentEntity);
                intent.putExtra("isHidePanel", true);
                startActivity(intent);
                break;
            case R.id.bt_commit:
                NearStoreOrderCommitAddressEntity address = cartAdapter.getAddress();
                // Submit is blocked with a toast until the adapter holds an address.
                if (address == null) {
                    ToastUtils.showToast(context, R.string.please_add_address);
                    return;
                }

                //商品
                ArrayList<NearStoreShoppingGoodsEntity> goods = cartAdapter.getGoodsList();
                //店铺
                HashMap<Integer, NearStoreShoppingMerchantEntity> merchantMap = cartAdapter.getMerchantMap();
                // preMerId is the merchant of the group being built, -1 before the first group,
                // and merchantEntily is that merchant's entry from merchantMap, which supplies the
                // message and take-their flag.
                int preMerId = -1;
                ArrayList<NearStoreOrderCommitSubmitShopInfoEntity> shopInfos = new ArrayList<>();
                ArrayList<NearStoreShoppingSubmitGoodsInfoEntity> goodsInfos = new ArrayList<>();
                NearStoreShoppingMerchantEntity merchantEntily = null;
                int count = 0;
                for (NearStoreShoppingGoodsEntity good : goods) {
                    count++;
                    // The first list element is skipped; after it, goods with a cart count of 0 or
                    // less are left out of the groups.
                    if (count != 1) {//头不用遍历
                        int cart_num = good.getCart_nums();
                        if (cart_num > 0) {
                            int merId = good.getMerchant_id();
                            if (preMerId == merId) {
                                goodsInfos.add(new NearStoreShoppingSubmitGoodsInfoEntity(good.getCart_id(), cart_num));
                            } else {
                                // A change of merchant closes the previous group into a shop entry
                                // and starts a new one, so goods of one merchant must be adjacent;
                                // a merchant that appears again later opens a second entry.
                                if (preMerId != -1) {
                                    NearStoreOrderCommitSubmitShopInfoEntity  shopInfoEntity = new NearStoreOrderCommitSubmitShopInfoEntity(preMerId,
                                            merchantEntily.getMessage(), merchantEntily.isTakeTheir(), goodsInfos);
                                    shopInfos.add(shopInfoEntity);
                                }
                                preMerId = merId;
                                merchantEntily = merchantMap.get(merId);
                                goodsInfos.clear();
                                goodsInfos.add(new NearStoreShoppingSubmitGoodsInfoEntity(good.getCart_id(), cart_num));
                            }
                        }
                        // The last element closes the open group even when its own count is zero;
                        // for head, A1, A2, B1 the entry for A is added at B1 and the entry for B
                        // right after it in the same step.
                        if (count == goods.size() && preMerId != -1) {
                            NearStoreOrderCommitSubmitShopInfoEntity shopInfoEntity = new NearStoreOrderCommitSubmitShopInfoEntity(preMerId,
                                    merchantEntily.getMessage(), merchantEntily.isTakeTheir(), goodsInfos);
                            shopInfos.add(shopInfoEntity);
                        }
                    }
                }

                // shopInfos is empty when no goods after the first have a positive count, and the
                // request is still sent.
                String data = JsonUtils.toJson(new NearStoreOrderCommitSubmitEntity(userId, shopInfos, address));
                // The token is computed from the same data string that is sent alongside it.
                String token = CommonUtils.encryptParam(context, data);
                RequestParams params = RequestHelper.getRequestParams(context);
                params.put("data", data);
                params.put("token", token);
                submitOrder(params, UrlData.URL_STORE_CREATE_ORDER, defaultRequestType, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initRightTextView, which uses btCommit, and context must be set
        // before parseOrderData passes it to the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_order_commit);
        ButterKnife.bind(this);
        context = this;
        // prefs comes from BaseActivity; the member id goes into the submit payload as a string.
        userId = String.valueOf(prefs.getMemberId());
        initRightTextView();
        parseOrderData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only if a submit created it.
        if (requestHelper != null) {
            requestHelper.release();
        }
    }
}
