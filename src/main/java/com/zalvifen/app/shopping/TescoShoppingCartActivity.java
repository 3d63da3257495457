/*
 * Shows the member's shopping cart grouped by store, fetched by POST with the member id, and lets
 * the user select goods for checkout or switch to an edit mode to delete them. storeList is the
 * shared state: loadCartList replaces it on success and renderCart binds a fresh
 * ShoppingCartAdapter to it, while the select-all, edit, delete and checkout paths read or change
 * the select flags on its stores and goods. The adapter reports totals through onTotalChanged,
 * which redraws the bottom bar and both select-all boxes. Deletion runs confirm dialog, server
 * delete, then local removal; checkout sends the selected goods and opens the order confirmation
 * screen on status 200.
 */
package com.zalvifen.app.shopping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.adapter.ShoppingCartAdapter;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.app.shopping.entity.ShoppingCartGoodEntity;
import com.zalvifen.app.shopping.entity.ShoppingCartStoreEntity;
import com.zalvifen.app.shopping.entity.ShoppingCartStoreResponseEntity;
import com.zalvifen.app.shopping.entity.SubmitOrderEntity;
import com.zalvifen.app.shopping.entity.SubmitOrderGoodEntity;
import com.zalvifen.app.shopping.entity.SubmitOrderStoreEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.CommonTimeView;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TescoShoppingCartActivity extends BaseActivity implements ShoppingCartAdapter.OnTotalChangeListener, CommonTimeView.OnTimeEndListener {
    /**
     * Action that ShoppingCartRefreshReceiver listens for; receiving it reloads the cart without
     * the loading dialog.
     */
    public static final String SHOPPING_REFRESH_ACTION = "com.qimeilife.refresh.shopping3"; //刷新购物车广播
    private Logger logger = LoggerFactory.getLogger();

    @Bind(R.id.textView_titleBarRight) TextView tvTitlebarRight;
    @Bind(R.id.ptrlistview_shop_cart) PullToRefreshListView shoppingCartRefreshView;
    /**
     * Set in initViews, which onCreate runs before the first load, so renderCart and
     * onTotalChanged can format prices.
     */
    private DecimalFormat priceFormat;
    private String currencyUnit;
    @Bind(R.id.relativeLayout_cartEmpty) RelativeLayout relativeLayoutEmptyCart;
    // bottom control bar
    @Bind(R.id.rl_bottom_accountpanel) View viewBottomAccountPanel; // checkout bar
    @Bind(R.id.tv_total_score) TextView tvTotalScore;
    @Bind(R.id.tv_total_pay) TextView tvTotalPay;
    @Bind(R.id.checkbox_account_selectAll) CheckBox checkBoxAccountSelectAll;
    @Bind(R.id.bt_settle_account) Button btSelectAccount;
    @Bind(R.id.rl_bottom_editpanel) View viewBottomEditPanel; // edit bar
    @Bind(R.id.checkbox_edit_selectAll) CheckBox checkBoxEditSelectAll;

    /**
     * True while the edit bar replaces the checkout bar; renderCart resets it to false after every
     * successful load.
     */
    private boolean isEditMode = false;
    /**
     * Both select-all flags are recomputed in onTotalChanged from the current select flags of the
     * goods.
     */
    private boolean isAllAccountSelected;
    private boolean isAllEditSelected;
    private Context context;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ShoppingCartRefreshReceiver refreshReceiver;
    private Activity activity = this;
    /**
     * Created lazily in whichever request's onStart runs first, then shared by the list, delete
     * and checkout requests.
     */
    private LoadingDialog loadingDialog;
    /**
     * Replaced by a new list on each successful load; the select and remove methods change it in
     * place.
     */
    private ArrayList<ShoppingCartStoreEntity> storeList = new ArrayList<>();
    private ShoppingCartAdapter adapter;
    /**
     * Created on the first delete confirmation and reused for later ones.
     */
    private DefaultDialog confirmDialog;
    @Bind(R.id.ll_net_work_parent) LinearLayout llNetWorkParent;
    @Bind(R.id.tv_reload) TextView tvReload;

    /**
     * 进行删除的确认
     */
    private void showDeleteConfirm(SubmitOrderEntity order) {
        if (confirmDialog == null) {
            confirmDialog = new DefaultDialog(activity);
        }
        // Joins every good's id with commas and counts the goods; e.g. ids 12 and 15 give "12,15,"
        // and i = 2, and the substring below drops the trailing comma to give "12,15".
        StringBuffer sb = new StringBuffer();
        int i = 0;
        for (SubmitOrderStoreEntity store : order.getData_str()) {
            for (SubmitOrderGoodEntity good : store.getGoods_list()) {
                sb.append(good.getId() + ",");
                i++;
            }
        }
        String goods = sb.toString();
        final String ids = goods.substring(0, goods.length() - 1);
        confirmDialog.setTitle(R.string.title_tip);
        confirmDialog.setMessage("是否要删除这" + i + "种商品？");
        confirmDialog.setTwoButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only button code 2 sends the delete request; any other button just closes the
                // dialog.
                if (which == 2) {
                    deleteGoods(ids);
                }
            }
        });
        confirmDialog.create().show();
    }

    /**
     * 删除商品
     *
     * @param ids
     */
    private void deleteGoods(String ids) {
        // Sends the comma-separated ids as id_str; the loading dialog is shown in onStart and
        // dismissed in onFinish around the request.
        RequestParams params = RequestHelper.createParams(this);
        params.put("id_str", ids);
        RequestHelper.post(context, UrlData.URL_LG_SHOPPING_CART_DELETE_GOOD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                // No dialog exists yet if this is the first request of the screen.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog((Activity) context);
                }
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                InfoResponseEntity info = JsonUtils.fromJson(response, InfoResponseEntity.class);
                // A response that does not parse shows no message and leaves the cart unchanged.
                if (info == null) {
                    return;
                }
                if ("200".equals(info.getStatus())) {
                    // Removes the goods still selected when the reply arrives, matching the server
                    // delete locally, then sends the cart-count refresh broadcast.
                    removeSelectedGoods();
                    ToastUtils.showToastText(context, "删除成功");
                    ToastUtils.showToastText(context, info.getInfo());
                    activity.sendBroadcast(new Intent("action_refresh_tesco_shopping_cart_num"));
                } else {
                    ToastUtils.showToastText(context, info.getInfo());
                }
            }
        });
    }


    /**
     * Pull-to-refresh handler: when online it reloads without the loading dialog.
     */
    PullToRefreshBase.OnRefreshListener<ListView> pullRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                // Completion is posted rather than called inline, so the refresh indicator is
                // ended after onRefresh has returned.
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                });
                ToastUtils.showToast(activity, R.string.network_is_disabled);
                return;
            }
            loadCartList(false);
        }
    };

    /**
     * Copies the edit flag onto every good and redraws, so each row is drawn with the new mode.
     */
    private void setEditStatus(boolean isEditMode) {
        for (ShoppingCartStoreEntity store : storeList) {
            for (ShoppingCartGoodEntity good : store.getGoods_list()) {
                good.setIsEditStatus(isEditMode);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void selectAll(boolean isSelected) {
        // Selecting marks only normal goods (abnormal status "0"); a store is selected if any of
        // its goods is selected afterwards, including one selected earlier. E.g. a store with one
        // normal and one abnormal good, both unselected, ends with the normal good and the store
        // selected.
        if (isSelected) {
            int count = 0;
            for (ShoppingCartStoreEntity store : storeList) {
                boolean isChecked = false;
                for (ShoppingCartGoodEntity good : store.getGoods_list()) {
                    if (good.getAbnormal_status().equals("0")) {
                        good.setIsSelect(isSelected);
                        count++;
                    }
                    isChecked = isChecked || good.isSelect();
                }
                store.setIsSelect(isChecked);
            }
            // count is the number of normal goods, so zero means nothing could be selected.
            if (count == 0) {
                ToastUtils.showToastText(activity, "没有可选的商品");
            }
        } else {
            // Deselecting clears every good, so each store ends unselected.
            for (ShoppingCartStoreEntity store : storeList) {
                boolean isChecked = false;
                for (ShoppingCartGoodEntity good : store.getGoods_list()) {
                    good.setIsSelect(isSelected);
                    isChecked = isChecked || good.isSelect();
                }
                store.setIsSelect(isChecked);
            }
        }
        adapter.notifyDataSetChanged();
        adapter.notifySelectionChanged();
    }

    // 编辑状态下的全选，不区分商品是否异常
    private void selectAllGoods(boolean isSelected) {
        // The store flag follows whether any good got selected, so a store with an empty goods
        // list stays unselected even when isSelected is true.
        for (ShoppingCartStoreEntity store : storeList) {
            boolean isChecked = false;
            for (ShoppingCartGoodEntity good : store.getGoods_list()) {
                good.setIsSelect(isSelected);
                isChecked = isChecked || good.isSelect();
            }
            store.setIsSelect(isChecked);
        }
        adapter.notifyDataSetChanged();
        adapter.notifySelectionChanged();
    }


    /**
     * Runs after storeList is replaced: leaves edit mode, ends any running pull refresh, binds a
     * new adapter to the current list and resets both boxes and the totals to zero, e.g. the
     * button reads "去结算(0)".
     */
    private void renderCart() {
        tvTitlebarRight.setVisibility(View.VISIBLE);
        tvTitlebarRight.setText(context.getString(R.string.edit));
        isEditMode = false;
        shoppingCartRefreshView.setVisibility(View.VISIBLE);
        shoppingCartRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shoppingCartRefreshView.onRefreshComplete();
        adapter = new ShoppingCartAdapter(this, storeList);
        adapter.setOnTotalChangeListener(this);
        shoppingCartRefreshView.getRefreshableView().setAdapter(adapter);
        checkBoxAccountSelectAll.setChecked(false);
        checkBoxEditSelectAll.setChecked(false);
        btSelectAccount.setText("去结算" + "(" + 0 + ")");
        tvTotalScore.setText("");
        tvTotalPay.setText(currencyUnit + priceFormat.format(0));
    }

    private void removeSelectedGoods() {
        // Iterators allow goods and stores to be removed during the walk without a
        // ConcurrentModificationException; a store left with no goods is dropped as well.
        Iterator<ShoppingCartStoreEntity> iterator = storeList.iterator();
        while (iterator.hasNext()) {
            ShoppingCartStoreEntity store = iterator.next();
            Iterator<ShoppingCartGoodEntity> goodIt = store.getGoods_list().iterator();
            while (goodIt.hasNext()) {
                if (goodIt.next().isSelect()) {
                    goodIt.remove();
                }
            }
            if (store.getGoods_list().size() == 0) {
                iterator.remove();
            }
        }
        // The list changed in place is the one renderCart gave the adapter, so a notify is enough;
        // both select-all boxes are cleared because no selected good remains.
        adapter.notifyDataSetChanged();
        adapter.notifySelectionChanged();
        checkBoxAccountSelectAll.setChecked(false);
        checkBoxEditSelectAll.setChecked(false);
    }

    // 正常商品所需的总积分是否不超过用户积分
    private boolean checkScoreEnough(boolean selectAll) {
        // Sums nums × score over every normal good, selected or not, and compares that with the
        // stored user score; e.g. goods 2 × 150 and 1 × 100 need 400, so a stored score of 500
        // passes and 300 fails.
        long score = 0;
        for (ShoppingCartStoreEntity store : storeList) {
            for (ShoppingCartGoodEntity good : store.getGoods_list()) {
                if (good.getAbnormal_status().equals("0")) {
                    // The long product and sum keep large totals from overflowing int; a
                    // non-numeric nums or score throws NumberFormatException.
                    score += Integer.valueOf(good.getNums()) * Long.valueOf(good.getScore());
                }
            }
        }
        return score <= Long.valueOf(prefs.getScore());
    }

    //结算
    private void submitAccount() {
        // Building the order first lets an empty selection stop before any encryption or request.
        SubmitOrderEntity submitOrder = buildSubmitOrder();

        logger.logErrorIfEnabled("storeList json:" + storeList);
        if (submitOrder.getData_str().size() == 0) {
            ToastUtils.showToastText(this, "还没有选择商品");
            return;
        }

        // The JSON is encrypted with EncryptUtil, then with RSA under the public key from
        // resources, and URI-encoded as token; the plain JSON is sent as data alongside it.
        String json2 = JsonResponseParser.toJson2(submitOrder);
        logger.logInfo((Object) ("submit json:" + json2));
        String encrypted = EncryptUtil.encrypt(json2);
        String rsaPublicKey = getString(R.string.rsa_public_key);
        encrypted = RsaCipher.encrypt(rsaPublicKey, encrypted);
        String token = Uri.encode(encrypted);

        RequestParams params = RequestHelper.createParams(this);
        params.put("token", token);
        params.put("data", json2);
        RequestHelper.post(this, UrlData.URL_LG_SHOPPING_CART_ACCOUNT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                String info = null;
                String status = null;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(content);
                    status = jsonObject.getString("status");
                    info = jsonObject.getString("info");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A parse failure leaves status null and the reply is ignored; status 200 hands
                // the raw response body to TescoConfirmOrderActivity, while any other status shows
                // the server's info text.
                if (jsonObject != null && status != null) {
                    if ("200".equals(status)) {
                        Intent intent = new Intent(TescoShoppingCartActivity.this, TescoConfirmOrderActivity.class);
                        intent.putExtra("data", content);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToastText(TescoShoppingCartActivity.this, info);
                    }
                }


            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
            }
        });
    }

    // 连续请求失败的次数
    private int retryCount = 0;

    /**
     * 加载购物的列表
     *
     * @param isShowLoading
     */
    private void loadCartList(final boolean isShowLoading) {
        // Offline: shows the network-error panel, whose reload text calls this method again, and
        // returns before retryCount changes, so no request or retry runs.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (llNetWorkParent.getVisibility() == View.GONE) {
                llNetWorkParent.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            if (llNetWorkParent.getVisibility() == View.VISIBLE) {
                llNetWorkParent.setVisibility(View.GONE);
            }
        }
        // A fresh list is filled on success, and renderCart then binds a new adapter to it.
        // retryCount counts consecutive requests. It goes back to 0 on any response that reaches
        // onSuccess, and after the third failed try in a row.
        retryCount++;
        // The cart is fetched for the member id stored in prefs.
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", prefs.getMemberId() + "");
        RequestHelper.post(this, UrlData.URL_LG_SHOPPING_CART_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // The dialog is created even for a silent load so onFinish always has one to
                // check; it is not shown once the activity is finishing.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                if (isShowLoading) {
                    if (!activity.isFinishing()) {
                        loadingDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Traced with the shared counter: the first call fails at 1 and retries, the retry
                // fails at 2 and retries, the third fails at 3 and gives up with a toast, ending
                // the pull refresh and hiding the checkout bar. Retries pass true, so they show
                // the loading dialog.
                if (retryCount == 3) {
                    ToastUtils.showToast(TescoShoppingCartActivity.this, R.string.get_data_failure);
                    shoppingCartRefreshView.onRefreshComplete();
                    viewBottomAccountPanel.setVisibility(View.GONE);
                    retryCount = 0;
                } else {
                    loadCartList(true);
                }

            }

            @Override
            public void onFinish() {
                // A silent load never showed the dialog, hence the isShowing check.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    retryCount = 0;
                    ShoppingCartStoreResponseEntity storeResponse = JsonUtils.fromJson(response, ShoppingCartStoreResponseEntity.class);
                    if (storeResponse == null) {
                        showEmptyCart();
                        return;
                    } else if ("401".equals(storeResponse.getStatus()) || storeResponse.getData() == null) {
                        showEmptyCart();
                    } else {
                        //保存用户可用总积分
                        prefs.setScore(storeResponse.getUser_score() + "");
                        //默认的积分
                        prefs.setBuyScore("0");
                        // After the user score is stored for checkScoreEnough and the buy score
                        // reset to "0", the checkout bar is shown and a new list object is filled
                        // before renderCart binds it.
                        viewBottomAccountPanel.setVisibility(View.VISIBLE);
                        storeList = new ArrayList<>();
                        storeList.addAll(storeResponse.getData());
                        renderCart();
                    }


                } catch (Exception e) {
                    // Any exception while parsing or rendering is only printed; the screen keeps
                    // its previous state.
                    e.printStackTrace();
                }
            }
        });
    }

    @NonNull
    private SubmitOrderEntity buildSubmitOrder() {
        // Keeps only stores whose select flag is set and, inside them, only selected goods with
        // id, nums and sku_rel_id; e.g. a selected store with good A selected and B not yields one
        // store entry holding A. An empty data_str means nothing was selected, which checkout and
        // the delete button both check.
        SubmitOrderEntity submitOrder = new SubmitOrderEntity();
        submitOrder.setMid(prefs.getMemberId() + "");
        List<SubmitOrderStoreEntity> storeList_struct = new ArrayList<>();
        for (ShoppingCartStoreEntity shoppingCartStore : storeList) {
            if (shoppingCartStore.isSelect()) {
                SubmitOrderStoreEntity storeItem = new SubmitOrderStoreEntity();
                storeItem.setShop_name(shoppingCartStore.getShop_name());
                storeItem.setShop_id(shoppingCartStore.getShop_id());
                List<SubmitOrderGoodEntity> itemList = new ArrayList<>();
                for (ShoppingCartGoodEntity shoppingCartGood : shoppingCartStore.getGoods_list()) {
                    if (shoppingCartGood.isSelect()) {
                        SubmitOrderGoodEntity good = new SubmitOrderGoodEntity();
                        good.setId(shoppingCartGood.getId());
                        good.setNum(shoppingCartGood.getNums());
                        good.setSku_rel_id(shoppingCartGood.getSku_rel_id());
                        itemList.add(good);
                    }
                    storeItem.setGoods_list(itemList);
                }
                storeList_struct.add(storeItem);
            }
        }
        submitOrder.setData_str(storeList_struct);
        return submitOrder;
    }

    /**
     * Hides the list, both bottom bars and the title-bar button, disables pull-to-refresh, and
     * shows the empty-cart layout.
     */
    private void showEmptyCart() {
        tvTitlebarRight.setVisibility(View.GONE);
        shoppingCartRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        shoppingCartRefreshView.setVisibility(View.GONE);
        viewBottomAccountPanel.setVisibility(View.GONE);
        viewBottomEditPanel.setVisibility(View.GONE);
        tvTitlebarRight.setVisibility(View.GONE);
        relativeLayoutEmptyCart.setVisibility(View.VISIBLE);
    }


    @Override
    public void onChanged() {
        loadCartList(true);
    }

    @Override
    public void onTotalChanged(int total, double totalPay, long score) {
        // A score of 0 hides the score text, totalPay is formatted with priceFormat, and a count
        // above 99 is capped, e.g. 120 gives "去结算(99+)".
        if (score == 0) {
            tvTotalScore.setVisibility(View.GONE);
        } else {
            tvTotalScore.setText("" + score + "积分" + "+");
            tvTotalScore.setVisibility(View.VISIBLE);
        }
        tvTotalPay.setText("￥" + priceFormat.format(totalPay));
        if (total > 99) {
            btSelectAccount.setText("去结算" + "(" + "99+" + ")");
        } else {
            btSelectAccount.setText("去结算" + "(" + total + ")");
        }

        // Both flags start true and are ANDed over the goods: the checkout box needs every normal
        // good selected, the edit box every good; with no normal goods the checkout box is forced
        // unchecked.
        isAllAccountSelected = true;
        isAllEditSelected = true;
        int count = 0;
        for (ShoppingCartStoreEntity store : storeList) {
            for (ShoppingCartGoodEntity good : store.getGoods_list()) {
                if (good.getAbnormal_status().equals("0")) {
                    isAllAccountSelected = isAllAccountSelected && good.isSelect();
                    count++;
                }
                isAllEditSelected = isAllEditSelected && good.isSelect();
            }
        }
        if (count == 0) {
            checkBoxAccountSelectAll.setChecked(false);
        } else {
            checkBoxAccountSelectAll.setChecked(isAllAccountSelected);
        }
        checkBoxEditSelectAll.setChecked(isAllEditSelected);
        // The reported score is saved as the buy score; an empty list, e.g. after the last store
        // was removed, switches to the empty-cart view.
        prefs.setBuyScore(score + "");
        if (storeList.size() == 0) {
            showEmptyCart();
        }
    }

    @Override
    public boolean initRightTextView() {
        return false;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // ButterKnife.bind must run before initViews, which uses the bound views and sets
        // priceFormat and currencyUnit that renderCart needs once the first load succeeds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_shopping_cart);
        ButterKnife.bind(this);
        context = this;
        initViews();
        loadCartList(true);
        registerRefreshReceiver();
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new ShoppingCartRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SHOPPING_REFRESH_ACTION);
        registerReceiver(refreshReceiver, filter);
    }

    private void initViews() {
        initLeftButton();
        setTitleText(getString(R.string.shopping_cart));

        // The title-bar button, buy button, settle button, both select-all boxes, delete and
        // reload all route to onClick below.
        tvTitlebarRight.setOnClickListener(this);


        shoppingCartRefreshView.setPullToRefreshOverScrollEnabled(false);
        // set listener
        shoppingCartRefreshView.setOnRefreshListener(pullRefreshListener);

        ((Button) findViewById(R.id.button_buySome)).setOnClickListener(this);

        // bottom bar
        btSelectAccount.setOnClickListener(this);

        priceFormat = DataUtils.createOptionalDecimalFormat();
        currencyUnit = getString(R.string.yuan);
        checkBoxAccountSelectAll.setOnClickListener(this);
        checkBoxEditSelectAll.setOnClickListener(this);

        findView(R.id.button_delete).setOnClickListener(this);

        tvReload.setOnClickListener(this);

        // Sends an analytics event with label "0" each time the screen is created.
        AnalyticsUtils.onEventWithLabel(this, "V45_send_cart", "0");
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate.
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then dispatches by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_settle_account:
                submitAccount();
                break;
            case R.id.checkbox_edit_selectAll:
                // Edit-mode select-all includes abnormal goods.
                selectAllGoods(checkBoxEditSelectAll.isChecked());
                break;
            case R.id.button_delete:
                // Delete reuses the checkout selection builder; with nothing selected only a toast
                // is shown.
                SubmitOrderEntity submitOrder = buildSubmitOrder();
                if (submitOrder.getData_str().size() > 0) {
                    showDeleteConfirm(submitOrder);
                } else {
                    ToastUtils.showToastText(this, getString(R.string.please_choise_goods));
                }
                break;
            case R.id.button_buySome:
                // CLEAR_TOP closes activities above FrameActivity in the task; the app-wide
                // isDarkMode flag is set before starting it.
                Intent intent = new Intent(context, FrameActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("DATA_KEY", false);
                EstateApplication.getInstance().isDarkMode = true;
                context.startActivity(intent);
                break;
            case R.id.textView_titleBarRight:
                // Entering edit mode disables pull-to-refresh and swaps the checkout bar for the
                // edit bar; leaving reverses both. The adapter and every good receive the new
                // mode.
                if (!isEditMode) {
                    shoppingCartRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    tvTitlebarRight.setText(context.getString(R.string.done));
                    tvTitlebarRight.setVisibility(View.VISIBLE);
                    isEditMode = true;
                    adapter.setEditMode(isEditMode);
                    setEditStatus(isEditMode);
                    viewBottomEditPanel.setVisibility(View.VISIBLE);
                    viewBottomAccountPanel.setVisibility(View.GONE);
                } else {
                    shoppingCartRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    tvTitlebarRight.setText(context.getString(R.string.edit));
                    tvTitlebarRight.setVisibility(View.VISIBLE);
                    isEditMode = false;
                    adapter.setEditMode(isEditMode);
                    setEditStatus(isEditMode);
                    viewBottomEditPanel.setVisibility(View.GONE);
                    viewBottomAccountPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.checkbox_account_selectAll:
                // The box already holds its new state when onClick runs; checking it is refused
                // with a toast when the normal goods' total score exceeds the user's score, while
                // unchecking always goes through.
                boolean isScoreEnough = checkScoreEnough(checkBoxAccountSelectAll.isChecked() ? false : true);
                if (checkBoxAccountSelectAll.isChecked() && !isScoreEnough) {
                    checkBoxAccountSelectAll.setChecked(false);
                    ToastUtils.showToastText(activity, "积分不足了");
                    return;
                }
                selectAll(checkBoxAccountSelectAll.isChecked());
                break;
            case R.id.tv_reload:
                // Reload from the network-error panel shows the loading dialog.
                loadCartList(true);
        }
    }


    /**
     * Any broadcast with SHOPPING_REFRESH_ACTION reloads the cart without the loading dialog.
     */
    class ShoppingCartRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCartList(false);
        }
    }

}
