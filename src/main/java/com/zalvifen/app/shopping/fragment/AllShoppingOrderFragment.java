/*
 * Shows one type of shopping order as a paged list, fetched page by page from the server and shown
 * in a pull-to-refresh list. loadOrders sends the current page, search keyword and order type. On
 * success, parseOrders saves the balance and reports counts to the listener, and toGroupedEntities
 * flattens each order into display rows that are appended to the shared orders list behind
 * OrderListAdapter. Pull-to-refresh, the search button, refreshOrders and the adapter's clearState
 * all call resetPaging before reloading, while scrolling to the bottom fetches the next page. A
 * registered broadcast receiver handles pay-back broadcasts, checking the selected order's payment
 * state and opening the success screen.
 */
package com.zalvifen.app.shopping.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.home.LeGouPaySuccessActivity;
import com.zalvifen.app.shopping.adapter.OrderListAdapter;
import com.zalvifen.app.shopping.entity.LeGouOrderStateUtil;
import com.zalvifen.entity.ShoppingOrderEntity;
import com.zalvifen.entity.ShoppingOrderMultiplyEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.listener2.OnToggleListener;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新乐购 - 订单全部
 */
@SuppressLint("ValidFragment")
public class AllShoppingOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Receives reset, reload and count callbacks; it may be null, and every call site checks for
     * that.
     */
    private OrderListener listener;
    /**
     * Index of the next page to request; it starts at 0 and only onSuccess advances it, after a
     * page that returned at least one order.
     */
    private int page = 0;
    /**
     * True from a request's onStart until its onFinish, for a request sent since the last reset
     * (resetPaging clears it). It keeps overlapping page loads from starting.
     */
    private boolean loading = false;
    /**
     * Counts the resets. A request answered after a later reset is of the old list, and its rows
     * are dropped.
     */
    private int resets = 0;
    private PullToRefreshListView refreshListView;
    private View loadingView, emptyView;
    private TextView noOrderMsgView;
    private Button toBuySomeButton;
    private ImageButton searchButton;
    private EditText searchEdit;
    private RelativeLayout searchLayout;
    private ListView listView;
    private View footerView;
    private ProgressBar footerProgress;
    /**
     * Shared row list, created in initViews and handed to the page-0 adapter and to setOrders, so
     * resetPaging and onSuccess both work on the list the adapter shows.
     */
    private List<ShoppingOrderMultiplyEntity> orders;
    private OrderListAdapter orderAdapter;
    /**
     * Order type from the "type" argument; 0 also keeps the search bar visible, and any other
     * value hides it.
     */
    private int orderType;
    private Context context;
    private LoadingDialog loadingDialog;
    private boolean isRefresh;
    /**
     * Registered in onCreateView and unregistered in onDestroy only when it was created.
     */
    private PayResultReceiver payReceiver;
    private Logger logger = LoggerFactory.getLogger();
    private UserPreferences userPrefs;
    private EstateApplication app;

    /**
     * onCreate throws when arguments are missing, so instances must come from here rather than the
     * bare constructor.
     */
    public static AllShoppingOrderFragment newInstance(int type, boolean isRefresh){
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("isRefresh", isRefresh);
        AllShoppingOrderFragment fragment = new AllShoppingOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no action, or whose "orderType" extra is missing or not "新乐购", are
            // ignored. isCod defaults to false, so a broadcast without that extra takes the
            // pay-state query path.
            String action = intent.getAction();
            boolean isCod = intent.getBooleanExtra("isCod",false);
            String orderType = intent.getStringExtra("orderType");
            if (action == null || !"新乐购".equals(orderType)) return;
            switch (action) {
                case "com.obtain.order.pay.back":
                    // Cash on delivery needs no payment check, so only a success toast is shown;
                    // otherwise the server is asked whether the selected order was paid.
                    if (isCod) {
                        ToastUtils.showToastText(getActivity(), "下单成功");
                    } else {
                        queryPayState();
                    }
                    break;
            }
        }
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s){
            if(searchEdit.getText().toString().equals("")){

            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The search reload passes true, so its onFinish dismisses loadingDialog instead of
            // hiding loadingView and completing the pull-refresh.
            if (v.getId() == R.id.button_search) {
                resetPaging();
                loadingDialog.show();
                loadOrders(true, orderType);
            }else if(v.getId()==R.id.button_toBuySome){
                jumpToShopping();
            }

        }
    };

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Reloads without the dialog, so onFinish ends the pull-refresh animation, then asks
            // the listener to reload its own copy for this type.
            resetPaging();
            loadOrders(false, orderType);
            if (listener != null) {
                listener.onReload(orderType);
            }
        }
    };

    /**
     * Sets the next request back to page 0 and empties the shared row list, telling its adapter.
     * The next successful load then builds a fresh adapter instead of appending. A request still
     * in flight is of the old list: its answer is dropped and it no longer holds off the next load.
     */
    public void resetPaging() {
        page = 0;
        orders.clear();
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
        loading = false;
        resets++;
    }
    /**
     * Replaces any earlier listener; pass null to stop callbacks.
     */
    public void setOrderListener(OrderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * 解析订单列表
     */
    private List<ShoppingOrderEntity> parseOrders(String content) {
        // Starts empty, so a response that fails to parse, or has a status other than "0", yields
        // no orders.
        List<ShoppingOrderEntity> orders = new ArrayList<>();
        JSONObject obj;
        try {
            obj = new JSONObject(content);
            // A missing status throws, is caught below, and returns the empty list before counts
            // are read.
            String status = obj.getString("status");
            // The balance is saved to preferences only when the key exists and is not JSON null.
            if (!obj.isNull("balance")) {
                String balance = obj.getString("balance");
                if (balance != null) {
                    userPrefs.setBalance(balance);
                }
            }
            if (status.equals("0")) {
                String list = obj.getString("list");
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<ShoppingOrderEntity>>() {
                }.getType();
                // Gson fills the list from the "list" text, so field names in the response must
                // match ShoppingOrderEntity.
                orders = gson.fromJson(list, type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return orders;
        }
        // Counts are read in their own try so a missing or malformed count object keeps the parsed
        // orders. getString on a nested object returns its JSON text, which is parsed again here;
        // if any of the four keys is missing, the listener gets none of them.
        try {
            String count = obj.getString("count");
            JSONObject countObj = new JSONObject(count);
            String allCount = countObj.getString("all");
            String payCount = countObj.getString("pay");
            String confirmCount = countObj.getString("confirm");
            String cmtCount = countObj.getString("cmt");
            if (listener != null) {
                listener.onCountsUpdated(allCount, payCount, confirmCount, cmtCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orders;
    }

    /**
     * 将订单转换为显示在 ListView 上的类型
     */
    private List<ShoppingOrderMultiplyEntity> toGroupedEntities(List<ShoppingOrderEntity> orders) {
        // Each order i becomes one "top" row, one "middle" row per detail and one "bottom" row,
        // all with groupId i. For example, orders with 2 and 1 details give 4 + 3 = 7 rows.
        // groupId restarts at 0 on every page, and getDetail must not return null.
        List<ShoppingOrderMultiplyEntity> items = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            // The top row carries the order id, shop and state flags used for the header.
            ShoppingOrderMultiplyEntity order = new ShoppingOrderMultiplyEntity();
            order.setGroupId(i);
            order.setTag("top");
            order.setPid(orders.get(i).getPid());
            order.setIs_pay(orders.get(i).getIs_pay());
            order.setIssend(orders.get(i).getIssend());
            order.setPaytype(orders.get(i).getPaytype());
            order.setConfirm_goods(orders.get(i).getConfirm_goods());
            order.setShopimg(orders.get(i).getShopimg());
            order.setShopname(orders.get(i).getShopname());
            order.setIscancel(orders.get(i).getIscancel());
            order.setDeid(orders.get(i).getDeid());
            order.setIs_cod(orders.get(i).getIs_cod());
            order.setIs_eval(orders.get(i).getIs_eval());
            order.setIs_self(orders.get(i).getIs_self());
            order.setBalance(orders.get(i).getBalance());
            order.setAddress(orders.get(i).getAddress());
            order.setPhone(orders.get(i).getPhone());
            order.setName(orders.get(i).getName());
            order.setVoucherprice(orders.get(i).getVoucherprice());
            order.setPaytypes(orders.get(i).getPaytypes());
            items.add(order);
            for (int j = 0; j < orders.get(i).getDetail().size(); j++) {
                // Middle rows carry one detail entry plus the delivery and payment fields shared
                // with the order.
                ShoppingOrderMultiplyEntity body = new ShoppingOrderMultiplyEntity();
                body.setGroupId(i);
                body.setTag("middle");
                body.setIs_cod(orders.get(i).getIs_cod());
                body.setIs_eval(orders.get(i).getIs_eval());
                body.setIs_self(orders.get(i).getIs_self());
                body.setDetail(orders.get(i).getDetail().get(j));
                body.setAddress(orders.get(i).getAddress());
                body.setPhone(orders.get(i).getPhone());
                body.setName(orders.get(i).getName());
                body.setVoucherprice(orders.get(i).getVoucherprice());
                body.setPaytypes(orders.get(i).getPaytypes());
                items.add(body);
            }
            // The bottom row carries the totals: freight, price, paid price and goods count.
            ShoppingOrderMultiplyEntity footer = new ShoppingOrderMultiplyEntity();
            footer.setGroupId(i);
            footer.setTag("bottom");
            footer.setPid(orders.get(i).getPid());
            footer.setFreight(orders.get(i).getFreight());
            footer.setIs_cmt(orders.get(i).getIs_cmt());
            footer.setIs_pay(orders.get(i).getIs_pay());
            footer.setIscancel(orders.get(i).getIscancel());
            footer.setIssend(orders.get(i).getIssend());
            footer.setPayprice(orders.get(i).getPayprice());
            footer.setPaytype(orders.get(i).getPaytype());
            footer.setPrice(orders.get(i).getPrice());
            footer.setGoodsnum(orders.get(i).getGoodsnum());
            footer.setConfirm_goods(orders.get(i).getConfirm_goods());
            footer.setIs_cod(orders.get(i).getIs_cod());
            footer.setIs_eval(orders.get(i).getIs_eval());
            footer.setIs_self(orders.get(i).getIs_self());
            footer.setBalance(orders.get(i).getBalance());
            footer.setAddress(orders.get(i).getAddress());
            footer.setPhone(orders.get(i).getPhone());
            footer.setName(orders.get(i).getName());
            footer.setVoucherprice(orders.get(i).getVoucherprice());
            footer.setPaytypes(orders.get(i).getPaytypes());
            items.add(footer);
        }

        return items;
    }

    private void initViews(View parent) {
        // context and orders are set only here, so loadOrders and resetPaging depend on initViews
        // having run first.
        context = getActivity();
        orders = new ArrayList<>();

        loadingDialog = new LoadingDialog(getActivity());
        userPrefs = UserPreferences.getInstance(context);

        loadingView = parent.findViewById(R.id.view_loading);
        noOrderMsgView = (TextView) parent.findViewById(R.id.textView_noOrderMsg);
        toBuySomeButton = (Button) parent.findViewById(R.id.button_toBuySome);
        toBuySomeButton.setOnClickListener(clickListener);
        searchButton = (ImageButton) parent.findViewById(R.id.button_search);
        searchButton.setOnClickListener(clickListener);
        searchEdit = (EditText) parent.findViewById(R.id.editText_search);
        searchEdit.addTextChangedListener(searchWatcher);
        searchLayout = (RelativeLayout) parent.findViewById(R.id.relativeLayout_search);

        refreshListView = (PullToRefreshListView) parent.findViewById(R.id.pullToRefreshListView_order);
        refreshListView.setOnRefreshListener(refreshListener);
        listView = refreshListView.getRefreshableView();
        emptyView = findChildView(parent, R.id.view_empty);
        listView.setOnItemClickListener(this);
        // A page is fetched once scrolling stops with the last item visible and no request
        // running; getCount includes the footer view, so the footer being visible also counts as
        // the end.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1
                        && !loading) {
                    loadOrders(false, orderType);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        if(orderType != 0){
            searchLayout.setVisibility(View.GONE);
        }
        // The footer is added before any adapter is set and stays hidden until onStart loads a
        // page after the first.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        footerProgress.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        // The first load runs without the dialog, so its onFinish hides loadingView.
        loadOrders(false, orderType);
    }

    public void onCountsUpdated(String allCount, String payCount, String confirmCount, String cmtCount) {

    }

    /**
     * Does nothing while a request sent since the last reset is in flight. The current page is
     * sent as-is and only advances after a non-empty response, so an empty or failed page is
     * asked for again next time.
     */
    public void loadOrders(final boolean showLoadingDialog, final int orderType){
        // This flag is set in onStart and cleared in onFinish or by resetPaging. The scroll
        // listener checks it too.
        if (loading) return;
        // Captures the reset count so the callbacks can tell whether resetPaging ran while this
        // request was in flight.
        final int reset = resets;
        RequestParams params = RequestHelper.createParams(context);
        params.put("mid", "" + userPrefs.getMid2());
        params.put("page", "" + page);
        // The trimmed search text is sent for every type, even though the box is only visible for
        // type 0.
        params.put("keyword", searchEdit.getText().toString().trim());
        params.put("type", "" + orderType);//参数type：传0（代表全部） 1（待付款）2（待收货）3（待评价）
        String leGouOrderListUrl;
        leGouOrderListUrl = UrlData.GET_SHOPPING_ORDER;
        if(orderType==0){
            logger.logInfo("全部请求：" + page);
        }else if(orderType==1){
            logger.logInfo("待付款请求：" + page);
        }else if(orderType==2) {
            logger.logInfo("待收获请求：" + page);
        }else if(orderType== 3) {
            logger.logInfo("待评价请求：" + page);
        }
        RequestHelper.send(context, leGouOrderListUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // A reply to a request sent before the latest reset belongs to the old list, so it
                // is dropped before it touches the rows or the counts.
                if (reset != resets) return;
                // 获取数据并转换
                List<ShoppingOrderEntity> parsedOrders = parseOrders(content);
                logger.logInfo("shopping order list size:" + parsedOrders.size());
                List<ShoppingOrderMultiplyEntity> items = toGroupedEntities(parsedOrders);
                // An empty page leaves page unchanged. On a later page it only toasts that there
                // is no more data; on page 0 it detaches the adapter and shows the empty view.
                if (parsedOrders == null || parsedOrders.size() == 0) {
                    if (page > 0) {
                        ToastUtils.showToastText(context, getString(R.string.no_more_data));
                    } else {
                        listView.setAdapter(null);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // 更新数据
                emptyView.setVisibility(View.GONE);
                orders.addAll(items);
                // Page 0 builds a fresh adapter over the shared list. Its clearState override
                // resets paging and then tells the listener, so a reset started by the adapter
                // reaches the host as well.
                if (page == 0) {
                    orderAdapter = new OrderListAdapter(context,listView,orders, false, showLoadingDialog) {
                        @Override
                        public void clearState() {
                            resetPaging();
                            if (listener != null) {
                                listener.onReset();
                            }
                        }
                    };
                    listView.setAdapter(orderAdapter);
                } else {
                    // Later pages pass the same list that already holds the new rows, so the
                    // adapter shows old and new rows together.
                    orderAdapter.setOrders(orders);
                    logger.logInfo("notify data changed");
                }
                // Advanced only here, so page n + 1 is requested only after page n returned at
                // least one order.
                page++;
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onStart() {
                super.onStart();
                // A stale request must not set the flag, or it would block loads for the new list
                // until it finished.
                if (reset == resets) loading = true;
                // The footer spinner appears only for pages after the first; page 0 uses
                // loadingView or the dialog.
                if(page >0){
                    footerView.setVisibility(View.VISIBLE);
                }
                if (showLoadingDialog) {
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared only for the current request, so a late-finishing old request cannot
                // unblock a newer one.
                if (reset == resets) loading = false;
                footerView.setVisibility(View.GONE);
                // These UI steps run even for a dropped stale request, so the dialog or refresh
                // indicator still closes.
                if (showLoadingDialog) {
                    loadingDialog.dismiss();
                } else {
                    loadingView.setVisibility(View.GONE);
                    refreshListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * The application instance is fetched lazily and its isDarkMode flag set before the activity
     * starts. FLAG_ACTIVITY_CLEAR_TOP brings an existing FrameActivity forward, and the "tag"
     * extra names the shopping tab.
     */
    public void jumpToShopping(){
        if(app==null){
            app = EstateApplication.getInstance();
        }
        Intent intent = new Intent(context, FrameActivity.class);
        intent.putExtra("tag", "tabShopping");
        intent.putExtra("DATA_KEY", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        app.isDarkMode = true;
        context.startActivity(intent);
    }

    /**
     * 刷新订单列表
     */
    public void refreshOrders(){
        // Same reset and reload as pull-to-refresh, but the listener is not asked to reload.
        resetPaging();
        loadOrders(false, orderType);
    }

    /**
     * 跳转到付款成功页面
     */
    public void openPaySuccess() {
        // Nothing happens when no adapter exists or no order is selected; the selection comes from
        // the adapter.
        if(orderAdapter != null){
            ShoppingOrderMultiplyEntity multiplyEntity = orderAdapter.getSelectedOrder();
            if(multiplyEntity != null){
                Intent intent = new Intent(getActivity(), LeGouPaySuccessActivity.class);
                intent.putExtra("pid",multiplyEntity.getPid());
                intent.putExtra("phone",multiplyEntity.getPhone());
                intent.putExtra("address",multiplyEntity.getAddress());
                intent.putExtra("name",multiplyEntity.getName());
                intent.putExtra("total_fee",multiplyEntity.getPayprice());
                // isSelf is true only when is_self is exactly "1".
                intent.putExtra("isSelf","1".equals(multiplyEntity.getIs_self()));
                startActivity(intent);
                // Finishes the hosting activity so going back from the success screen does not
                // return to this list.
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Thrown when arguments are missing, which is the case for instances not made by
        // newInstance.
        if(args == null){
            throw new RuntimeException("你必须使用 AllShoppingOrderFragment.newInstance() 创建实例！");
        }
        orderType = args.getInt("type");
        isRefresh = args.getBoolean("isRefresh", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shopping_order, container, false);
        // initViews runs before the receiver is registered, and it sends the first page request.
        initViews(rootView);
        registerPayReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payReceiver != null) {
            // Unregisters from the activity it was registered with; getActivity must still return
            // it here.
            getActivity().unregisterReceiver(payReceiver);
        }
    }

    /**
     * 接收支付后的广播
     */
    private void registerPayReceiver() {
        payReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        // Only the pay-back action passes the filter; onReceive also checks the orderType extra.
        filter.addAction("com.obtain.order.pay.back");
        getActivity().registerReceiver(payReceiver, filter);
    }

    /**
     * 获取支付的结果，根据结果跳转到支付结果页面
     */
    private void queryPayState() {
        // The callback opens the success screen when the payment is confirmed and shows a failure
        // toast otherwise.
        LeGouOrderStateUtil stateUtil = new LeGouOrderStateUtil(getActivity(), new OnToggleListener() {
            @Override
            public void onToggle(boolean isOpen) {
                if (isOpen) {
                    openPaySuccess();
                } else {
                    ToastUtils.showToastText(getActivity(), "支付失败");
                }
            }
        });
        // Without an adapter or a selected order, no query is sent and the user sees nothing.
        if(orderAdapter != null){
            ShoppingOrderMultiplyEntity multiplyEntity = orderAdapter.getSelectedOrder();
            if(multiplyEntity != null){
                stateUtil.getPayState(multiplyEntity.getPid());
            }
        }
    }

    public interface OrderListener {

        /**
         * Called after the adapter's clearState has reset this fragment's paging.
         */
        void onReset();

        /**
         * Called on pull-to-refresh with this fragment's order type.
         */
        void onReload(int orderType);

        /**
         * Called from parseOrders with the four count strings from each successful response.
         */
        void onCountsUpdated(String allCount, String payCount, String confirmCount, String cmtCount);
    }
}
