/*
 * Shows store orders in three swipeable tabs, each backed by its own order fragment created with
 * the keys "1", "2" and "3". Fragments report counts back through onOrderCountChanged, which draws
 * number badges on the second and third tabs and marks related fragments stale with resetLoaded. A
 * broadcast and a refresh result from a child screen both mark every fragment stale and then
 * reload only the page on screen. onCreate binds views before setupTabs uses them, registers the
 * receiver afterwards, and onDestroy unregisters it.
 */
package com.zalvifen.app.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.store.adapter.NearStoreOrderPagerAdapter;
import com.zalvifen.app.store.fragment.NearStoreOrderFragment;

import java.util.ArrayList;

public class NearStoreOrderActivity extends BaseActivity implements NearStoreOrderFragment.OrderCountListener {

    @Bind(R.id.tab_store)
    TabLayout tabStore;
    @Bind(R.id.vp_store_order)
    ViewPager vpStoreOrder;

    /**
     * Last badge count for the second tab, kept across calls so that a refresh callback can
     * subtract from it; its badge view is looked up lazily on the first positive count and stays
     * null until then.
     */
    private int unpaidCount = 0;
    private TextView unpaidCountView;
    private int pendingCount = 0;
    private TextView pendingCountView;

    /**
     * Result code that triggers a refresh in onActivityResult; 0 is also the value of
     * Activity.RESULT_CANCELED.
     */
    public static final int RESULT_REFRESH = 0;

    private OrderUpdateReceiver updateReceiver;
    private ArrayList<NearStoreOrderFragment> fragments;

    private String currentTag;

    /**
     * Only creates and registers the receiver that marks fragments stale when the update broadcast
     * arrives; onDestroy unregisters it.
     */
    private void initRightTextView() {
        updateReceiver = new OrderUpdateReceiver();
        IntentFilter filter = new IntentFilter("action_update_near_order_details_activity");
        registerReceiver(updateReceiver, filter);
    }

    /**
     * True while the first tab's label is selected by hand because the screen opened on page 0;
     * cleared at the first page change.
     */
    private boolean highlightPending;

    private void setupTabs() {
        initLeftButton();
        setTitleResource(R.string.order_list);

        String[] tabTitles = new String[]{
                getString(R.string.order_tab0),
                getString(R.string.order_tab1),
                getString(R.string.order_tab2)
        };

        fragments = new ArrayList<>();
        NearStoreOrderFragment fragment;
        // Page i gets key i + 1, so the three fragments get "1", "2" and "3", and each reports its
        // counts to this activity.
        for (int i = 0; i < tabTitles.length; i++) {
            fragment = NearStoreOrderFragment.newInstance(String.valueOf(i + 1));
            fragment.setOrderCountListener(this);
            fragments.add(fragment);
        }

        NearStoreOrderPagerAdapter adapter = new NearStoreOrderPagerAdapter(getSupportFragmentManager(), fragments, this, tabTitles);
        // An offscreen limit equal to the tab count keeps all three fragments retained while
        // swiping, so stale marks set on hidden pages are not lost with a destroyed page.
        vpStoreOrder.setOffscreenPageLimit(tabTitles.length);
        vpStoreOrder.setAdapter(adapter);

        tabStore.setTabMode(TabLayout.MODE_FIXED);
        tabStore.setupWithViewPager(vpStoreOrder);

        // Starting page from the "page" extra, 0 when absent; only when it is page 0 does the
        // first tab label get marked selected by hand.
        int intExtra = getIntent().getIntExtra("page", 0);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tabAt = tabStore.getTabAt(i);
            View inflate = adapter.createTabView(i);
            tabAt.setCustomView(inflate);
            if (i == intExtra && i == 0) {
                inflate.findViewById(R.id.textview).setSelected(true);
                highlightPending = true;
            }
        }
        // The page listener is added after this call, so the initial selection does not clear
        // highlightPending.
        vpStoreOrder.setCurrentItem(intExtra);
        registerPageListener();
    }

    private void registerPageListener() {
        vpStoreOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears the hand-set selection on the first tab label once, at the first page
                // change after opening.
                if (highlightPending) {
                    View tv = tabStore.getTabAt(0).getCustomView().findViewById(R.id.textview);
                    if (tv.isSelected()) {
                        tv.setSelected(false);
                    }
                    highlightPending = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Marks the first and second fragments stale; the second is left alone while it is the page on
     * screen.
     */
    private void refreshFirstTwoTabs() {
        fragments.get(0).resetLoaded();

        if (vpStoreOrder.getCurrentItem() != 1) {
            fragments.get(1).resetLoaded();
        }
    }

    /**
     * Marks the first and third fragments stale; the third is left alone while it is the page on
     * screen.
     */
    private void refreshFirstAndThirdTabs() {
        fragments.get(0).resetLoaded();

        if (vpStoreOrder.getCurrentItem() != 2) {
            fragments.get(2).resetLoaded();
        }
    }

    /**
     * Marks every fragment stale without reloading; callers reload the visible page themselves.
     */
    public void onChanged() {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).resetLoaded();
        }
    }

    /**
     * count1 drives the second tab's badge and count2 the third's. With refresh false a positive
     * count replaces the stored one; with refresh true it is subtracted from a positive stored
     * count, e.g. 5 minus 2 shows "3", and the related tabs are marked stale. Counts over 99 show
     * "99+", and a count of zero or less hides the badge while keeping the stored value.
     */
    @Override
    public void onOrderCountChanged(int count1, int count2, boolean refresh) {
        if (count1 > 0) {
            boolean countZero = false;
            if (unpaidCountView == null) {
                unpaidCountView = (TextView) tabStore.getTabAt(1).getCustomView().findViewById(R.id.tv_count);
                // First positive count seen: flag it so that even a non-refresh call marks the
                // related tabs stale once.
                countZero = true;
            }
            if (refresh) {
                if (unpaidCount > 0) {
                    // The result can drop to zero or below, and the badge is then hidden below.
                    unpaidCount -= count1;
                }
                refreshFirstTwoTabs();
            } else {
                unpaidCount = count1;
                if (countZero) {
                    refreshFirstTwoTabs();
                }
            }
            if (unpaidCount > 0) {
                unpaidCountView.setText(unpaidCount > 99 ? "99+" : "" + unpaidCount);
                unpaidCountView.setVisibility(View.VISIBLE);
            } else {
                unpaidCountView.setVisibility(View.GONE);
            }
        } else {
            if (unpaidCountView != null) {
                unpaidCountView.setVisibility(View.GONE);
            }
        }

        if (count2 > 0) {
            boolean countZero = false;
            if (pendingCountView == null) {
                // Same lazy lookup and first-time flag as for the second tab, here for the third
                // tab's badge.
                pendingCountView = (TextView) tabStore.getTabAt(2).getCustomView().findViewById(R.id.tv_count);
                countZero = true;
            }
            if (refresh) {
                if (pendingCount > 0) {
                    pendingCount -= count2;
                }
                refreshFirstAndThirdTabs();
            } else {
                pendingCount = count2;
                if (countZero) {
                    refreshFirstAndThirdTabs();
                }
            }
            if (pendingCount > 0) {
                pendingCountView.setVisibility(View.VISIBLE);
                pendingCountView.setText(pendingCount > 99 ? "99+" : "" + pendingCount);
            } else {
                pendingCountView.setVisibility(View.GONE);
            }
        } else {
            if (pendingCountView != null) {
                pendingCountView.setVisibility(View.GONE);
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                // Any child result with code 0 whose data has isRefresh set marks all fragments
                // stale and reloads the current one.
                case RESULT_REFRESH:
                    boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                    if (isRefresh) {
                        onChanged();
                        fragments.get(vpStoreOrder.getCurrentItem()).reloadIfNotLoaded();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_order);
        ButterKnife.bind(this);
        setupTabs();
        initRightTextView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }

    class OrderUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).resetLoaded();
            }
            int currentPageIndex = vpStoreOrder.getCurrentItem();
            fragments.get(currentPageIndex).reloadIfNotLoaded();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears an app-wide flag while this screen is not in the foreground; onResume sets it
        // back to true.
        EstateApplication.getAppInstance().isMapReady = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EstateApplication.getAppInstance().isMapReady = true;
    }

    /**
     * Skips super, so no view or fragment state is saved, and a recreated activity builds fresh
     * fragments in setupTabs.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is not saved.
    }
}
