/*
 * Shows one merchant's goods and lets the user build a cart. loadGoods posts a request keyed by
 * the merchant id from the launching intent, and onSuccess2 fills the shop header, the offer strip
 * and two linked lists: categories on the left, and on the right a flat goods list with sticky
 * category headers. Adding or removing goods changes only local state (running total, badge and
 * per-good counts). Those changes and the collect toggle are posted when the user leaves or opens
 * another screen; if the cart is dirty, the destination is stored in pendingAction and
 * openNextPage follows it once the cart reply succeeds. One RequestManager carries every request,
 * and replies are routed by the request code stored in each RequestInfo.
 */
package com.zalvifen.app.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.app.store.entity.NearStoreGoodsListDataEntity;
import com.zalvifen.app.store.entity.NearStoreGoodsListGoodsEntity;
import com.zalvifen.app.store.entity.NearStoreGoodsListHaederInfoEntity;
import com.zalvifen.app.store.entity.NearStoreGoodsListLeftGoodsEnity;
import com.zalvifen.app.store.entity.NearStoreGoodsListParseEnity;
import com.zalvifen.app.store.entity.NearStoreGoodsSubmitEntity;
import com.zalvifen.app.store.entity.NearStoreShopsAllGoodEntity;
import com.zalvifen.app.store.entity.NearStoreShopsSubmitGoodsEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CircularImage;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.PriceCalculator;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.ViewUtils;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.utils.DensityUtils;
import com.zalvifen.utils.cart.WebLauncher;
import com.zalvifen.widget.AlwaysMarqueeTextView;
import com.zalvifen.widget.sticky.StickyHeaderAdapter;
import com.zalvifen.widget.sticky.StickyHeaderDecoration;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.NumberInputDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近-商店详情
 *
 */
public class NearStoreGoodsListActivity extends BaseActivity implements RequestListener {

    @Bind(R.id.iv_shops_bg)
    ImageView ivShopsBg;
    @Bind(R.id.iv_shops_logo)
    ImageView ivShopsLogo;
    @Bind(R.id.tv_shops_name)
    TextView tvShopsName;
    @Bind(R.id.tv_rich_scan)
    TextView tvRichScan;
    @Bind(R.id.rl_rich_scan)
    RelativeLayout rlRichScan;
    @Bind(R.id.tv_store_notification)
    AlwaysMarqueeTextView tvStoreNotification;
    @Bind(R.id.rv_left)
    RecyclerView rvLeft;
    @Bind(R.id.iv_take_a_break)
    ImageView ivTakeABreak;
    @Bind(R.id.ll_favorable)
    LinearLayout llFavorable;
    @Bind(R.id.tv_total_money)
    TextView tvTotalMoney;
    @Bind(R.id.bt_settle_accuonts)
    Button btSettleAccuonts;
    @Bind(R.id.rl_buttom)
    RelativeLayout rlButtom;
    @Bind(R.id.ib_shopping)
    ImageButton ibShopping;
    @Bind(R.id.rl_shopping_parnet)
    RelativeLayout rlShoppingParent;
    @Bind(R.id.rv_right)
    RecyclerView rvRight;
    @Bind(R.id.top_rl)
    RelativeLayout topRl;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;
    @Bind(R.id.tv_rich_scan_hint)
    TextView tvRichScanHint;
    @Bind(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @Bind(R.id.tv_shopNum)
    TextView tvShopNum;
    @Bind(R.id.tv_yuan)
    TextView tvYuan;
    @Bind(R.id.rl_root_view)
    RelativeLayout rlRootView;
    @Bind(R.id.tv_shops_favorable)
    TextView tvShopsFavorable;
    @Bind(R.id.ll_recyclerview_parent)
    RelativeLayout rlRecyclerviewParent;
    @Bind(R.id.rl_favorable_parent)
    RelativeLayout rlFavorableParent;
    @Bind(R.id.iv_collect)
    ImageView ivCollect;
    @Bind(R.id.ll_collect)
    LinearLayout llCollect;
    @Bind(R.id.mian_content)
    CoordinatorLayout mianContent;
    @Bind(R.id.tv_no_data_msg)
    TextView tvNoDataMsg;
    @Bind(R.id.view_line)
    View viewLine;
    @Bind(R.id.tv_collect_hint)
    TextView tvCollectHint;

    /**
     * Used in three places: as the intent extra key for the merchant id, as the request parameter
     * name in loadGoods, and as the JSON key passed to buildJsonParam.
     */
    public static final String MERCHANT_ID = "merchant_id";

    private String currencySymbol;

    /**
     * The adapters wrap the goods and leftItems list instances created in onChanged. Those lists
     * must be cleared and refilled in place, never reassigned, or the adapters keep showing the
     * old instances.
     */
    private RecyclerAdapter2<NearStoreGoodsListGoodsEntity> rightAdapter;
    private RecyclerAdapter2<NearStoreGoodsListLeftGoodsEnity> leftAdapter;
    private StickyHeaderDecoration stickyDecoration;
    private LinearLayoutManager rightLayoutManager;
    private LinearLayoutManager leftLayoutManager;
    private List<NearStoreGoodsListLeftGoodsEnity> leftItems;
    /**
     * Position in leftItems of the highlighted category. selectCategory keeps exactly this item's
     * selected flag set.
     */
    private int selectedLeftIndex;
    private boolean clickScrolling; //标记左边是否是主动点击商品分类
    private ArrayList<NearStoreGoodsListGoodsEntity> goods; //所有商品
    /**
     * Runs parallel to goods. Two categories holding 2 and 3 goods give [0, 0, 1, 1, 1], so the
     * top visible row maps straight to its category.
     */
    private ArrayList<Integer> goodCategoryIndexes; //goods 列表中每个item的分类索引
    private DecimalFormat priceFormat;
    /**
     * Seeded from the server's cart_sum on load, then adjusted locally by addGood and removeGood
     * through PriceCalculator.
     */
    private double totalPrice; //购物车总金额
    private int memberId;
    /**
     * Set by every add or remove. Cleared when the cart batch reply succeeds, or when a result
     * asks for a reload. Every navigation path checks it before leaving.
     */
    private boolean cartChanged;
    private Dialog favorableDialog;
    /**
     * Prevents a second offer dialog from being built while one is open. The dismiss listener
     * resets it.
     */
    private boolean favorableDialogShowing;
    private TextView emptyMsgView; //暂无商品提示
    /**
     * Number of units in the cart. It is seeded from cart_num and changed by the real count of
     * each add or remove; refreshCartBadge displays it.
     */
    private int cartCount;
    private Activity context;

    /**
     * collectedOnServer holds the state loaded with the shop, while collected follows the user's
     * taps. saveCollectState sends a request only when the two differ.
     */
    private boolean collectedOnServer; //服务器是否已收藏
    private boolean collected; //本地是否已收藏

    /**
     * Request codes set on each request's RequestInfo; onSuccess2 and onFailure2 branch on them.
     */
    private final int loadTypeGoods = 0; //获取商品返回请求
    private final int loadTypeCollect = 1; //收藏或取消收藏服务器返回
    private final int loadTypeCart = 2; //加入购物车服务器返回
    private final int loadTypeBuy = 3; //去结算服务器返回

    private RequestManager requestManager;
    private RequestInfo apiRequest;
    /**
     * The overlay that hosts flying images is created once and added to the root view. flyingCount
     * counts animations still running, and flyLayerCleared records that the overlay was emptied
     * after the last animation ended.
     */
    private LinearLayout flyLayer;
    private List<LinearLayout> flyLayers;
    private boolean flyLayerCleared;
    private int flyingCount;
    /**
     * Both durations are in milliseconds. animDuration is the length of one whole flight;
     * bounceDuration is the length of one leg of the cart button's shake.
     */
    private final int animDuration = 500;
    private final int bounceDuration = 40; //震动周期
    private int stickyOffset;
    /**
     * True when server_status is "0". While it is set, neither loading nor adding goods enables
     * the settle button.
     */
    private boolean isResting;

    /**
     * Parallel lists: index i in both belongs to the same offer. bindShopInfo fills them and
     * showFavorableDialog reads them by index.
     */
    private ArrayList<Integer> favorableIcons;
    private ArrayList<String> favorableTexts; //优惠文本

    /**
     * Sizes the view to a square of marge_30 and sets its left and top margins to the given x and
     * y. Inside the fly layer's LinearLayout, this puts the view at those coordinates.
     */
    private View positionView(View view, int[] location) {

        int x = location[0];
        int y = location[1];

        int defamultMarge = getResources().getDimensionPixelOffset(R.dimen.marge_30);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(defamultMarge, defamultMarge);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        Log.e("tester", "y --------------------- " + y);
        view.setLayoutParams(layoutParams);
        return view;
    }

    private final int actionScan = 1; //扫一扫
    private final int actionCart = 2; //购物车
    private final int actionDetail = 3; //商品详情

    /**
     * Values for pendingAction, which openNextPage switches on. pendingNone, the default, makes
     * openNextPage finish the activity.
     */
    private final int pendingScan = 1;
    private final int pendingCart = 2;
    private final int pendingDetail = 3;
    private final int pendingNone = 4;

    private int pendingAction = pendingNone;
    /**
     * Stored before the cart batch is posted, so openNextPage can still open this good's detail
     * once the reply arrives.
     */
    private int detailGoodId; //点击商品详情的商品id

    /**
     * 组装收藏相关json
     * @param id
     * @param name
     * @return
     */
    private String buildJsonParam(String id, String name) {
        // The action comes from the server state, not the local toggle: "0" when the server
        // already has the shop collected, "1" otherwise.
        String action = collectedOnServer ? "0" : "1";

        StringBuilder builder = new StringBuilder();
        // The values are concatenated unquoted. For example, memberId 7, name merchant_id, id 12
        // and not yet collected give {"mid":7,"merchant_id":12,"type":1}.
        builder.append("{\"mid\":")
                .append(memberId)
                .append(",\"")
                .append(name)
                .append("\":")
                .append(id)
                .append(",\"type\":")
                .append(action)
                .append("}");
        return builder.toString();
    }

    /**
     * Must run before initRightTextView, because it creates the lists the adapters wrap. It also
     * registers this activity as the click handler for the header, collect, offer, cart and settle
     * views. The title stays a placeholder until bindShopInfo sets the shop name.
     */
    private void onChanged(){

        initLeftButton();

        setTitleText("-- --");
        selectedLeftIndex = 0;

        leftItems = new ArrayList<>();
        goodCategoryIndexes = new ArrayList<>();
        goods = new ArrayList<>();

        ivShopsLogo.setOnClickListener(this);
        tvRichScan.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        rlFavorableParent.setOnClickListener(this);
        rlShoppingParent.setOnClickListener(this);
        btSettleAccuonts.setOnClickListener(this);
        tvShopsName.setOnClickListener(this);
        ibShopping.setOnClickListener(this); //购物车

        currencySymbol = getString(R.string.yuan);
        // priceFormat formats every total shown in tvTotalMoney.
        priceFormat = DataUtils.createOptionalDecimalFormat();

    }

    /**
     * 加入购物车动画
     *
     * @param bitmap
     */
    private void flyToCart(Bitmap bitmap, int[] location) {

        try {
            // If the overlay was not emptied after the previous flights, its images are removed
            // here, including any still flying, before the new one is added.
            if (!flyLayerCleared && flyLayer != null) {
                flyLayer.removeAllViews();
            }
            flyLayerCleared = false;
            if (flyLayers == null) flyLayers = new ArrayList<>();
            if (flyLayer == null) flyLayer = createFlyLayer();

            final CircularImage circleImage = new CircularImage(context);
            circleImage.setImageBitmap(bitmap);
            flyLayer.addView(circleImage);

            View flyingView = positionView(circleImage, location);

            /**
             * y方向上的目标点坐标
             */
            int[] cartLocation = new int[2];
            // The cart button's window position is the target. endY is the vertical distance from
            // the image's start point to the button.
            ibShopping.getLocationInWindow(cartLocation);

            int endY = cartLocation[1] - location[1];


            // endX moves the image left by the cart's x plus twice its width. For example, a cart
            // at x = 40 and 60 px wide gives endX = -(40 + 120) = -160.
            int endX = 0 - (cartLocation[0] + ibShopping.getMeasuredWidth() * 2);

            TranslateAnimation translateAnimationX =
                    new TranslateAnimation(0, endX, 0, 0);

            translateAnimationX.setRepeatCount(0);
            translateAnimationX.setFillAfter(true);

            //y方向的变化，应该是一个非匀速直线运动
            TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);


            //通过设置插补器来设置动画的变化
            translateAnimationY.setInterpolator(new AnticipateInterpolator(2));
            translateAnimationY.setRepeatCount(0);

            translateAnimationX.setFillAfter(true);

            // Shrinks from 1.5x to normal size around the view's top-left corner, since no pivot
            // is given.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f);
            scaleAnimation.setFillAfter(true);
            // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the image turns from 180 to 0 degrees
            // around the point at 60% of its own width and height.
            RotateAnimation animation = new RotateAnimation(180, 0, 1, 0.6f, 1, 0.6f);
            animation.setFillAfter(true);

            // With false, each child keeps its own interpolator: Y uses the anticipate curve while
            // X stays at the default, which bends the path. setDuration on the set applies
            // animDuration to every child.
            AnimationSet animationSet = new AnimationSet(false);

            animationSet.setFillAfter(false);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(translateAnimationY);
            animationSet.addAnimation(translateAnimationX);
            animationSet.setDuration(animDuration);

            flyingView.startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The count goes up as each flight starts and down as it ends. It reaches zero
                    // only when no flight is left in the air.
                    flyingCount++;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    flyingCount--;
                    circleImage.setVisibility(View.GONE);
                    // Shakes the cart button down 20 px. A repeat count of 2 plays it three times,
                    // so the shake lasts 3 × 40 = 120 ms.
                    Animation animationAdd = new TranslateAnimation(0, 0, 0, 20);

                    animationAdd.setFillAfter(false);
                    animationAdd.setRepeatCount(2);
                    animationAdd.setDuration(bounceDuration);
                    ibShopping.startAnimation(animationAdd);

                    try {
                        // The overlay is emptied only after the last flight ends. Setting the flag
                        // stops the next flyToCart from clearing it again.
                        if (flyingCount == 0) {
                            //清除标志只能处理假设一开始所有动画都执行的情况。如果必须要解决这个问题得使用多个flyLayer
                            flyLayer.removeAllViews();
                            flyLayerCleared = true;
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


        }catch (Exception e){
            // Any failure in the animation is logged and dropped, so addGood still goes on to
            // update counts and totals.
            userDataManager.log("异常 --------- " + e);
        }
    }

    private void showCountDialog(final View view) {
        // The view's tag must be the goods entity, which convert sets on tv_good_count. The view
        // is passed on because addGood reads its view_tag_two row.
        final NearStoreGoodsListGoodsEntity goodsEntity = (NearStoreGoodsListGoodsEntity) view.getTag();
        final int curCount = goodsEntity.getCartNum();
        NumberInputDialog dialog = new NumberInputDialog(context);
        dialog.setCount(curCount + "");
        dialog.setCountChangeListener(new NumberInputDialog.CountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                // The difference between the entered count and the current cart count decides the
                // call. With a current count of 3, entering 5 calls addGood(view, 2) and entering
                // 1 calls removeGood(view, 2).
                if (count > curCount) {
                    addGood(view, count - curCount);
                } else {
                    removeGood(view, curCount - count);
                }
            }
        });
    }

    /**
     * One RequestManager serves every request. Each call builds a new RequestInfo with the url,
     * params, dialog flag and request code, and the reply is routed by the request code read back
     * from it.
     */
    private void sendRequest(RequestParams params, String url, boolean showDialog, int requestCode) {
        // Created lazily on the first request and reused. onDestroy releases it.
        if (requestManager == null) requestManager = new RequestManager(context, this);
        // apiRequest is replaced on every call. Replies are routed by the RequestInfo handed back
        // to onSuccess2 and onFailure2, not by this field.
        apiRequest = new RequestInfo(url, params, showDialog);
        apiRequest.setRequestCode(requestCode);
        requestManager.postRequest(apiRequest);
    }

    /**
     * 更新所有goods集合中对应id商品个数
     *
     * @param goodsEntity
     */
    private void updateGoodCount(NearStoreGoodsListGoodsEntity goodsEntity) {
        int gid = goodsEntity.getId();
        int cartNum = goodsEntity.getCartNum();
        // Copies the changed entity's cart count onto every entry in goods with the same id, then
        // redraws the whole right list.
        for (NearStoreGoodsListGoodsEntity good : goods) {
            if (good.getId() == gid) {
                good.setGoodCount(cartNum);
            }
        }
        rightAdapter.notifyDataSetChanged();
    }

    private void bindShopInfo(NearStoreGoodsListHaederInfoEntity shopsEntity) {

        setTitleText(shopsEntity.getName());
        // A server_status of "0" shows the resting badge and sets isResting. Any other value
        // clears both.
        if (shopsEntity.getServer_status().equals("0")) {
            ivTakeABreak.setVisibility(View.VISIBLE);
            isResting = true;
        } else {
            ivTakeABreak.setVisibility(View.GONE);
            isResting = false;
        }

        tvShopsName.setText(shopsEntity.getName());

        String noticeInfo = shopsEntity.getNotice_info();
        if (DataUtils.isBlank(noticeInfo)){
            tvStoreNotification.setVisibility(View.GONE);
        }else {
            tvStoreNotification.setText(noticeInfo);
            tvStoreNotification.setVisibility(View.VISIBLE);
        }

        ImageLoader2.placeholder(R.drawable.default_icon_1).load(ivShopsLogo, UrlData.SERVER_IMAGE_URL + shopsEntity.getLogo());

        ImageLoader2.placeholder(R.drawable.icon_store_default_bg).load(ivShopsBg, UrlData.SERVER_IMAGE_URL + shopsEntity.getCover_pic());

        String is_collect = shopsEntity.getIs_collect();
        // Both collect flags start equal to the server value, so saveCollectState sends nothing
        // until the user toggles.
        if (is_collect.equals("1")){
            ivCollect.setSelected(true);
            collectedOnServer = true;
            collected = true;
            tvCollectHint.setText(R.string.has_collect);
            llCollect.setBackgroundColor(getResources().getColor(R.color.transparent4));
        }else {
            collected = false;
            collectedOnServer = false;
            ivCollect.setSelected(false);
            tvCollectHint.setText(R.string.collect);
            llCollect.setBackgroundColor(getResources().getColor(R.color.common_red));
        }

        String included_goods = shopsEntity.getIs_goods_code();
        String hintText = "";

        // The lists are reused and cleared so a reload does not append duplicate offers.
        if (favorableIcons == null){
            favorableIcons = new ArrayList<>();
        }else {
            favorableIcons.clear();
        }

        if (favorableTexts == null){
            favorableTexts = new ArrayList<>();
        }else {
            favorableTexts.clear();
        }

        //控制扫一扫布局
        if (DataUtils.isBlank(included_goods)) {
            rlRichScan.setVisibility(View.GONE);
        } else {
            rlRichScan.setVisibility(View.VISIBLE);
            tvRichScanHint.setText(included_goods);
            tvRichScan.setOnClickListener(this);
        }

        // Offers are checked in a fixed order: full reduction, first order, gift, scan. hintText
        // keeps the first non-blank one, and the icon and text lists follow the same order. For
        // example, with full blank, first "A" and scan "B", hintText is "A" and the lists hold the
        // first-order and scan offers.
        String first = shopsEntity.getFrist_prefer();
        String full = shopsEntity.getFull_prefer();
        String present = shopsEntity.getPresent_prefer();

        //满减
        if (!DataUtils.isBlank(full)){
            if (DataUtils.isBlank(hintText)){
                hintText = full;
            }
            favorableIcons.add(R.drawable.near_shops_jian);
            favorableTexts.add(full);
        }

        //首单
        if (!DataUtils.isBlank(first)){
            if (DataUtils.isBlank(hintText)){
                hintText = first;
            }
            favorableIcons.add(R.drawable.near_shop_first);
            favorableTexts.add(first);
        }

        //赠送
        if (!DataUtils.isBlank(present)){
            if (DataUtils.isBlank(hintText)){
                hintText = present;
            }
            favorableIcons.add(R.drawable.near_shops_song);
            favorableTexts.add(present);
        }

        //扫一扫
        if (!DataUtils.isBlank(included_goods)){
            if (DataUtils.isBlank(hintText)){
                hintText = included_goods;
            }
            favorableIcons.add(R.drawable.near_shops_scan);
            favorableTexts.add(included_goods);
        }

        // With no offers the strip is hidden. With several offers it shows icons only. With
        // exactly one it shows that offer's icon and text in a single line.
        int count = favorableIcons.size();
        if (count == 0){
            rlFavorableParent.setVisibility(View.GONE);
        } else {
            rlFavorableParent.setVisibility(View.VISIBLE);
            if (count > 1){
                llFavorable.removeAllViews();
                boolean marged = false;
                for (int resId : favorableIcons){
                    ImageView iconView = new ImageView(context);
                    iconView.setImageResource(resId);
                    if (!marged){
                        //第一个加个边距
                        iconView.setPadding(DensityUtils.dpToPx(context, 5), 0, 0, 0);
                        marged = true;
                    }
                    llFavorable.addView(iconView);
                }

            }else if (count == 1){
                // When the strip already holds exactly one TextView from an earlier bind, that
                // view is updated in place and the method returns.
                if (llFavorable.getChildCount() == 1){
                    View child = llFavorable.getChildAt(0);
                    if (child instanceof TextView){
                        int iconRes = favorableIcons.get(0);
                        Drawable d = ContextCompat.getDrawable(context, iconRes);
                        // setCompoundDrawables draws with the drawable's own bounds, so they must
                        // be set first or the icon does not appear.
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); //此为必须写的
                        ((TextView) child).setCompoundDrawables(d, null, null, null);
                        ((TextView) child).setText(hintText);
                        return;
                    }
                }
                llFavorable.removeAllViews();

                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setMaxLines(1);
                textView.setPadding(DensityUtils.dpToPx(context, 5), 0, 0, 0);
                textView.setTextColor(getResources().getColor(R.color.white));
                // getDimension returns pixels, so the size is applied in pixel units.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_14));
                Drawable icon = ContextCompat.getDrawable(context, favorableIcons.get(0));
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                textView.setCompoundDrawables(icon, null, null, null);
                textView.setText(hintText);
                llFavorable.addView(textView);
            }
        }
    }

    private void submitCart(boolean toSubmit) {
        // Without a network, the retry dialog is shown and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showRetryDialog();
        } else {

            ArrayList<NearStoreShopsSubmitGoodsEntity> goodEntities = new ArrayList<>();
            ArrayList<Integer> allGoodsIds = new ArrayList<>();

            // Keeps each good whose cart count does not exceed its stock, once per id, with the
            // first entry for that id winning. Goods with a count of 0 pass this test and are sent
            // too. A good with stock 5 and count 7 is left out.
            for (NearStoreGoodsListGoodsEntity goodsEntity : goods) {
                //当数量小于等于库存时取商品id和商品数量
                int num = goodsEntity.getCartNum();
                if (num <= goodsEntity.getNums()) {
                    int goods_id = goodsEntity.getId();
                    if (!allGoodsIds.contains(goods_id)) {

                        userDataManager.log(goodsEntity.getName() + " -------------------- ");
                        //如果包含的话，表示参数已经包含此商品
                        allGoodsIds.add(goods_id);
                        goodEntities.add(new NearStoreShopsSubmitGoodsEntity(goods_id, num));
                    }
                }
            }
            //bean转成json
            String jsonParam = JsonUtils.toJson(new NearStoreGoodsSubmitEntity(goodEntities, memberId));
            int requestCode;
            // The token is computed over the exact JSON text sent as data, so both must come from
            // the same string.
            String tokone = CommonUtils.encryptParam(context, jsonParam);
            RequestParams requestParams = RequestHelper.createParams(context);
            requestParams.put("token", tokone);
            requestParams.put("data", jsonParam);
            String url;
            // toSubmit picks the buy endpoint and code and shows a progress dialog. Otherwise the
            // cart batch endpoint is used with no dialog.
            if (toSubmit) {
                url = UrlData.URL_STORE_BUY_BATCH;
                requestCode = loadTypeBuy;
            } else {
                url = UrlData.URL_STORE_ADD_CART_BATCH;
                requestCode = loadTypeCart;
            }
            sendRequest(requestParams, url, toSubmit, requestCode);
            // The lists were only needed to build jsonParam, which the params already hold as a
            // string.
            allGoodsIds.clear();
            goodEntities.clear();
        }
    }

    private void initRightTextView() {

        leftAdapter = new RecyclerAdapter2<NearStoreGoodsListLeftGoodsEnity>(R.layout.item_shops_left_text,leftItems) {
            @Override
            public void convert(RecyclerViewHolder rvhld, NearStoreGoodsListLeftGoodsEnity item, int pos) {
                // Each category row carries its position as its tag. onClick's rl_parent case
                // reads that tag to select the category and scroll the right list.
                rvhld.setText(R.id.tv_name, item.getType())
                        .setOnClickListener(R.id.rl_parent, NearStoreGoodsListActivity.this)
                        .setTag(R.id.rl_parent, pos);
                // The selected row gets a white background and no divider on its right edge. The
                // others are gray with the divider.
                if (item.isSelected()) {
                    rvhld.setBackgroundColorRes(R.id.rl_parent, R.color.white)
                            .setVisible(R.id.view_right_line, false);
                } else {
                    rvhld.setBackgroundColorRes(R.id.rl_parent, R.color.gray)
                            .setVisible(R.id.view_right_line, true);
                }
            }
        };
        leftLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvLeft.setItemAnimator(new DefaultItemAnimator());
        rvLeft.setLayoutManager(leftLayoutManager);
        rvLeft.setAdapter(leftAdapter);


        rightAdapter = new RecyclerAdapter2<NearStoreGoodsListGoodsEntity>(R.layout.item_shops_goods,goods) {
            @Override
            public void convert(RecyclerViewHolder rvhld, final NearStoreGoodsListGoodsEntity item, int pos) {

                // Tags used by onClick: the default tag is the goods entity. view_tag_first holds
                // the position. view_tag_two holds the whole row, which addGood searches for the
                // logo image to animate. Only the two add controls and the count text carry the
                // row.
                rvhld.setOnClickListener(R.id.ib_good_add, NearStoreGoodsListActivity.this)
                        .setTag(R.id.ib_good_add, item)
                        .setTag(R.id.ib_good_add, R.id.view_tag_first, pos)
                        .setTag(R.id.ib_good_add, R.id.view_tag_two, rvhld.itemView)
                        .setOnClickListener(R.id.iv_add, NearStoreGoodsListActivity.this)
                        .setTag(R.id.iv_add, item)
                        .setTag(R.id.iv_add, R.id.view_tag_two, rvhld.itemView)
                        .setOnClickListener(R.id.ib__good_reduce, NearStoreGoodsListActivity.this)
                        .setTag(R.id.ib__good_reduce, item)
                        .setOnClickListener(R.id.tv_good_count, NearStoreGoodsListActivity.this)
                        .setTag(R.id.tv_good_count, item)
                        .setTag(R.id.tv_good_count, R.id.view_tag_first, pos)
                        .setTag(R.id.tv_good_count, R.id.view_tag_two, rvhld.itemView)
                        .setText(R.id.tv_goods_size, item.getSku())
                        .setText(R.id.tv_good_curr_price, currencySymbol + item.getPrice())
                        .setImageUrl(R.drawable.default_icon_1,R.id.iv_goods_logo,UrlData.SERVER_IMAGE_URL + item.getThumbnail_url())
                        .setTag(R.id.rl_good_des, item)
                        .setOnClickListener(R.id.rl_good_des, NearStoreGoodsListActivity.this);

                TextView tvTips = (TextView) rvhld.getView(R.id.textView_tips);
                tvTips.setTag(pos);
                TextView tvName = (TextView) rvhld.getView(R.id.tv_good_name);
                tvName.setTag(pos);

                //"推荐"文字处理
                String text;
                // Recommended goods show the tips label and get fourteen &nbsp; entities before
                // the name. Html.fromHtml turns these into non-breaking spaces, so the indent is
                // kept. Names go through Html.fromHtml in both cases, so any markup in a name is
                // interpreted.
                if (item.isChoiceness()) {
                    tvTips.setVisibility(View.VISIBLE);
                    text = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + item.getName();
                } else {
                    tvTips.setVisibility(View.INVISIBLE);
                    text = item.getName();
                }
                tvName.setText(Html.fromHtml(text));


                //显示原价，并加设中划线
                TextView tvOriginalPrice = (TextView) rvhld.getView(R.id.tv_good_price);
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriginalPrice.setText(currencySymbol + item.getOld_price());

                // In stock with units in the cart shows the counter, clamped to stock; stock 3
                // with 5 in the cart shows 3. In stock with none in the cart shows the add button.
                // Stock 0 or less shows sold out.
                int nums = item.getNums();
                if (nums > 0) {
                    //当前商品加入购物车的数量
                    int cartNum = item.getCartNum();
                    if (cartNum > 0) {
                        //当数量大于库存时
                        if (cartNum > nums) {
                            cartNum = nums;
                        }
                        rvhld.setVisible(R.id.iv_add, false)
                                .setVisible(R.id.tv_sell_out, false)
                                .setVisible(R.id.rl_good_add_parent, true)
                                .setText(R.id.tv_good_count, cartNum + "");
                    }else{
                        rvhld.setVisible(R.id.iv_add, true)
                                .setVisible(R.id.tv_sell_out, false)
                                .setVisible(R.id.rl_good_add_parent, false)
                                .setText(R.id.tv_good_count, cartNum + "");
                    }
                }else {
                    rvhld.setVisible(R.id.iv_add, false);
                    rvhld.setVisible(R.id.rl_good_add_parent, false);
                    rvhld.setVisible(R.id.tv_sell_out, true);
                }
            }
        };
        rightLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvRight.setItemAnimator(new DefaultItemAnimator());
        rvRight.setLayoutManager(rightLayoutManager);
        rvRight.setAdapter(rightAdapter);


        StickyHeaderAdapter headerAdapter = new StickyHeaderAdapter<NearStoreGoodsListGoodsEntity>(goods,R.layout.item_sticky_header_shops) {
            @Override
            public long getHeaderId(int position) {
                // Rows with equal type_id share one sticky header. type_id must parse as a long,
                // or this call throws when the decoration asks for the header.
                return Long.parseLong(goods.get(position).getType_id());
            }
            @Override
            public void bindHeader(RecyclerViewHolder holder, NearStoreGoodsListGoodsEntity goodsEntity, int pos) {
                holder.setText(R.id.tv_name, goodsEntity.getType());
            }

        };

        stickyDecoration = new StickyHeaderDecoration(rvRight,headerAdapter,true,rightAdapter);


        rvRight.addItemDecoration(stickyDecoration);
        rvRight.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                clickScrolling = false; //滚动右侧列表后，清除主动点击分类的标记
                // After any scroll, the category of the top visible good is highlighted on the
                // left through goodCategoryIndexes.
                int topIndex = rightLayoutManager.findFirstVisibleItemPosition();
                int category = goodCategoryIndexes.get(topIndex);
                selectCategory(category);
            }
        });
    }

    private void selectCategory(int index) {
        // Selecting the current category does nothing. Otherwise the selected flag moves, the left
        // list scrolls to the row, and both affected rows are redrawn.
        if (index == selectedLeftIndex) return;
        leftItems.get(index).setSelected(true);

        if (stickyOffset == 0) {
            stickyOffset = rvLeft.getMeasuredHeight() / 2 - topRl.getMeasuredHeight() / 2;
        }
        leftItems.get(selectedLeftIndex).setSelected(false);
        rvLeft.smoothScrollToPosition(index);
        leftAdapter.notifyItemChanged(selectedLeftIndex);
        leftAdapter.notifyItemChanged(index);
        selectedLeftIndex = index;
    }

    /**
     * 加入购物车
     *
     * @param view
     * @param count 增加的数量
     */
    private void addGood(View view, int count) {
        cartChanged = true;
        NearStoreGoodsListGoodsEntity goodsEntity = (NearStoreGoodsListGoodsEntity) view.getTag();
        // The entity's addGood returns how many units were actually added. Zero or less means the
        // stock limit was reached, so the user sees a toast with the stock count and nothing else
        // changes.
        int realAddedCount = goodsEntity.addGood(count);
        if (realAddedCount <= 0) {
            ToastUtils.showToastText(context, getString(R.string.tesco_confirm_order_good_count_more_than_stock_count_hint, goodsEntity.getNums() + ""));
            return;
        }

        int flyCount = flyLayers != null ? flyLayers.size() : 0;

        if (flyCount < 5) {
            // The row view comes from the view_tag_two tag, which only the add controls and the
            // count text carry.
            View rlItemParent = (View) view.getTag(R.id.view_tag_two);
            ImageView itemImageView = (ImageView) ViewUtils.findViewCached(rlItemParent, R.id.iv_goods_logo);
            Bitmap bitmap = BitmapUtils.drawableToBitmap(itemImageView.getDrawable());

            int[] location = new int[2];
            itemImageView.getLocationInWindow(location);
            //微调
            location[1] -= itemImageView.getMeasuredHeight() / 2;
            int measuredWidth = bitmap.getWidth();
            int measuredHeight = bitmap.getHeight();
            // The flying image is half the logo's size; a 200×200 bitmap becomes 100×100.
            bitmap = BitmapUtils.scaleBitmap(bitmap, measuredWidth / 2, measuredHeight / 2);

            flyToCart(bitmap, location);

        }

        updateGoodCount(goodsEntity);
        // A single unit adds the price string directly. Larger counts multiply first, so price
        // "2.5" added 3 times raises the total by 7.5.
        if (realAddedCount != 1) {
            totalPrice = PriceCalculator.add(PriceCalculator.multiply(goodsEntity.getPrice(), realAddedCount + ""), totalPrice);
        } else {
            totalPrice = PriceCalculator.add(goodsEntity.getPrice(), totalPrice + "");
        }
        cartCount += realAddedCount;
        tvTotalMoney.setText("" + priceFormat.format(totalPrice));

        tvYuan.setVisibility(View.VISIBLE);

        // The settle button is enabled only while the shop is not resting.
        if (!isResting) {
            btSettleAccuonts.setEnabled(true);
        }

        refreshCartBadge();
    }

    private void refreshCartBadge(){
        // A count of 0 hides the badge. Counts above 99 show "99+", so 120 shows "99+" and 42
        // shows "42".
        if (cartCount == 0) {
            tvShopNum.setVisibility(View.GONE);
        } else {
            tvShopNum.setVisibility(View.VISIBLE);
            if (cartCount > 99) {
                tvShopNum.setText("99+");
            } else {
                tvShopNum.setText(cartCount + "");
            }
        }
    }

    /**
     * 移除购物车
     *
     * @param view
     * @param count
     */
    private void removeGood(View view, int count) {
        cartChanged = true;
        NearStoreGoodsListGoodsEntity goodsEntity = (NearStoreGoodsListGoodsEntity) view.getTag();
        // Unlike addGood there is no stock check or animation. The total drops by price × count;
        // one unit at "2.5" subtracts 2.5.
        goodsEntity.removeGood(count);
        if (count == 1) {
            totalPrice = PriceCalculator.subtract(totalPrice + "", goodsEntity.getPrice());
        } else {
            double curPrice = PriceCalculator.multiply(goodsEntity.getPrice(), count + "");
            totalPrice = PriceCalculator.subtract(totalPrice, curPrice);
        }
        cartCount -= count;
        tvTotalMoney.setText(priceFormat.format(totalPrice) + "");

        updateGoodCount(goodsEntity);
        // When the last unit is removed, the settle button is disabled.
        if (cartCount == 0) {
            btSettleAccuonts.setEnabled(false);
        }

        refreshCartBadge();
    }

    private void saveCollectState() {
        // A request is posted only when the local toggle differs from the server state; toggling
        // twice sends nothing. It shows no dialog, and its reply and failure cases do nothing.
        if (collected != collectedOnServer){
            RequestParams requestParams = RequestHelper.createParams(context);
            String merchantId = getIntent().getStringExtra(MERCHANT_ID);
            String paramsJson = buildJsonParam(merchantId, MERCHANT_ID);
            String token = CommonUtils.encryptParam(context, paramsJson);
            requestParams.put("token", token);
            requestParams.put("data", paramsJson);
            sendRequest(requestParams, UrlData.URL_COLLECT_MERCHANT, false, loadTypeCollect);
        }
    }

    private void loadGoods() {
        // Without a network, the error panel is shown instead of the loader, but the request below
        // is still sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            llLoading.setVisibility(View.VISIBLE);
            llNetWorkParent.setVisibility(View.GONE);
        }
        RequestParams requestParams = RequestHelper.createParams(context);
        requestParams.put("mid", memberId + "");
        requestParams.put(MERCHANT_ID, getIntent().getStringExtra(MERCHANT_ID));
        sendRequest(requestParams, UrlData.URL_SHOPS_GOODS_LIST, false, loadTypeGoods);
    }


    /**
     * 打开下一个页面
     */
    private void openNextPage() {
        Intent intent = new Intent();
        // Scan is started with request code 3 and the cart with code 1, which onActivityResult
        // checks for is_finish. pendingNone finishes this screen, which is the back path.
        switch (pendingAction) {
            case pendingScan:
                intent.setClass(context, NearStoreScanActivity.class);
                intent.putExtra(MERCHANT_ID, getIntent().getStringExtra(MERCHANT_ID));
                startActivityForResult(intent, 3);
                break;
            case pendingCart:
                intent.setClass(context, NearStoreShoppingCartActivity.class);
                intent.putExtra(MERCHANT_ID, getIntent().getStringExtra(MERCHANT_ID));
                startActivityForResult(intent, 1);
                break;

            case pendingDetail:
                intent = new Intent();
                intent.putExtra("from_type", 1);
                intent.putExtra("id", detailGoodId);
                WebLauncher.openStoreGoodsDetailForResult(this, intent, detailGoodId + "", 0);
                break;
            case pendingNone:
            default:
                finish();
                break;
        }
    }

    private void showRetryDialog() {
        DefaultDialog dialog = new DefaultDialog(context, R.style.CustomDialog);
        dialog.setTitle(R.string.title_tip);
        dialog.setMessage(R.string.shoppping_cart_number_update_failue);
        dialog.setTwoButtons(R.string.no, R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A which value of 2 resubmits the cart batch. Any other value goes on with
                // openNextPage and leaves the local cart changes unsent.
                if (which == 2) {
                    submitCart(false);
                } else {
                    openNextPage();
                }
            }
        });
        dialog.create().show();
    }

    private void showFavorableDialog() {
        // Rows are built from the two parallel offer lists. The close button's click comes back to
        // onClick as ib_close.
        if (!favorableDialogShowing) {
            favorableDialogShowing = true;

            favorableDialog = new Dialog(context, R.style.CustomDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_shops_favorable, null, false);
            View imageView = view.findViewById(R.id.ib_close);
            imageView.setOnClickListener(this);

            LinearLayout llParent = (LinearLayout) view.findViewById(R.id.ll_parent);
            int size = favorableIcons.size();
            for(int i=0; i<size; i++){
                LinearLayout llLayout = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llLayout.setLayoutParams(layoutParams);
                llLayout.setOrientation(LinearLayout.HORIZONTAL);

                ImageView iconView = new ImageView(context);

                iconView.setImageResource(favorableIcons.get(i));
                llLayout.addView(iconView);

                TextView textView = new TextView(context);
                textView.setText(favorableTexts.get(i));
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.gray_text));
                textView.setPadding(0,0,0,DensityUtils.dpToPx(context, 10));

                llLayout.addView(textView);

                llParent.addView(llLayout);
            }

            favorableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    favorableDialogShowing = false;
                }
            });
            favorableDialog.setContentView(view);
            favorableDialog.show();
        }
    }

    private LinearLayout createFlyLayer() {
        // A full-size transparent overlay, added last to the root view so it draws above the other
        // children and the flying images pass over the lists.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout flyLayer = new LinearLayout(context);
        flyLayer.setLayoutParams(layoutParams);
        flyLayer.setId(0);
        flyLayer.setBackgroundResource(android.R.color.transparent);
        rlRootView.addView(flyLayer);
        return flyLayer;
    }


    @Override
    public void onFailure2(RequestInfo requestInfo, String failJson) {
        switch (requestInfo.getRequestCode()) {

            // A failed goods load is ignored if categories are already shown. Otherwise the
            // network error panel appears.
            case loadTypeGoods:
                //商户商品
                if (leftItems != null && !leftItems.isEmpty()){
                    return;
                }
                llNetWorkParent.setVisibility(View.VISIBLE);
                break;

            case loadTypeCollect:
                //收藏
                break;

            case loadTypeCart:
                //加入到购物车
                showRetryDialog();
                break;

            case loadTypeBuy:
                //去结算
                break;
        }
    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String succJson) {
        switch (requestInfo.getRequestCode()) {

            case loadTypeGoods:
                //商户商品
                NearStoreGoodsListParseEnity goodsEntity = JsonUtils.fromJson(succJson, NearStoreGoodsListParseEnity.class);
                // A null parse or any status other than "200" stops here, showing the server's
                // info when a reply was parsed. The loader stays visible in that case.
                if (goodsEntity == null || !goodsEntity.getStatus().equals("200")) {
                    if (goodsEntity != null){
                        ToastUtils.showToastText(context, goodsEntity.getInfo());
                    }
                    return;
                }

                llLoading.setVisibility(View.GONE);

                NearStoreGoodsListDataEntity dataEntity = goodsEntity.getData();
                NearStoreGoodsListHaederInfoEntity shopsEntity = dataEntity.getMerchant();


                bindShopInfo(shopsEntity);
                // The server's cart sum replaces any local total.
                totalPrice = dataEntity.getCart_sum();
                tvTotalMoney.setText(priceFormat.format(totalPrice) + "");

                String cartNum = dataEntity.getCart_num();
                if (DataUtils.isBlank(cartNum)) {
                    tvShopNum.setVisibility(View.GONE);
                } else {
                    // cart_num must be a numeric string, or parseInt throws.
                    cartCount = Integer.parseInt(cartNum);
                    if (cartCount > 0){
                        if ( !isResting) {
                            btSettleAccuonts.setEnabled(true);
                        }
                    }
                    refreshCartBadge();
                }

                int len = dataEntity.getGoods().size();
                // An empty goods list hides both lists, shows the no-data text and stops before
                // the lists are rebuilt.
                if (len == 0) {
                    if (emptyMsgView == null){
                        emptyMsgView = (TextView) findView(R.id.tv_no_data_msg);
                    }
                    rlRecyclerviewParent.setVisibility(View.GONE);
                    emptyMsgView.setVisibility(View.VISIBLE);
                    return;
                }

                if (emptyMsgView != null) {
                    rlRecyclerviewParent.setVisibility(View.VISIBLE);
                    emptyMsgView.setVisibility(View.GONE);
                }


                //清除旧数据
                leftItems.clear();
                selectedLeftIndex = 0;
                goods.clear(); //商品集合列表
                goodCategoryIndexes.clear();



                NearStoreShopsAllGoodEntity allGoodEntity;
                for (int i = 0; i < len; i++) {
                    allGoodEntity = dataEntity.getGoods().get(i);

                    // Each category records goods.size() before its goods are appended, which is
                    // its first row in the right list. With categories of 2 and 3 goods, the
                    // second category starts at row 2.
                    NearStoreGoodsListLeftGoodsEnity goodsEnity = new NearStoreGoodsListLeftGoodsEnity(allGoodEntity.getId(), allGoodEntity.getType(), goods.size());
                    leftItems.add(goodsEnity);
                    goods.addAll(allGoodEntity.getList());

                    int count = allGoodEntity.getList().size();

                    for (int v = 0; v < count; v++) {
                        goodCategoryIndexes.add(i);
                    }
                }


                //默认选中第一个
                leftItems.get(0).setSelected(true);

                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();

                break;

            case loadTypeCollect:
                //收藏
                break;

            case loadTypeCart:
                //加入到购物车
                InfoResponseEntity infoEntity = InfoResponseEntity.getInstance(succJson);
                // An unparsed reply offers a retry. Status "200" performs the pending action and
                // clears the dirty flag; any other status does nothing.
                if (infoEntity == null) {
                    showRetryDialog();
                    return;
                }
                if (infoEntity.getStatus().equals("200")) {
                    openNextPage();
                    cartChanged = false;
                }
                break;

            case loadTypeBuy:
                //去结算
                String status = "";
                try {
                    // Status "200" opens the order commit screen with the whole reply as "data",
                    // using request code 2. Other statuses toast the info text. A missing key
                    // throws JSONException, which is only printed.
                    JSONObject jsonObject = new JSONObject(succJson);
                    status = jsonObject.getString("status");

                    if (status == null) {
                        return;
                    }
                    if (status.equals("200")) {
                        Intent intent = new Intent(context, NearStoreOrderCommitActivity.class);
                        intent.putExtra("data", succJson);
                        startActivityForResult(intent, 2);
                    } else {
                        String info = jsonObject.getString("info");
                        ToastUtils.showToastText(context, info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);

            switch (requestCode) {
                case 1:
                case 3:
                    // When the cart screen (1) or scan screen (3) returns is_finish true, this
                    // screen closes as well.
                    if (data.hasExtra("is_finish")) {
                        if (data.getBooleanExtra("is_finish", true)) {
                            finish();
                            return;
                        }
                    }
                    break;
            }
            // A refresh reloads from the server, which replaces the local cart state, so the dirty
            // flag is cleared.
            if (isRefresh) {
                loadGoods();
                cartChanged = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The collect state is saved first. A dirty cart is posted with pendingNone, so its
        // successful reply finishes the screen through openNextPage.
        saveCollectState();
        if (cartChanged) {
            pendingAction = pendingNone;
            submitCart(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The title bar's back button follows the same steps as onBackPressed, but calls
            // finish directly.
            case R.id.imageButton_titleBarLeft:
                saveCollectState();
                if (cartChanged) {
                    pendingAction = pendingNone;
                    submitCart(false);
                } else {
                    finish();
                }
                break;

            case R.id.iv_shops_logo:
            case R.id.tv_shops_name:
                Intent intent = new Intent(context, NearStoreShopsDetailsActivity.class);
                intent.putExtra(MERCHANT_ID, getIntent().getStringExtra(MERCHANT_ID));
                startActivity(intent);
                break;

            case R.id.ll_collect:
                 // Tapping only flips the local state and its look. The server is updated later by
                 // saveCollectState.
                 Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_like);
                ivCollect.startAnimation(animation);

                if (collected){
                    ivCollect.setSelected(false);
                    collected = false;
                    tvCollectHint.setText(R.string.collect);
                    llCollect.setBackgroundColor(getResources().getColor(R.color.common_red));
                }else {
                    collected = true;
                    ivCollect.setSelected(true);
                    tvCollectHint.setText(R.string.has_collect);
                    llCollect.setBackgroundColor(getResources().getColor(R.color.transparent4));
                }

                break;

            case R.id.rl_favorable_parent:
                showFavorableDialog();
                break;

            case R.id.tv_rich_scan:
                saveCollectState();
                if (cartChanged) {
                    pendingAction = pendingScan;
                    submitCart(false);
                } else {
                    intent = new Intent(context, NearStoreScanActivity.class);
                    intent.putExtra(MERCHANT_ID, getIntent().getStringExtra(MERCHANT_ID));
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.ib_shopping:
            case R.id.rl_shopping_parnet:
                saveCollectState();
                if (cartChanged) {
                        pendingAction = pendingCart;
                        submitCart(false);
                } else {
                    intent = new Intent(context, NearStoreShoppingCartActivity.class);
                    intent.putExtra(MERCHANT_ID, getIntent().getStringExtra(MERCHANT_ID));
                    startActivityForResult(intent, 1);
                }

                break;
            case R.id.bt_settle_accuonts:
                saveCollectState();
                // Settling always posts the buy batch, whether or not the cart changed.
                submitCart(true);
                break;
            case R.id.ib_close:
                if (favorableDialog.isShowing()) {
                    favorableDialog.dismiss();
                }
                break;

            case R.id.tv_reload:
                loadGoods();
                break;
            case R.id.rl_parent:
                // Scrolls the right list so the category's first good sits at the top. The scroll
                // listener then selects the same category, which is a no-op.
                int index = (int) v.getTag();
                clickScrolling = true;
                selectCategory(index);
                rightLayoutManager.scrollToPositionWithOffset(leftItems.get(index).getRightPosition(), 0);
                break;

            case R.id.rl_good_des:
                NearStoreGoodsListGoodsEntity item = (NearStoreGoodsListGoodsEntity) v.getTag();
                // detailGoodId is stored before a possible cart submit so openNextPage can open
                // the detail afterwards.
                detailGoodId = item.getId();
                saveCollectState();
                if (cartChanged) {
                        pendingAction = pendingDetail;
                        submitCart(false);
                } else {
                    intent = new Intent();
                    intent.putExtra("from_type", 1);
                    intent.putExtra("id", detailGoodId);
                    WebLauncher.openStoreGoodsDetailForResult(this, intent, detailGoodId + "", 0);
                }
                break;

            case R.id.iv_add:
                addGood(v, 1);
                break;

            case R.id.ib__good_reduce:
                removeGood(v, 1);
                break;

            case R.id.ib_good_add:
                addGood(v, 1);
                break;

            case R.id.tv_good_count:
                showCountDialog(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_goods_list);
        // Views must be bound before onChanged and initRightTextView touch them. Those two must
        // run before loadGoods so the lists and adapters exist when the reply arrives.
        ButterKnife.bind(this);
        memberId = prefs.getMemberId();
        context = this;
        onChanged();
        initRightTextView();
        loadGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            // Releases the RequestManager only if a request ever created it.
            requestManager.release();
        }
    }
}
