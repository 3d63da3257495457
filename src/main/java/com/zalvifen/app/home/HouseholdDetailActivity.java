/*
 * Shows one household class as swipeable pages, with a horizontally scrolling strip of text tabs
 * when the class has more than one child. onCreate reads the class entity from the launching
 * intent, then initViews builds the tabs from its children and gives the same entity to the page
 * adapter. Selecting a page, by swipe or tab click, centers its tab in the strip and calls refresh
 * on that page's fragment. It also recolors the tabs so only the selected one is red.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.adapter.HouseholdDetailFragmentAdapter;
import com.zalvifen.app.home.entity.HouseholdClassEntity;
import com.zalvifen.app.home.fragment.HouseholdDetailFragment;
import com.zalvifen.utils.LogUtils;

public class HouseholdDetailActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
    /**
     * Holds the generated tabs in page order; a tab's child index doubles as its pager position.
     */
    LinearLayout tabView;
    HorizontalScrollView tab;
    ViewPager pager;
    HouseholdDetailFragmentAdapter pagerAdapter;
    /**
     * Reassigned for each tab built, so after addTabs it refers only to the last one.
     */
    TextView item;
    HouseholdDetailFragment currentFragment;
    private HouseholdClassEntity classEntity;
    Activity activity = this;
    
    private void initViews(){
    	((TextView)findView(R.id.textView_titleBarTitle)).setText(classEntity.getTitle());
    	findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        pager = (ViewPager) findView(R.id.pager);
        tab = (HorizontalScrollView) findView(R.id.scrollView);
        tabView = (LinearLayout) findView(R.id.view_group);
        addTabs(tabView);
        pager.setOnPageChangeListener(this);
        pagerAdapter = new HouseholdDetailFragmentAdapter(activity,
                getSupportFragmentManager(),classEntity);
        pager.setAdapter(pagerAdapter);
        // The first page is loaded here because setting the adapter does not fire onPageSelected,
        // once the pager has laid out its pages (an early answer would find the page without views).
        pager.post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.refresh(0);
            }
        });
    }
    
    private void addTabs(ViewGroup vg) {
        // Tabs are built only for more than one child, and each gets an id equal to its index z;
        // onPageSelected and the first-tab highlight look tabs up by that id.
        if (classEntity.getChild().size() > 1) {
            for (int z = 0; z < classEntity.getChild().size(); z++) {
                item = new TextView(this);
                item.setId(z);
                item.setText(classEntity.getChild().get(z).getTitle());
                item.setBackgroundColor(getResources().getColor(R.color.white));
                item.setTextColor(getResources().getColor(R.color.gray_payment));
                item.setTextSize(20);
                item.setGravity(Gravity.CENTER);
                item.setSingleLine();
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.log("-view id-", view.getId() + "");
                        // The target page comes from the tab's position in the strip, not from its
                        // id.
                        int index = tabView.indexOfChild(view);
                        pager.setCurrentItem(index, true);
                    }
                });
                // Tabs are a fixed 170 pixels and scroll within the strip; with four or fewer
                // children they split the screen evenly, e.g. 1080 / 3 = 360 pixels. Height is
                // always 80 pixels.
                int itemwidth = 170;
                if(classEntity.getChild().size() <= 4){
                    itemwidth = getScreenWidth()/classEntity.getChild().size();
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        itemwidth, 80);
                item.setLayoutParams(params);
                vg.addView(item);
            }
        }
        if (classEntity.getChild().size() > 1) {
            // Id 0 is the first tab, highlighted to match the pager's starting page.
            TextView textView = (TextView) findViewById(0);
            textView.setTextColor(getResources().getColor(R.color.common_red));
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_household_detail);
        // classEntity must be set before initViews, which reads its title and children.
        if(getIntent().hasExtra("entity")){
        	classEntity = (HouseholdClassEntity) getIntent().getExtras().get("entity");
        }
        initViews();
    }

    /**
     * The scroll callbacks do nothing; only page selection drives the tabs.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Places the tab's center at the strip's center, e.g. left 510, strip 1080, tab 170 gives
        // 510 - 455 = 55; smoothScrollTo clamps the target to the scrollable range.
        View tabItem = tabView.getChildAt(position);
        int toScroll = tabItem.getLeft()
                - (tab.getWidth() - tabItem.getWidth()) / 2;
        // 利用HorizontalScrollView携带的方法使Tab保持剧中展示
        tab.smoothScrollTo(toScroll, 0);
        // Relies on the adapter's fragments list being indexed by page position.
        currentFragment = (HouseholdDetailFragment) pagerAdapter.fragments.get(position);
        // 加载新页面
        currentFragment.refresh();
        // Every tab is recolored: red for the tab whose id matches the selected one, gray for the
        // rest.
        for (int z = 0; z < classEntity.getChild().size(); z++) {
            if (tabItem.getId() == z) {
                TextView textView = (TextView) findViewById(z);
                textView.setTextColor(getResources().getColor(
                        R.color.common_red));
            } else {
                TextView textView = (TextView) findViewById(z);
                textView.setTextColor(getResources().getColor(
                        R.color.gray_payment));
            }
        }

    }
    /**
     * Display width in pixels, divided among the tabs when there are four or fewer.
     */
    public int getScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
    }
    
    /**
     * Unchecked cast to whatever view type the caller assigns; a mismatched type throws
     * ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
	public <V extends View> V findView(int id){
    	return (V) findViewById(id);
    }

	@Override
	public void onClick(View v) {
		// Only the title bar's left button is handled here, closing the activity; the tabs have
		// their own listeners.
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;

		default:
			break;
		}
	}
}
