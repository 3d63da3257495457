/*
 * Shows one nearby shop's details for the merchant id passed in the launching intent. onCreate
 * binds the views, registers the clicks and calls onChanged, which posts the id to the
 * merchant-detail URL. A "200" reply is parsed and handed to showShopDetail, which fills the
 * header, builds the promotion rows and keeps the entity in shopDetail. The loading and reload
 * panels swap according to network state and the reply, and the reload text reruns the same
 * request. The phone, barcode, credentials and complaint clicks all read shopDetail, so they do
 * nothing until a load has succeeded.
 */
package com.zalvifen.app.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.PhotoViewActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.store.entity.NearStoreStoresDetailPagerInfoEntity;
import com.zalvifen.app.store.entity.NearStoreStoresDetailResponseEntity;
import com.zalvifen.app.store.entity.ShopDetailEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtil;
import com.zalvifen.utils.HttpUtil;
import com.zalvifen.utils.ImageLoaderUtil;
import com.zalvifen.utils.NetworkUtil;
import com.zalvifen.utils.ToastUtil;
import com.zalvifen.utils.PhoneUtil;
import com.zalvifen.utils.DensityUtil;
import com.zalvifen.widget.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边商店详情
 */
public class NearStoreShopsDetailsActivity extends BaseActivity {

    /**
     * The generated ViewBinder fills each field below during ButterKnife.bind. Each field must
     * match the layout's id and view type, because a missing or mismatched view makes the bind
     * fail.
     */
    @Bind(R.id.iv_shops_logo)
    ImageView ivShopsLogo;
    @Bind(R.id.tv_shops_name)
    TextView tvShopsName;
    @Bind(R.id.tv_servicing_time)
    TextView tvServicingTime;
    @Bind(R.id.tv_rest)
    TextView tvRest;
    @Bind(R.id.tv_postage)
    TextView tvPostage;
    @Bind(R.id.ib_phone)
    ImageButton ibPhone;
    @Bind(R.id.ll_favorable_parent)
    LinearLayout llFavorableParent;
    @Bind(R.id.rl_barcode)
    RelativeLayout rlBarcode;
    @Bind(R.id.rl_credentials)
    RelativeLayout rlCredentials;
    @Bind(R.id.rl_complaint)
    RelativeLayout rlComplaint;
    @Bind(R.id.tv_shop_address)
    TextView tvShopAddress;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;
    @Bind(R.id.line)
    View line;
    
    /**
     * Holds the activity itself and serves as the Context for toasts, created views, the dialog
     * and intents.
     */
    private Activity hostActivity;


    /**
     * Read once from the "merchant_id" extra in onCreate and sent unchanged with every request,
     * reloads included.
     */
    private String merchantId;

    /**
     * Stays null until a "200" reply arrives, and the click handlers treat it as the sign that the
     * page has loaded.
     */
    private ShopDetailEntity shopDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_shops_details);
        // Binding must follow setContentView, because the views are found in the inflated layout.
        // It must also come before initRightTextView, which registers listeners on those views.
        ButterKnife.bind(this);
        hostActivity = this;
        // The id is read before onChanged because the first request puts it into the parameters.
        merchantId = getIntent().getStringExtra("merchant_id");
        initRightTextView();
        onChanged();
    }

    @NonNull
    private AlwaysMarqueeTextView createPromotionView(int drawableId, String text) {
        AlwaysMarqueeTextView alwaysMarqueeTextView  = new AlwaysMarqueeTextView(hostActivity);
        alwaysMarqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A TextView marquee scrolls only when the view is focusable and the text is single-line,
        // so these lines work together with setSingleLine below.
        alwaysMarqueeTextView.setFocusable(true);
        alwaysMarqueeTextView.setFocusableInTouchMode(true);
        alwaysMarqueeTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        alwaysMarqueeTextView.setSingleLine();
        // A repeat limit of -1 makes the marquee loop indefinitely.
        alwaysMarqueeTextView.setMarqueeRepeatLimit(-1);
        alwaysMarqueeTextView.setText(text);
        alwaysMarqueeTextView.setTextSize(14);
        alwaysMarqueeTextView.setTextColor(ContextCompat.getColor(hostActivity,R.color.gray_exit));
        Drawable right = ContextCompat.getDrawable(hostActivity,drawableId);
        // setCompoundDrawables draws with the bounds already on the drawable. They are set here to
        // its minimum size, because with the default empty bounds the icon would draw nothing.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        // The drawable goes into the first slot, which is the left side of the text.
        alwaysMarqueeTextView.setCompoundDrawables(right,null,null,null);
        alwaysMarqueeTextView.setCompoundDrawablePadding(DensityUtil.dip2px(hostActivity,5.0F));
        alwaysMarqueeTextView.setPadding(0, 0, 0, DensityUtil.dip2px(hostActivity,5.0F));
        return alwaysMarqueeTextView;
    }


    /**
     * 加载数据
     */
    private void onChanged() {
        // The network check only chooses which panel shows. The request below is sent either way,
        // and if it fails, onFailure switches to the reload panel.
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            llLoading.setVisibility(View.VISIBLE);
            llNetWorkParent.setVisibility(View.GONE);
        }
        RequestParams requestParams = HttpUtil.createParams(this);
        requestParams.put("merchant_id", merchantId);
        // Appending an empty string turns the mid into text for the parameter.
        requestParams.put("mid", prefs.getMid() + "");
        HttpUtil.request(this, UrlData.URL_SHOPS_MERCHANT_DETAIL, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String content) {
                NearStoreStoresDetailResponseEntity nearStoreStoresDetailResponseEntity = JsonUtil.parseObject(content, NearStoreStoresDetailResponseEntity.class);
                // Status is compared as a string. Only "200" fills the page and hides the loading
                // panel. Any other status shows the server's info text and swaps the loading
                // panel for the reload panel.
                if ("200".equals(nearStoreStoresDetailResponseEntity.getStatus())) {
                    ShopDetailEntity data = nearStoreStoresDetailResponseEntity.getData();
                    showShopDetail(data);
                    llLoading.setVisibility(View.GONE);
                } else if ("401".equals(nearStoreStoresDetailResponseEntity.getStatus())) {
                    ToastUtil.show(hostActivity, nearStoreStoresDetailResponseEntity.getInfo());
                } else if ("402".equals(nearStoreStoresDetailResponseEntity.getStatus())) {
                    ToastUtil.show(hostActivity, nearStoreStoresDetailResponseEntity.getInfo());
                } else {
                    ToastUtil.show(hostActivity, nearStoreStoresDetailResponseEntity.getInfo());
                }
                if (!"200".equals(nearStoreStoresDetailResponseEntity.getStatus())) {
                    llLoading.setVisibility(View.GONE);
                    llNetWorkParent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A transport failure shows no toast; the reload panel alone signals it.
                llLoading.setVisibility(View.GONE);
                llNetWorkParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showShopDetail(ShopDetailEntity entity) {
        // Stored first so that later clicks can read the shop's phone, merchant code, papers, name
        // and id.
        this.shopDetail = entity;
        tvShopsName.setText(entity.getName());
        tvServicingTime.setText(entity.getServer_time());
        // Only status 0 shows the resting label. Any other value, for example 1, hides the label,
        // and nothing in this class makes it visible again.
        switch (entity.getServer_status()) {
            case 0:
                tvRest.setText("休息中");
                break;
            default:
                tvRest.setVisibility(View.GONE);
                break;
        }
        tvPostage.setText(entity.getFreight_sum());
        // The logo path is appended directly to SERVER_IMAGE_URL with no separator added.
        ImageLoaderUtil.getInstance().displayImage(ivShopsLogo, UrlData.SERVER_IMAGE_URL + entity.getLogo());
        tvShopAddress.setText(entity.getAddress());
        showFavorableViews(entity);
        // With no papers the credentials row is hidden. The complaint row responds for every shop.
        if (entity.getPapers_info() == null || entity.getPapers_info().size() == 0) {
            rlCredentials.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化标题栏和点击事件
     */
    private void initRightTextView() {
        initLeftButton();
        setTitleResource(R.string.details_shops);
        // All five targets report to this activity's onClick, which tells them apart by view id.
        rlBarcode.setOnClickListener(this);
        rlCredentials.setOnClickListener(this);
        rlComplaint.setOnClickListener(this);
        ibPhone.setOnClickListener(this);
        tvReload.setOnClickListener(this);
    }

    private void showFavorableViews(ShopDetailEntity entity) {
        // Clearing first stops a reload from adding a second copy of every row.
        llFavorableParent.removeAllViews();
        // Each of the four text fields adds a row only when it is non-null and non-empty, in this
        // order: full, first, present, goods code. For example, a shop with only a present offer
        // gets a single row with the present icon.
        if(entity.getFull_prefer()!=null&&!entity.getFull_prefer().equals("")){
            AlwaysMarqueeTextView mFull_prefer = createPromotionView(R.drawable.near_shops_jian, entity.getFull_prefer());
            llFavorableParent.addView(mFull_prefer);
        }
        if(entity.getFrist_prefer()!=null&&!entity.getFrist_prefer().equals("")){
            AlwaysMarqueeTextView mFrist_prefer = createPromotionView(R.drawable.near_shop_first, entity.getFrist_prefer());
            llFavorableParent.addView(mFrist_prefer);
        }
        if(entity.getPresent_prefer()!=null&&!entity.getPresent_prefer().equals("")){
            AlwaysMarqueeTextView mPresent_prefer = createPromotionView(R.drawable.near_shops_song, entity.getPresent_prefer());
            llFavorableParent.addView(mPresent_prefer);
        }
        if(entity.getIs_goods_code()!=null&&!entity.getIs_goods_code().equals("")){
            AlwaysMarqueeTextView mIs_goods_code = createPromotionView(R.drawable.near_shops_scan, entity.getIs_goods_code());
            llFavorableParent.addView(mIs_goods_code);
        }
        // The container and the divider are made visible only when at least one row was added.
        // This method never hides them, so after an empty result they keep whatever visibility
        // they had before.
        if (llFavorableParent.getChildCount() > 0) {
            llFavorableParent.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }


    }

    //商家二维码弹框
    private Dialog barcodeDialog;
    /**
     * Created on the first barcode click together with barcodeDialog, and reused after that.
     */
    private ImageView barcodeImage;

    @Override
    public void onClick(View view) {
        // BaseActivity handles the click first, before the ids handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ib_phone:
                // A tap before any load succeeds is ignored. A loaded shop with an empty or null
                // phone gets a toast instead of a dial.
                if (shopDetail != null) {
                    if (shopDetail.getPhone() != null && !shopDetail.getPhone().equals("")) {
                        PhoneUtil.dialPhone(hostActivity, shopDetail.getPhone());
                    }else {
                        ToastUtil.show(hostActivity,"很抱歉，商家还没有留电话");
                    }
                }
                break;
            case R.id.rl_barcode:
                if (shopDetail != null) {
                    // The dialog is inflated and its image loaded only once, so later taps show
                    // the same dialog with the merchant_code of the first loaded shop. The code is
                    // passed to the loader as it is, without the server image prefix. The close
                    // button is routed to this same onClick under ib_close.
                    if (barcodeDialog == null) {
                        barcodeDialog = new Dialog(hostActivity, R.style.CustomDialog);
                        View view1 = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_shops_barcode, null, false);
                        findChildView(view1, R.id.ib_close).setOnClickListener(this);
                        barcodeImage = (ImageView) findChildView(view1, R.id.iv_barcode);
                        ImageLoaderUtil.getInstance().displayImage(barcodeImage, shopDetail.getMerchant_code());
                        barcodeDialog.setContentView(view1);
                    }
                    barcodeDialog.show();
                }
                break;
            case R.id.rl_credentials:
                if (shopDetail != null) {
                    // Each paper's s_pic is joined to SERVER_IMAGE_URL with a slash, so a path
                    // "a.jpg" becomes SERVER_IMAGE_URL + "/a.jpg". The list goes to
                    // PhotoViewActivity as "image_urls" and opens at index 0.
                    if(shopDetail.getPapers_info()!=null&&shopDetail.getPapers_info().size()!=0){
                        Intent intent = new Intent(hostActivity, PhotoViewActivity.class);
                        ArrayList<String> arrayList = new ArrayList<>();
                        List<NearStoreStoresDetailPagerInfoEntity> papers_info = shopDetail.getPapers_info();
                        for (int i=0;i<papers_info.size();i++){
                            String str= UrlData.SERVER_IMAGE_URL+"/"+papers_info.get(i).getS_pic();
                            arrayList.add(str);
                        }
                        intent.putExtra("image_urls", arrayList);
                        intent.putExtra("image_index", 0);
                        startActivity(intent);
                    }else {
                        ToastUtil.show(hostActivity,"很抱歉，商家还没有上传证照");
                    }
                }

                break;
            case R.id.rl_complaint:
                if (shopDetail != null) {
                    // The complaint screen gets the name and merchant_id from the loaded detail,
                    // not the merchantId from this activity's intent.
                    Intent intent = new Intent(hostActivity,NearStoreComplainActivity.class);
                    intent.putExtra("shopName",shopDetail.getName());
                    intent.putExtra("merchant_id",shopDetail.getMerchant_id());
                    startActivity(intent);
                }
                break;
            case R.id.ib_close:
                // The isShowing check skips dismiss when the dialog is already closed.
                if (barcodeDialog != null && barcodeDialog.isShowing()) {
                    barcodeDialog.dismiss();
                }
                break;
            case R.id.tv_reload:
                // Reruns the whole load, which resets the panels and, on success, rebuilds the
                // promotion rows.
                onChanged();
                break;
        }
    }


}
