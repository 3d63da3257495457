/*
 * Shows up to three household categories as tabs above a ViewPager, with one fragment per category
 * and a cursor bar that slides under the tab titles. onCreate reads the title, the category list
 * and the start page from the Intent. It then builds one fragment per category and hides the tab
 * frames of missing ones. After that it wires the pager, its adapter and a CursorPageListener. The
 * listener and moveCursor share the static currentPage, scrollState and lastSettledPage fields,
 * plus tabWidth and cursorOffset. A scroll state change fixes the cursor's starting offset, scroll
 * callbacks move the cursor in proportion to the swipe, and page selection updates currentPage and
 * the highlighted title.
 */
package com.zalvifen.app.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.HomeDecorationTabFragmentAdapter;
import com.zalvifen.app.home.entity.HouseholdClassEntity;
import com.zalvifen.app.home.fragment.TabLevelOneFirstItemFragment;
import com.zalvifen.app.home.fragment.TabLevelOneSecondItemFragment;
import com.zalvifen.app.home.fragment.TabLevelOneThirdItemFragment;

import java.util.ArrayList;

/**
 * 家装一级界面，最多三个分类标签页
 *
 */
public class LevelOneActivity extends BaseActivity implements View.OnClickListener{
    private String titleText;
    private ArrayList<HouseholdClassEntity> householdClasses;
    private int initialPage;
    /**
     * Static, so every instance of this class shares one value; onPageSelected and onCreate write
     * it, and the scroll callbacks read it.
     */
    private static int currentPage = 0;// 用来保存当前页面显示的坐标值
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Holds the last state passed to onPageScrollStateChanged, which onPageScrolled compares with
     * SCROLL_STATE_DRAGGING and SCROLL_STATE_SETTLING.
     */
    private static int scrollState; // 用来保存滑动时手指滑动状态值
    private static int lastSettledPage = 0; // 用来保存 onPageScrollStateChanged滑动结束时的坐标值
    /**
     * tabWidth is the screen width divided by MAX_TAB_COUNT as a float; cursorOffset is
     * currentPage * tabWidth, captured at the last scroll state change.
     */
    private float tabWidth, cursorOffset;
    private ViewPager viewPager;
    private static final int MAX_TAB_COUNT = 3;
    /**
     * Pages handed to the pager adapter in tab order, where index i holds the fragment for
     * householdClasses.get(i).
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TextView cursorView;
    private TabLevelOneFirstItemFragment firstFragment;
    private FrameLayout tab0Container;
    private FrameLayout tab1Container;
    private FrameLayout tab2Container;
    private LinearLayout separator1;
    private LinearLayout separator2;
    private TabLevelOneSecondItemFragment secondFragment;
    private TabLevelOneThirdItemFragment thirdFragment;

    /**
     * 获取传入的参数
     */
    private void readIntentExtras() {
        // Each extra is read only when present, so a missing one leaves its field at the default:
        // a null title, a null list or page 0.
        if (getIntent().hasExtra("title")) {
            this.titleText = this.getIntent().getStringExtra("title");
        }
        if (getIntent().hasExtra("data")) {
            this.householdClasses = (ArrayList<HouseholdClassEntity>) this.getIntent().getSerializableExtra("data");
        }
        if (getIntent().hasExtra("page")) {
            this.initialPage = this.getIntent().getIntExtra("page", 0);
        }
    }

    private void initFragments() {
        // Cleared first so the list holds exactly one fragment per available category, up to
        // three.
        this.fragments.clear();
        // householdClasses must be non-null here. A tab whose category is missing has its frame
        // set to GONE, so a two-item list hides frameLayout_tab2 and linearLayout_2 but keeps tabs
        // 0 and 1.
        if (this.householdClasses.size() >= 1) {
            this.firstFragment = new TabLevelOneFirstItemFragment();
            HouseholdClassEntity en = this.householdClasses.get(0);
           	this.firstFragment.category = en;
        	this.fragments.add(this.firstFragment);
        }else{
    		this.tab0Container = (FrameLayout)this.findView(R.id.frameLayout_tab0);
    		this.tab0Container.setVisibility(View.GONE);
        }
        if (this.householdClasses.size() >= 2) {
            this.secondFragment = new TabLevelOneSecondItemFragment();
            HouseholdClassEntity en = this.householdClasses.get(1);
           	this.secondFragment.category = en;
        	this.fragments.add(this.secondFragment);
        }else{
    		this.tab1Container = (FrameLayout)this.findView(R.id.frameLayout_tab1);
    		this.tab1Container.setVisibility(View.GONE);
    		this.separator1 = (LinearLayout)this.findView(R.id.linearLayout_1);
    		this.separator1.setVisibility(View.GONE);
        }
        if (this.householdClasses.size() >= 3) {
            this.thirdFragment = new TabLevelOneThirdItemFragment();
            HouseholdClassEntity en = this.householdClasses.get(2);
           	this.thirdFragment.category = en;
        	this.fragments.add(this.thirdFragment);
        }else{
    		this.tab2Container = (FrameLayout)this.findView(R.id.frameLayout_tab2);
    		this.tab2Container.setVisibility(View.GONE);
    		this.separator2 = (LinearLayout)this.findView(R.id.linearLayout_2);
    		this.separator2.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        TextView titleTextView = (TextView) this.findView(R.id.textView_titleBarTitle);
        titleTextView.setText(this.titleText);
        this.findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        this.cursorView = (TextView) findView(R.id.cursor_text);
        // cursorWidth uses integer division and tabWidth uses float division of the same width:
        // 1080 px gives 360 and 360.0, while 1081 px gives 360 and about 360.33. Both divide by
        // MAX_TAB_COUNT rather than by the number of categories, so the cursor stays one third of
        // the screen wide even when fewer tabs are shown.
        int cursorWidth = this.onChanged() / MAX_TAB_COUNT;
        this.tabWidth = this.onChanged() / (float) MAX_TAB_COUNT;

        int cursorHeight = (int) this.getResources().getDimension(R.dimen.cursor_height);
        ViewGroup.LayoutParams params = cursorView.getLayoutParams();
        params.height = cursorHeight;
        params.width = cursorWidth;
        cursorView.setLayoutParams(params);

        TextView tab0 = (TextView) findView(R.id.textView_tab0);
        if (this.householdClasses.size() >= 1) {
            tab0.setText(this.householdClasses.get(0).getTitle());
        }
        // Tab 0 starts highlighted whatever initialPage is; when onCreate moves the pager to
        // another page, onPageSelected moves the highlight there.
        tab0.setSelected(true);

        TextView tab1 = (TextView) findView(R.id.textView_tab1);
        if (this.householdClasses.size() >= 2) {
            tab1.setText(this.householdClasses.get(1).getTitle());
        }


        TextView tab2 = (TextView) findView(R.id.textView_tab2);
        if (this.householdClasses.size() >= 3) {
            tab2.setText(this.householdClasses.get(2).getTitle());
        }

        this.viewPager = (ViewPager) findView(R.id.viewPager_home_decoration);
        // A limit of 3 covers every possible page, so the pager keeps all tab fragments alive
        // instead of recreating them when swiping away.
        this.viewPager.setOffscreenPageLimit(3);

        HomeDecorationTabFragmentAdapter fragmentAdapter = new HomeDecorationTabFragmentAdapter(getSupportFragmentManager(),
                this.fragments, this);
        this.viewPager.setAdapter(fragmentAdapter);
        // The listener's constructor calls updateSelectedTab(0), so tab 0 is marked selected from
        // the start.
        this.viewPager.setOnPageChangeListener(new CursorPageListener(tab0, tab1, tab2));

        tab0.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
    }

    /**
     * Returns the default display's width in pixels, which initViews divides to size the cursor
     * and the tabs.
     */
    public int onChanged() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Follows pager movement to slide the cursor and to move the selected state among the three
     * tab titles, reading and writing the activity's static scroll fields.
     */
    class CursorPageListener extends ViewPager.SimpleOnPageChangeListener {

        private TextView tab0View, tab1View, tab2View;
        private View selectedView;

        public CursorPageListener(TextView tab0View, TextView tab1View, TextView tab2View) {
            this.tab0View = tab0View;
            this.tab1View = tab1View;
            this.tab2View = tab2View;
            updateSelectedTab(0);
        }

        /**
         * Clears the previous title before selecting the new one, so only one title shows as
         * selected; a position outside 0 to 2 leaves selectedView unchanged and selects it again.
         */
        private void updateSelectedTab(int position) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            switch (position) {
                case 0:
                    selectedView = tab0View;
                    break;
                case 1:
                    selectedView = tab1View;
                    break;
                case 2:
                    selectedView = tab2View;
                    break;
            }
            if (selectedView != null) {
                selectedView.setSelected(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // setTranslationX exists from API 11 on, so the cursor is only tracked on Honeycomb
            // and later.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // 记录滑动状态及游标起始偏移
                LevelOneActivity.this.cursorOffset = currentPage * LevelOneActivity.this.tabWidth;
                scrollState = state;
                // The page recorded here is what the settling phase compares against, rather than
                // currentPage, which onPageSelected may update while the pager is still moving.
                lastSettledPage = currentPage;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 页面转移中...
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // 处理当positionOffset不为0的情况
                if (positionOffsetPixels != 0) {
                    // position is the page at the left edge of the screen. It equals the reference
                    // page while moving toward the next page and is one less while moving back,
                    // and the boolean picks the matching formula in moveCursor.
                    if (scrollState == SCROLL_STATE_DRAGGING) {
                        moveCursor(currentPage == position, positionOffsetPixels);
                    } else if (scrollState == SCROLL_STATE_SETTLING) {
                        moveCursor(lastSettledPage == position, positionOffsetPixels);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // 页面跳转完成
            currentPage = position;
            updateSelectedTab(position);
        }

    }

    /**
     * Every caller checks the API level first, so the NewApi lint warning is suppressed for
     * setTranslationX.
     */
    @SuppressLint("NewApi")
    public void moveCursor(boolean left, int pixel) {
        if (left) {
            // pixel is measured across the full pager width, so dividing by MAX_TAB_COUNT scales
            // it to one tab: offset 360 and pixel 540 give 360 + 180 = 540. The division is
            // integer, so fractions of a pixel are dropped.
            cursorView.setTranslationX(cursorOffset + pixel / MAX_TAB_COUNT);
        } else {
            // Moving back, the cursor starts one tab to the left and closes toward the offset:
            // currentPage 1, offset 360 and pixel 900 give 360 - (360 - 300) = 300.
            cursorView.setTranslationX(cursorOffset
                    - (tabWidth - pixel / MAX_TAB_COUNT));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                this.finish();
                break;
            case R.id.textView_tab0:
                // An animated page change, so the same scroll callbacks that follow a swipe then
                // drive the cursor and the highlight.
                this.viewPager.setCurrentItem(0, true);
                break;
            case R.id.textView_tab1:
                this.viewPager.setCurrentItem(1, true);
                break;
            case R.id.textView_tab2:
                this.viewPager.setCurrentItem(2, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_level_one_frame);
        // readIntentExtras must run before initFragments and initViews because both read
        // householdClasses, and initViews must come before setCurrentItem because it creates the
        // pager.
        this.readIntentExtras();
        this.initFragments();
        this.initViews();
        this.viewPager.setCurrentItem(this.initialPage);
        // ViewPager clamps the index to the page count, so reading it back gives the page actually
        // shown; with two categories, page 5 becomes 1.
        currentPage = this.viewPager.getCurrentItem();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Places the cursor directly under the starting tab; page 2 on a 1080 px screen gives
            // 720 px.
            this.cursorView.setTranslationX(currentPage * this.tabWidth);
        }
    }

}
