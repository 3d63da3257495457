/*
 * Shows one order whose id comes in the cid extra. It fetches the details and fills a list header,
 * a list footer and one row per item, then offers pay, cancel, confirm receipt, delete, refund,
 * return, exchange and review, depending on the order and item status codes. Every server call
 * goes through sendRequest with a request code, and the response comes back through onSuccess2 or
 * onFailure2, which dispatch on that code to a handler. Successful changes reload the details and
 * set isRefresh, which onBackPressed hands back to the caller. While an unpaid order has a time
 * limit, a countdown shows the time left and ends with an expiry dialog.
 */
package com.zalvifen.app.shopping;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.app.shopping.entity.TescoOrderDetailsEntity;
import com.zalvifen.app.shopping.entity.TescoOrderDetailsGoodsEntiy;
import com.zalvifen.app.shopping.entity.TescoOrderDetailsParseEnity;
import com.zalvifen.app.shopping.entity.TescoOrderReceivingCommitEnity;
import com.zalvifen.app.shopping.entity.TescoOrderRefundCommitEnity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CircularImage;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.OrderStatusUtils;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.TickCountdownTimer;
import com.zalvifen.utils.adapter.BaseListAdapter;
import com.zalvifen.utils.adapter.ViewHolder;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.ListDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener and the RequestListener for each request it sends. The
 * request codes are details 1, delete 2, return 4, exchange 5, refund 6, confirm receipt 8 and
 * cancel 11; the review screen is started for result with code 1. limitTime holds the remaining
 * pay time in milliseconds and starts at -1. The dialog field is shared by the order action dialog
 * and the expiry dialog.
 */
public class TescoOrderDetailsActivity extends BaseActivity implements RequestListener {
    /**
     * 订单详情
     */
    private static final int REQUEST_ORDER_DETAILS = 1;
    /**
     * 评论
     */
    private static final int REQUEST_EVALUATE = 1;
    /**
     * 删除订单
     */
    private static final int REQUEST_DELETE_ORDER = 2;
    /**
     * 退货
     */
    private static final int REQUEST_RETURN = 4;
    /**
     * 换货
     */
    private static final int REQUEST_EXCHANGE = 5;
    /**
     * 退款
     */
    private static final int REQUEST_REFUND = 6;
    /**
     * 确认收货
     */
    private static final int REQUEST_CONFIRM_RECEIVING = 8;
    /**
     * 取消订单
     */
    private static final int REQUEST_CANCEL_ORDER = 11;
    /**
     * 列表
     */
    @Bind(R.id.lv_order)
    ListView lvOrder;
    /**
     * 取消订单
     */
    @Bind(R.id.bt_cancelOrder)
    Button btCancelOrder;
    /**
     * 付款
     */
    @Bind(R.id.bt_pay)
    Button btPay;
    /**
     * 加载
     */
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;
    /**
     * 重新加载
     */
    @Bind(R.id.tv_reload)
    TextView tvReload;
    /**
     * 无网络
     */
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    /**
     * 倒计时
     */
    @Bind(R.id.tv_time)
    TextView tvTime;
    /**
     * 按钮布局
     */
    @Bind(R.id.ll_buttons)
    RelativeLayout llButtons;
    /**
     * 状态
     */
    private TextView tvStatus;
    /**
     * 总计
     */
    private TextView tvTotalPrice;
    /**
     * 运费
     */
    private TextView tvFreight;
    /**
     * 使用代金券
     */
    private TextView tvUseVoucher;
    /**
     * 使用积分
     */
    private TextView tvUseScore;
    /**
     * 实付款
     */
    private TextView tvActualPay;
    /**
     * 电话
     */
    private TextView tvPhone;
    /**
     * 收货人
     */
    private TextView tvName;
    /**
     * 地址
     */
    private TextView tvAddress;
    /**
     * 快递公司
     */
    private TextView tvExpressCompany;
    /**
     * 快递单号
     */
    private TextView tvExpressNum;
    /**
     * 商店名字
     */
    private TextView tvShopName;
    /**
     * 商品数量
     */
    private TextView tvGoodsNum;
    /**
     * 商品运费
     */
    private TextView tvGoodsFreight;
    /**
     * 总计付款
     */
    private TextView tvGoodsTotalPay;
    /**
     * 序号
     */
    private TextView tvOrderNum;
    /**
     * 下单时间
     */
    private TextView tvOrderTime;
    /**
     * 买家留言布局
     */
    private RelativeLayout rlBuyerMessage;
    /**
     * 买家留言TextView
     */
    private TextView tvBuyerMessage;
    /**
     * 商店头像
     */
    private CircularImage ivShop;
    /**
     * 快递公司布局
     */
    private RelativeLayout rlExpressCompany;
    /**
     * 订单号
     */
    private String orderCid;
    /**
     * 请求管理类
     */
    private RequestManager requestManager;
    /**
     * 商品列表
     */
    private List<TescoOrderDetailsGoodsEntiy> goodsList;
    /**
     * 商品适配器
     */
    private BaseListAdapter<TescoOrderDetailsGoodsEntiy> goodsAdapter;
    /**
     * 取消订单，删除订单对话框
     */
    private DefaultDialog dialog;
    /**
     * activity
     */
    private Activity activity;
    /**
     * 返回时是否需要刷新
     */
    private boolean isRefresh;
    /**
     * 订单详情实体类
     */
    private TescoOrderDetailsEntity orderDetails;
    /**
     * 时间限制
     */
    private long limitTime = -1;
    /**
     * 倒计时
     */
    private TickCountdownTimer countDownHelper;
    /**
     * 元单位
     */
    private String yuanUnit;
    /**
     * 页面创建
     */
    private void initViews() {
        //标题
        setTitleResource(R.string.order_detail);
        initLeftButton();
        // Cached once, so every goods row can put it in front of its price without another
        // resource lookup.
        yuanUnit = getString(R.string.yuan);
        //列表头部布局
        View headView = LayoutInflater.from(activity).inflate(
                R.layout.head_tesco_order_details, null, false);
        // Header child views are looked up before the header is added to the list, so these fields
        // are set before any response can arrive and use them.
        bindHeaderViews(headView);
        // As a header, this view scrolls with the goods rows instead of staying fixed.
        lvOrder.addHeaderView(headView);
        //列表页脚布局
        View footView = LayoutInflater.from(activity).inflate(
                R.layout.footer_tesco_order_details, null, false);
        lvOrder.addFooterView(footView);
        // The lookups run on footView itself, so binding after addFooterView gives the same result
        // as binding before it.
        bindFooterViews(footView);
        //监听
        tvReload.setOnClickListener(this);
        // All listeners set here lead to onClick, which dispatches on the view id.
        btCancelOrder.setOnClickListener(this);
        btPay.setOnClickListener(this);
    }
    /**
     * 绑定列表头部布局
     */
    private void bindHeaderViews(View headView) {
        //状态
        tvStatus = (TextView) findChildView(headView, R.id.tv_status);
        //总计
        tvTotalPrice = (TextView) findChildView(headView, R.id.tv_totalPrice);
        //运费
        tvFreight = (TextView) findChildView(headView, R.id.tv_freight);
        //代金券
        tvUseVoucher = (TextView) findChildView(headView, R.id.tv_useVoucher);
        //积分
        tvUseScore = (TextView) findChildView(headView, R.id.tv_useScore);
        //实付款
        tvActualPay = (TextView) findChildView(headView, R.id.tv_actualPay);
        //电话
        tvPhone = (TextView) findChildView(headView, R.id.tv_phone);
        //名字
        tvName = (TextView) findChildView(headView, R.id.tv_name);
        //地址
        tvAddress = (TextView) findChildView(headView, R.id.tv_address);
        //快递公司
        tvExpressCompany = (TextView) findChildView(headView, R.id.tv_expressCompany);
        //快递单号
        tvExpressNum = (TextView) findChildView(headView, R.id.tv_expressNum);
        //商店logo
        ivShop = (CircularImage) findChildView(headView, R.id.iv_shop);
        //商店名字
        tvShopName = (TextView) findChildView(headView, R.id.tv_shopName);
        // One container for both express rows; handleDetailsResponse shows it only when both the
        // company and the tracking number are present.
        rlExpressCompany = (RelativeLayout) findChildView(headView, R.id.view_expressCompany1);
        //复制快递单号
        findChildView(headView, R.id.tv_copy_number).setOnClickListener(this);
        //买家留言布局
        rlBuyerMessage = (RelativeLayout) findChildView(headView, R.id.rl_buyer_message);
        //买家留言TextView
        tvBuyerMessage = (TextView) findChildView(headView, R.id.tv_buyer_message);
    }
    /**
     * 申请退款对话框
     *
     * @param goods 商品
     */
    private void showRefundDialog(final TescoOrderDetailsGoodsEntiy goods) {
        // A new local dialog on each call, separate from the shared dialog field that the order
        // action and expiry dialogs reuse.
        DefaultDialog dialog = new DefaultDialog(activity);
        //设置标题
        dialog.setTitle(R.string.application_for_drawback);
        //内容
        dialog.setMessage(R.string.alter_the_filing_of_sellers_agree);
        //按钮监听
        dialog.setTwoButtons(R.string.cancel, R.string.confirm, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is compared with 2 for the confirm button, the same test
                        // showOrderActionDialog uses; any other value sends nothing.
                        if (which == 2) {
                            // Tag "6" is the refund type put into the request body. The response
                            // comes back under REQUEST_REFUND and goes to handleReturnResult.
                            requestRefund("6", REQUEST_REFUND, goods);
                        }
                    }
                });
        dialog.create().show();
    }
    /**
     * 取消订单，删除订单对话框
     *
     * @param action 枚举参数
     */
    private void showOrderActionDialog(final OrderStatusUtils.OrderAction action) {
        // Created once and reused. Every call resets the title, message and buttons, so the
        // listener always holds this call's action.
        if (dialog == null) {
            dialog = new DefaultDialog(this);
        }
        //标题
        dialog.setTitle(R.string.title_tip);
        //内容
        dialog.setMessage(OrderStatusUtils.getConfirmMessage(action));
        //按钮监听
        dialog.setTwoButtons(R.string.cancel, R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 2) {
                            // The action is captured when the dialog opens, so confirming runs the
                            // action that opened it. DELETE takes the cid of the currently loaded
                            // orderDetails.
                            switch (action) {
                                case DELETE:
                                    deleteOrder(orderDetails.getCid());
                                    break;
                                case CONFIRM:
                                    //确认收货
                                    confirmReceiving();
                                    break;
                                case CANCEL:
                                    cancelOrder();
                                    break;
                            }
                        }
                    }
                });
        dialog.create().show();
    }
    /**
     * 底部按钮点击事件
     *
     * @param buttonLabel 按钮文字
     */
    private void onBottomButtonClick(String buttonLabel) {
        // The action is chosen by comparing the visible button text with string resources, so the
        // texts set in updateButtons decide what a tap does.
        String confirm = getString(R.string.order_confirm);
        String payOrder = getString(R.string.order_pay);
        String buttonLabelString = getString(R.string.order_cancel);
        // Any label that is not confirm, pay or order_cancel falls through to the final else and
        // leads to delete.
        if (buttonLabel.equals(confirm)) {
            //确认收货
            showOrderActionDialog(OrderStatusUtils.OrderAction.CONFIRM);
        } else if (buttonLabel.equals(payOrder)) {
            //付款
            initRightTextView();
        } else if (buttonLabel.equals(buttonLabelString)) {
            //取消订单
            showOrderActionDialog(OrderStatusUtils.OrderAction.CANCEL);
        } else {
            //删除订单
            showOrderActionDialog(OrderStatusUtils.OrderAction.DELETE);
        }
    }
    /**
     * 退货，退款
     *
     * @param tag
     * @param action
     * @param goods
     */
    private void requestRefund(String tag,int action, TescoOrderDetailsGoodsEntiy goods) {
        //订单ID
        String id = goods.getId();
        //对象转json
        String data = JsonUtils.toJson(new
                TescoOrderRefundCommitEnity(id, prefs.getMemberId() + "", tag));
        //加密
        String encryptString = EncryptUtil.encrypt(data);
        //rsa加密
        String token = RsaCipher.encrypt(getString(R.string.rsa_public_key), encryptString);
        //上传编码
        token = Uri.encode(token);
        //请求参数
        RequestParams params = RequestHelper.getParams(activity);
        // token is the JSON after EncryptUtil, then RSA with the public key string resource, then
        // Uri.encode, in that order. data carries the same JSON unencrypted.
        params.put("token", token);
        params.put("data", data);
        //发送请求
        sendRequest(UrlData.URL_TESCO_ORDER_REFUND, params, true, action);
    }
    /**
     * 状态
     */
    private void setStatusText(String tag, TextView childView) {
        // Statuses 0, 8 and 3 hide the label. Statuses 1 and 2 make it a gray button with a fixed
        // width. Every other value becomes plain text on white at wrap-content width, with empty
        // text for codes not listed.
        if (tag.equals("0") || tag.equals("8") || tag.equals("3")) {
            childView.setVisibility(View.GONE);
        } else {
            childView.setVisibility(View.VISIBLE);
            // The existing params object is changed and set back, so the new width takes effect.
            ViewGroup.LayoutParams params = childView.getLayoutParams();
            // The button texts set here are what onStatusClick compares against, so the two
            // methods must use the same strings.
            if (tag.equals("1")) {
                childView.setText(getString(R.string.application_for_drawback));
                childView.setBackgroundResource(R.drawable.selector_common_gray);
                childView.setClickable(true);
                params.width = getResources().getDimensionPixelSize(R.dimen.marge_80);
                childView.setLayoutParams(params);
            } else if (tag.equals("2")) {
                childView.setText(getString(R.string.to_apply_for_returm));
                childView.setBackgroundResource(R.drawable.selector_common_gray);
                childView.setClickable(true);
                params.width = getResources().getDimensionPixelSize(R.dimen.marge_80);
                childView.setLayoutParams(params);
            } else {
                if (tag.equals("4")) {
                    childView.setText(R.string.to_be_the_seller_agrees_to_return);
                } else if (tag.equals("5")) {
                    childView.setText(R.string.to_be_the_seller_agrees_to_exchange);
                } else if (tag.equals("6")) {
                    childView.setText(R.string.to_be_the_seller_agrees_to_refund);
                } else if (tag.equals("7")) {
                    childView.setText(R.string.to_the_seller_a_refund);
                } else if (tag.equals("12")) {
                    childView.setText(R.string.has_refused_to_return);
                } else if (tag.equals("13")) {
                    childView.setText(R.string.has_refused_to_a_refund);
                } else if (tag.equals("9")) {
                    childView.setText(R.string.have_to_return);
                } else if (tag.equals("10")) {
                    childView.setText(R.string.have_a_replacement);
                } else if (tag.equals("11")) {
                    childView.setText(R.string.already_pay_back);
                } else if (tag.equals("15")) {
                    childView.setText(R.string.has_refused_to_exchange);
                } else if (tag.equals("41")) {
                    childView.setText(R.string.has_returned_wait_refund);
                } else if (tag.equals("42")) {
                    childView.setText(R.string.has_returned_has_refund);
                } else {
                    childView.setText("");
                }
                // Both branches set width, clickability and background, so a view that earlier
                // showed a button is fully reset when it shows a plain status.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                childView.setLayoutParams(params);
                childView.setClickable(false);
                childView.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }
    /**
     * 发送请求
     *
     * @param url       地址
     * @param params    请求参数
     * @param cancel    是否显示加载
     * @param requestId 请求ID
     */
    private void sendRequest(String url, RequestParams params,
                             boolean cancel, int requestId) {
        // cancel controls the loading overlay here and is also passed into RequestInfo. Details
        // loads pass false, so they never turn the overlay on.
        if (cancel) {
            if (llLoading.getVisibility() == View.GONE) {
                llLoading.setVisibility(View.VISIBLE);
            }
        }
        RequestInfo info = new RequestInfo(url, params, cancel);
        // The request code is the only thing onSuccess2 and onFailure2 use to tell which call
        // answered.
        info.setRequestCode(requestId);
        // Created lazily on the first request and reused afterwards; onDestroy releases it only if
        // it was created.
        if (requestManager == null) {
            requestManager = new RequestManager(activity, this);
        }
        requestManager.postRequest(info);
    }
    /**
     * 状态点击事件
     *
     * @param buttonLabel 文字
     * @param goods       商品
     */
    private void onStatusClick(String buttonLabel, final TescoOrderDetailsGoodsEntiy goods) {
        //求退货
        String toApplyForReturn = getString(R.string.to_apply_for_returm);
        //申请退款
        String applyForDrawback = getString(R.string.application_for_drawback);
        // Labels are compared with the same resources setStatusText uses. The status 2 text opens
        // the return or exchange choice and the status 1 text opens the refund dialog. Any other
        // label does nothing.
        if (buttonLabel.equals(toApplyForReturn)) {
            //申请退货
            final ArrayList<String> items = new ArrayList<>();
            //换货申请
            final String toApplayForReplacement = getString(R.string.to_apply_for_a_replacement);
            final String sellerApplyFor = getString(R.string.seles_return_apply_for);//退货申请
            items.add(sellerApplyFor);
            items.add(toApplayForReplacement);
            items.add(getString(R.string.cancel));
            //创建对话框
            ListDialog dialog = new ListDialog(activity, items);
            dialog.setMessage(R.string.alter_the_filing_of_sellers_agree);
            dialog.setTitle(R.string.to_apply_for_returm);
            //选中
            dialog.setOnItemSelectListener(new ListDialog.OnItemSelectListener() {

                @Override
                public void onItemSelected(String selectedItem) {
                    // Items are compared with the strings built above. The cancel item matches
                    // neither, so picking it sends no request. Exchange sends tag "5" and return
                    // sends tag "4".
                    if (selectedItem.equals(toApplayForReplacement)) {
                        //退货换购
                        requestRefund("5", REQUEST_EXCHANGE, goods);
                    } else if(sellerApplyFor.equals(selectedItem)) {
                        //退货
                        requestRefund("4", REQUEST_RETURN, goods);
                    }
                }
            });
            dialog.show();
        } else if (buttonLabel.equals(applyForDrawback)) {
            //申请退款
            showRefundDialog(goods);
        }
    }
    /**
     * 跳转到付款
     */
    private void initRightTextView() {
        // Opens payment with the order id, the amounts and the time left.
        Intent intent = new Intent(activity, TescoOrderPayActivity.class);
        //订单号
        intent.putExtra("pid", orderDetails.getCid());
        //实付款金额
        intent.putExtra("pay_price", orderDetails.getPayprice());
        //积分
        intent.putExtra("score", orderDetails.getScore());
        //超时时间
        intent.putExtra("stime", (limitTime  > 0) ? (limitTime / 1000) + "" : -1);
        //代金券
        intent.putExtra("DATA_KEY", (Double.parseDouble(orderDetails.getVoucher_price()) > 0));
        // If the pay screen is already in the task, the activities above it are cleared instead of
        // a second one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    /**
     * 找到列表页脚布局控件id
     * @param footView 列表页脚布局
     */
    private void bindFooterViews(View footView) {
        //商品数量
        tvGoodsNum = (TextView) findChildView(footView, R.id.tv_goodsNum);
        //商品运费
        tvGoodsFreight = (TextView) findChildView(footView, R.id.tv_goodsFreight);
        //合计付款
        tvGoodsTotalPay = (TextView) findChildView(footView, R.id.tv_goodsTotalPay);
        //序号
        tvOrderNum = (TextView) findChildView(footView, R.id.tv_orderNum);
        //时间
        tvOrderTime = (TextView) findChildView(footView, R.id.tv_orderTime);
    }
    /**
     * 跳转到评论页面
     */
    private void goToEvaluate(TescoOrderDetailsGoodsEntiy goods) {
        // Everything the review screen needs comes from this one item, except the shop fields and
        // cid, which come from the loaded order.
        Intent intent = new Intent(activity, TescoOrderEvaluateActivity.class);
        //实付款
        intent.putExtra("pay_price", goods.getPrice());
        //商品数量
        intent.putExtra("nums", goods.getNum());
        //商品名字
        intent.putExtra("goods_name", goods.getGoods_name());
        //商品LOGO
        intent.putExtra("goods_logo", goods.getThumbnail_url());
        //商品ID
        intent.putExtra("goods_id", goods.getGoods_id());
        //店铺
        intent.putExtra("shopName", orderDetails.getShop_name());
        intent.putExtra("shop_id", orderDetails.getShop_id());
        intent.putExtra("cid", orderDetails.getCid());
        //订单ID
        intent.putExtra("orderid", goods.getId());
        // Started for result, so onActivityResult can reload when the review screen returns
        // isRefresh true.
        startActivityForResult(intent, REQUEST_EVALUATE);
    }
    /**
     * 删除订单
     * @param data 返回数据
     */
    private void handleDeleteResult(String data) {
        // A null entity gives a generic error toast. Status "200" closes the screen with isRefresh
        // true. In every non-null case the server's info text is shown.
        InfoResponseEntity entity = InfoResponseEntity.getInstance(data);
        if (entity == null) {
            ToastUtils.show(activity, R.string.error_delete);
        } else {
            if (entity.getStatus().equals("200")) {
                Intent intent = new Intent();
                intent.putExtra("isRefresh", true);
                // The result code is the same one onBackPressed uses; the caller learns of the
                // deletion from the isRefresh extra.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
            ToastUtils.show(activity, entity.getInfo());
        }
    }
    /**
     * 数据
     */
    private void loadOrderDetails() {
        // When offline, the loading view is hidden and the no-network panel is shown; its reload
        // text calls this method again. When online, only cid is posted, without forcing the
        // overlay.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (llLoading.getVisibility() == View.VISIBLE) {
                llLoading.setVisibility(View.GONE);
            }
            if (llNetWorkParent.getVisibility() == View.GONE) {
                llNetWorkParent.setVisibility(View.VISIBLE);
            }
        } else {
            RequestParams params = RequestHelper.getParams(activity);
            params.put("cid", orderCid);
            // onSuccess2 leaves the loading view alone for this code; handleDetailsResponse hides
            // it only on a 200 response.
            sendRequest(UrlData.URL_TESCO_ORDER_DETAILS, params, false, REQUEST_ORDER_DETAILS);
        }
    }
    /**
     * 退货，退款
     * @param data 返回数据
     */
    private void handleReturnResult(String data) {
        // Shared by the return, exchange and refund responses. A null entity shows nothing at all.
        // On "200" the details reload and isRefresh is set, so the caller is told when the user
        // goes back.
        InfoResponseEntity entity = InfoResponseEntity.getInstance(data);
        if (entity != null) {
            if (entity.getStatus().equals("200")) {
                //重新获取
                loadOrderDetails();
                isRefresh = true;
            }
            ToastUtils.show(activity, entity.getInfo());
        }
    }
    /**
     * 商品列表
     */
    private void refreshGoodsList() {
        // The adapter is built on goodsList itself, which handleDetailsResponse clears and refills
        // in place. Later refreshes therefore only need notifyDataSetChanged.
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        } else {
            goodsAdapter = new BaseListAdapter<TescoOrderDetailsGoodsEntiy>(activity, goodsList, R.layout.item_tesco_order_details_good) {
                @Override
                public void convert(ViewHolder holder, TescoOrderDetailsGoodsEntiy data) {
                    // Price is shown with the cached unit in front and quantity with an "x" in
                    // front, so 3 items read "x3". The image address is the server image base
                    // joined with the thumbnail path.
                    holder.setText2(R.id.tv_shopInfo, data.getGoods_name())//商品名字
                            .setText2(R.id.tv_shopPrice, yuanUnit + data.getPrice())//价格
                            .setText2(R.id.tv_shopNum, "x" + data.getNum())//数量
                            .loadImage(R.id.iv_shopIcon, UrlData.SERVER_IMAGE_URL + data.getThumbnail_url());//商品logo
                    //评价按钮
                    if (!data.getIs_cmt().equals("1") && orderDetails.getStatus().equals("3")) {
                        // Shown only for items whose is_cmt is not "1" in an order with status
                        // "3". The item is stored as the tag so onClick can open the review for
                        // it.
                        holder.setVisible(R.id.bt_review, true);
                        holder.setOnClickListener2(R.id.bt_review, TescoOrderDetailsActivity.this);
                        holder.setTag2(R.id.bt_review, data);
                    } else {
                        holder.findView(R.id.bt_review).setVisibility(View.GONE);
                    }
                    //状态
                    TextView statusTextView = (TextView) holder.findView(R.id.tv_status);
                    // The item is stored as the tag, so onStatusClick sends requests for this
                    // exact row's item.
                    String status = data.getStatus();
                    setStatusText(status, statusTextView);
                    statusTextView.setTag(data);
                    statusTextView.setOnClickListener(TescoOrderDetailsActivity.this);
                    //sku标志iv_is_gou
                    ImageView iv_is_gou = (ImageView) holder.findView(R.id.iv_is_gou);
                    String buy_type = data.getBuy_type();

                    String sku_value = data.getSku_value();
                    // Only the first sku value is shown. The text is cut at the first ASCII comma
                    // and then at the first full-width comma, so "Red,XL" becomes "Red".
                    if (sku_value.contains(",")){
                        sku_value = sku_value.substring(0, sku_value.indexOf(","));
                    }
                    if (sku_value.contains("，")){
                        sku_value = sku_value.substring(0, sku_value.indexOf("，"));
                    }
                    ((TextView) holder.findView(R.id.tv_good_type)).setText(sku_value);

                    // Both branches set visibility, so each row's marker comes from its own item's
                    // buy_type.
                    if (buy_type.equals("1")){
                        iv_is_gou.setVisibility(View.VISIBLE);
                    }else{
                        iv_is_gou.setVisibility(View.GONE);
                    }

                }
            };
            lvOrder.setAdapter(goodsAdapter);
        }
    }
    /**
     * 更新按钮
     */
    private void updateButtons() {
        //按钮
        String status = orderDetails.getStatus();
        // Status "1" hides the whole bar. Otherwise the bar is shown: "0" gives pay and cancel,
        // "2" gives confirm only, and "3", "4" and "8" give delete only. Other statuses leave the
        // buttons as they were.
        if (status.equals("1")) {
            btPay.setVisibility(View.GONE);
            btCancelOrder.setVisibility(View.GONE);
            llButtons.setVisibility(View.GONE);
        } else {
            //按钮可见
            if (llButtons.getVisibility() == View.GONE) {
                llButtons.setVisibility(View.VISIBLE);
            }
            if (status.equals("0")) {
                //未付款
                btPay.setVisibility(View.VISIBLE);
                btCancelOrder.setVisibility(View.VISIBLE);
                // These texts are what onBottomButtonClick compares the tapped label against.
                btPay.setText(R.string.order_pay);
                btCancelOrder.setText(R.string.cancel_order);
            } else if (status.equals("2")) {
                //已送货
                btPay.setText(R.string.order_confirm);
                btPay.setVisibility(View.VISIBLE);
                btCancelOrder.setVisibility(View.GONE);
            } else if (status.equals("3")) {
                //已完成
                btPay.setVisibility(View.GONE);
                btCancelOrder.setVisibility(View.VISIBLE);
                // btPay gets the review text but stays hidden; per-item review buttons in the rows
                // handle reviews.
                btPay.setText(R.string.order_review);
                btCancelOrder.setText(R.string.order_delete);
            } else if (status.equals("8") || status.equals("4")) {
                btPay.setVisibility(View.GONE);
                btCancelOrder.setVisibility(View.VISIBLE);
                btCancelOrder.setText(R.string.order_delete);
            }
        }
    }
    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Sends cid and the member id as plain parameters, without the encrypted token that
        // confirm and refund add.
        RequestParams params = RequestHelper.getParams(activity);
        params.put("cid", orderDetails.getCid());
        params.put("mid", prefs.getMemberId() + "");
        sendRequest(UrlData.URL_TESCO_CANCEL_ORDER, params, true, REQUEST_CANCEL_ORDER);
    }
    /**
     * 确认收货
     * @param data 返回数据
     */
    private void handleConfirmResult(String data) {
        // Same flow as handleReturnResult, except that a null entity toasts the
        // R.string.error_delete text.
        InfoResponseEntity entity = InfoResponseEntity.getInstance(data);
        if (entity == null) {
            ToastUtils.show(activity, R.string.error_delete);
        } else {
            if (entity.getStatus().equals("200")) {
                //重新获取
                loadOrderDetails();
                isRefresh = true;
            }
            ToastUtils.show(activity, entity.getInfo());
        }
    }
    /**
     * 确认收货
     */
    private void confirmReceiving() {
        // Builds the same data and token pair as requestRefund, from the order cid as pid and the
        // member id.
        String pid = orderDetails.getCid();
        String mid = prefs.getMemberId() + "";
        String data = JsonUtils.toJson(new TescoOrderReceivingCommitEnity(pid, mid));
        String encryptString = EncryptUtil.encrypt(data);
        String token = RsaCipher.encrypt(getString(R.string.rsa_public_key), encryptString);
        token = Uri.encode(token);
        RequestParams params = RequestHelper.getParams(activity);
        params.put("token", token);
        params.put("data", data);
        sendRequest(UrlData.URL_TESCO_CONFIRM_RECEIVING, params, true, REQUEST_CONFIRM_RECEIVING);
    }
    /**
     * 取消订单
     * @param data 返回数据
     */
    private void handleCancelResult(String data) {
        // A null entity toasts a cancel error. On "200" the details reload, and because
        // handleDetailsResponse starts a timer only for status "0", stopping it here keeps an old
        // one from ticking on.
        InfoResponseEntity entity = InfoResponseEntity.getInstance(data);
        if (entity == null) {
            ToastUtils.show(activity, R.string.error_apply_for_cancel);
        } else {
            if (entity.getStatus().equals("200")) {
                //重新获取
                loadOrderDetails();
                isRefresh = true;
                // After cancellation the payment countdown is stopped and its label hidden.
                if (countDownHelper != null) {
                    countDownHelper.cancel();
                    countDownHelper = null;
                }
                if (tvTime.getVisibility() == View.VISIBLE) {
                    tvTime.setVisibility(View.GONE);
                }
            }
            ToastUtils.show(activity, entity.getInfo());
        }
    }
    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Any running timer is cancelled first, so a reload never leaves two timers writing to
        // tvTime.
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
        // Counts down from limitTime in milliseconds and ticks once a second.
        countDownHelper = new TickCountdownTimer(limitTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stored on each tick, so initRightTextView passes the time still left and not the
                // starting value.
                limitTime = millisUntilFinished;
                String timeCount = TimeFormatUtils.formatDuration(millisUntilFinished);
                // The formatted time is split on colons into hours, minutes and seconds. If there
                // are fewer than three parts, the missing ones show only their unit label.
                String[] strings = timeCount.split(":");
                String timeRemaining = getString(R.string.time_ramaining);
                String hourLabel = getString(R.string.hour);
                String minLabel = getString(R.string.minutes);
                String secondLabel = getString(R.string.second);
                timeRemaining += strings.length >= 1 ? (strings[0] + hourLabel) : hourLabel;
                timeRemaining += strings.length >= 2 ? (strings[1] + minLabel) : minLabel;
                timeRemaining += strings.length >= 3 ? (strings[2] + secondLabel) : secondLabel;
                tvTime.setText(timeRemaining);
            }
            @Override
            public void onFinish() {
                // When time runs out, the expiry dialog's button sets isRefresh and goes back.
                showOutOfDateDialog(getString(R.string.order_out_of_date));

            }
        };
        countDownHelper.start();
    }
    /**
     * 返回数据
     * @param data 返回数据
     */
    private void handleDetailsResponse(String data) {
        //json转实体类
        TescoOrderDetailsParseEnity entity = JsonUtils.fromJson(data, TescoOrderDetailsParseEnity.class);
        // Only a non-null entity with status "200" updates the screen. Otherwise the status string
        // is toasted, or nothing is shown when parsing gave null.
        if (entity != null && entity.getStatus().equals("200")) {
            // The list instance is kept and refilled because the adapter from refreshGoodsList
            // holds this same object.
            if (goodsList == null) {
                goodsList = new ArrayList<>();
            } else {
                goodsList.clear();
            }
            if (llNetWorkParent.getVisibility() == View.VISIBLE) {
                llNetWorkParent.setVisibility(View.GONE);
            }
            if (llLoading.getVisibility() == View.VISIBLE) {
                llLoading.setVisibility(View.GONE);
            }
            orderDetails = entity.getData();
            goodsList.addAll(orderDetails.getDetail());
            // Runs after orderDetails is set, since updateButtons reads its status.
            updateButtons();
            String status = orderDetails.getStatus();
            String orderStatus = "";
            // Statuses "4" and "8" share one label; any code not listed leaves the status text
            // empty.
            switch (status) {
                case "0":
                    orderStatus = getString(R.string.order_tab1);
                    break;
                case "1":
                    orderStatus = getString(R.string.shopping_succeed);
                    break;
                case "2":
                    orderStatus = getString(R.string.order_tab2);
                    break;
                case "3":
                    orderStatus = getString(R.string.done2);
                    break;
                case "8":
                case "4":
                    orderStatus = getString(R.string.fack_of);
                    break;

            }
            //订单状态
            tvStatus.setText(orderStatus);
            //元
            String unit = getString(R.string.yuan);
            String subtotal = orderDetails.getSubtotal();
            //总价
            tvTotalPrice.setText(unit + subtotal);
            //运费
            tvFreight.setText(unit + orderDetails.getFreight());
            //代金券
            tvUseVoucher.setText(unit + orderDetails.getVoucher_price());
            //积分
            tvUseScore.setText(orderDetails.getScore());
            //收货人
            tvName.setText(getString(R.string.consignee1) + orderDetails.getName());
            //商店
            tvShopName.setText(orderDetails.getShop_name());
            //电话
            tvPhone.setText(orderDetails.getPhone());
            //地址
            tvAddress.setText(orderDetails.getAddress());
            //实付款
            tvActualPay.setText(getString(R.string.should_pay) + unit + orderDetails.getPayprice());
            //商店
            ImageLoader2.getInstance().displayImage(ivShop, UrlData.SERVER_IMAGE_URL + orderDetails.getShop_logo());

            //商品数量
            String goodsNum = getString(R.string.total_num, goodsList.size());
            tvGoodsNum.setText(goodsNum);
            //运费
            String frieghLabel = getString(R.string.freight_charge2);
            tvGoodsFreight.setText(frieghLabel + unit + orderDetails.getFreight());
            //实付款
            double totalPay = Double.parseDouble(subtotal) + Double.parseDouble(orderDetails.getFreight());
            String payPrice = new BigDecimal(totalPay).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
            if (payPrice.contains(".")) {
                String tail = payPrice.substring(payPrice.lastIndexOf(".") + 1);
                payPrice += (tail.length() > 1) ? "" : "0";
            }
            tvGoodsTotalPay.setText(getString(R.string.should_pay) + unit + payPrice);
            //序号
            tvOrderNum.setText(" " + orderDetails.getCid());
            //时间
            tvOrderTime.setText(" " + TimeFormatUtils.formatEpochWithPattern(Long.parseLong(orderDetails.getCreate_time()), "yyyy-MM-dd HH:mm:ss"));
            // Express info needs both the company and the number; if either is empty, the whole
            // block is hidden.
            String expressCompany = orderDetails.getExpress_name();
            String expressNum = orderDetails.getExpress_no();
            if (!DataUtils.isEmpty(expressCompany) && !DataUtils.isEmpty(expressNum)) {
                tvExpressCompany.setText(expressCompany);
                // onClick later copies whatever follows the last full-width colon in this text.
                String numberLabel = getString(R.string.logistics_odd_number) + expressNum;
                tvExpressNum.setText(numberLabel);
                rlExpressCompany.setVisibility(View.VISIBLE);
            } else {
                rlExpressCompany.setVisibility(View.GONE);
            }
            //商品列表
            refreshGoodsList();
            String limitTimeString = orderDetails.getLimit_time();
            // "-1" means no time limit. Otherwise, for status "0", the value is scaled by 1000 to
            // milliseconds, so "900" becomes 900000 and the timer starts.
            if (!limitTimeString.equals("-1")) {
                //0等待付款
                if (status.equals("0")) {
                    limitTime = Long.parseLong(limitTimeString) * 1000;
                    tvTime.setVisibility(View.VISIBLE);
					//开始倒计时
                    startCountDown();
                }
            }

            //买家留言
            String message = orderDetails.getMark();
            // The buyer message row appears only when the mark is non-empty.
            if (!DataUtils.isEmpty(message)) {
                rlBuyerMessage.setVisibility(View.VISIBLE);
                tvBuyerMessage.setText(message);
            } else {
                rlBuyerMessage.setVisibility(View.GONE);
            }
        } else {
            if (entity != null) {
                ToastUtils.show(activity, entity.getStatus());
            }
        }
    }
    /**
     * 删除订单
     * @param cid 序号
     */
    private void deleteOrder(String cid) {
        // Like cancelOrder, this sends cid and member id as plain parameters; the response goes to
        // handleDeleteResult.
        RequestParams params = RequestHelper.getParams(activity);
        params.put("cid", cid);
        params.put("mid", prefs.getMemberId() + "");
        sendRequest(UrlData.URL_TESCO_DELECT_ORDER, params, true, REQUEST_DELETE_ORDER);
    }
    /**
     * 订单过期对话框
     */
    private void showOutOfDateDialog(String content) {
        // Skipped while the activity is finishing, so the timer's end cannot open a dialog on a
        // closing screen.
        if (!isFinishing()) {
            // Reuses the dialog field shared with showOrderActionDialog, replacing its title,
            // message and buttons.
            if (dialog == null) {
                dialog = new DefaultDialog(activity);
            }
            dialog.setTitle(R.string.title_tip)
                    .setCancelable(false)
                    .setMessage(content)
                    .setOneButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isRefresh = true;
                            onBackPressed();
                        }
                    })
                    .create().show();
        }
    }
    @Override
    public void onFailure2(RequestInfo info, String failureData) {
        // Loading always hides. A failed details load shows the no-network panel with its reload
        // text; every other failure only toasts.
        llLoading.setVisibility(View.GONE);
        if (info.getRequestCode() == REQUEST_ORDER_DETAILS) {
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToast(activity, R.string.network_is_error);
        }
    }
    @Override
    public void onSuccess2(RequestInfo info, String data) {
        // For the details code, the overlay is left to handleDetailsResponse, which hides it only
        // on a 200 status. Every other code hides it at once.
        if (info.getRequestCode() != REQUEST_ORDER_DETAILS) {
            llLoading.setVisibility(View.GONE);
        }
        // Return, exchange and refund share handleReturnResult. Codes not listed are ignored.
        switch (info.getRequestCode()) {
            case REQUEST_ORDER_DETAILS: {
                handleDetailsResponse(data);
            }
            break;
            case REQUEST_DELETE_ORDER: {
                //删除订单
                handleDeleteResult(data);
            }
            break;
            case REQUEST_RETURN: {
                handleReturnResult(data);
            }
            break;
            case REQUEST_EXCHANGE: {
                //换货
                handleReturnResult(data);
            }
            break;
            case REQUEST_REFUND: {
                //退款
                handleReturnResult(data);
            }
            break;
            case REQUEST_CONFIRM_RECEIVING: {
                //确认收货
                handleConfirmResult(data);
            }
            break;
            case REQUEST_CANCEL_ORDER: {
                //取消订单
                handleCancelResult(data);
            }
            break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the review request code with a non-null intent is handled. The local isRefresh
        // hides the field, so the field is set through this.
        if (requestCode == REQUEST_EVALUATE && data != null) {
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            if (isRefresh) {
                this.isRefresh = true;
                //重新获取
                loadOrderDetails();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // The result code is always RESULT_CANCELED; the caller tells whether the order changed
        // from the isRefresh extra.
        Intent intent = new Intent();
        intent.putExtra("isRefresh", isRefresh);
        setResult(RESULT_CANCELED, intent);
        finish();
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Status labels and review buttons share one id across all rows,
        // so their item comes from the view's tag.
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                onBackPressed();
                break;
            case R.id.bt_pay:
            case R.id.bt_cancelOrder:
                // The text is trimmed before onBottomButtonClick compares it with the string
                // resources.
                String buttonLabel = ((Button) v).getText().toString().trim();
                onBottomButtonClick(buttonLabel);
                break;
            case R.id.tv_status:
                TextView statusTextView = (TextView) v;
                buttonLabel = statusTextView.getText().toString().trim();
                TescoOrderDetailsGoodsEntiy goods = (TescoOrderDetailsGoodsEntiy) statusTextView.getTag();
                onStatusClick(buttonLabel, goods);
                break;
            case R.id.tv_reload:
                //重新加载
                loadOrderDetails();
                break;
            case R.id.tv_copy_number: {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String number = tvExpressNum.getText().toString().trim();
                // Keeps the text after the last full-width colon. If there is none, lastIndexOf
                // gives -1 and the whole text is copied.
                number = number.substring(number.lastIndexOf("：") + 1);
                cmb.setText(number);
                ToastUtils.showLong(activity, getString(R.string.logistics_single_number_has_been_copied));
            }
            break;
            case R.id.bt_review://订单评价
                goods = (TescoOrderDetailsGoodsEntiy) v.getTag();
                goToEvaluate(goods);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_order_details);
        // Must run before initViews, which uses the bound list and buttons.
        ButterKnife.bind(this);
        // Set before initViews and loadOrderDetails, which both pass it for inflation and
        // requests.
        activity = this;
        //订单号
        orderCid = getIntent().getStringExtra("cid");
        //绑定布局文件
        initViews();
        //获取数据
        loadOrderDetails();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only if a request was ever sent, since the manager is created lazily.
        if (requestManager != null) {
            requestManager.release();
        }
        //取消倒计时
        if (countDownHelper != null) {
            // Cancelled so onTick and onFinish stop running after destruction.
            countDownHelper.cancel();
        }
    }
}
