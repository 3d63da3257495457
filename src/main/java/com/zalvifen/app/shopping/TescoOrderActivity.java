/*
 * Shows orders on four swipeable pages, one fragment per status code, under tabs with count badges
 * and a sliding cursor. onCreate binds the views and builds the title bar, cursor and pages. It
 * then links page changes to selectTab and registers a receiver that onDestroy unregisters.
 * Fragments send counts to onCountsUpdated, which keeps four cached counts and redraws the badges.
 * A refresh broadcast or a result carrying isRefresh resets every fragment's loaded flag and
 * reloads the visible page, and a back press returns the refreshed flag to the caller.
 */
package com.zalvifen.app.shopping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.adapter.TescoOrderViewPagerAdapter;
import com.zalvifen.app.shopping.fragment.TescoOrderFragment;
import com.zalvifen.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * [乐购订单页面]
 * @description 实现乐购订单的查看
 */
public class TescoOrderActivity extends BaseActivity
        implements TescoOrderFragment.OrdersRefreshListener, TescoOrderFragment.OrderCountListener{

    @Bind(R.id.tv_all_order)
    TextView tvAllOrder;//全部订单

    @Bind(R.id.tv_all_order_count)
    TextView tvAllOrderCount;

    @Bind(R.id.tv_wait_payment)
    TextView tvWaitPayment;//待付款

    @Bind(R.id.tv_wait_payment_count)
    TextView tvWaitPaymentCount;//待付款

    @Bind(R.id.tv_wait_receiving)
    TextView tvWaitReceiving;//待收货


    @Bind(R.id.tv_wait_receiving_count)
    TextView tvWaitReceivingCount;//待收货

    @Bind(R.id.tv_wait_evaluate)
    TextView tvWaitEvaluate;//待评价

    @Bind(R.id.tv_wait_evaluate_count)
    TextView tvWaitEvaluateCount;//待评价

    @Bind(R.id.v_cursor)
    View vCursor;

    @Bind(R.id.vp_tesco_order)
    ViewPager vpTescoOrder;

    @Bind(R.id.bt_to_history_order)
    Button btToHistoryOrder;



    /**
     * The tab that holds the selected state, so the next selectTab can clear it; null until the
     * first selection.
     */
    private TextView selectedTab;//当前被选中的tab

    /**
     * Pages in tab order: index 0 all, 1 wait payment, 2 wait receiving, 3 wait evaluate.
     * refreshCurrentFragment looks up the pager's current item here, so this order must match
     * getTabView.
     */
    private List<Fragment> fragments;

    /**
     * A quarter of the screen width in pixels, which is also the distance the cursor moves per tab
     * index.
     */
    private int cursorWidth;//游标的宽度

    /**
     * X translation in pixels where the last cursor animation ended, used as the start of the next
     * one.
     */
    private int cursorOffset;//游标的偏移量

    /**
     * Has the same value as REFRESH_MARKER; because onCountsUpdated tests this one first, a status
     * of "-1" always takes the branch that reloads all four counts.
     */
    public static final String NO_CHANGE_MARKER = "-1";

    //标签数
    private final int tabCount = 4;

    public static final int DEFAULT_TAB_INDEX = 1;



    /**
     * 状态码
     */

    public static final String STATUS_WAIT_PAYMENT = "0";//待付款

    public static final String STATUS_WAIT_RECEIVING = "2";//待收货

    public static final String STATUS_WAIT_EVALUATE = "3";//待评价

    public static final String STATUS_ALL = "99";//全部

    //刷新标识码
    public static final String REFRESH_MARKER = "-1";


    /**
     * Cached badge counts, replaced together when all counts arrive and lowered by one at a time
     * by the per-status refresh markers.
     */
    private int allOrderCount = 0;
    private int waitPaymentCount = 0;
    private int waitReceivingCount = 0;
    private int waitEvaluateCount = 0;


    //是否有更新
    private boolean refreshed;


    //刷新请求广播接收器
    private RefreshReceiver refreshReceiver;


    /**
     * 初始化标题栏、标签、游标和页面
     */
    private void initRightTextView(){
        setTitleResource(R.string.orders_laugh_shopping);//设置标题
        initLeftButton();
        setRightImageResource(R.drawable.search_order);//设置搜索图标
        setRightButtonListener(this);
        tvAllOrder.setOnClickListener(this);
        tvWaitEvaluate.setOnClickListener(this);
        tvWaitPayment.setOnClickListener(this);
        tvWaitReceiving.setOnClickListener(this);
        // selectTab below reads cursorWidth, so the cursor has to be sized before the first
        // selection.
        initCursor();
        initCursor();
        //创建页面
        fragments = createFragments();
        vpTescoOrder.setAdapter(new TescoOrderViewPagerAdapter(getSupportFragmentManager(), fragments));
        // Four offscreen pages on each side covers all four pages, so every fragment stays
        // attached as the user moves between tabs.
        vpTescoOrder.setOffscreenPageLimit(4);
        //通过Intent获取页面需要打开的Fragment的索引
        int index = getIntent().getIntExtra("DATA_KEY", 0);
        vpTescoOrder.setCurrentItem(index);
        // addPageChangeListener runs only after this method in onCreate, so this first
        // setCurrentItem reaches no listener and the tab and cursor are selected directly.
        selectTab(index);

        //显示历史订单按钮
        if(getIntent().getBooleanExtra("DATA_KEY", false)){
            btToHistoryOrder.setVisibility(View.VISIBLE);
            btToHistoryOrder.setOnClickListener(this);
        }

    }


    /**
     * 更新标签上的徽章
     */
    private void updateBadge(TextView tab, int value){
        // For example, 5 shows "5", 150 shows "99+", and 0 or a negative value hides the badge.
        if(value > 0){
            String text = value > 99 ? "99+":""+value;
            tab.setText(text);
            tab.setVisibility(View.VISIBLE);
        }else {
            tab.setVisibility(View.GONE);
        }

    }


    /**
     * 选中指定的Tab
     */
    private void selectTab(int index){
        if(selectedTab != null){
            selectedTab.setSelected(false);
        }
        TextView tab = getTabView(index);
        // For example, a 1080-pixel screen gives cursorWidth 270, so moving from tab 1 to tab 3
        // animates from 270 to 810 over 100 ms.
        final int oldOffset = cursorOffset;
        final int newOffset = cursorWidth * index;
        TranslateAnimation offsetAnimation = new TranslateAnimation(oldOffset, newOffset, 0, 0);
        offsetAnimation.setInterpolator(new LinearInterpolator());
        offsetAnimation.setDuration(100);
        // A TranslateAnimation does not move the view's layout position, so fill-after keeps the
        // cursor drawn at the end point; cursorOffset records that point for the next animation.
        offsetAnimation.setFillAfter(true);
        vCursor.startAnimation(offsetAnimation);
        //记录被选中的Tab
        selectedTab = tab;
        cursorOffset = newOffset;
        tab.setSelected(true);
    }

    /**
     * 获取指定位置的Tab
     */
    private TextView getTabView(int index){
        switch (index){
            case 0:
                return tvAllOrder;
            case 1:
                return tvWaitPayment;
            case 2:
                return tvWaitReceiving;
            case 3:
                return tvWaitEvaluate;
            // Any index outside 0 to 3 falls back to the all-orders tab.
            default:
                return tvAllOrder;
        }
    }


    /**
     * 注册页面刷新消息接收器
     */
    private void registerRefreshReceiver(){
        // Kept in a field so onDestroy unregisters the same instance.
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_tesco_order");
        registerReceiver(refreshReceiver, filter);
    }


    class RefreshReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every page's loaded flag is cleared first, and then only the visible page gets
            // refreshIfNeeded.
            onChanged();
            refreshCurrentFragment();
        }
    }




    /**
     * Returns one less than count, floored at zero, as a string that callers parse back: 3 gives
     * "2", 1 gives "0", 0 gives "0", and a negative value comes back unchanged.
     */
    private String decrementCount(int count){
        if(count > 0){
            count--;
            count = count <= 0 ? 0:count;
        }
        return ""+count;
    }

    /**
     * 初始化游标数据
     */
    private void initCursor(){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Integer division drops the remainder: 1080 gives 270, and 1082 also gives 270.
        cursorWidth = width / 4;
        int height = getResources().getDimensionPixelOffset(R.dimen.cursor_height);
        ViewGroup.LayoutParams params = vCursor.getLayoutParams();
        params.width = cursorWidth;
        params.height = height;
        vCursor.setLayoutParams(params);
    }

    /**
     * 创建页面fragment
     */
    private List<Fragment> createFragments(){
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i< tabCount; i++) {
            // Indexes 0 to 3 map to all, wait payment, wait receiving and wait evaluate, the same
            // order as getTabView.
            String status = "";
            if(i == 0){
                status = STATUS_ALL;
            }else if(i == 1){
                status = STATUS_WAIT_PAYMENT;
            }else if(i == 2){
                status = STATUS_WAIT_RECEIVING;
            }else if(i == 3){
                status = STATUS_WAIT_EVALUATE;
            }
            TescoOrderFragment fragment = TescoOrderFragment.newInstance(status);
            fragment.setCountListener(this);
            fragment.setOrdersListener(this);
            fragments.add(fragment);
        }
        return fragments;
    }


    /**
     * 页面切换监听器
     */
    private void addPageChangeListener(){
        vpTescoOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for the setCurrentItem calls in onClick, keeping the tab and
                // cursor in step with the page.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 刷新当前正在显示的fragment
     */
    private void refreshCurrentFragment(){
        int index = vpTescoOrder.getCurrentItem();
        // The cast holds because createFragments adds only TescoOrderFragment instances.
        TescoOrderFragment fragment = (TescoOrderFragment) fragments.get(index);
        fragment.refreshIfNeeded();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_order);
        ButterKnife.bind(this);
        initRightTextView();
        addPageChangeListener();
        registerRefreshReceiver();
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    /**
     * 监听页面刷新事件,当有事件时,通知所有的fragment刷新
     */
    @Override
    public void onChanged() {
        // Only clears flags; the activity's own refresh paths follow it with
        // refreshCurrentFragment.
        for (Fragment fragment:fragments) {
            TescoOrderFragment tescoOrderFragment = (TescoOrderFragment) fragment;
            tescoOrderFragment.resetLoadedFlag();
        }
    }


    @Override
    public void onCountsUpdated(String all, String nonPayment, String receipt, String remark, String status) {
        // Any blank argument zeroes its cached count first, whatever the status, though that badge
        // is redrawn only if the branch below covers it.
        if (DataUtils.isBlank(all)){
            allOrderCount = 0;
        }
        if(DataUtils.isBlank(nonPayment)){
            waitPaymentCount = 0;
        }
        if(DataUtils.isBlank(receipt)){
            waitReceivingCount = 0;
        }

        if(DataUtils.isBlank(remark)){
            waitEvaluateCount = 0;
        }
        //加载全部订单完成后刷新所有的标签
        if(status.equals(NO_CHANGE_MARKER)){
            allOrderCount = DataUtils.isBlank(all) ? 0 : Integer.parseInt(all);
            waitPaymentCount = DataUtils.isBlank(nonPayment) ? 0 : Integer.parseInt(nonPayment);
            waitReceivingCount = DataUtils.isBlank(receipt) ? 0 : Integer.parseInt(receipt);
            waitEvaluateCount = DataUtils.isBlank(remark) ? 0 : Integer.parseInt(remark);
            updateBadge(tvAllOrderCount, allOrderCount);
            updateBadge(tvWaitEvaluateCount, waitEvaluateCount);
            updateBadge(tvWaitPaymentCount, waitPaymentCount);
            updateBadge(tvWaitReceivingCount, waitReceivingCount);
        }else if(status.equals(STATUS_WAIT_PAYMENT)){//待付款
            if(nonPayment.equals(REFRESH_MARKER)){
                waitPaymentCount = Integer.parseInt(decrementCount(waitPaymentCount));
            }
            updateBadge(tvWaitPaymentCount, waitPaymentCount);
        }else if(status.equals(STATUS_WAIT_RECEIVING)){//待收货
            if(receipt.equals(REFRESH_MARKER)){
                waitReceivingCount = Integer.parseInt(decrementCount(waitReceivingCount));
            }
            updateBadge(tvWaitReceivingCount, waitReceivingCount);

        }else if(status.equals(STATUS_WAIT_EVALUATE)){//待评价
            if(remark.equals(REFRESH_MARKER)){
                waitEvaluateCount = Integer.parseInt(decrementCount(waitEvaluateCount));
            }
            updateBadge(tvWaitEvaluateCount, waitEvaluateCount);
        }else if(status.endsWith(STATUS_ALL)){//全部
            if(all.endsWith(REFRESH_MARKER)){
                allOrderCount = Integer.parseInt(decrementCount(allOrderCount));
            }
            updateBadge(tvAllOrderCount, allOrderCount);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying isRefresh true, whatever the request code, sets refreshed so
        // onBackPressed reports it, then reloads the same way a refresh broadcast does.
        if(data != null){
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            if(isRefresh){
                refreshed = true;
                onChanged();
                refreshCurrentFragment();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_CANCELED; whether orders changed travels in the isRefresh
        // extra instead.
        Intent intent = new Intent();
        intent.putExtra("isRefresh", refreshed);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The title bar's left button goes through onBackPressed so the isRefresh result is set on
        // that path too.
        switch (v.getId()){
            case R.id.imageButton_titleBarLeft:
                onBackPressed();
                break;
            case R.id.imageButton_titleBarRight:
                startActivityForResult(new Intent(TescoOrderActivity.this, TescoOrderSearchActivity.class), 0);
                break;
            case R.id.tv_all_order:
                vpTescoOrder.setCurrentItem(0);
                break;
            case R.id.tv_wait_payment:
                vpTescoOrder.setCurrentItem(1);
                break;
            case R.id.tv_wait_receiving:
                vpTescoOrder.setCurrentItem(2);
                break;
            case R.id.tv_wait_evaluate:
                vpTescoOrder.setCurrentItem(3);
                break;
            case R.id.bt_to_history_order:
                //跳转到历史订单
                Intent intent = new Intent(TescoOrderActivity.this, ShoppingOrderActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }
}
