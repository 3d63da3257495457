/*
 * Loads one order's details, lets the user rate and review the order, and can delete it. onCreate
 * binds the views and calls onChanged, which posts the detail request. onSuccess2 then builds a
 * list with a header, the service rows and a footer that holds the rating bar and the text box.
 * All three requests go through sendRequest with one shared RequestInfo, and its request code
 * picks the branch in the callbacks. Evaluation and deletion both need the loaded order.
 */
package com.zalvifen.app.lifeSteward;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.LifeStewardActivity;
import com.zalvifen.app.lifeSteward.entity.ChildListEntity;
import com.zalvifen.app.lifeSteward.entity.LifeStewardOrderDetailEntity;
import com.zalvifen.app.lifeSteward.entity.LifeStewardOrderDetailResponseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.PhoneUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

public class AcceptanceServiceEvaluationActivity extends BaseActivity implements RequestListener {
    @Bind(R.id.my_recycler_view)
    RecyclerView myRecyclerView;
    @Bind(R.id.button_delete_order)
    Button buttonDeleteOrder;
    @Bind(R.id.button_evaluate)
    Button buttonEvaluate;
    @Bind(R.id.relativeLayout_permissions)
    RelativeLayout relativeLayoutPermissions;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;

    private Activity activity;
    /**
     * Set only by fillOrderView from the footer, so it stays null until the order has loaded, and
     * submitEvaluation relies on that.
     */
    private EditText etContent;
    /**
     * Filled from a successful detail response and null before that; the evaluate, delete and dial
     * paths depend on it.
     */
    private LifeStewardOrderDetailEntity orderDetail;

    /**
     * These request codes are stored on the RequestInfo and read back in the callbacks, so each
     * must differ from the others to keep the switch branches apart.
     */
    private final int requestTypeLoad = 0;
    private final int requestTypeEvaluate = 1;
    private final int requestTypeDelete = 2;
    private RequestManager rm;
    /**
     * Created on the first request and reused afterwards, so every call overwrites its url, params
     * and dialog flag before posting.
     */
    private RequestInfo httpRequest;

    private String currencySymbol;
    /**
     * Returned to the caller only when the server confirms deletion; 2 differs from the platform's
     * RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public final static int RESULT_ORDER_DELETED = 2;

    /**
     * Sent with the review. It starts at 5 and follows the footer rating bar, so a bar the user
     * never touches submits 5.
     */
    private float starRating = 5F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceptance_service_evaluation);
        ButterKnife.bind(this);
        activity = this;
        currencySymbol = getString(R.string.yuan);
        initRightTextView();
        // Starts the first detail load once the listeners and the layout manager are in place.
        onChanged();

    }

    private void initRightTextView() {
        initLeftButton();
        setTitleResource(R.string.evaluate);

        // The activity handles these clicks itself in onClick, choosing the action by view id.
        tvReload.setOnClickListener(this);
        buttonDeleteOrder.setOnClickListener(this);
        buttonEvaluate.setOnClickListener(this);

        // The RecyclerView needs a layout manager before the adapter built in fillOrderView can
        // lay out rows.
        myRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

    }

    private void sendRequest(RequestParams params, String url, boolean showDialog,
                             int reqType) {
        if (rm == null)
            rm = new RequestManager(activity, this);

        if (httpRequest == null)
            httpRequest = new RequestInfo(url, params, showDialog);
        else {
            httpRequest.setParams(params);
            httpRequest.setUrl(url);
            httpRequest.setShowDialog(showDialog);
        }
        // The code is set on every call because the same RequestInfo carries all three kinds of
        // request.
        httpRequest.setRequestCode(reqType);
        rm.postRequest(httpRequest);

    }

    private void submitEvaluation() {
        // Both are null until the detail load succeeds, so tapping evaluate before then does
        // nothing.
        if (etContent == null || orderDetail == null) {
            return;
        }
        String content = etContent.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as blank and shows a prompt
        // instead of sending a request.
        if (DataUtils.isBlank(content)) {
            ToastUtils.showToast(activity, R.string.please_entier_the_evaluation_content);
            return;
        }
        RequestParams rp = RequestHelper.getBaseParams(activity);
        rp.put("pid", orderDetail.getPid());//订单编号
        // Concatenating the float gives its decimal form: 5F becomes "5.0", and a rating of 4.5
        // becomes "4.5".
        rp.put("star", "" + starRating);//星级
        rp.put("evaluate", content);//评论内容
        rp.put("mid", prefs.getMid() + "");
        sendRequest(rp, UrlData.URL_EVALUATE_ORDER, true, requestTypeEvaluate);
    }

    public void onChanged() {
        // With no network the error panel replaces the loading panel, but the request below is
        // sent either way.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            llLoading.setVisibility(View.VISIBLE);
            llNetWorkParent.setVisibility(View.GONE);
        }
        RequestParams rp = RequestHelper.getBaseParams(activity);
        String pid = getIntent().getStringExtra("pid");
        rp.put("mid", prefs.getMid() + "");
        rp.put("pid", pid);
        sendRequest(rp, UrlData.URL_GET_LIVEORDER_INFO, false, requestTypeLoad);
    }

    @Override
    public void onFailure2(RequestInfo requestInfo, String e) {
        // Only a failed detail load changes the screen, swapping the loading panel for the network
        // error panel; a failed evaluate or delete leaves the screen as it is.
        int requestCode = requestInfo.getRequestCode();
        switch (requestCode) {
            case requestTypeLoad:
                llLoading.setVisibility(View.GONE);
                llNetWorkParent.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String jo) {
        int requestCode = requestInfo.getRequestCode();

        switch (requestCode) {
            case requestTypeLoad: {
                LifeStewardOrderDetailResponseEntity response = LifeStewardOrderDetailResponseEntity.getIntance(jo);
                // Status "200" means success. Any other status shows the server's message and
                // leaves orderDetail unchanged, and a null response shows nothing.
                if (response != null && response.getStatus().equals("200")) {
                    orderDetail = response.getData();
                    fillOrderView();
                    llLoading.setVisibility(View.GONE);
                } else {
                    if (response != null) {
                        ToastUtils.showToastText(activity, response.getMsg());
                    }
                }
            }
            break;

            case requestTypeEvaluate: {
                MessageResponseEntity response = MessageResponseEntity.getInstance(jo);
                if (response != null && response.getStatus().equals("200")) {
                    showEvaluationSuccessDialog();
                }
            }
            break;

            case requestTypeDelete: {
                MessageResponseEntity response = MessageResponseEntity.getInstance(jo);
                if (response != null && response.getStatus().equals("200")) {
                    // The caller gets RESULT_ORDER_DELETED only after the server confirms the
                    // deletion; any other status leaves the screen open.
                    setResult(RESULT_ORDER_DELETED);
                    finish();
                }
            }
            break;
        }
    }

    private void showEvaluationSuccessDialog() {
        DefaultDialog dg = new DefaultDialog(activity, R.style.CustomDialog);
        dg.setCancelable(false);
        dg.setTitle(R.string.heading);
        dg.setMessage(R.string.evaluation_complete_hint);
        dg.setOneButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming opens the steward home screen and closes this one, returning result
                // code 0 with is_finish set to true.
                Intent intent = new Intent(activity, LifeStewardActivity.class);
                startActivity(intent);
                Intent data = new Intent();
                data.putExtra("is_finish", true);
                setResult(0, data);
                finish();
            }
        });
        dg.create().show();
    }

    private void fillOrderView() {
        // The header and footer are inflated without a parent and handed to the adapter, which
        // places them before and after the service rows.
        View headView = LayoutInflater.from(activity).inflate(R.layout.item_tesco_order_list_head, null);
        View footerView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_evaluate, null);
        //headinfo
        ImageView iv_storeImg = (ImageView) findChildView(headView, R.id.iv_storeImg);
        TextView tv_storeName = (TextView) findChildView(headView, R.id.tv_storeName);
        TextView tv_orderState = (TextView) findChildView(headView, R.id.tv_orderState);
        //footinfo
        ImageView ivLogo = (ImageView) findChildView(footerView, R.id.iv_logo);
        TextView tvShopName = (TextView) findChildView(footerView, R.id.tv_shop_name);
        TextView tvComparyName = (TextView) findChildView(footerView, R.id.tv_compary_name);
        ImageView iv_auth = (ImageView) findChildView(footerView, R.id.iv_auth);
        RatingBar itemChooseStars = (RatingBar) findChildView(footerView, R.id.itemChooseStars);
        ImageView iv_tel = (ImageView) findChildView(footerView, R.id.iv_tel);
        RatingBar rb_evaluate = (RatingBar) findChildView(footerView, R.id.rb_evaluate);
        etContent = (EditText) findChildView(footerView, R.id.et_content);

        //headInfo
        ImageLoader2.with(R.drawable.default_icon_1).display(iv_storeImg, UrlData.SERVER_IMAGE_URL + orderDetail.getPicurl());
        tv_storeName.setText(orderDetail.getTypename());
        tv_orderState.setText(R.string.order_tab3);
        //footerInfo
        ImageLoader2.with(R.drawable.default_icon_1).display(ivLogo, UrlData.SERVER_IMAGE_URL + orderDetail.getLogo());
        tvShopName.setText(orderDetail.getShopname());
        tvComparyName.setText(orderDetail.getFuwushang());
        // The verification badge shows only when auth equals "1"; any other value hides it.
        iv_auth.setVisibility(orderDetail.getAuth().equals("1") ? View.VISIBLE : View.GONE);
        // This bar shows the star value from the order, while rb_evaluate below collects the
        // user's own rating.
        itemChooseStars.setRating(orderDetail.getStar());
        // A tap on the phone icon reaches onClick, which dials the order's phone number; the
        // listener is attached only here, after orderDetail has been set.
        iv_tel.setOnClickListener(this);
        //evaluate
        rb_evaluate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                AcceptanceServiceEvaluationActivity.this.starRating = rating;
            }

        });

        //items
        ArrayList<ChildListEntity> childList = orderDetail.getChild_list();
        int layoutId;
        // More than two services use the compact row layout: three items get the small layout,
        // while one or two get the full one.
        if (childList.size() > 2) {
            layoutId = R.layout.item_life_steward_small_content;
        } else {
            layoutId = R.layout.item_life_steward_content;
        }
        RecyclerAdapter<ChildListEntity> adapter = new RecyclerAdapter<ChildListEntity>(layoutId, childList) {
            @Override
            public void convert(RecyclerViewHolder holder, ChildListEntity data, int position) {
                // Each row shows the service name, the count as "x" followed by the number (for
                // example "x3"), and the total price after the currency symbol.
                holder.setText(R.id.tv_type, data.getServe_name());
                holder.setText(R.id.tv_num, "x" + data.getNum());
                holder.setText(R.id.tv_price, currencySymbol + data.getAll_price());
            }
        };

        adapter.addHeaderView(headView);
        adapter.addFooterView(footerView);
        myRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_tel: {
                PhoneUtils.dialPhone(activity, orderDetail.getPhone());
            }
            break;

            case R.id.button_evaluate:
                submitEvaluation();
                break;

            case R.id.button_delete_order:
                // A tap on delete is ignored until the order has loaded, because the request needs
                // the order's pid.
                if (orderDetail == null) {
                    break;
                }
                RequestParams rp = RequestHelper.getBaseParams(activity);
                rp.put("mid", prefs.getMid() + "");
                rp.put("pid", orderDetail.getPid());
                // The progress dialog shows during deletion, and on success onSuccess2 sets the
                // deleted result and closes the screen.
                sendRequest(rp, UrlData.URL_DEL_ORDER, true, requestTypeDelete);
                break;
        }
    }
}
