/*
 * Shows one service order fetched from the server and lets the user act on it according to its
 * status code. onCreate binds the views and calls initViews, then initData reads the "orderid"
 * extra and loadOrderDetail requests the order. On success the order is stored in orderDetail and
 * showOrderDetail fills the screen, including updateButtonVisibility, which picks the action
 * buttons for the status. Button taps go through onClick: some open other screens, and others send
 * submitOrderAction, whose success path updates the buttons and label and may finish or open
 * evaluation. The refreshed flag and finishWithRefresh carry an "isRefresh" result back to the
 * caller. The app-wide isPushEnabled flag is kept false while this screen is resumed.
 */
package com.zalvifen.app.lifeSteward;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.PhotoViewActivity;
import com.zalvifen.app.base.BasePhotoActivity;
import com.zalvifen.app.lifeSteward.entity.ChildListEntity;
import com.zalvifen.app.lifeSteward.entity.LifeStewardOrderDetailEntity;
import com.zalvifen.app.lifeSteward.entity.LifeStewardOrderDetailResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.PhoneUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.recyclerviewlayoutmanage.FullyLinearLayoutManager;

import java.util.ArrayList;

/**
 * Push服务订单详情
 */
public class LifeStewardOrderDetailsActivity extends BasePhotoActivity implements View.OnClickListener {

    /**
     * Prefix for the debug log of the raw detail response.
     */
    private static final String TAG = "LifeStewardOrderDetailsActivity";


    @Bind(R.id.imageViewHead)
    ImageView imageViewHead;
    @Bind(R.id.textViewName)
    TextView textViewName;
    @Bind(R.id.textViewOrderState)
    TextView textViewOrderState;
    @Bind(R.id.my_recycler_view)
    RecyclerView myRecyclerView;
    @Bind(R.id.textViewTime)
    TextView textViewTime;
    @Bind(R.id.textViewAddress)
    TextView textViewAddress;
    @Bind(R.id.textViewNote)
    TextView textViewNote;

    @Bind(R.id.imageView0)
    ImageView imageView0;
    @Bind(R.id.imageView1)
    ImageView imageView1;
    @Bind(R.id.imageView2)
    ImageView imageView2;
    @Bind(R.id.imageViewServiceProviderLogo)
    ImageView imageViewServiceProviderLogo;
    @Bind(R.id.textViewServiceProviderName)
    TextView textViewServiceProviderName;

    @Bind(R.id.itemChooseStars)
    RatingBar itemChooseStars;

    @Bind(R.id.textViewProviderCompany)
    TextView textViewProviderCompany;
    @Bind(R.id.iv_auth)
    ImageView ivAuth;
    @Bind(R.id.imageViewPhone)
    ImageView imageViewPhone;
    @Bind(R.id.linearLayout_service_information2)
    LinearLayout linearLayoutServiceInformation2;
    @Bind(R.id.textViewOrderNumberDesc)
    TextView textViewOrderNumberDesc;
    @Bind(R.id.textViewOrderNumber)
    TextView textViewOrderNumber;
    @Bind(R.id.textViewPlaceOrderTimeDesc)
    TextView textViewPlaceOrderTimeDesc;
    @Bind(R.id.textViewPlaceOrderTime)
    TextView textViewPlaceOrderTime;
    @Bind(R.id.textViewServicePayTimeDesc)
    TextView textViewServicePayTimeDesc;
    @Bind(R.id.textViewServicePayTime)
    TextView textViewServicePayTime;
    @Bind(R.id.textViewServiceAcceptanceTimeDesc)
    TextView textViewServiceAcceptanceTimeDesc;
    @Bind(R.id.textViewServiceAcceptanceTime)
    TextView textViewServiceAcceptanceTime;

    @Bind(R.id.line_1)
    ScrollView line1;

    @Bind(R.id.buttonCancelOrder)
    Button buttonCancelOrder;
    @Bind(R.id.buttonPay)
    Button buttonPay;
    @Bind(R.id.buttonComplaints)
    Button buttonComplaints;
    @Bind(R.id.buttonAcceptance)
    Button buttonAcceptance;
    @Bind(R.id.buttonDeleteOrder)
    Button buttonDeleteOrder;
    @Bind(R.id.buttonEvaluate)
    Button buttonEvaluate;

    @Bind(R.id.linearLayoutButtons)
    LinearLayout linearLayoutButtons;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;

    @Bind(R.id.linearLayout_loading)
    LinearLayout linearLayoutLoading;

    @Bind(R.id.rl_pay_time)
    RelativeLayout rlPayTime;
    @Bind(R.id.rl_acceptance_time)
    RelativeLayout rlAcceptanceTime;
    @Bind(R.id.rl_address)
    RelativeLayout rlAddress;
    @Bind(R.id.rl_note)
    RelativeLayout rlNote;


    public final static int DEFAULT_LIMIT = 50;

    /**
     * Every use is behind a null check, so the show and dismiss calls do nothing when no dialog
     * instance has been set.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the last successfully loaded order. It stays null until the first load succeeds, and
     * the click handlers and goToEvaluate read it without checks.
     */
    private LifeStewardOrderDetailEntity orderDetail;
    /**
     * One dialog instance is created lazily and shared by the cancel and delete confirmations.
     * Each use resets its title, message and buttons before showing it.
     */
    private DefaultDialog dialog;
    private double payAmount;

    /**
     * Holds the activity itself, assigned in onCreate. It is used as the context for dialing and
     * for the cancel dialog.
     */
    private Activity activity44;
    private String pendingText;
    /**
     * Request code for the evaluation screen. onActivityResult matches it to decide whether to
     * forward an "is_finish" result.
     */
    private final int REQUEST_EVALUATE = 111;

    // 订单流程状态
    private int orderStatus = -100;
    private int lastStatus = -1;

    /**
     * Becomes true after a successful order action or after starting payment. onBackPressed then
     * returns an "isRefresh" result instead of finishing silently.
     */
    private boolean refreshed;
    private String orderPid = "";

    /**
     * Empty until an intent carries "orderid". If a new intent lacks the extra, the previous id is
     * reused for the reload.
     */
    private String orderId = "";

    /**
     * Called from onCreate and from onNewIntent, so each delivered intent triggers a fresh detail
     * request.
     */
    private void initData() {

        // Checking hasExtra keeps the old id when an intent arrives without one, rather than
        // replacing it with null.
        if (getIntent().hasExtra("orderid")) {
            orderId = getIntent().getStringExtra("orderid");
        }
        loadOrderDetail();
    }

    /**
     * 提交服务订单
     */
    private void submitOrderAction(int memberId, String pid, String url, final int targetStatus) {

        RequestParams params = RequestHelper.getParams(this);
        params.put("mid", memberId + "");
        params.put("pid", pid);

        RequestHelper.sendRequest(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                // A null parse result is ignored, and no onFailure override exists here, so a
                // failed request shows no message from this handler.
                MessageResponseEntity entity = MessageResponseEntity.getInstance(content);
                if (entity != null) {
                    if ("200".equals(entity.getStatus())) {
                        ToastUtils.showToast(LifeStewardOrderDetailsActivity.this, R.string.success_operate);

                        // Buttons are switched before the follow-up step. With -1 this reaches the
                        // final else branch of updateButtonVisibility, but the screen finishes
                        // right afterwards anyway.
                        updateButtonVisibility(targetStatus);

                        // Set so that any later back press also reports that the list should
                        // refresh.
                        refreshed = true;
                        if (targetStatus == -1) {
                            finishWithRefresh();
                        } else if (targetStatus == 3) {
                            // After acceptance the label shows awaiting evaluation, and the
                            // evaluation screen opens at once.
                            textViewOrderState.setText("待评价");
                            // 确认验收后直接弹出评价页面
                            goToEvaluate();

                        } else {
                            textViewOrderState.setText("订单取消");
                        }

                    } else {
                        // Non-200 replies show the server's own message text.
                        ToastUtils.showToastText(LifeStewardOrderDetailsActivity.this, entity.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, since it sets listeners on bound fields. The image views
     * get their listeners later, and only when showOrderDetail finds images to show.
     */
    private void initViews() {

        TextView textViewTitle = (TextView) findView(R.id.textView_titleBarTitle);
        textViewTitle.setText(R.string.service_order_detail);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        imageViewPhone.setOnClickListener(this);
        buttonCancelOrder.setOnClickListener(this);
        buttonPay.setOnClickListener(this);
        buttonComplaints.setOnClickListener(this);
        buttonAcceptance.setOnClickListener(this);
        buttonDeleteOrder.setOnClickListener(this);
        buttonEvaluate.setOnClickListener(this);

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // Set here once. showOrderDetail replaces only the adapter on each load.
        myRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));

    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // Sends the order id as pid together with the member id from prefs.
        RequestParams params = RequestHelper.getParams(this);
        params.put("pid", orderId);
        params.put("mid", prefs.getMid() + "");
        RequestHelper.sendRequest(this, UrlData.URL_GET_LIVEORDER_INFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.debug(TAG + "-push服务订单详情-", content);

                // When the status is not "200", orderDetail keeps its previous value and the
                // screen is not redrawn. The loading overlay is still hidden whenever a response
                // parses.
                LifeStewardOrderDetailResponseEntity entity = LifeStewardOrderDetailResponseEntity.getIntance(content);
                if (entity != null) {
                    if ("200".equals(entity.getStatus())) {
                        orderDetail = entity.getData();
                        showOrderDetail();
                    }
                    // Hiding the overlay only inside the non-null branch means an unparseable
                    // response leaves it visible.
                    linearLayoutLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // progressDialog显示
                if (null != loadingDialog && linearLayoutLoading.getVisibility() == View.GONE) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                // The overlay is not hidden here, so after a failed first load the loading view
                // stays on screen.
                ToastUtils.showToast(LifeStewardOrderDetailsActivity.this, R.string.get_data_error);
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // progressDialog隐藏
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * 按订单状态显示按钮
     */
    private void updateButtonVisibility(int orderStatus) {
        if (orderStatus == 0) {// 待支付：取消订单、立即支付
            buttonCancelOrder.setVisibility(View.VISIBLE);
            buttonPay.setVisibility(View.VISIBLE);
            buttonComplaints.setVisibility(View.GONE);
            buttonAcceptance.setVisibility(View.GONE);
            buttonDeleteOrder.setVisibility(View.GONE);
            buttonEvaluate.setVisibility(View.GONE);
        } else if (orderStatus == 1 || orderStatus == 2) { // 待验收:取消订单、确认验收、客服申诉
            buttonCancelOrder.setVisibility(View.VISIBLE);
            buttonPay.setVisibility(View.GONE);
            buttonComplaints.setVisibility(View.VISIBLE);
            buttonAcceptance.setVisibility(View.VISIBLE);
            buttonDeleteOrder.setVisibility(View.GONE);
            buttonEvaluate.setVisibility(View.GONE);
        } else if (orderStatus == 4 || orderStatus == 5 || orderStatus == 6) { // 删除订单
            buttonCancelOrder.setVisibility(View.GONE);
            buttonPay.setVisibility(View.GONE);
            buttonComplaints.setVisibility(View.GONE);
            buttonAcceptance.setVisibility(View.GONE);
            buttonDeleteOrder.setVisibility(View.VISIBLE);
            buttonEvaluate.setVisibility(View.GONE);
        } else if (orderStatus == 3) { // 待评价：删除订单、发表评论
            buttonCancelOrder.setVisibility(View.GONE);
            buttonPay.setVisibility(View.GONE);
            buttonComplaints.setVisibility(View.GONE);
            buttonAcceptance.setVisibility(View.GONE);
            buttonDeleteOrder.setVisibility(View.VISIBLE);
            buttonEvaluate.setVisibility(View.VISIBLE);
        } else {
            buttonCancelOrder.setVisibility(View.VISIBLE);
            buttonPay.setVisibility(View.GONE);
            buttonComplaints.setVisibility(View.GONE);
            buttonAcceptance.setVisibility(View.GONE);
            buttonDeleteOrder.setVisibility(View.GONE);
            buttonEvaluate.setVisibility(View.GONE);
        }
    }

    /**
     * 打开图片查看器
     */
    private void openPhotoViewer(int index) {
        // Builds full URLs for every image, not only the up to three shown, so index must point
        // into that full list.
        ArrayList<String> urls = new ArrayList<>();
        for (String mUrl : orderDetail.getImg()) {
            urls.add(UrlData.SERVER_IMAGE_URL + mUrl);
        }
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", index);
        // The viewer is opened without its delete option.
        intent.putExtra("is_show_delect", false);
        startActivity(intent);
    }

    /**
     * 显示订单详情
     */
    private void showOrderDetail() {

        ImageLoader2.getInstance().displayImage(imageViewHead, UrlData.SERVER_IMAGE_URL + orderDetail.getPicurl());
        textViewName.setText(orderDetail.getTypename());

        if (orderDetail.getStatus() == 0) {
            textViewOrderState.setText("待付款");
        } else if (orderDetail.getStatus() == 1 || orderDetail.getStatus() == 2) {
            textViewOrderState.setText("待验收");
        } else if (orderDetail.getStatus() == 3) {
            textViewOrderState.setText("待评价");
        } else if (orderDetail.getStatus() == 4) {
            textViewOrderState.setText("订单完成");
        } else if (orderDetail.getStatus() == 5 || orderDetail.getStatus() == 6) {
            textViewOrderState.setText("订单取消");
        } else {
            textViewOrderState.setText("订单取消");
        }

        textViewTime.setText(orderDetail.getSubscribe_time());

        textViewAddress.setText(orderDetail.getAddress());

        String remarke = orderDetail.getRemark();
        // An empty remark hides the whole note row. It is never made visible again in the shown
        // code, so a later reload with a remark keeps it hidden.
        if (!DataUtils.isBlank(remarke)) {
            textViewNote.setText(remarke);
        } else {
            rlNote.setVisibility(View.GONE);
        }

        // 图片显示
        if (orderDetail.getImg() != null && orderDetail.getImg().size() > 0) {
            if (orderDetail.getImg().size() == 1) {
                // 显示一张图片
                ImageLoader2.getInstance().displayImage(imageView0, UrlData.SERVER_IMAGE_URL + orderDetail.getImg().get(0));
                imageView0.setVisibility(View.VISIBLE);

                imageView0.setOnClickListener(this);
            }
            if (orderDetail.getImg().size() == 2) {
                // 显示二张图片
                ImageLoader2.getInstance().displayImage(imageView0, UrlData.SERVER_IMAGE_URL + orderDetail.getImg().get(0));
                imageView0.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(imageView1, UrlData.SERVER_IMAGE_URL + orderDetail.getImg().get(1));
                imageView1.setVisibility(View.VISIBLE);
                imageView0.setOnClickListener(this);
                imageView1.setOnClickListener(this);
            }
            if (orderDetail.getImg().size() >= 3) {
                // 显示三张图片
                ImageLoader2.getInstance().displayImage(imageView0, UrlData.SERVER_IMAGE_URL + orderDetail.getImg().get(0));
                imageView0.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(imageView1, UrlData.SERVER_IMAGE_URL + orderDetail.getImg().get(1));
                imageView1.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(imageView2, UrlData.SERVER_IMAGE_URL + orderDetail.getImg().get(2));
                imageView2.setVisibility(View.VISIBLE);

                imageView0.setOnClickListener(this);
                imageView1.setOnClickListener(this);
                imageView2.setOnClickListener(this);
            }
        }

        ImageLoader2.getInstance().displayImage(imageViewServiceProviderLogo, UrlData.SERVER_IMAGE_URL + orderDetail.getLogo());
        textViewServiceProviderName.setText(orderDetail.getShopname());
        // The provider's star value is applied directly as the RatingBar rating.
        itemChooseStars.setRating(orderDetail.getStar());
        textViewProviderCompany.setText(orderDetail.getFuwushang());

        String isAuth = orderDetail.getAuth();
        // Only the exact string "1" shows the verification badge. The badge is never hidden again
        // here.
        if (isAuth.equals("1")) {
            ivAuth.setVisibility(View.VISIBLE);
        }

        textViewOrderNumber.setText(orderDetail.getPid());
        textViewPlaceOrderTime.setText(orderDetail.getCreatetime());

        String payTime = orderDetail.getPaytime();
        // A blank pay time or check time hides its row, in the same way as the note row.
        if (!DataUtils.isBlank(payTime)) {
            textViewServicePayTime.setText(payTime);
        } else {
            rlPayTime.setVisibility(View.GONE);
        }

        String checkTime = orderDetail.getCheck_time();
        if (!DataUtils.isBlank(checkTime)) {
            textViewServiceAcceptanceTime.setText(checkTime);
        } else {
            rlAcceptanceTime.setVisibility(View.GONE);
        }

        updateButtonVisibility(orderDetail.getStatus());

        // 服务详情
        ArrayList<ChildListEntity> dataList = orderDetail.getChild_list();

        // The layout id is chosen by item count. For example, 2 children use
        // item_life_steward_content, and 3 or more use item_life_steward_small_content.
        int count = R.layout.item_life_steward_content;
        if (dataList.size() > 2) {
            count = R.layout.item_life_steward_small_content;
        }

        // Each row shows the service name, the quantity as "x"+num and the total as "￥"+all_price.
        // For example, num 2 and all_price 30 give "x2" and "￥30".
        RecyclerAdapter2<ChildListEntity> adapter = new RecyclerAdapter2<ChildListEntity>(count, dataList) {

            @Override
            public void convert(RecyclerViewHolder holder, ChildListEntity item, int position) {
                holder.setText(R.id.tv_type, item.getServe_name());
                holder.setText(R.id.tv_num, "x" + item.getNum());
                holder.setText(R.id.tv_price, "￥" + item.getAll_price());
            }
        };

        myRecyclerView.setAdapter(adapter);

    }

    /**
     * Returns result code 10 with isRefresh=true. The caller must treat 10 as the signal for this
     * case.
     */
    private void finishWithRefresh() {
        Intent data = new Intent();
        data.putExtra("isRefresh", true);
        this.setResult(10, data);
        finish();
    }

    /**
     * Logs an analytics event, then opens evaluation for the current order's pid. Its result
     * returns through onActivityResult under REQUEST_EVALUATE.
     */
    private void goToEvaluate() {
        AnalyticsUtils.onEventWithLabel(this, "V50_WaitOrder_Evaluation", "0");
        Intent intent = new Intent(this, AcceptanceServiceEvaluationActivity.class);
        intent.putExtra("pid", orderDetail.getPid());
        startActivityForResult(intent, REQUEST_EVALUATE);
    }


    /**
     * These photo callbacks from BasePhotoActivity are deliberately empty here, because this
     * screen only views images.
     */
    @Override
    public void onPhotoCaptured(String filePath) {

    }

    @Override
    public void onPhotosSelected(ArrayList<String> photos) {

    }

    @Override
    public void onPhotoCropped(String path) {

    }

    @Override
    public void onPhotosPreviewed(ArrayList<String> urls) {

    }

    /**
     * A resultCode of 2 from any child finishes this screen with the refresh result. Otherwise
     * only the evaluation request is handled, and "is_finish" true passes the child's resultCode
     * and the flag up to the caller before finishing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {// 2 finish
            finishWithRefresh();
        } else {
            switch (requestCode) {
                case REQUEST_EVALUATE:
                    if (data != null) {
                        boolean isFinish = data.getBooleanExtra("is_finish", false);
                        if (isFinish) {
                            Intent intent = new Intent();
                            intent.putExtra("is_finish", true);
                            setResult(resultCode, intent);
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Once an action has changed the order, back returns RESULT_CANCELED still carrying
        // isRefresh=true. Without an action it falls through to default back handling with no
        // result data.
        if (refreshed) {
            Intent data = new Intent();
            data.putExtra("isRefresh", refreshed);
            this.setResult(Activity.RESULT_CANCELED, data);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                onBackPressed();
                break;
            case R.id.imageView0:
                openPhotoViewer(0);
                break;
            case R.id.imageView1:
                openPhotoViewer(1);
                break;
            case R.id.imageView2:
                openPhotoViewer(2);
                break;
            case R.id.imageViewPhone:
                try {
                    String phone = orderDetail.getPhone();
                    PhoneUtils.dialPhone(activity44, phone);
                } catch (Exception e) {

                }

                break;
            case R.id.buttonComplaints:

                try {
                    String phone = orderDetail.getComplaint_call();
                    PhoneUtils.dialPhone(activity44, phone);
                } catch (Exception e) {

                }
                break;
            case R.id.buttonCancelOrder:
                if (dialog == null) {
                    dialog = new DefaultDialog(activity44, R.style.CustomDialog);
                }
                String msg = "";
                // A custom tip is built only for status 1 or 2 when the subscribed time (seconds,
                // times 1000) is less than 2 hours (7,200,000 ms) away, which includes times
                // already past. The tip's text between the first "<" and ">" and between the last
                // "[" and "]" is wrapped in red font tags. For example, "left <90 min> order [A1]"
                // becomes "left <font color='red'>90 min</font> order <font
                // color='red'>A1</font>", which is then rendered through Html.fromHtml.
                int status = orderDetail.getStatus();
                if (status == 2 || status == 1) {
                    long leftime = orderDetail.getSubscribetime() * 1000L - System.currentTimeMillis();
                    if (leftime < 2 * 60 * 60 * 1000) {
                        // 生成提示
                        String tip = orderDetail.getTip();
                        String leftTime = tip.substring(tip.indexOf("<") + 1, tip.indexOf(">"));
                        String orderId = tip.substring(tip.lastIndexOf("[") + 1, tip.lastIndexOf("]"));
                        String amtstr = "<font color='red'>" + leftTime + "</font>";
                        String pidstr = "<font color='red'>" + orderId + "</font>";
                        msg = tip.replace("<" + leftTime + ">", amtstr).replace("[" + orderId + "]", pidstr);
                        dialog.setMessage(Html.fromHtml(msg));
                    }
                }
                // When no custom tip was built, the message instead asks for confirmation using
                // the tapped button's own text.
                if (DataUtils.isBlank(msg)) {
                    String tip = "确定要" + ((Button) v).getText() + "吗？";
                    dialog.setMessage(tip);
                }

                dialog.setTitle(R.string.title_tip);
                dialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Only which == 2 sends the cancel request, with target status 5.
                            // Other values close the dialog without a request.
                            case 2:
                                int memeberId = prefs.getMid();
                                String paramsP = orderDetail.getPid();
                                submitOrderAction(memeberId, paramsP, UrlData.URL_CANCEL_ORDER, 5);
                                break;
                        }
                    }
                });

                dialog.create().show();

                break;
            case R.id.buttonPay:
                // 立即支付
                intent = new Intent(this, LifeStewardOrderPay.class);
                intent.putExtra("orderid", orderDetail.getPid());
                // payprice is parsed with Double.parseDouble, so it must be numeric text.
                intent.putExtra("pay_price",Double.parseDouble(orderDetail.getPayprice()));
                intent.putExtra("stime", orderDetail.getLefttime());
                startActivity(intent);

                // Marks refreshed and then goes back, so this screen closes with an isRefresh
                // result while the pay screen opens.
                refreshed = true;
                onBackPressed();
                break;
            case R.id.buttonAcceptance:
                // 确认验收
                int memeberId = prefs.getMid();
                String paramsP = orderDetail.getPid();
                submitOrderAction(memeberId, paramsP, UrlData.URL_CHECK_ORDER, 3);
                break;
            case R.id.buttonDeleteOrder:

                if (dialog == null) {
                    dialog = new DefaultDialog(LifeStewardOrderDetailsActivity.this, R.style.CustomDialog);
                }

                dialog.setTitle("确定删除订单？");
                dialog.setMessage("删除后将无法恢复");
                dialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Confirming deletion sends target status -1, which finishes the
                            // screen with the refresh result on success.
                            case 2:
                                int memeberId = prefs.getMid();
                                String paramsP = orderDetail.getPid();
                                submitOrderAction(memeberId, paramsP, UrlData.URL_DEL_ORDER, -1);
                                break;
                        }
                    }
                });

                dialog.create().show();
                break;
            case R.id.buttonEvaluate:
                // 发表评价
                goToEvaluate();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must happen before initViews
        // uses the fields.
        setContentView(R.layout.activity_life_steward_order_details);

        ButterKnife.bind(this);

        activity44 = this;
        // Push handling stays off while this screen is in front. It is reset to false in onResume
        // and back to true in onPause.
        EstateApplication.getAppInstance().isPushEnabled = false;

        initViews();
        // Showing the overlay before initData makes the first request's onStart skip the loading
        // dialog.
        linearLayoutLoading.setVisibility(View.VISIBLE);
        initData();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes initData read the new intent's extras instead of the original ones.
        setIntent(intent);
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EstateApplication.getAppInstance().isPushEnabled = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to the screen, the label and buttons come from the application's
        // currentServiceOrder status, using the same mapping as showOrderDetail. No request is
        // made, and orderDetail is left unchanged.
        if (((EstateApplication) getApplication()).currentServiceOrder != null) {
            int status = ((EstateApplication) getApplication()).currentServiceOrder.getStatus();
            if (status == 0) {
                textViewOrderState.setText("待付款");
            } else if (status == 1 || status == 2) {
                textViewOrderState.setText("待验收");
            } else if (status == 3) {
                textViewOrderState.setText("待评价");
            } else if (status == 4) {
                textViewOrderState.setText("订单完成");
            } else if (status == 5 || status == 6) {
                textViewOrderState.setText("订单取消");
            } else {
                textViewOrderState.setText("订单取消");
            }
            updateButtonVisibility(status);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EstateApplication.getAppInstance().isPushEnabled = false;
    }

}
