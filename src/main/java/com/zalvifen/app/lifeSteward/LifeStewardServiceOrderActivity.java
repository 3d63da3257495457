/*
 * Shows life-steward orders in four tabbed pages, each a LifeStewardServiceOrderFragment for one
 * order status, all filtered by the current category id typeId. The title-bar right button opens
 * LifeStewardOrderType, and its result changes typeId and the title and reloads the pages.
 * Fragments call back through OrderCallback, and results from other screens can ask this screen to
 * finish or refresh. Pages are reset with resetLoaded, and only the visible one is reloaded.
 */
package com.zalvifen.app.lifeSteward;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.LifeStewardActivity;
import com.zalvifen.app.lifeSteward.adapter.LifeStwardServicePageAdapter;
import com.zalvifen.app.lifeSteward.fragment.LifeStewardServiceOrderFragment;
import com.zalvifen.utils.LogUtils;

import java.util.ArrayList;

/**
 * 生活管家订单列表
 */
public class LifeStewardServiceOrderActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, LifeStewardServiceOrderFragment.OrderCallback {

    private static final String TAG = "LifeStewardServiceOrderActivity";
    /**
     * Results for this code are handled by the default branch of onActivityResult, which checks
     * the is_finish and isRefresh extras.
     */
    public static final int REQUEST_CODE_ORDER = 10;
    public static final int REQUEST_CODE_SELECT_TYPE = 1;// 跳转到订单类别

    @Bind(R.id.tab_navigation)
    TabLayout tabNavigation;
    @Bind(R.id.vp_order)
    ViewPager vpOrder;

    private TextView titleView;
    public boolean needRefresh;
    /**
     * typeId is the active category, with 0 meaning all; lastTypeId is the last one applied, so an
     * unchanged selection skips the refresh.
     */
    private int typeId = 0, lastTypeId;// 订单分类id
    /**
     * Holds the four pages by tab index; built once in createFragments.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Set through setNeedRefresh; while it is true, every onResume resets all pages and reloads
     * the visible one.
     */
    private boolean needResumeRefresh;// 是否需要重新刷新数据

    /**
     * 重置除pageIndex以外的fragment，isResumeLoad为true时重新加载当前显示的fragment
     *
     * @param pageIndex 从0开始，-1表示全部
     */
    private void refreshFragments(int pageIndex, boolean isResumeLoad) {
        // The loop bound matches the four pages from createFragments, and passing -1 keeps no
        // page. For example, refreshFragments(-1, true) resets all four and reloads only vpOrder's
        // current page, while refreshFragments(2, false) resets pages 0, 1 and 3 and reloads none.
        for (int i = 0; i < 4; i++) {
            if (i != pageIndex) {
                if (fragments != null) {
                    LifeStewardServiceOrderFragment fragment = (LifeStewardServiceOrderFragment) fragments
                            .get(i);
                    fragment.resetLoaded();
                    if (fragment != null && isResumeLoad) {
                        // 重新刷新当前正在显示的fragment
                        if (i == vpOrder.getCurrentItem()) {
                            fragment.reload(typeId);
                        }
                    }
                }
            }
        }
    }

    private void initRightTextView() {
    }

    private void initViews() {
        // 标题
        titleView = (TextView) findView(R.id.textView_titleBarTitle);
        titleView.setText(R.string.orders_service);

        // 右边按钮
        ImageButton ibRight = (ImageButton) findView(R.id.imageButton_titleBarRight);
        ibRight.setImageResource(R.drawable.selector_icon_service_type);
        ibRight.setVisibility(View.VISIBLE);

        // tab title
        String[] titles = new String[]{getString(R.string.order_tab0),
                getString(R.string.wait_to_pay),
                getString(R.string.order_tab22),
                getString(R.string.order_tab3)};

        // 设置点击事件
        ibRight.setOnClickListener(this);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        // 设置adapter
        LifeStwardServicePageAdapter adapter = new LifeStwardServicePageAdapter(
                getSupportFragmentManager(), createFragments(), titles);

        int index = getIntent().getIntExtra("page", 0);
        // An offscreen limit equal to the tab count keeps all four fragments alive while switching
        // tabs.
        vpOrder.setOffscreenPageLimit(titles.length);
        vpOrder.setAdapter(adapter);
        tabNavigation.setTabsFromPagerAdapter(adapter);
        tabNavigation.setupWithViewPager(vpOrder);
        tabNavigation.setTabMode(TabLayout.MODE_FIXED);
        // The start page comes from the "page" extra (default 0) and is set before the page
        // listener is added, so onPageSelected does not fire for it; the posted runnable loads
        // that page instead.
        vpOrder.setCurrentItem(index);
        vpOrder.addOnPageChangeListener(this);

        // 加载当前页的fragment (once the pager has built its pages in its first layout pass)
        final int page = index;
        vpOrder.post(new Runnable() {
            @Override
            public void run() {
                ((LifeStewardServiceOrderFragment) fragments.get(page)).reload(typeId);
            }
        });
    }

    /**
     * 添加fragment
     */
    private ArrayList<Fragment> createFragments() {
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < 4; i++) {
            // Each page gets a status number one above its index, so tab 0 is created with 1 and
            // tab 3 with 4. Each also gets the typeId current at creation, which is 0 during
            // onCreate.
            LifeStewardServiceOrderFragment f = LifeStewardServiceOrderFragment
                    .newInstance(i + 1, typeId);
            f.setCallback(this);
            fragments.add(f);
        }
        return fragments;
    }

    /**
     * 跳转到生活管家首页并结束当前页面
     */
    public void onChanged() {
        // Opens the life-steward home screen, then returns "is_finish" true so a caller using the
        // same convention also closes.
        Intent data = new Intent(this, LifeStewardActivity.class);
        startActivity(data);

        Intent intent = new Intent();
        intent.putExtra("is_finish", true);
        setResult(0, intent);
        finish();
    }

    /**
     * 设置onResume时是否重新加载数据
     */
    public void setNeedRefresh(boolean needRefresh) {
        needResumeRefresh = needRefresh;
    }

    // -----------------分割线------------------viewpage回调---------------

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((LifeStewardServiceOrderFragment) fragments.get(position)).reload(typeId);
    }

    @Override
    public void onPageSelected2(int orderTabType) {
        LogUtils.log("LifeStewardServiceOrderActivity-orderTabType-", orderTabType + "");
        // The fragment reports its tab, and every other page is reset without being reloaded now.
        refreshFragments(orderTabType, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // ----------------分割线---------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult");

        switch (requestCode) {
            case REQUEST_CODE_SELECT_TYPE:
                // 选择类别
                if (data == null)
                    break;
                // A missing extra gives 0, the all-categories value that restores the default
                // title.
                typeId = data.getIntExtra("type_id", 0);

                // Example: with lastTypeId 0, a returned 5 with typename "x" sets the title to
                // "x", records 5 and refreshes all pages; returning 5 again changes nothing.
                if (lastTypeId == typeId)
                    break;

                String orderTypeName;
                if (typeId == 0) {
                    orderTypeName = getString(R.string.orders_service);
                } else
                    orderTypeName = data.getStringExtra("typename");

                lastTypeId = typeId;
                titleView.setText(orderTypeName);
                // 刷新所有页面
                refreshFragments(-1, true);
                break;
            // Any other request code lands here, including order screens reporting back.
            // "is_finish" wins over "isRefresh": the finish is passed up to this screen's caller
            // and no refresh happens.
            default:
                // 根据返回结果结束或刷新页面
                if (data == null)
                    break;

                // 需要结束时一并结束当前页面
                boolean isFinish = data.getBooleanExtra("is_finish", false);
                if (isFinish) {
                    Intent intent = new Intent();
                    intent.putExtra("is_finish", true);
                    setResult(0, intent);
                    finish();
                    break;
                }

                boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    // 刷新所有页面
                    refreshFragments(-1, true);
                }
                break;
        }


    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Tells the caller whether to refresh, through the same "isRefresh" extra this screen
        // reads from its own children.
        data.putExtra("isRefresh", needRefresh);
        setResult(0, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                onBackPressed();
                break;
            case R.id.imageButton_titleBarRight:
                // 订单类别
                Intent intent = new Intent(this, LifeStewardOrderType.class);
                // The current category is passed so the picker opens with that category checked.
                intent.putExtra("type_id", typeId);
                startActivityForResult(intent, REQUEST_CODE_SELECT_TYPE);
                overridePendingTransition(
                        R.anim.start_activity_anim_from_the_bottom_top,
                        R.anim.no_effect_duration_300);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_steward_service_order);
        ButterKnife.bind(this);
        initViews();
        // Captured after initViews while typeId still holds its initial 0, so a first picker
        // result of 0 is treated as no change.
        lastTypeId = typeId;
        initRightTextView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needResumeRefresh && vpOrder != null && fragments != null) {
            // 刷新所有页面
            refreshFragments(-1, true);
        }
    }

    /**
     * Nothing is written to outState and super is not called, so the base Activity does not save
     * view or fragment state into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

}
