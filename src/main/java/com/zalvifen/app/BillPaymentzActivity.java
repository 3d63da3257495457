/*
 * Shows a two-page payment screen. A ViewPager holds a property payment fragment built from the
 * room entity in the intent and a second, other-payment fragment, with two tab labels and a cursor
 * bar under them that slides as pages are swiped. onCreate reads the title and entity extras, then
 * initCursor sizes the bar to one tab width, addFragments fills the list the adapter reads, and
 * initPager wires the pager. That order matters because the adapter counts the list and the page
 * listener uses the bar and its width. The listener's callbacks coordinate through the static
 * fields currentPage, lastPage and scrollState.
 */
package com.zalvifen.app;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.fragment.OtherPaymentFragment;
import com.zalvifen.app.fragment.PropertyPayCostFragment;
import com.zalvifen.entity.BillRoomListEntity;

import java.util.ArrayList;
import java.util.Locale;

public class BillPaymentzActivity extends FragmentActivity {

    /**
     * Tab indexes equal pager positions: the first fragment added is page 0, the second page 1.
     */
    private static final int FIRST_TAB = 0;
    private static final int SECOND_TAB = 1;
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Static, so the value is shared by every instance of this screen; initPager resets it to 0
     * for each new pager.
     */
    private static int currentPage = 0;
    private static int lastPage = 0;
    /**
     * This holds the last ViewPager scroll state, which onPageScrolled reads to tell dragging
     * from settling.
     */
    private static int scrollState;
    PropertyPayCostFragment propertyFragment;
    OtherPaymentFragment otherFragment;
    private ViewPager pager;
    private static final int OFFSCREEN_LIMIT = 2;
    /**
     * Number of tabs the screen width is split into; the cursor bar is one share wide.
     */
    private static final int PAGER_SIZE = 2;
    private FrameLayout tab0Layout;
    private FrameLayout tab1Layout;
    private TextView tabText0, tabText1, cursorText;
    private ImageButton backButton;
    private TextView titleText;
    /**
     * Screen width divided by PAGER_SIZE, i.e. one tab's width as a float: a 1080-pixel screen
     * gives 540.0.
     */
    private float halfScreenWidth;
    /**
     * Cursor position while the pager rests, set to currentPage * halfScreenWidth on each scroll
     * state change; on page 1 of a 1080-pixel screen it is 540.
     */
    private float cursorOffset;
    private BillRoomListEntity roomEntity;
    /**
     * Default title; onCreate overwrites it with the intent extra, which is null when absent, so
     * initPager checks again.
     */
    private String title = "账单缴费";

    /**
     * Marks the label of the given page as selected and the other as not; any position other than
     * 0 or 1 changes nothing.
     */
    private void selectTab(int position) {
        switch (position) {
            case FIRST_TAB:
                tabText0.setSelected(true);
                tabText1.setSelected(false);
                break;
            case SECOND_TAB:
                tabText0.setSelected(false);
                tabText1.setSelected(true);
                break;
        }
    }

    /**
     * 绑定事件监听器
     */

    private void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 绑定切换条监听器
     */
    private void bindTabLayouts() {
        tab0Layout = (FrameLayout) findViewById(R.id.pay_fl_tab0);
        tab1Layout = (FrameLayout) findViewById(R.id.pay_fl_tab1);
        // Tapping a tab animates the pager to that page; the labels are then updated by
        // onPageSelected, not here.
        tab0Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pager.setCurrentItem(FIRST_TAB, true);
            }
        });
        tab1Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pager.setCurrentItem(SECOND_TAB, true);
            }
        });
    }

    /**
     * 将几个fragment对象添加到一个List以方便使用
     */
    private void addFragments() {
        // List order is page order, and getItem hands out these same instances rather than
        // creating new ones.
        propertyFragment = PropertyPayCostFragment.newInstance(roomEntity);
        fragments.add(propertyFragment);
        otherFragment = new OtherPaymentFragment();
        fragments.add(otherFragment);
    }

    @SuppressLint("NewApi")
    /**
     * 初始化ViewPager
     */
    private void initPager() {
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        // Falls back to the default text when the extra was missing or empty.
        if(title != null && !title.equals("")) {
            titleText.setText(title);
        }else{
            titleText.setText("账单缴费");
        }
        tabText0 = (TextView) findViewById(R.id.pay_tabtext0);
        // The pager starts on page 0, so the first label starts selected.
        tabText0.setSelected(true);
        tabText1 = (TextView) findViewById(R.id.pay_tabtext1);
        pager = (ViewPager) findViewById(R.id.pay_pager);
        // A new pager starts on the first page, so the shared page state starts there too.
        currentPage = 0;
        lastPage = 0;
        // 设置一次保留多少个fragment在内存中
        pager.setOffscreenPageLimit(OFFSCREEN_LIMIT);
        // 设置适配器
        pager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // setTranslationX exists only from Honeycomb on, so below it the listener neither
                // records state nor moves the cursor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Each state change snapshots the resting offset and page, so a drag or settle
                    // measures from where the pager last stopped; lastPage keeps that page even
                    // after onPageSelected changes currentPage mid-settle.
                    cursorOffset = currentPage * halfScreenWidth;
                    scrollState = state;
                    lastPage = currentPage;
                }
            }

            @Override
            @SuppressLint("NewApi")
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Zero pixels means a page sits exactly in place, so there is nothing to move.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && positionOffsetPixels != 0) {
                    // position is the left of the two visible pages: equal to the starting page
                    // means swiping toward the next page, otherwise toward the previous one. While
                    // settling, currentPage may already hold the new page, so lastPage is compared
                    // instead.
                    if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                        updateCursor(currentPage == position, positionOffsetPixels);
                    } else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                        updateCursor(lastPage == position, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                selectTab(position);
            }
        });
    }

    /**
     * The <code>{@link FragmentPagerAdapter}</code> that will provide fragments
     * for each of the primary sections of the app.
     * 方便切换的fragment适配器
     */
    class FragmentTabAdapter extends FragmentPagerAdapter {

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows the fragments list, which must be filled before setAdapter.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are upper-cased in the default locale; positions past 1 get null.
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.property_pay_cost).toUpperCase(l);
                case 1:
                    return getString(R.string.other_payment).toUpperCase(l);
            }
            return null;
        }
    }

    /**
     * Width in pixels of the default display, read afresh on each call.
     */
    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @SuppressLint("NewApi")
    /**
     * ViewPager改变时用到的事件
     */
    public void updateCursor(boolean rightMoveToLeft, int positionOffsetPixels) {
        if (rightMoveToLeft) {
            // positionOffsetPixels / 2 is integer division, so an odd 541 adds 270.
            cursorText.setTranslationX(cursorOffset + positionOffsetPixels / 2);
        } else {
            cursorText.setTranslationX(cursorOffset - (halfScreenWidth - positionOffsetPixels / 2));
        }
    }

    /**
     * 初始化滚动到条
     */
    public void initCursor() {
        cursorText = (TextView) findViewById(R.id.cursor_text);
        // The int width truncates while halfScreenWidth keeps the fraction: a 1081-pixel screen
        // gives 540 and 540.5.
        int width = getScreenWidth() / PAGER_SIZE;
        halfScreenWidth = getScreenWidth() / (float) PAGER_SIZE;

        // getDimension returns pixels as a float; the cast drops the fraction.
        int height = (int) getResources().getDimension(R.dimen.cursor_height);
        ViewGroup.LayoutParams para = cursorText.getLayoutParams();
        para.height = height;
        para.width = width;
        cursorText.setLayoutParams(para);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bill_payment);
        // A missing title extra sets title to null; if reading throws, the fields keep what they
        // held and the screen is still built.
        try {
            title = getIntent().getStringExtra("title");
            roomEntity = (BillRoomListEntity) getIntent().getSerializableExtra("entity");
        }catch (Exception e){

        }
        // initCursor and addFragments must run before initPager, which uses the bar, its width and
        // the filled list.
        initCursor();
        addFragments();
        initPager();
        bindBackButton();
        bindTabLayouts();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
