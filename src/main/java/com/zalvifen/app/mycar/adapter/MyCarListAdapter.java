/*
 * Fills a swipeable list of the user's cars and turns taps on each row into server requests or a
 * screen change. Each row's layout is chosen from the car's type and status: lock rows get a
 * ground-lock switch, others a notice text, and all rows get an auto-pay switch, a parking-record
 * link and a swipe-to-delete action. fillValues stores the row position as the tag of each
 * clickable view, and the click handlers read it back to find the car in the shared list before
 * posting a request through the RequestManager passed in.
 */
package com.zalvifen.app.mycar.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.mycar.MyCarActivity;
import com.zalvifen.app.mycar.ParkingRecordActivity;
import com.zalvifen.app.mycar.entity.MyCarEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.swipe.SwipeLayout;
import com.zalvifen.swipe.adapters.BaseSwipeAdapter;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.ShSwitchView;
import com.zalvifen.widget.ViewCache;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.List;

public class MyCarListAdapter extends BaseSwipeAdapter implements View.OnClickListener {
	// 0 为关闭地锁状态
	private final int viewTypeCount = 2;
	private final int viewTypeLock = 1;
	private final int viewTypeWarm = 0;
	private LayoutInflater inflater;
	private UserPreferences userSession;
	private Activity activity;
	private boolean highlighted;// 是否高亮
	private int highlightedPosition;// 高亮车辆positon
	private List<MyCarEntity> cars;
	private RequestManager requestSender;

	public MyCarListAdapter(List<MyCarEntity> cars, Activity activity, RequestListener listener,RequestManager resquest) {
		this.cars = cars;
		this.activity = activity;
		this.requestSender = resquest;
		inflater = LayoutInflater.from(activity);
		userSession = UserPreferences.getInstance(activity);
	}

	/**
	 * 设置开启地锁监听
	 */
	private void toggleGroundLock(View view) {
		if (activity != null && !activity.isFinishing() && view != null) {
			ShSwitchView shSwitchView = (ShSwitchView) view;
			boolean switchStatus = shSwitchView.a();// 开关状态位
			// The tag is the row position set in fillValues.
			final int position = (Integer) shSwitchView.getTag();
			// A true switch value sends lock "0" at once; a false one first asks for confirmation
			// and only then sends lock "1".
			if (switchStatus) {
				String groundState = "0";
				setGroundLock(groundState, position);
			} else {
				DefaultDialog dis = new DefaultDialog(activity);
				dis.setTitle(R.string.title_tip);
				dis.setMessage(R.string.whether_temporarily_closed_ground_lock_function);

				dis.setTwoButtonsById(R.string.cancel, R.string.confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only a which value of 2 sends the request; any other button
								// leaves the lock state as it was.
								if (which == 2) {
									String groundState = "1";
									setGroundLock(groundState, position);
								}
							}
						});
				dis.create().show();
			}
		}
	}

	private void deleteCar(View view, SwipeLayout swipeLayout) {
		try {
			// Skipped while the activity's lvRefreshView reports a refresh in progress; the cast
			// assumes the activity is a MyCarActivity, and if it is not, the exception is caught
			// below and no request is sent.
			if (activity != null && !((MyCarActivity)activity).lvRefreshView.isRefreshing() && swipeLayout != null && !activity.isFinishing()) {
				swipeLayout.f();
				// The delete view's tag holds the row position set in fillValues, so the car is
				// looked up in the same list the row was drawn from.
				int position = (Integer) view.getTag();
				MyCarEntity myCars = cars.get(position);
				String card = myCars.getCard();
				RequestParams params = RequestHelper.createBaseParams(activity);
				params.put("code", userSession.getUserId());
				params.put("eid", userSession.getEstateIdInt() + "");
				params.put(StaticData.CARD, card);
				RequestInfo requestInfo = new RequestInfo(UrlData.URL_DELECT_CAR, params, true);
				// The request code and the row position under DATA_KEY go with the request;
				// setGroundLock and setAutoPay follow the same pattern with their own codes.
				requestInfo.setRequestCode(1092);
				Bundle bundleStatus = new Bundle();
				bundleStatus.putInt("DATA_KEY", position);
				requestInfo.setExtras(bundleStatus);
				requestSender.postRequest(requestInfo);
			}
		} catch (Exception e) {
			LogUtils.log("this is MyCarListAdapter DelectCar Exception ",e.toString());
		}

	}

	/**
	 * 设置地锁开启与关闭
	 * 
	 * @param groundState
	 * @param position
	 */
	private void setGroundLock(String groundState, int position) {
		MyCarEntity myCars = cars.get(position);
		String card = myCars.getCard();
		RequestParams params = RequestHelper.createBaseParams(activity);
		params.put("code", userSession.getUserId());
		params.put("eid", userSession.getEstateIdInt() + "");
		params.put(StaticData.CARD, card);
		params.put("lock", groundState);
		RequestInfo requestInfo = new RequestInfo(UrlData.URL_OPEN_CAR,
				params, true);
		requestInfo.setRequestCode(1638);
		Bundle bundleStatus = new Bundle();
		bundleStatus.putInt("DATA_KEY", position);
		requestInfo.setExtras(bundleStatus);
		requestSender.postRequest(requestInfo);
	}

	/**
	 * 设置密集车位开启与关闭
	 * 
	 * @param view
	 */
	private void setAutoPay(View view) {

		if (activity != null && !activity.isFinishing() && view != null) {
			ShSwitchView shSwitchView = (ShSwitchView) view;
			boolean switchStatus = shSwitchView.a();// 开关状态位
			int position = (Integer) shSwitchView.getTag();
			LogUtils.log("aboid 开关状态",switchStatus+"");
			String isOpen;
			// Maps a true switch value to autopay "0" and false to "1", with no confirmation step,
			// the same mapping toggleGroundLock uses for lock.
			if (switchStatus) {
				isOpen = "0";
			} else {
				isOpen = "1";
			}
			MyCarEntity myCars = cars.get(position);
			String card = myCars.getCard();

			RequestParams params = RequestHelper.createBaseParams(activity);
			params.put("code", userSession.getUserId());
			params.put("eid", userSession.getEstateIdInt() + "");
			params.put(StaticData.CARD, card);
			params.put("autopay", isOpen);
			RequestInfo requestInfo = new RequestInfo(UrlData.URL_AUTO_PAY,
					params, true);
			requestInfo.setRequestCode(1911);
			Bundle bundleStatus = new Bundle();
			bundleStatus.putInt("DATA_KEY", position);
			requestInfo.setExtras(bundleStatus);
			requestSender.postRequest(requestInfo);
		}
	}

	/**
	 * 查看停车记录
	 * 
	 * @param position
	 */
	private void openParkingRecord(int position) {

		MyCarEntity carsEntity = cars.get(position);
		Intent parkingRecord = new Intent(activity,
				ParkingRecordActivity.class);
		parkingRecord.putExtra(StaticData.CARD, carsEntity.getCard());
		// The car type is passed as a string extra, so type 1 becomes "1".
		parkingRecord.putExtra("type", String.valueOf(carsEntity.getType()));
		activity.startActivity(parkingRecord);

	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe_my_car;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// The lock layout is used only for view type 1; fillValues branches on the same type, so
		// it looks up lock switch ids only in views inflated from item_my_car.
		if (getItemViewType(position) == viewTypeLock) {
			return inflater.inflate(R.layout.item_my_car, parent, false);

		} else {

			return inflater.inflate(R.layout.item_my_car_no_lock, parent, false);

		}
	}

	@Override
	public void fillValues(final int position, final View itemView) {
		final int viewType = getItemViewType(position);
		final MyCarEntity myCars = (MyCarEntity) getItem(position);
		if (viewType == viewTypeLock) {// 锁车辆
			TextView tvLockStatus = ViewCache.findCachedView(itemView,
					R.id.tv_is_open_lock_car);
			ShSwitchView shSwitchView = ViewCache.findCachedView(itemView,
					R.id.shswitchview_lock_car);
			boolean lockCarStatus;
			// Only the exact string "1" counts as on; any other value shows the switch off and the
			// closed text.
			if (myCars.getLock().equals("1")) {
				lockCarStatus = true;
			} else {
				lockCarStatus = false;
			}
			// The current highlighted flag is passed in; see the reset at the end of this method.
			shSwitchView.a(lockCarStatus, highlighted);
			if (lockCarStatus) {
				tvLockStatus.setText(activity.getString(R.string.the_ground_lock_the_car_has_been_open));
			} else {
				tvLockStatus.setText(activity.getString(R.string.the_ground_lock_the_car_has_been_closed));
			}
			shSwitchView.setOnClickListener(this);
			// Tagging with the position lets the shared onClick handler find the car; the adapter
			// is the listener for both switches and the log link.
			shSwitchView.setTag(position);
		} else {
			TextView tvWarmPrompt = ViewCache.findCachedView(itemView,
					R.id.textView_warm);
			if (myCars.getType() == 0) {
				tvWarmPrompt.setText(activity.getString(R.string.my_car_warm));
			} else if (myCars.getType() == 1) {
				tvWarmPrompt.setText(activity.getString(R.string.my_car_warm_prompt_no_lock));
			}
		}
		
		   //车型
			
			TextView car_type = ViewCache.findCachedView(itemView,R.id.textView_car_type);
			
			// The car type label is shown only for a non-null, non-empty value and hidden
			// otherwise, with visibility set in both branches.
			if(myCars.getCardtype() != null && myCars.getCardtype().length()>0){
				car_type.setText(myCars.getCardtype());
				car_type.setVisibility(View.VISIBLE);
			}else {
				car_type.setVisibility(View.GONE);
			}
		
		// 密集车位时遮挡
		TextView tvIsOpenAvoidClose = ViewCache.findCachedView(itemView,
				R.id.tv_is_open_avoid_close);
		ShSwitchView switchAvoidClose = ViewCache.findCachedView(itemView,
				R.id.shswitchview_avoid_close);
		boolean avoidCloseCarStatus;
		// Auto-pay uses the same rule as the lock: only "1" is on.
		if (myCars.getAutopay().equals("1")) {
			avoidCloseCarStatus = true;
		} else {
			avoidCloseCarStatus = false;
		}
		switchAvoidClose.a(avoidCloseCarStatus, highlighted);
		if (avoidCloseCarStatus) {
			tvIsOpenAvoidClose.setText(activity.getString(R.string.balance_from_dense_cover_open));
		} else {
			tvIsOpenAvoidClose
					.setText(activity.getString(R.string.balance_from_dense_cover_closed));
		}
		LinearLayout ll_delect = ViewCache.findCachedView(itemView,
				R.id.ll_delect);
		SwipeLayout swipeLayout = ViewCache.findCachedView(itemView,
				getSwipeLayoutResourceId(position));
		boolean isSwipe = true;
		swipeLayout.b(isSwipe);
		// Deletion gets its own listener, not the shared onClick, because deleteCar needs the
		// SwipeLayout of this row, which it looks up again from itemView at click time.
		ll_delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SwipeLayout swipeLayout = ViewCache.findCachedView(itemView,
						getSwipeLayoutResourceId(position));
				deleteCar(v, swipeLayout);

			}
		});
		ll_delect.setTag(position);
		TextView tvCarPlateNumber = ViewCache.findCachedView(itemView,
				R.id.tv_plate_number);
		tvCarPlateNumber.setText(myCars.getCard());
		switchAvoidClose.setOnClickListener(this);
		switchAvoidClose.setTag(position);
		TextView tvLogViewer = ViewCache
				.findCachedView(itemView, R.id.tv_log_viewer);
		tvLogViewer.setOnClickListener(this);
		tvLogViewer.setTag(position);
		LogUtils.log("position", position + "");
		// highlighted stays true, and is passed to every switch filled meanwhile, until the row at
		// highlightedPosition is filled; from then on it is false until setHighlight is called
		// again.
		if (highlighted && highlightedPosition == position) {
			highlighted = false;
		}
	}

	/**
	 * 设立开关高亮
	 * 
	 * @param highlighted
	 * @param highlightedPosition
	 */
	public void setHighlight(boolean highlighted, int highlightedPosition) {
		this.highlighted = highlighted;
		this.highlightedPosition = highlightedPosition;
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		MyCarEntity myCars = (MyCarEntity) getItem(position);
		int type = 0;
		// Types 0 and 1 both get the lock view only when status is "1"; any other status or type
		// falls back to 0, so type 1 with status "0" gives 0.
		if (myCars.getType() == 0) {

			if ("1".equals(myCars.getStatus())) {
				type = viewTypeLock;
			} else {
				type = viewTypeWarm;
			}
		} else if (myCars.getType() == 1) {

			if (!"1".equals(myCars.getStatus())) {
				type = viewTypeWarm;
			} else {
				type = viewTypeLock;
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Dispatches by view id; the lock switch, the auto-pay switch and the log link all route
		// here, and any other id is ignored.
		switch (id) {
		case R.id.shswitchview_lock_car:// 开启地锁
			toggleGroundLock(v);
			break;
		case R.id.shswitchview_avoid_close:// 密集车位遮挡
			setAutoPay(v);
			break;
		case R.id.tv_log_viewer:// 停车记录
			openParkingRecord((Integer) v.getTag());
			break;
		}

	}

}
