/*
 * Shows the nearby-store shopping cart. It asks the server for the cart on open, on reload and on
 * pull-to-refresh, hands the merchant list to StoreCartAdapter, and switches the loading, offline,
 * empty and edit panels around the list. Every server call goes through sendRequest with a request
 * code, and onSuccess2 and onFailure2 branch on that code to parse the cart, remove deleted goods,
 * open order confirmation or continue after a quantity upload. Leaving the screen by back, by
 * picking a store or by opening a store page first uploads quantities when the adapter reports
 * changes. In that case the exit route is stored in pendingAction and executePendingAction runs it
 * after the upload succeeds or after the user declines a retry.
 */
package com.zalvifen.app.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.app.store.adapter.StoreCartAdapter;
import com.zalvifen.app.store.entity.NearStoreShoppingGoodsEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingMerchantEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingParseEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingSubmitEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingSubmitGoodsInfoEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.cart.WebLauncher;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.zalvifen.widget.ptrputorefresh.NetworkAwarePtrHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近店铺购物车界面
 *
 */
public class NearStoreShoppingCartActivity extends BaseActivity implements RequestListener {

    @Bind(R.id.cb_account_selectAll)
    CheckBox cbAccountSelectAll;

    @Bind(R.id.my_recycler_view)
    RecyclerView myRecyclerView;

    @Bind(R.id.tv_total_pay)
    TextView tvTotalPay;
    @Bind(R.id.textView_freightHint)
    TextView textViewFreightHint;
    @Bind(R.id.bt_settle_account)
    Button btSettleAccount;

    @Bind(R.id.rl_bm_accountpanel)
    RelativeLayout rlBmAccountpanel;

    @Bind(R.id.checkbox_edit_selectAll)
    CheckBox cbEditSelectAll;
    @Bind(R.id.button_delete)
    Button btDelete;

    @Bind(R.id.rl_bottom_editpanel)
    RelativeLayout rlBottomEditpanel;

    @Bind(R.id.button_buySome)
    Button btBuySome;
    @Bind(R.id.relativeLayout_cartEmpty)
    RelativeLayout relativeLayoutCartEmpty;

    @Bind(R.id.ptr_fragme_layout)
    MyPrtPutoRefresh ptrFragmeLayout;

    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;

    @Bind(R.id.ll_loading)
    LinearLayout llLoading;
    /**
     * 购物车商品列表的适配器
     */
    private StoreCartAdapter cartAdapter;

    /**
     * Holds this activity once onCreate has run, and serves as the Context for requests, dialogs,
     * toasts and intents throughout the class.
     */
    private Activity activity;
    /**
     * 人民币单位
     */
    private String yuanUnit;

    /**
     * 是否是编辑模式
     */
    private boolean editMode;

    /**
     * 删除确认的提示框
     */
    private DefaultDialog dialog;

    /**
     * 删除商品按钮涉及的商品实体类，只有在点击删除商品时，才会被初始化，其他地方，不要使用它；
     */
    private NearStoreShoppingGoodsEntity pendingGoods;

    /**
     * These request codes are stored on each call's RequestInfo. onSuccess2 and onFailure2 switch
     * on them to tell the responses apart.
     */
    private final int TYPE_QUERY = 0;
    private final int TYPE_DELETE = 1;
    private final int TYPE_PREVIEW = 2;
    private final int TYPE_UPDATE = 3;

    /**
     * Request code for the store page opened by openStoreSelection, and matched in
     * onActivityResult.
     */
    public static final int REQUEST_SELECT_STORE = 1;
    /**
     * Request code for NearStoreOrderCommitActivity, which is started after a successful order
     * preview.
     */
    public static final int REQUEST_ORDER_COMMIT = 2;
    /**
     * Exit routes that executePendingAction chooses between once a quantity upload has finished or
     * been given up.
     */
    private final int EXIT_TO_STORE = 0;
    private final int EXIT_WITH_RESULT = 1;
    private final int EXIT_FINISH = 2;
    /**
     * Set just before submitCartChanges by setMerchantId, setPendingDataAndCheck and
     * onBackPressed. Its default of EXIT_FINISH makes a plain finish-with-refresh the route when
     * nothing else was chosen.
     */
    private int pendingAction = EXIT_FINISH;

    /**
     * -1 means no merchant is picked. It is passed to replaceData on reload and set from the
     * merchant_id returned by the store page.
     */
    private int selectedMerchantId = -1;
    /**
     * Data handed to WebLauncher by openStoreSelection; it is kept here so it survives the
     * quantity upload that may run first.
     */
    private String pendingData;
    private DecimalFormat priceFormat;
    /**
     * The merchant id last passed to setMerchantId; returnToStoreList compares it with the
     * merchant_id extra that opened this screen.
     */
    private int merchantId;

    /**
     * Builds the JSON by string concatenation with no escaping. For example, ("cart_ids",
     * "12,15,") gives {"mid":"<mid>","cart_ids":"12,15,"}, where <mid> is prefs.getMid().
     */
    private String buildParamsJson(String paramKey, String paramValue) {
        return "{\"mid\":\"" + prefs.getMid() + "\",\"" + paramKey + "\":\"" + paramValue + "\"}";
    }

    private RequestManager requestManager;
    private RequestInfo request;

    /**
     * A new RequestInfo is built for every call with its own url, params, dialog flag and request
     * code, so each response carries the request code of the call that sent it.
     */
    private void sendRequest(RequestParams params, String url, int requestCode, boolean showAlert) {
        // The manager is created on first use and reused afterwards, with this activity as the
        // listener that receives onSuccess2 and onFailure2.
        if (requestManager == null) {
            requestManager = new RequestManager(activity, this);
        }
        // The request field is overwritten on every call, so it only refers to the most recent
        // request. Responses are told apart by the RequestInfo passed to each callback, not by
        // this field.
        request = new RequestInfo(url, params, showAlert);
        request.setRequestCode(requestCode);
        requestManager.postRequest(request);
    }

    /**
     * 解析购物车信息，渲染购物车界面
     *
     * @param response
     */
    private void parseCartInfo(String response) {
        // refreshComplete runs before the status check, so the pull-to-refresh indicator stops
        // whether the answer is good, bad or unparsable.
        NearStoreShoppingParseEntity result = JsonUtils.fromJson(response, NearStoreShoppingParseEntity.class);
        ptrFragmeLayout.refreshComplete();
        // A null parse or a status other than "200" leaves every panel as it was. The server's
        // info text is shown only when a result was parsed.
        if (result == null || !result.getStatus().equals("200")) {
            if (result != null) {
                ToastUtils.showToastText(activity, result.getInfo());
            }
            return;
        }
        llLoading.setVisibility(View.GONE);

        ArrayList<NearStoreShoppingMerchantEntity> merchantList = result.getData();
        // A null list and an empty list are handled the same way: the right-hand title text is
        // cleared and the empty-cart layout is shown.
        if (merchantList == null || merchantList.size() == 0) {
            // 进入购物车为空的处理逻辑
            setRightText("");
            relativeLayoutCartEmpty.setVisibility(View.VISIBLE);
        } else {
            // 显示界面上的内容为一般情况
            relativeLayoutCartEmpty.setVisibility(View.GONE);
            // The adapter is built only once, from the merchant_id extra this screen was opened
            // with. Later loads reuse it through replaceData, passing the merchant picked on the
            // store page, or -1.
            if (cartAdapter == null) {
                cartAdapter = new StoreCartAdapter(activity, result.getData(), myRecyclerView,
                        getIntent().getStringExtra("merchant_id"));
            } else {
                cartAdapter.replaceData(result.getData(), selectedMerchantId);
            }
            // The right-hand text is set to "edit" only while getRightTextView returns null, so
            // reloading does not reset the "complete" label shown in edit mode.
            if (getRightTextView() == null) {
                setRightTextResource(R.string.edit);
            }
        }
    }

    public String initRightTextView() {
        // Returns the "id" extra. Whether that extra is present also decides which branch
        // returnToStoreList takes.
        return getIntent().getStringExtra("id"); // 门店
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_shopping_cart);
        // Binding must come before initView, because initView sets listeners and state on the
        // bound views.
        ButterKnife.bind(this);
        // activity is assigned before initView, which passes it to the layout manager and to the
        // refresh handler.
        activity = this;
        initView();
        // The first load goes through refreshCart, which shows the loading panel (or, offline,
        // the reload panel).
        refreshCart();
    }

    /**
     * 初始话控件
     */
    private void initView() {
        setTitleResource(R.string.shopping_cart_near_store);
        initLeftButton();
        yuanUnit = getString(R.string.yuan);

        // A vertical, non-reversed list; the adapter built in parseCartInfo draws into it.
        myRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // The settle button starts unselected and is enabled or disabled later by updateTotalPrice
        // and setSettleEnabled.
        btSettleAccount.setSelected(false);// 设置结算灰色的背景图片
        // All of these clicks go to onClick below, which branches on the view id.
        tvReload.setOnClickListener(this);
        btBuySome.setOnClickListener(this);
        btDelete.setOnClickListener(this);
        btSettleAccount.setOnClickListener(this);
        cbAccountSelectAll.setOnClickListener(this);
        cbEditSelectAll.setOnClickListener(this);
        cbAccountSelectAll.setChecked(false);
        cbEditSelectAll.setChecked(false);

        // Pull-to-refresh uses loadCartInfo rather than refreshCart, so it neither checks the
        // network itself nor shows the loading or offline panels.
        ptrFragmeLayout.setPtrHandler(new NetworkAwarePtrHandler(activity) {
            @Override
            public void doRefresh(PtrFrameLayout frame) {
                // Resetting to -1 stops replaceData from receiving the merchant picked on an
                // earlier visit to a store page.
                selectedMerchantId = -1;
                loadCartInfo();
            }
        });

        priceFormat = DataUtils.createOptionalDecimalFormat();
    }

    /**
     * 获得购物车信息；
     */
    private void loadCartInfo() {
        // Before the first load has built the adapter (an empty cart or a failed load) there is
        // no adapter to mark; the cart is asked for all the same.
        if (cartAdapter != null) {
            // Marks the adapter before the request goes out, so the mark is already set when
            // parseCartInfo passes the new data to replaceData.
            cartAdapter.setDataChanged(true);
        }
        RequestParams params = RequestHelper
                .createParams(activity);
        params.put("mid", "" + prefs.getMid());

        this.sendRequest(params, UrlData.GET_SHOPPING_CART_INFO,
                TYPE_QUERY, false);
    }

    /**
     * 重新获取一次网络
     */
    private void refreshCart() {
        // Offline, no request is sent: the loading panel is hidden and the reload panel, whose
        // tv_reload text calls this method again, is shown.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
            return;
        }
        // Online, the loading panel stays visible until a status-"200" answer reaches
        // parseCartInfo.
        llLoading.setVisibility(View.VISIBLE);
        llNetWorkParent.setVisibility(View.GONE);
        RequestParams params = RequestHelper
                .createParams(activity);
        params.put("mid", "" + prefs.getMid());

        this.sendRequest(params, UrlData.GET_SHOPPING_CART_INFO,
                TYPE_QUERY, false);
    }

    /**
     * 向服务器提交购物车中商品数量的更改
     */
    private void submitCartChanges() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Uploads the quantity of every item in the cart, selected or not, as cart_id and
            // cart_nums pairs. This needs cartAdapter to exist; all callers in this class reach
            // here only after checking or using the adapter.
            ArrayList<NearStoreShoppingGoodsEntity> cartGoodsList = cartAdapter
                    .getGoodsList();
            ArrayList<NearStoreShoppingSubmitGoodsInfoEntity> dataList = new ArrayList<NearStoreShoppingSubmitGoodsInfoEntity>();
            for (NearStoreShoppingGoodsEntity entity : cartGoodsList) {
                NearStoreShoppingSubmitGoodsInfoEntity tmpEntity = new NearStoreShoppingSubmitGoodsInfoEntity(
                        entity.getCart_id(), entity.getCart_nums());
                dataList.add(tmpEntity);
            }
            NearStoreShoppingSubmitEntity submitEntity = new NearStoreShoppingSubmitEntity(dataList,
                    "" + prefs.getMid());
            String data = JsonUtils.toJson(submitEntity);

            // The token is computed from the exact JSON string sent as data, so data must not
            // change after this line.
            String token = CommonUtils.encryptParam(activity, data);

            RequestParams params = RequestHelper
                    .createParams(activity);
            params.put("data", data);
            params.put("token", token);

            this.sendRequest(params, UrlData.URL_STORE_CHANG_CART_MSG, TYPE_UPDATE, false);
        } else {
            // Offline, the same failure dialog as a failed upload is shown, which lets the user
            // retry or carry on with pendingAction.
            showUpdateFailedDialog();
        }
    }

    /**
     * Runs after setMerchantId. If this screen has an "id" extra, has no merchant_id, or was
     * opened for a different merchant, it opens that merchant's goods list with CLEAR_TOP and
     * returns is_finish=true. Otherwise it only finishes, reporting whether the cart changed. For
     * example, if the screen was opened with merchant_id "7", has no "id" extra, and
     * setMerchantId(7) was called, only the finish branch runs.
     */
    private void returnToStoreList() {
        Intent intent = new Intent();
        String mid = getIntent().getStringExtra("merchant_id");

        if (getIntent().hasExtra("id") || DataUtils.isBlank(mid) || !("" + merchantId).equals(mid)) {
            Intent goodsListIntent = new Intent(activity, NearStoreGoodsListActivity.class);
            goodsListIntent.putExtra("merchant_id", "" + merchantId);
            goodsListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(goodsListIntent);
            intent.putExtra("is_finish", true);
            activity.setResult(RESULT_CANCELED, intent);
            activity.finish();
            return;
        }
        intent.putExtra("isRefresh", cartAdapter.hasChanges());
        activity.setResult(RESULT_CANCELED, intent);
        activity.finish();
    }

    private void openStoreSelection() {
        Intent intent = new Intent();
        intent.putExtra("merchant_id", getIntent().getStringExtra("merchant_id"));
        intent.putExtra("from_type", 0);
        // Opens the store page for a result under REQUEST_SELECT_STORE. Its answer is handled in
        // onActivityResult.
        WebLauncher.openStoreGoodsDetailForResult(activity, intent, pendingData, REQUEST_SELECT_STORE);
    }

    /**
     * Always tells the caller to refresh, using RESULT_CANCELED together with isRefresh=true.
     */
    private void finishWithRefresh() {
        Intent intent = new Intent();
        intent.putExtra("isRefresh", true);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Runs the exit route that was chosen before a quantity upload. Unknown values fall back to
     * finishWithRefresh.
     */
    private void executePendingAction() {
        switch (pendingAction) {
            case EXIT_TO_STORE:
                returnToStoreList();
                break;
            case EXIT_WITH_RESULT:
                openStoreSelection();
                break;
            case EXIT_FINISH:
            default:
                finishWithRefresh();
                break;
        }
    }

    /**
     * 对购物车中商品数量的某些更改未提交服务器，是否还要继续操作，弹出提示框
     */
    private void showUpdateFailedDialog() {
        DefaultDialog failDialog = new DefaultDialog(activity, R.style.CustomDialog);
        failDialog.setTitle(R.string.title_tip);
        failDialog.setMessage(R.string.shoppping_cart_number_update_failue);
        failDialog.setTwoButtons(R.string.no, R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A which value of 2 retries the upload, and any other value gives up and runs the
                // stored exit route. Either way the user ends up either retrying or leaving.
                if (i == 2) {
                    submitCartChanges();// 尝试重新更新购物车信息
                } else {
                    executePendingAction();
                }
            }
        });
        failDialog.create().show();
    }

    @Override
    public void onFailure2(RequestInfo request, String res) {
        switch (request.getRequestCode()) {
            // Only a failed cart load shows the reload panel. A failed preview reaches default and
            // shows nothing.
            case TYPE_QUERY: // 进入购物车时的购物车信息获取出错
                ptrFragmeLayout.refreshComplete();
                llNetWorkParent.setVisibility(View.VISIBLE);
                break;
            case TYPE_DELETE:// 删除失败
                ToastUtils.showToast(activity, R.string.error_delete);
                break;
            case TYPE_UPDATE: {
                // Shows the same retry-or-leave choice as an unsuccessful upload response.
                showUpdateFailedDialog();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess2(RequestInfo request, String res) {
        switch (request.getRequestCode()) {
            case TYPE_QUERY:// 解析界面
                parseCartInfo(res);
                break;
            case TYPE_DELETE: {
                // The result toast is shown for both success and refusal. Only status "200"
                // changes the list.
                InfoResponseEntity responseEntity = InfoResponseEntity.getInstance(res);
                if (responseEntity == null) {
                    ToastUtils.showToast(activity, R.string.error_delete);
                } else {
                    if (responseEntity.getStatus().equals("200")) {
                        // 删除成功时，动态的更新界面
                        if (pendingGoods != null) {
                            cartAdapter.removeGoods(pendingGoods);
                        } else {
                            cartAdapter.removeSelectedGoods();
                        }
                    }
                    ToastUtils.showToastText(activity, responseEntity.getInfo());
                }
                break;
            }
            case TYPE_PREVIEW: {
                try {
                    // The preview answer is read as raw JSON. A missing key or malformed text ends
                    // in the JSONException handler with nothing shown to the user.
                    JSONObject dataObj = new JSONObject(res);
                    String status = dataObj.getString("status");
                    if (status == null) {
                        return;
                    }
                    if (status.equals("200")) {
                        // 跳转到附近店铺提交订单的界面
                        Intent intent = new Intent(activity, NearStoreOrderCommitActivity.class);
                        // The whole response text is passed on as "data" for the order screen to
                        // use.
                        intent.putExtra("data", res);
                        activity.startActivityForResult(intent, REQUEST_ORDER_COMMIT);
                    } else {
                        String info = dataObj.getString("info");
                        ToastUtils.showToastText(activity, info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case TYPE_UPDATE: {
                InfoResponseEntity responseEntity = InfoResponseEntity.getInstance(res);
                if (responseEntity == null) {
                    showUpdateFailedDialog();
                } else if (responseEntity != null && responseEntity.getStatus().equals("200")) {
                    // The upload was accepted, so the stored exit route runs. Any other outcome
                    // leads to the retry dialog.
                    executePendingAction();
                } else {
                    showUpdateFailedDialog();
                }
            }
            break;
        }
    }

    /**
     * 购物车为空时，显示空购物车并隐藏右上角的编辑按钮
     */
    public void onChanged() {
        // Shows the empty-cart layout and hides the right-hand text; it does not clear the
        // adapter's list.
        relativeLayoutCartEmpty.setVisibility(View.VISIBLE);
        getRightTextView().setVisibility(View.GONE);
    }

    /**
     * 更新商品的总计金额
     *
     * @param totalPrice
     */
    public void updateTotalPrice(double totalPrice) {
        // The label is the currency unit followed by priceFormat's rendering of the total. The
        // button is enabled only for totals above 0, so 0 or a negative total disables settling.
        tvTotalPay.setText(yuanUnit + priceFormat.format(totalPrice));
        if (totalPrice > 0) {
            btSettleAccount.setEnabled(true);
        } else {
            btSettleAccount.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft: {
                onBackPressed();
            }
            break;
            case R.id.cb_account_selectAll: {
                boolean isChecked = ((CheckBox) view).isChecked();
                cartAdapter.selectAll(isChecked);
            }
            break;
            case R.id.tv_reload: {
                this.refreshCart();
            }
            break;
            case R.id.button_buySome: {
                Intent intent = new Intent(activity, NearStoreListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            break;
            case R.id.textView_titleBarRight: // 编辑按钮，右上角的按钮点击事件
                // Each tap toggles between the settle panel and the edit panel, and passes the new
                // mode to the adapter so the list can show edit controls.
                editMode = !editMode;
                if (editMode) {
                    rlBmAccountpanel.setVisibility(View.GONE);
                    rlBottomEditpanel.setVisibility(View.VISIBLE);
                    rlBottomEditpanel.setVisibility(View.VISIBLE);
                    getRightTextView().setText(R.string.complete);
                } else {
                    rlBmAccountpanel.setVisibility(View.VISIBLE);
                    rlBottomEditpanel.setVisibility(View.GONE);
                    getRightTextView().setText(R.string.edit);
                }
                cartAdapter.setEditMode(editMode);
                break;
            case R.id.button_delete: {
                // 开始进行删除操作，准备所有该商品的cart_id拼字符串
                ArrayList<NearStoreShoppingGoodsEntity> storeShoppingGoodsDatas = cartAdapter
                        .getGoodsList();
                // Joins the cart ids of the selected items with a trailing comma; for example,
                // selected ids 12 and 15 give "12,15,".
                StringBuilder goodsCartIdStringBuilder = new StringBuilder();
                for (NearStoreShoppingGoodsEntity storeShoppingGoodsData : storeShoppingGoodsDatas) {
                    int cart_id = storeShoppingGoodsData.getCart_id();
                    if (storeShoppingGoodsData.isSelect()) {
                        goodsCartIdStringBuilder.append(cart_id + ",");
                    }
                }
                // Null as the item marks this as the multi-item delete, so onSuccess2 removes the
                // selected goods.
                confirmDeleteGoods(goodsCartIdStringBuilder.toString(), null);
            }
            break;
            case R.id.checkbox_edit_selectAll: {
                boolean isChecked = ((CheckBox) view).isChecked();
                cartAdapter.selectAll(isChecked);
            }
            break;
            // Unlike submitCartChanges, only the selected items are sent, and the request shows
            // its dialog because the last argument is true.
            case R.id.bt_settle_account: // 未进入编辑模式之前，进入正常模式，结算
                // 需要选中的所有的商品，在此处的选择；
                ArrayList<NearStoreShoppingGoodsEntity> storeShoppingGoodsList = cartAdapter
                        .getGoodsList();
                ArrayList<NearStoreShoppingSubmitGoodsInfoEntity> goodsInfoList = new ArrayList<NearStoreShoppingSubmitGoodsInfoEntity>();
                for (NearStoreShoppingGoodsEntity entity : storeShoppingGoodsList) {
                    if (entity.isSelect()) {
                        NearStoreShoppingSubmitGoodsInfoEntity tmpEntity = new NearStoreShoppingSubmitGoodsInfoEntity(
                                entity.getCart_id(), entity.getCart_nums());
                        goodsInfoList.add(tmpEntity);
                    }
                }
                NearStoreShoppingSubmitEntity submitEntity = new NearStoreShoppingSubmitEntity(goodsInfoList,
                        "" + prefs.getMid());
                String data = JsonUtils.toJson(submitEntity);
                String token = CommonUtils.encryptParam(activity, data);
                RequestParams params = RequestHelper
                        .createParams(activity);
                params.put("data", data);
                params.put("token", token);

                this.sendRequest(params, UrlData.URL_STORE_SHOPPING_PREVIEW_ORDER,
                        TYPE_PREVIEW, true);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the data for openStoreSelection. If the non-empty cart has unsent changes, the page
     * opens only after the upload path calls executePendingAction.
     */
    public void setPendingDataAndCheck(String data) {
        // 查看购物车中商品是否发生更改，如果发生更改，先进行网络的提交更改
        final ArrayList<NearStoreShoppingGoodsEntity> cartGoodsList = cartAdapter.getGoodsList();
        pendingData = data;
        if (cartGoodsList.size() != 0 && cartAdapter.hasChanges()) {
            pendingAction = EXIT_WITH_RESULT;
            submitCartChanges();
        } else {
            openStoreSelection();
        }
    }

    /**
     * 确认删除此次需要删除的商品
     *
     * @param goodsCartIdArray
     * @param tmpGoods
     */
    public void confirmDeleteGoods(final String goodsCartIdArray, final NearStoreShoppingGoodsEntity tmpGoods) {
        // Closes a dialog that is still showing, so only one delete confirmation is on screen at a
        // time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new DefaultDialog(activity, R.style.CustomDialog);
        dialog.setTitle(R.string.title_tip);
        dialog.setMessage(R.string.stere_shopping_cart_delect_goods_hint);
        dialog.setTwoButtons(R.string.cancel, R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 2) {
                    // pendingGoods is set only on confirmation, so cancelling leaves the value
                    // from the previous delete in place.
                    pendingGoods = tmpGoods;
                    String data = buildParamsJson("cart_ids", goodsCartIdArray);
                    String token = CommonUtils.encryptParam(activity, data);

                    RequestParams params = RequestHelper
                            .createParams(activity);
                    params.put("data", data);
                    params.put("token", token);

                    sendRequest(params, UrlData.SHOPPING_DELECT_GOODS,
                            TYPE_DELETE, true);
                }
                // The dialog closes for both buttons. Only a which value of 2 sends the delete
                // request.
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * 用来控制结算按钮是否可用
     *
     * @param enabled
     */
    public void setSettleEnabled(boolean enabled) {
        btSettleAccount.setEnabled(enabled);
    }

    public void updateSelectAllState(boolean isAllChecked, int total) {
        // A suffix is added only for positive counts; for example, 3 gives "(3)" and 0 gives
        // nothing. The mode decides whether the delete or the settle controls are updated.
        String suffix = total > 0 ? "(" + total + ")" : "";
        if (editMode) {
            cbEditSelectAll.setChecked(isAllChecked);
            btDelete.setText(getString(R.string.delete) + suffix);
        } else {
            cbAccountSelectAll.setChecked(isAllChecked);
            btSettleAccount.setText(getString(R.string.settle_accounts) + suffix);
        }
    }

    /**
     * Stores the id for returnToStoreList, then either uploads changes first (EXIT_TO_STORE) or
     * leaves at once.
     */
    public void setMerchantId(int merchantId) {
        final ArrayList<NearStoreShoppingGoodsEntity> cartGoodsList = cartAdapter.getGoodsList();
        this.merchantId = merchantId;
        if (cartGoodsList.size() != 0 && cartAdapter.hasChanges()) {
            pendingAction = EXIT_TO_STORE;
            submitCartChanges();
        } else {
            returnToStoreList();
        }
    }

    @Override
    public void onBackPressed() {
        // With no adapter yet, because no cart has loaded, back behaves normally.
        if (cartAdapter == null) {
            super.onBackPressed();
            return;
        }
        // An empty cart finishes with isRefresh=true. Changes are uploaded before leaving. An
        // unchanged cart goes back normally.
        if (cartAdapter.getGoodsList().size() == 0) {// 如果购物车为空，直接关闭并通知前一个界面刷新
            finishWithRefresh();
        } else if (cartAdapter.hasChanges()) {
            pendingAction = EXIT_FINISH;
            submitCartChanges();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SELECT_STORE:
                if (data != null) {
                    // A missing is_finish counts as true, so the store page must return false to
                    // keep this screen open.
                    boolean shouldExit = data.getBooleanExtra("is_finish", true);
                    boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                    if (shouldExit) {
                        Intent intent = new Intent();
                        if (!isRefresh) {
                            // When the store page did not ask for a refresh, the caller is still
                            // told to refresh if the adapter reports changes.
                            isRefresh = cartAdapter.hasChanges();
                        }
                        intent.putExtra("isRefresh", isRefresh);
                        activity.setResult(RESULT_CANCELED, intent);
                        activity.finish();
                    }
                    // A blank merchant_id clears the selection to -1. Otherwise the string is
                    // parsed as an int.
                    String merchantIdExtra = data.getStringExtra("merchant_id");
                    if (!DataUtils.isBlank(merchantIdExtra)) {
                        selectedMerchantId = Integer.parseInt(merchantIdExtra);
                    } else {
                        selectedMerchantId = -1;
                    }
                    // A refresh reloads the whole cart, with selectedMerchantId handed to
                    // replaceData. Otherwise only the chosen merchant is selected in the current
                    // list.
                    if (isRefresh) {
                        loadCartInfo();
                    } else if (selectedMerchantId != -1) {
                        cartAdapter.selectMerchant(selectedMerchantId);
                    }
                }
                break;
            case REQUEST_ORDER_COMMIT:
                // The order screen's result code is compared with EXIT_FINISH (2). A match clears
                // the merchant selection and reloads the cart.
                if (resultCode == EXIT_FINISH) {
                    selectedMerchantId = -1;
                    loadCartInfo();
                }
                break;
        }
    }
}
