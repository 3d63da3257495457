/*
 * Two-tab version of the category pager: up to two household categories, each shown by its own
 * fragment in a ViewPager, with a cursor bar sliding under the tab titles. onCreate reads the
 * title, the category list and the start page, then creates the fragments. When only one category
 * exists it hides the second tab frame and linearLayout_1. It then wires the adapter and a
 * CursorPageListener. The listener and moveCursor share the static scroll fields with tabWidth and
 * cursorOffset, so the cursor moves in step with swipes and one title stays selected.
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
import com.zalvifen.app.home.fragment.TabLevelTwoFirstItemFragment;
import com.zalvifen.app.home.fragment.TabLevelTwoSecondItemFragment;

import java.util.ArrayList;

/**
 * 家装二级界面，最多两个分类标签页
 *
 */
public class LevelTwoActivity extends BaseActivity implements View.OnClickListener{
	private String titleText;
	private ArrayList<HouseholdClassEntity> householdClasses;
    private int initialPage;
    /**
     * Static, so all instances of this class share it; it is separate from the same-named static
     * field of any other class.
     */
    private static int currentPage = 0;// 用来保存当前页面显示的坐标值
    private static final int SCROLL_STATE_IDLE = 0;  
    private static final int SCROLL_STATE_DRAGGING = 1;  
    private static final int SCROLL_STATE_SETTLING = 2;  
    private static int scrollState; // 用来保存滑动时手指滑动状态值
    /**
     * The page recorded at the last scroll state change, which onPageScrolled compares against
     * while the pager settles.
     */
    private static int lastSettledPage = 0;    
    /**
     * tabWidth is half the screen width; cursorOffset is currentPage * tabWidth, captured at the
     * last state change.
     */
    private float tabWidth, cursorOffset; 
	private ViewPager viewPager;
	private static final int MAX_TAB_COUNT = 2;
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TextView cursorView;
	private TabLevelTwoFirstItemFragment firstFragment;
	private FrameLayout tab0Container;
	private FrameLayout tab1Container;
	private LinearLayout separator;
	private TabLevelTwoSecondItemFragment secondFragment;

    /**
     * 获取传入的参数
     */
    private void readIntentExtras() {
        // Read without presence checks: a missing title gives null and a missing page gives 0. A
        // missing list leaves householdClasses null, but initFragments needs it non-null.
        this.titleText = this.getIntent().getStringExtra("title");
        this.householdClasses = (ArrayList<HouseholdClassEntity>) this.getIntent().getSerializableExtra("data");
        this.initialPage = this.getIntent().getIntExtra("page", 0);
    }

    private void initFragments() {
        this.fragments.clear();
        // One fragment per category, up to two; a one-item list yields a single page and hides
        // frameLayout_tab1 and linearLayout_1.
        if (this.householdClasses.size() >= 1) {
            this.firstFragment = new TabLevelTwoFirstItemFragment();
            HouseholdClassEntity en = this.householdClasses.get(0);
           	this.firstFragment.category = en;
        	this.fragments.add(this.firstFragment);
        }else{
    		this.tab0Container = (FrameLayout)this.findView(R.id.frameLayout_tab0);
    		this.tab0Container.setVisibility(View.GONE);
        }
        if (this.householdClasses.size() >= 2) {
            this.secondFragment = new TabLevelTwoSecondItemFragment();
            HouseholdClassEntity en = this.householdClasses.get(1);
           	this.secondFragment.category = en;
        	this.fragments.add(this.secondFragment);
        }else{
    		this.tab1Container = (FrameLayout)this.findView(R.id.frameLayout_tab1);
    		this.tab1Container.setVisibility(View.GONE);
    		this.separator = (LinearLayout)this.findView(R.id.linearLayout_1);
    		this.separator.setVisibility(View.GONE);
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
        // Both divide the screen width by MAX_TAB_COUNT, so 1080 px gives a 540 px cursor, even
        // when only one tab is visible.
        int cursorWidth = this.onChanged() / MAX_TAB_COUNT;
        this.tabWidth = this.onChanged() / (float) MAX_TAB_COUNT;
        
        int cursorHeight = (int) this.getResources().getDimension(R.dimen.cursor_height);
        ViewGroup.LayoutParams params = this.cursorView.getLayoutParams();
        params.height = cursorHeight;
		params.width = cursorWidth;
		this.cursorView.setLayoutParams(params);
        
		TextView tab0 =  (TextView) findView(R.id.textView_tab0);
		if(this.householdClasses.size()>=1){
			tab0.setText(this.householdClasses.get(0).getTitle());
		}
		// Tab 0 is marked selected from the start, and onPageSelected moves the mark when another
		// page becomes current.
		tab0.setSelected(true);
		
		TextView tab1 =  (TextView) findView(R.id.textView_tab1);
		if(this.householdClasses.size()>=2){
			tab1.setText(this.householdClasses.get(1).getTitle());
		}
		
        this.viewPager = (ViewPager) findView(R.id.viewPager_home_decoration);
        // A limit of 2 keeps both possible pages alive instead of recreating them.
        this.viewPager.setOffscreenPageLimit(2);

        HomeDecorationTabFragmentAdapter fragmentAdapter = new HomeDecorationTabFragmentAdapter(getSupportFragmentManager(),
                this.fragments, this);
        this.viewPager.setAdapter(fragmentAdapter);
        this.viewPager.setOnPageChangeListener(new CursorPageListener(tab0,tab1));
        
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
    }

    /**
     * Width in pixels of the default display, divided in initViews to size the cursor.
     */
    public int onChanged(){
    	DisplayMetrics  dm = new DisplayMetrics();
    	this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	return dm.widthPixels;
    }

    class CursorPageListener extends ViewPager.SimpleOnPageChangeListener {

    	private TextView tab0View, tab1View;
    	private View selectedView;

		public CursorPageListener(TextView tab0View,TextView tab1View) {
			this.tab0View = tab0View;
			this.tab1View = tab1View;
			updateSelectedTab(0);
		}
		
		/**
		 * Only positions 0 and 1 change selectedView; any other position selects the current view
		 * again.
		 */
		private void updateSelectedTab(int position) {
			if (this.selectedView != null) {
				this.selectedView.setSelected(false);
			}
			switch (position) {
			case 0:
				this.selectedView = this.tab0View;
				break;
			case 1:
				this.selectedView = this.tab1View;
				break;
			}
			if (this.selectedView != null) {
				this.selectedView.setSelected(true);
			}
		}

        @Override
        public void onPageScrollStateChanged(int state) {
            // Guarded because setTranslationX needs API 11.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {  
                // 记录滑动状态及游标起始偏移  
                LevelTwoActivity.this.cursorOffset = currentPage * LevelTwoActivity.this.tabWidth;  
                scrollState = state;  
                lastSettledPage = currentPage;  
            } 
        }
        

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            // 页面转移中...
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // 处理当positionOffset不为0的情况
                if (positionOffsetPixels != 0) {  
                    // position equals the reference page while moving toward page 1 and differs
                    // while moving back to page 0, which picks moveCursor's branch.
                    if (scrollState == SCROLL_STATE_DRAGGING) {  
                        moveCursor(currentPage == position,positionOffsetPixels);
                    } else if (scrollState == SCROLL_STATE_SETTLING) {  
                        moveCursor(lastSettledPage == position,positionOffsetPixels);
                    }
                }
            } 
        }

        @Override
		public void onPageSelected(int position) {
			// 页面跳转完成
        	currentPage = position;
        	this.updateSelectedTab(position);
		}

    }
    
    @SuppressLint("NewApi")
	public void moveCursor(boolean left,int pixel ){
    	if (left) {
    		// pixel spans the whole pager width, so halving it tracks one tab: from page 0, pixel
    		// 540 on a 1080 px screen gives 0 + 270.
    		this.cursorView.setTranslationX(this.cursorOffset + pixel / MAX_TAB_COUNT);
		}else{
			// Moving back from page 1: offset 540 and pixel 810 give 540 - (540 - 405) = 405, and
			// the cursor approaches the first tab as pixel shrinks toward 0.
			this.cursorView.setTranslationX(this.cursorOffset
					- (this.tabWidth - pixel / MAX_TAB_COUNT));
		}

    }
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			this.finish();
			break;
		case R.id.textView_tab0:
			this.viewPager.setCurrentItem(0, true);
			break;
		case R.id.textView_tab1:
			this.viewPager.setCurrentItem(1, true);
			break;
		default:
			break;
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_level_two_frame);
        this.readIntentExtras();
        this.initFragments();
        this.initViews();
        this.viewPager.setCurrentItem(this.initialPage);
        // The pager clamps initialPage to the available pages, so reading it back keeps
        // currentPage and the cursor in line with the page shown; page 1 on a 1080 px screen puts
        // the cursor at 540.
        currentPage = this.viewPager.getCurrentItem();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.cursorView.setTranslationX(currentPage * this.tabWidth);
        }
    }

}
