/*
 * Shows a swipeable, full-screen preview of the images whose relative URLs arrive in the launching
 * Intent's "list" extra, opened at the page given by the "position" extra. onCreate reads the
 * position and calls initViews, which builds one ImageView and one indicator point per URL, then
 * attaches the pager adapter and page listener. The adapter serves the prebuilt views, and the
 * listener keeps exactly one point disabled to mark the page being shown. currentIndex is the
 * state shared between initViews and the listener.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvifen.R;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 图片预览Activity.
 */
public class PreviewImageActivity extends Activity {
	
	private ViewPager viewPager;
	private ArrayList<ImageView> imageViews;
	private LinearLayout pointsLayout;
	/**
	 * Index of the point that is currently disabled; it starts at 0 because initViews disables
	 * point 0 before any page change.
	 */
	private int currentIndex = 0;
	/** 展示的图片位置 */
	private int position ;
	@SuppressWarnings("unchecked")
	private <V extends View> V findView(int id){
		return (V) findViewById(id);
	}
	
	private void initViews(){
		pointsLayout = findView(R.id.linearLayout_points);
		loadImages();
		viewPager = (ViewPager) findViewById(R.id.viewPager_image);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(new PreviewPageChangeListener());
			// The listener is attached before setCurrentItem, so moving to another start page goes
			// through onPageSelected, which swaps the disabled point from 0 to that page.
			View item = pointsLayout.getChildAt(currentIndex);
			if(item!=null){
				item.setEnabled(false);
				viewPager.setCurrentItem(position);
				
			}
	}
	
	private void loadImages(){
		@SuppressWarnings("unchecked")
		ArrayList<String> urlList = 
			(ArrayList<String>) getIntent().getSerializableExtra("list");
		
		// Each URL adds one ImageView and one point in the same order, so point i always matches
		// page i; pointsLayout must already be found, as initViews does first.
		if(urlList != null){
			imageViews = new ArrayList<ImageView>();
			for(String url : urlList){
				ImageView imageView = new ImageView(PreviewImageActivity.this);
				ImageLoader2.getInstance().displayImage(imageView, UrlData.SERVER_IMAGE_URL + url);
				imageViews.add(imageView);
				addPointView();
			}
		}
	}
	
	private void addPointView(){
		View pointView = new View(this);
		pointView.setBackgroundResource(R.drawable.preview_image_point_backgrond_selector);
		pointView.setEnabled(true);
		// These sizes and margins are raw pixels, not dp.
		LinearLayout.LayoutParams params = 
			new LinearLayout.LayoutParams(15, 15);
		params.leftMargin = 10;
		params.rightMargin = 10;
		pointView.setLayoutParams(params);
		pointsLayout.addView(pointView);
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_image);
		position = getIntent().getIntExtra("position", 0);
		initViews();
	}
	
	
	/**
	 * The pages are the prebuilt ImageViews, so instantiateItem returns the view itself and
	 * isViewFromObject can compare by identity.
	 */
	class ImagePagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageViews.get(position));
			return imageViews.get(position);
		}
	}
	
	class PreviewPageChangeListener implements ViewPager.OnPageChangeListener{

		public void onPageScrollStateChanged(int arg0) {
			
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		/**
		 * Example: moving from page 0 to page 2 disables point 2, re-enables point 0 and sets
		 * currentIndex to 2.
		 */
		public void onPageSelected(int position) {
			View item = pointsLayout.getChildAt(position);
			if(item!=null)item.setEnabled(false);
			item = pointsLayout.getChildAt(currentIndex);
			if(item!=null)item.setEnabled(true);
			currentIndex = position;
		}
	}
	
}
