/*
 * Hosts two record tabs in a ViewPager: parking records at position 0 and payment records at
 * position 1. A cursor view slides under the tab labels as the user swipes. The "type" intent
 * extra picks the starting tab and is also the type sent when records are deleted. A title-bar
 * action asks for confirmation, posts a delete request and, on success, broadcasts to the matching
 * fragment so it can clear itself. initViews must run before setupViewPager because it sets
 * fragmentManager and cursorWidth, which the adapter and the cursor position need.
 */
package com.zalvifen.app.mycar;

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
import com.zalvifen.app.mycar.entity.ParkingRequestEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

public class ParkingRecordActivity extends BaseActivity {

	@Bind(R.id.tv_tab_parking)
	TextView tvTabParking;

	@Bind(R.id.tv_tab_payment)
	TextView tvTabPayment;

	@Bind(R.id.v_cursor)
	View vCursor;

	private static final int CONST_ZERO = 0;
	private static final int CONST_ONE = 1;
	private static final int CONST_TWO = 2;

	private int currentTab = CONST_ZERO;

	private static String[] tabTitles = new String[] { "停车记录", "月卡续期记录" };

	@Bind(R.id.mViewPager)
	ViewPager mViewPager;

	private FragmentManager fragmentManager;
	/**
	 * Pager state for the cursor. previousPage and cursorStartX are captured on each scroll-state
	 * change, and scrollState decides which page the cursor animation is measured from.
	 */
	private int selectedPage = 0;
	private int previousPage;
	private float cursorStartX;
	private int cursorWidth;
	private int pageCount = 2;
	private int scrollState;
	private DefaultDialog confirmDialog;

	private LayoutInflater inflater;
	private String type = "";
	private String cardNo = "";
	private Activity thisActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_parking_record);
		ButterKnife.bind(this);

		thisActivity = this;

		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
		}
		if (getIntent().hasExtra(StaticData.CARD)) {
			cardNo = getIntent().getStringExtra(StaticData.CARD);
		}

		// Sets fragmentManager and cursorWidth, which setupViewPager uses next.
		initViews();

		setupViewPager();

	}

	/**
	 * flag is true when the scroll starts from the page that is being dragged away to the right.
	 * The cursor moves from its start position by positionOffsetPixels / pageCount, using integer
	 * division. With a 1080px screen, cursorWidth is 540, and an offset of 540 from page 0 gives 0
	 * + 270.
	 */
	private void updateCursorPosition(boolean flag, int positionOffsetPixels) {
		if (flag) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				vCursor.setTranslationX(cursorStartX + positionOffsetPixels / pageCount);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Moving left from page 1, where cursorStartX is 540, the pager reports position 0
				// with falling offsets. An offset of 810 gives 540 - (540 - 405) = 405.
				vCursor.setTranslationX(cursorStartX - (cursorWidth - positionOffsetPixels / pageCount));
			}
		}
	}

	private void updateTabSelection(int position) {
		switch (position) {
		case CONST_ZERO:
			tvTabParking.setSelected(true);
			tvTabPayment.setSelected(false);
			break;
		case CONST_ONE:
			tvTabParking.setSelected(false);
			tvTabPayment.setSelected(true);
			break;
		}
	}

	private void setupViewPager() {

		// A limit of 2 covers both pages, so neither fragment's view is removed while the other is
		// shown.
		mViewPager.setOffscreenPageLimit(CONST_TWO);
		mViewPager.setAdapter(new RecordPagerAdapter(fragmentManager));

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				// Cursor motion is measured from the page selected when the drag or settle began.
				cursorStartX = selectedPage * cursorWidth;

				scrollState = state;
				previousPage = selectedPage;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// An offset of 0 means the pager is exactly on a page, so the cursor stays where
				// it is.
				if (positionOffsetPixels == 0) {
					return;
				}
				if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
					updateCursorPosition(selectedPage == position, positionOffsetPixels);
				} else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
					// While settling, onPageSelected may already have changed selectedPage, so the
					// page saved when the state changed is used instead.
					updateCursorPosition(previousPage == position, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				selectedPage = position;
				updateTabSelection(position);
			}
		});

		// Type "1" opens the parking tab and "0" the payment tab; any other value keeps tab 0.
		if ("1".equals(type)) {
			currentTab = CONST_ZERO;
		} else if ("0".equals(type)) {
			currentTab = CONST_ONE;
			vCursor.setX(cursorWidth);
		}
		mViewPager.setCurrentItem(currentTab, false);
		tvTabParking.performClick();

		// Both tabs route to this activity's onClick.
		tvTabParking.setOnClickListener(this);
		tvTabPayment.setOnClickListener(this);
	}

	/**
	 * Uses the fragments' own views as pager pages. The fragments are added to the manager without
	 * a container, and their views are then attached to the pager by hand.
	 */
	private class RecordPagerAdapter extends PagerAdapter {

		private FragmentManager fragmentManager;
		private List<Fragment> fragments;

		public RecordPagerAdapter(FragmentManager fm) {
			super();
			fragmentManager = fm;
			initFragments();
		}

		private void initFragments() {

			fragments = new ArrayList<Fragment>();

			// List order defines tab positions, and it must match updateTabSelection and onClick.
			ParkingRecordFragment parkingRecordFragment = new ParkingRecordFragment();
			fragments.add(parkingRecordFragment);

			ParkingPayRecordFragment parkingMonthPaidFragment = new ParkingPayRecordFragment();
			fragments.add(parkingMonthPaidFragment);

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(fragments.get(position).getView());
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = fragments.get(position);
			// destroyItem only detaches the view, so a fragment is added just once and later calls
			// reuse it.
			if (!fragment.isAdded()) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.add(fragment, fragment.getClass().getSimpleName());
				ft.commitAllowingStateLoss();
				/**
				 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后 会在进程的主线程中,
				 * 用异步的方式(实际上是通过mManager.mHandler.post(mCommitRunnable)来实现的)来执行,
				 * 如果想要立即执行该事务的话， 则可以显示的调用该方法
				 */
				fragmentManager.executePendingTransactions();
			}

			// Prevents the view from being added twice when the pager asks for a page that is
			// still attached.
			if (fragment.getView().getParent() == null) {
				container.addView(fragment.getView());
			}
			return fragment.getView();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * fragmentManager must be set here before setupViewPager builds the adapter; otherwise the
	 * adapter receives null.
	 */
	private void initViews() {
		setTitleResource(R.string.parking_record);
		setRightTextStyle(R.string.clear_parking_record, R.color.TextColorBlack);
		initLeftButton();
		setRightButtonListener(this);
		onChanged();

		fragmentManager = getSupportFragmentManager();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Deletes every record of the current type for the current estate, user and card.
	 */
	private void deleteRecords() {
		RequestParams params = RequestHelper.getRequestParams(this);
		params.put("eid", prefs.getEstateIdInt() + "");
		params.put("code", prefs.getUserId());
		params.put(StaticData.CARD, cardNo);
		params.put("type", type);
		RequestHelper.post(this, UrlData.URL_SMARKPARK_DELRECORD, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				ParkingRequestEntity requestEntity = ParkingRequestEntity.getInstance(content);
				if (requestEntity != null) {
					if ("200".equals(requestEntity.getStatus())) {
						// The broadcast matches the type: "0" reaches ParkingPayRecordFragment's
						// receiver and "1" the parking-record action. Other types send nothing.
						if ("0".equals(type)) {
							broadcastPayRefresh();
						} else if ("1".equals(type)) {
							broadcastParkingRefresh();
						}
					} else {
						ToastUtils.showToastText(thisActivity, requestEntity.getMsg());
					}
				}
			}
		});
	}

	private void broadcastParkingRefresh() {
		Intent intent = new Intent("com.obtain.parking.record");
		sendBroadcast(intent);
	}

	private void broadcastPayRefresh() {
		Intent intent = new Intent("com.obtain.pay.parking.record");
		sendBroadcast(intent);
	}

	public void onChanged() {
		// Each tab gets an equal share of the screen width; for example, 1080 / 2 gives a 540px
		// cursor.
		cursorWidth = getResources().getDisplayMetrics().widthPixels / pageCount;
		int height = (int) getResources().getDimension(R.dimen.cursor_height);
		vCursor.setLayoutParams(new RelativeLayout.LayoutParams(cursorWidth, height));
	}

	public void initRightTextView() {
		// The dialog instance is reused, and its settings and listener are applied again on every
		// open.
		if (confirmDialog == null) {
			confirmDialog = new DefaultDialog(this);
		}
		confirmDialog.setTitleVisible(false);
		confirmDialog.setMessage("确定删除全部吗?");
		confirmDialog.setMessageGravity(Gravity.CENTER);
		confirmDialog.setCancelable(false);
		confirmDialog.setTwoButtonsById(R.string.btnCancel, R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// Only the button value 2 starts the delete; every other value just closes the
				// dialog.
				case 2:
					deleteRecords();
					break;
				default:
					break;
				}
			}
		});
		confirmDialog.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This code replaces the pager's adapter with fresh fragments, removes the old fragments
		// from the manager, and then shows page 1.
		if (requestCode == 0x222) {
			PagerAdapter oldAdapter = mViewPager.getAdapter();
			mViewPager.setAdapter(new RecordPagerAdapter(fragmentManager));
			if (oldAdapter instanceof RecordPagerAdapter) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				for (Fragment oldFragment : ((RecordPagerAdapter) oldAdapter).fragments) {
					ft.remove(oldFragment);
				}
				ft.commitAllowingStateLoss();
			}
			mViewPager.setCurrentItem(1, false);
		} else if (requestCode == 0x333) {
			((RecordPagerAdapter) mViewPager.getAdapter()).fragments.get(CONST_ZERO).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The title-bar right view opens the delete confirmation, and the tab labels animate the
		// pager to their page.
		case R.id.textView_titleBarRight:
			initRightTextView();
			break;
		case R.id.tv_tab_parking:
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.tv_tab_payment:
			mViewPager.setCurrentItem(1, true);
			break;
		default:

			break;
		}
	}
}
