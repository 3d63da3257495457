/*
 * Hosts the neighbourhood screen. A pager holds two tabs: position 0 is the handpick list and
 * position 1 the circle list, and pages are switched in code through selectTab and setCurrentItem.
 * Title bar buttons open the neighbour list and the publish screen, and a successful publish
 * switches to the circle tab and reinitialises it. refreshAll only marks both tabs as stale;
 * refreshCurrent then reloads whichever tab is shown. A stored first-enter flag gates a one-time
 * hint, and the cached home module decides whether the circle tab is offered.
 */
package com.zalvifen.app.neighbor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalvifen.R;
import com.zalvifen.app.NeighborSearchActivity;
import com.zalvifen.app.PostDetailActivity;
import com.zalvifen.app.PublishInfoActivity;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.home.entity.HomeModuleResponseEntity;
import com.zalvifen.app.neighbor.MyNeighborActivity;
import com.zalvifen.app.neighbor.adapter.NeighborFragmentAdapter;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.NotMoveViewPager;

import java.util.ArrayList;

public class TabNeighborFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Tags the publish screen's request so onActivityResult can recognise its result.
	 */
	private static final int PUBLISH_REQUEST_CODE = 10;
	
	private CircleFragment circleFragment;
	private HandpickFragment handpickFragment;
	
	private Button handpickButton;
	private Button circleButton;
	/**
	 * The tab shown as selected; selectTab resets its colours when another tab is chosen.
	 */
	private View selectedTab;
	
	private View handpickView;
	private View circleAndHandpickView;
	
	private NotMoveViewPager viewPager;
	private View publishButton;
	private PopupWindow topMenu;
	private PopupWindow hintPopup;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tab_neighbor, null);
		AnalyticsUtils.onEventWithLabel(getActivity(), "V50_Neighborhood", "0");
		// refreshCircle and showHint read the first-enter flag from these preferences.
		prefs = UserPreferences.getInstance(getActivity());
		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView) {
		
		handpickView = findChildView(rootView, R.id.view_handpick);
		circleAndHandpickView = findChildView(rootView, R.id.view_circleAndHandpick);
		
		viewPager = (NotMoveViewPager) findChildView(rootView, R.id.viewPager);
		handpickButton = (Button) findChildView(rootView, R.id.button_handpick);
		handpickButton.setOnClickListener(this);
		// Seeded with the handpick button, so the first selectTab resets and then reselects that
		// same button.
		selectedTab = handpickButton;
		selectTab(handpickButton, 0);
		viewPager.setPagerMoving(false);
		// The page order comes from createFragments and must match the positions used by selectTab
		// and refreshCurrent.
		viewPager.setAdapter(new NeighborFragmentAdapter(getChildFragmentManager(), createFragments()));
		circleButton = (Button) findChildView(rootView, R.id.button_circle);
		circleButton.setOnClickListener(this);
		publishButton = findChildView(rootView, R.id.imageButton_titleBarRight);
		publishButton.setOnClickListener(this);
		findChildView(rootView, R.id.imageButton_titleBarLeft).setOnClickListener(this);
	}

	/**
	 * Builds the drop-down menu on first use and reuses it after that; both of its items are
	 * handled in onClick.
	 */
	private void showTopMenu(View v) {
		if (topMenu == null) {
			View topMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_home_top_menu, null);
			topMenuView.findViewById(R.id.textView_sendPost).setOnClickListener(this);
			topMenuView.findViewById(R.id.textView_searchNeighbor).setOnClickListener(this);
			
			int width = (int) getResources().getDimension(R.dimen.tab_home_top_menu_width);
			int height = (int) getResources().getDimension(R.dimen.tab_home_top_menu_height);
			
			PopupWindow pw = new PopupWindow(topMenuView, width, height);
			pw.setFocusable(true);
			pw.setOutsideTouchable(true);
			// A background drawable is set so that touches outside can dismiss the popup.
			pw.setBackgroundDrawable(new BitmapDrawable());
			pw.update();
			
			this.topMenu = pw;
		}
		
		// Shown below the anchor, raised by 5 pixels.
		topMenu.showAsDropDown(v, 0, -5);
	}

	/**
	 * Unselects the previous tab and sets its text back to red, marks v as selected with white
	 * text, then moves the pager to position.
	 */
	private void selectTab(View v, int position) {
		if (selectedTab == null) 
			selectedTab = v;
		else {
			selectedTab.setSelected(false);
			((Button) selectedTab).setTextColor(getResources().getColor(R.color.common_red));
		}
		((Button) v).setTextColor(Color.parseColor("#ffffff"));
		v.setSelected(true);
		selectedTab = v;
		viewPager.setCurrentItem(position);
	}
	
	/**
	 * The list order fixes the pager positions: handpick at 0, circle at 1.
	 */
	private ArrayList<Fragment> createFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(handpickFragment = new HandpickFragment());
		fragments.add(circleFragment = new CircleFragment());
		return fragments;
	}
	
	/**
	 * Passes this host to the circle fragment only while the stored first-enter flag is 0;
	 * dismissing the hint sets the flag to 1.
	 */
	public void refreshCircle() {
		int entered = prefs.getFirstEnterCircle();
		if (entered==0) {
			circleFragment.setParentFragment(this);
		}
	}

	/**
	 * A non-blank id opens that post. A blank one reloads handpick from page 0 with the dialog and
	 * shows its tab. Any exception is printed and otherwise ignored.
	 */
	public void openPost(String id){
		try {
			if (!DataUtils.isBlank(id)) {
				Intent intent = new Intent(activity, PostDetailActivity.class);
				intent.putExtra("id", id);
				activity.startActivity(intent);
			}else {
				if (handpickFragment!=null) {
					handpickFragment.page=0;
					handpickFragment.loadData(true);
					if (handpickButton!=null) {
						selectTab(handpickButton, 0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Shows the hint only while the first-enter flag is 0. Tapping its button closes it and stores
	 * 1, so it does not appear again.
	 */
	public void showHint() {
		int entered = prefs.getFirstEnterCircle();
		if (entered==0) {
			View layout = View.inflate(activity, R.layout.dialog_hint, null);
			Button hintButton = (Button) layout.findViewById(R.id.button_hint);
			// Both sizes are MATCH_PARENT, so the hint covers the screen below the publish button.
			hintPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			hintPopup.setContentView(layout);
			hintPopup.showAsDropDown(publishButton);
			hintButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hintPopup.dismiss();
					prefs.saveFirstEnterCircle(1);
				}
			});
		}
	}
	
	
	/**
	 * Only marks both tabs as needing a load, and only while attached. The actual load comes from
	 * refreshCurrent or a tab click.
	 */
	public void refreshAll(){
		if(getActivity() !=null){
			if (circleFragment!=null) {
				circleFragment.resetInitialized();
			}
			if (handpickFragment!=null) {
				handpickFragment.markNotLoaded();
			}
		}
	}
	
	/**
	 * Handpick reloads only if it has been marked as not loaded; the circle tab is left to
	 * ensureInitialized.
	 */
	public void refreshCurrent(){
		if (viewPager.getCurrentItem() == 0) {
			handpickFragment.refresh();
		}else {
			circleFragment.ensureInitialized();
		}
	}
	
	
	public void updateVisibility(){
		 HomeModuleResponseEntity tabHomeModule = AppCache.getInstance(getActivity()).getTabHomeModule();
		if (tabHomeModule!=null) {
			String is_openHd = tabHomeModule.getIs_openHd();
			// A missing flag counts as "1": both tabs and the publish button show. Any other value
			// leaves only handpick, hides the publish button and forces tab 0.
			if (is_openHd ==null || is_openHd.equals("1")) {
				handpickView.setVisibility(View.GONE);
				circleAndHandpickView.setVisibility(View.VISIBLE);
				publishButton.setVisibility(View.VISIBLE);
			}else {
				handpickView.setVisibility(View.VISIBLE);
				circleAndHandpickView.setVisibility(View.GONE);
				publishButton.setVisibility(View.GONE);
				selectTab(handpickButton, 0);
			}
		}
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the circle fragment first, whatever its request code.
		if (circleFragment!=null) {
		circleFragment.onActivityResult(requestCode, resultCode, data);
		}
		switch (requestCode) {
		case PUBLISH_REQUEST_CODE:
			if (data != null) {
				// The publish screen reports success through a boolean extra and the chosen type
				// through DATA_KEY. On success the circle tab is shown and reinitialised before
				// that type is selected.
				boolean issuccess = data.getBooleanExtra("success", false);
				if (issuccess) {
					viewPager.setCurrentItem(1);
					selectTab(circleButton, 1);
					circleFragment.resetInitialized();
					circleFragment.ensureInitialized();
					circleFragment.selectTypeByName(data.getStringExtra("DATA_KEY"));
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft: // 我的邻居
			// Any open hint is closed before leaving for another screen.
			if (hintPopup!=null&&hintPopup.isShowing()) {
				hintPopup.dismiss();
			}
			// The target screen opens only when ensureLoggedIn returns false.
			if (!AccountUtils.ensureLoggedIn(activity)) {
				Intent intent = new Intent(activity, MyNeighborActivity.class);
				intent.putExtra("title", R.string.my_neighbor);
				startActivity(intent);
			}
			break;
		case R.id.imageButton_titleBarRight: // 发表
			if (hintPopup!=null&&hintPopup.isShowing()) {
				hintPopup.dismiss();
			}
			if (!AccountUtils.ensureLoggedIn(activity)) {
				Intent intent = new Intent(activity, PublishInfoActivity.class);
				// Started for a result, so onActivityResult receives PUBLISH_REQUEST_CODE.
				startActivityForResult(intent, PUBLISH_REQUEST_CODE);
			}
			break;
		case R.id.button_handpick:
			selectTab(v, 0);
			// Switching to handpick loads it only if it is not yet loaded.
			handpickFragment.refresh();
			if (hintPopup!=null&&hintPopup.isShowing()) {
				hintPopup.dismiss();
			}
			break;
		case R.id.button_circle: 
			selectTab(v, 1);
			// The circle tab is initialised before refreshCircle checks the first-enter flag.
			circleFragment.ensureInitialized();
			refreshCircle();
			break;
		case R.id.textView_searchNeighbor: // 搜索
			if (!AccountUtils.ensureLoggedIn(activity)) {
				Intent intent = new Intent(activity, NeighborSearchActivity.class);
				startActivity(intent);
				// topMenu is not null here, because this item belongs to its view.
				topMenu.dismiss();
				if (hintPopup!=null&&hintPopup.isShowing()) {
					hintPopup.dismiss();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	

}
