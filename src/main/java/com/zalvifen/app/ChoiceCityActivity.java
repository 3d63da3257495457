/*
 * Lets the user pick a city from a server-loaded list shown with sticky letter headers and a side
 * letter bar. loadCityList fills cityList, builds the letter-to-first-position map used by the
 * letter bar, and sets the adapter. Tapping the search bar slides the page up and then opens
 * CitySearchActivity with the whole list. A pick made there, like a tap on a list row, is returned
 * to the caller as the city extra and closes this screen.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.CitySearchActivity;
import com.zalvifen.app.home.adapter.CityListAdapter;
import com.zalvifen.app.home.entity.CityListResponseEntity;
import com.zalvifen.entity.CityEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.MyLetterListView;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.sticklistview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChoiceCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int REQUEST_CODE_SEARCH = 100;

	/**
	 * Scan type the capture screen checks so it treats a decoded code as a city payload.
	 */
	public static final int SCAN_TYPE_CITY = 0X112;

	private Activity activity4 = this;

	private ArrayList<CityEntity> cityList;

	/**
	 * Keys are pinyin titles, and values are the first list position with that title; the map is
	 * filled only after a successful load.
	 */
	private HashMap<String, Integer> letterIndexMap;

	private StickyListHeadersListView cityListView;

	private CityListAdapter cityAdapter;

	private View parentView;

	/**
	 * Saved when sliding up so the return animation can slide back by the same distance.
	 */
	private float translateY;

	private LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_city_main);
		onChanged();

		prefs.saveLastVersionFirstOpen(1);

		loadCityList();
	}

	private void onChanged() {
		initLeftButton();
		
		setTitleResource(R.string.choice_city);
		findView(R.id.view_searchBar).setOnClickListener(this);

		parentView = findView(R.id.view_titleBar);

		parentView = findView(R.id.view_parent);

		MyLetterListView letterListView = (MyLetterListView) findView(R.id.MyLetterListView01);
		letterListView.setOnTouchingLetterChangedListener(new LetterChangedHandler());

		cityListView = (StickyListHeadersListView) findView(R.id.stickListView);
		cityListView.setOnItemClickListener(this);
		cityListView.setDrawingListUnderStickyHeader(true);
		cityListView.setAreHeadersSticky(true);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
			case R.id.view_searchBar:
				animateToSearch(view);
				break;

			default:
				break;
		}
	}


	private void animateToSearch(View view) {
		// The shift stops 20 pixels short of the bar's y, so a bar at y=300 moves the page up by
		// 280.
		translateY = view.getY() - 20;
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -translateY);
		anim.setDuration(500);
		// Fill-after keeps the page in its moved place until the search screen returns.
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The search screen starts only when the slide ends and receives the current list,
				// which is still null if no load has succeeded.
				Intent intent = new Intent(activity4, CitySearchActivity.class);
				intent.putExtra("data", cityList);
				startActivityForResult(intent, REQUEST_CODE_SEARCH);
				overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}


		});
		parentView.startAnimation(anim);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_SEARCH:
				// Slides the page back from -translateY to 0 whatever the search returned.
				TranslateAnimation anim = new TranslateAnimation(0, 0, -translateY, 0);
				anim.setDuration(500);
				anim.setFillAfter(true);

				parentView.startAnimation(anim);

				// No data means nothing was picked, so the screen stays; otherwise the chosen name
				// is returned just like a row tap.
				if (data != null) {
					CityEntity entity = (CityEntity) data.getSerializableExtra("data");
					Intent intent1 = new Intent();
					intent1.putExtra("city", entity.getName());
					// Both pick paths send the city name with RESULT_CANCELED, so a caller has to
					// read the city extra instead of testing for RESULT_OK.
					setResult(RESULT_CANCELED, intent1);
					finish();
				}

				break;
		}
	}

	private void initRightTextView() {
		if (letterIndexMap == null) {
			letterIndexMap = new HashMap<String, Integer>();
		}

		if (cityList != null) {
			letterIndexMap.clear();
			int length = cityList.size();
			for (int i = 0; i < length; i++) {
				CityEntity entity = cityList.get(i);
				String pinyinTitle = entity.getPinyinTitle();
				// Only the first index per title is kept, so titles A, A, B give A→0 and B→2.
				// Jumps are correct only when the list is grouped by title.
				if (!letterIndexMap.containsKey(pinyinTitle)) {
					letterIndexMap.put(pinyinTitle, i);
				}
			}
		}
	}

	private void loadCityList() {
		RequestHelper.requestWithoutParams(this, UrlData.GET_ALL_CITY, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// The dialog is created once and reused on later loads.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity4);
				}
				loadingDialog.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish follows both success and failure, so the dialog closes either way.
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				CityListResponseEntity result = CityListResponseEntity
						.getInstance(content);
				if (result != null) {
					// Status "0" is success: the list is cleared and refilled, the letter map is
					// rebuilt and a new adapter is set. Other statuses show the server message.
					if ("0".equals(result.getStatus())) {
						if (cityList == null) {
							cityList = new ArrayList<CityEntity>();
						}
						cityList.clear();
						cityList.addAll(result.getDataJson());

						initRightTextView();

						cityAdapter = new CityListAdapter(
								activity4, cityList);
						cityListView.setAdapter(cityAdapter);
					} else {
						ToastUtils.showToastText(
								activity4, result.getMsg());
					}
    			} else {
					ToastUtils.showToast(activity4,
							R.string.get_data_error);
				}
    		}
    	});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityEntity cityEntity = (CityEntity) parent.getItemAtPosition(position);
		if (cityEntity != null) {
			Intent intent = new Intent();
			intent.putExtra("city", cityEntity.getName());
			setResult(RESULT_CANCELED, intent);
			finish();
		}
	}

	private class LetterChangedHandler implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters with no city do nothing; others move the list to that letter's first city.
			if (letterIndexMap != null && letterIndexMap.get(s) != null) {
				int position = letterIndexMap.get(s);
				cityListView.setSelection(position);
			}
		}
	}
}
