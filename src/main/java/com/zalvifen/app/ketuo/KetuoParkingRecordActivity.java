/*
 * Shows a card's renewal records and parking records as two swipeable pages, with a tab header, a
 * sliding cursor under the tabs and a title-bar action that clears the records of the visible
 * page. onCreate reads the optional type and card extras. init then sizes the cursor and fetches
 * the fragment manager before initViewPager builds the adapter and picks the starting page, so
 * that order must be kept. The page-change callbacks share currentPage, pageBeforeScroll,
 * scrollState and cursorOffset to slide the cursor during a swipe and to restyle the tabs when a
 * page is selected. Clearing goes through a confirmation dialog, then a delete request for the
 * current tab's type, then, on a 200 status, a broadcast chosen by that type.
 */
package com.zalvifen.app.ketuo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.ketuo.fragment.KetuoParkingRecordFragment;
import com.zalvifen.app.ketuo.fragment.KetuoRenewalFragment;
import com.zalvifen.app.mycar.entity.ParkingRequestEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功    能: 客拓续期和停车记录页面
 */

public class KetuoParkingRecordActivity extends BaseActivity {

    /**
     * These fields are filled by the generated binder during ButterKnife.bind in onCreate and are
     * null before it.
     */
    @Bind(R.id.tv_tab_payment)
    TextView tvTabPayment;
    @Bind(R.id.tv_tab_parking)
    TextView tvTabParking;
    @Bind(R.id.v_cursor)
    View vCursor;
    @Bind(R.id.mViewPager)
    ViewPager mViewPager;
    @Bind(R.id.textView_titleBarRight)
    TextView textViewTitleBarRight;

    private static String[] TAB_TITLES = {"续期记录", "停车记录"};

    private static final int TAB_PAYMENT = 0;
    private static final int TAB_PARKING = 1;
    private static final int TAB_COUNT = 2;

    /**
     * Page shown when the scroll state last changed; it is used while settling because currentPage
     * may already hold the new page by then.
     */
    private int pageBeforeScroll;
    /**
     * Changed only in onPageSelected; it gives the cursor's base offset and decides the drag
     * direction.
     */
    private int currentPage = 0;
    /**
     * Cursor translation at the start of a scroll, equal to currentPage * tabWidth, for example
     * 540 on the second tab of a 1080-pixel-wide screen.
     */
    private float cursorOffset;
    /**
     * Last ViewPager scroll state; onPageScrolled moves the cursor only while dragging or
     * settling.
     */
    private int scrollState;
    /**
     * Screen width divided by tabCount, set in onChanged before the pager is built.
     */
    private int tabWidth;
    private int initialItem = 0;
    /**
     * Divides both the screen width and the scrolled pixels, so it must stay non-zero.
     */
    private int tabCount = 2;
    /**
     * Taken from the "type" extra: "0" opens the renewal tab, "1" the parking tab, and any other
     * value leaves the first tab.
     */
    private String recordType = "";
    /**
     * Shown as the title and sent as the card parameter when records are cleared.
     */
    private String cardNumber = "";

    private LayoutInflater inflater;
    private FragmentManager fragmentManager;
    private DefaultDialog dialog;
    private Activity activity;

    // 移动滚动游标
    private void moveCursor(boolean forward, int positionOffsetPixels) {
        // Forward adds a share of the scrolled pixels to the start offset: with tabCount 2 and 400
        // pixels scrolled, the cursor sits 200 right of cursorOffset. Integer division drops odd
        // remainders.
        if (forward) {
            // setTranslationX exists only from Honeycomb, so on older devices the cursor does not
            // move during a swipe.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                vCursor.setTranslationX(cursorOffset + positionOffsetPixels / tabCount);
            }
        } else {
            // Going backward, the offset is measured from the left page, so the cursor starts one
            // tab left of cursorOffset. With tabWidth 540, cursorOffset 540 and 800 pixels, it
            // lands at 540 - (540 - 400) = 400.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                vCursor.setTranslationX(cursorOffset - (tabWidth - positionOffsetPixels / tabCount));
            }
        }
    }

    // 重置导航字体颜色
    private void updateTabs(int selectedPosition) {
        // The clear action in the title bar is shown only on the parking tab; any other position
        // changes nothing.
        switch (selectedPosition) {
            case TAB_PAYMENT:
                tvTabPayment.setSelected(true);
                tvTabParking.setSelected(false);
                textViewTitleBarRight.setVisibility(View.INVISIBLE);
                break;
            case TAB_PARKING:
                tvTabPayment.setSelected(false);
                tvTabParking.setSelected(true);
                textViewTitleBarRight.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    // ViewPager适配器
    private class TabPagerAdapter extends PagerAdapter {

        /**
         * Both pages are created once per adapter at fixed indices matching TAB_PAYMENT and
         * TAB_PARKING; onActivityResult reads this list directly.
         */
        private List<Fragment> fragments;
        private FragmentManager fragmentManager;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            initFragments();
        }

        private void initFragments() {
            fragments = new ArrayList<Fragment>();

            KetuoRenewalFragment renewalFragment = new KetuoRenewalFragment();
            fragments.add(renewalFragment);

            KetuoParkingRecordFragment recordFragment = new KetuoParkingRecordFragment();
            fragments.add(recordFragment);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the fragment stays added, and instantiateItem reattaches
            // its view later.
            container.removeView(fragments.get(position).getView());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            // The fragment is added without a container and tagged with its class name. Running
            // pending transactions at once lets its view be created before getView is read below.
            if (!fragment.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            // The view is added to the pager only if it has no parent, because a view cannot be
            // attached twice.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
            // The view itself is the page key, which is why isViewFromObject compares identity.
            return fragment.getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    private void initViewPager() {

        // With TAB_COUNT pages kept offscreen, neither page is destroyed while swiping between the
        // two.
        mViewPager.setOffscreenPageLimit(TAB_COUNT);
        mViewPager.setAdapter(new TabPagerAdapter(fragmentManager));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Every state change, including the return to idle, resets the base offset and
                // records the page the scroll started from.
                cursorOffset = currentPage * tabWidth;
                scrollState = state;
                pageBeforeScroll = currentPage;

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero offset means a page sits exactly in place, so the cursor is left alone.
                // Dragging compares against currentPage, while settling compares against the page
                // saved at the last state change.
                if (positionOffsetPixels != 0) {
                    if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                        // position is the page at the left of the visible area, so it equals the
                        // current page only when the next page is being pulled in.
                        boolean forward = currentPage == position;
                        moveCursor(forward, positionOffsetPixels);
                    } else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                        boolean forward = pageBeforeScroll == position;
                        moveCursor(forward, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Stores the new page for the next scroll's base offset.
                currentPage = position;
                updateTabs(position);
            }
        });

        // Only the "1" case places the cursor directly, since a jump without animation gives
        // onPageScrolled no non-zero offset to follow.
        if ("0".equals(recordType)) {
            initialItem = TAB_PAYMENT;
            textViewTitleBarRight.setVisibility(View.INVISIBLE);
        } else if ("1".equals(recordType)) {
            initialItem = TAB_PARKING;
            vCursor.setX(tabWidth);
            textViewTitleBarRight.setVisibility(View.VISIBLE);
        } else {
            textViewTitleBarRight.setVisibility(View.INVISIBLE);
        }

        // The jump is applied after the listener is set, so a change of page reaches
        // onPageSelected.
        mViewPager.setCurrentItem(initialItem, false);
        tvTabPayment.performClick();
        // Both tabs send their clicks to onClick, which scrolls the pager smoothly.
        tvTabPayment.setOnClickListener(this);
        tvTabParking.setOnClickListener(this);

    }

    private void init() {
        setTitleText(cardNumber);

        // Puts the clear-records text in the title bar; the right-button listener routes its taps
        // to onClick.
        setRightTextStyle(R.string.clear_parking_record, R.color.TextColorBlack);
        initLeftButton();
        setRightButtonListener(this);

        onChanged();

        // The support manager is used because the adapter adds support fragments through it.
        fragmentManager = getSupportFragmentManager();
        inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    // 清空记录数据
    private void deleteRecords() {
        // The request carries the estate id, user id, card number and the page type to the delete
        // endpoint.
        RequestParams params = RequestHelper.createParams(this);
        params.put("eid", prefs.getEstateIdInt() + "");
        params.put("code", prefs.getUserId());
        params.put(StaticData.CARD, cardNumber);
        // The type follows the tab currently shown, and it also picks which broadcast is sent.
        final String type = mViewPager.getCurrentItem() == TAB_PARKING ? "1" : "0";
        params.put("type", type);

        RequestHelper.request(this, UrlData.URL_SMARKPARK_DELRECORD,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ParkingRequestEntity instance = ParkingRequestEntity.getInstance(s);
                        // A null parse result is ignored, and any status other than "200" only
                        // shows the server's message.
                        if (null != instance) {
                            if ("200".equals(instance.getStatus())) {
                                // 发送通知刷新数据
                                if ("0".equals(type)){
                                    sendPayRecordBroadcast();
                                }else if ("1".equals(type)){
                                    sendParkingRecordBroadcast();
                                }
                            } else {
                                ToastUtils.showToastText(activity, instance.getMsg());
                            }
                        }
                    }
                });
    }

    // 发送删除停车记录广播
    private void sendParkingRecordBroadcast() {
        // 广播通知刷新
        Intent intent = new Intent();
        // An implicit broadcast with only an action set; receivers registered for this action get
        // it.
        intent.setAction("com.obtain.parking.record");
        sendBroadcast(intent);
    }
    // 发送删除续期记录广播
    private void sendPayRecordBroadcast() {
        // 广播通知刷新
        Intent intent = new Intent();
        intent.setAction("com.obtain.pay.parking.record");
        sendBroadcast(intent);
    }

    public void onChanged() {
        // 设置滑动导航游标宽度
        tabWidth = getResources().getDisplayMetrics().widthPixels / tabCount;
        int cursorHeight = (int) getResources().getDimension(R.dimen.cursor_height);
        // These new RelativeLayout params replace the cursor's previous layout params.
        vCursor.setLayoutParams(new RelativeLayout.LayoutParams(tabWidth, cursorHeight));

    }

    public void initRightTextView() {
        // The dialog is created once and reconfigured on each tap.
        if (dialog == null) {
            dialog = new DefaultDialog(this);
        }
        dialog.setTitleVisible(false);
        dialog.setMessage("确定删除全部吗?");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setTwoButtonsById(R.string.btnCancel, R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Only the value 2 from the dialog starts the deletion; any other value does
                    // nothing here.
                    case 2:
                        deleteRecords();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 546 rebuilds the pages. The old adapter is read first because setAdapter
        // replaces it, its added fragments are removed in one transaction, and the pager jumps to
        // the parking page. Request code 819 is passed straight to the renewal fragment.
        if (requestCode == 546) {
            TabPagerAdapter oldAdapter = (TabPagerAdapter) mViewPager.getAdapter();
            mViewPager.setAdapter(new TabPagerAdapter(fragmentManager));
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment oldFragment : oldAdapter.fragments) {
                if (oldFragment.isAdded()) {
                    ft.remove(oldFragment);
                }
            }
            ft.commitAllowingStateLoss();
            mViewPager.setCurrentItem(1, false);
        } else if (requestCode == 819) {
            ((TabPagerAdapter) mViewPager.getAdapter()).fragments.get(TAB_PAYMENT).onActivityResult(
                    requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for clicks the base class handles; the cases below cover the
        // two tabs and the title-bar clear action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_tab_payment:
                mViewPager.setCurrentItem(0, true);
                break;

            case R.id.tv_tab_parking:
                mViewPager.setCurrentItem(1, true);
                break;

            case R.id.textView_titleBarRight:
                initRightTextView();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ketuo_parking_record);
        // Binding must come before init, which uses the cursor and title views.
        ButterKnife.bind(this);

        activity = this;

        // Both extras are optional; missing ones keep the empty defaults, so the first tab opens
        // and the title is empty.
        if (getIntent().hasExtra("type")) {
            recordType = getIntent().getStringExtra("type");
        }
        if (getIntent().hasExtra(StaticData.CARD)) {
            cardNumber = getIntent().getStringExtra(StaticData.CARD);
        }

        init();
        initViewPager();
    }

}
