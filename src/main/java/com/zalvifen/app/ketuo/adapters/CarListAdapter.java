/*
 * Shows the user's cars in a swipeable list: each row has the card number, a delete action behind
 * a swipe, and a link to that car's parking records. fillValues tags each row's views with their
 * position. A record tap comes back through onClick to openParkingRecord. A delete tap goes
 * through a confirmation dialog to deleteCar, which posts the removal along with that position.
 * The context must be an Activity, and deletion also expects a KetuoMineActivity.
 */
package com.zalvifen.app.ketuo.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.ketuo.KetuoMineActivity;
import com.zalvifen.app.ketuo.KetuoParkingRecordActivity;
import com.zalvifen.app.ketuo.entity.KetuoMineEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestManager;
import com.zalvifen.swipe.SwipeLayout;
import com.zalvifen.swipe.adapters.BaseSwipeAdapter;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.ViewCache;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

public class CarListAdapter extends BaseSwipeAdapter implements OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<KetuoMineEntity> cars;
	private RequestManager requestQueue;
	private UserPreferences userSession;
	private Activity activity;

	/**
	 * A null list is replaced by an empty one, so getCount returns 0. The cast to Activity throws
	 * ClassCastException for any other kind of Context.
	 */
	public CarListAdapter(Context context, ArrayList<KetuoMineEntity> cars,
			RequestManager requestQueue) {
		if (cars == null)
			cars = new ArrayList<KetuoMineEntity>();
		this.context = context;
		this.activity = (Activity) context;
		this.userSession = UserPreferences.getInstance(activity);
		this.inflater = LayoutInflater.from(context);
		this.cars = cars;
		this.requestQueue = requestQueue;
	}
	/**
	 * Built once on first use and then reused; the message and buttons are set again on every
	 * show, so the listener holds the row that was just tapped.
	 */
	private DefaultDialog dialog;
	private void showDeleteConfirm(final View view,final SwipeLayout swipeLayout){
		if(dialog == null){
			dialog = new DefaultDialog(context);
			dialog.setTitleVisible(false);
		}
		dialog.setMessage(R.string.ketuo_confirm_delect_car);
		dialog.setTwoButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 2 is the confirm button of this dialog
				if(which==2){
					deleteCar(view,swipeLayout);
				}
			}
		});
		dialog.create().show();
	}
	/**
	 * Nothing is sent while the host list is refreshing, when no swipe layout was found, or when
	 * the activity is finishing. The position comes from the tag fillValues set on the tapped
	 * view, and the card at that position is sent with the user id and estate id. Request code
	 * 1092 and the position under DATA_KEY identify this request and its row to whoever handles
	 * the response. Any exception, including a host that is not a KetuoMineActivity, is only
	 * logged.
	 */
	private void deleteCar(final View view,final SwipeLayout swipeLayout) {
		try {
			if (activity != null) {
				if (((KetuoMineActivity) activity).lvRefreshView
						.isRefreshing()) {
					return;
				}
				if(swipeLayout==null || activity.isFinishing())
					return ;
				swipeLayout.f();
				int position = (Integer) view.getTag();
				String car = cars.get(position).getCard();
				RequestParams params = RequestHelper.createParams(activity);
				params.put("code", userSession.getUserId());
				params.put("eid", userSession.getEstateIdInt() + "");
				params.put(StaticData.CARD, car);
				RequestInfo info = new RequestInfo(
						UrlData.URL_KETUO_DELCAR, params, true);
				info.setRequestCode(1092);
				Bundle extras = new Bundle();
				extras.putInt("DATA_KEY", position);
				info.setExtras(extras);
				requestQueue.postRequest(info);
			}
		} catch (Exception e) {
			LogUtils.log("this is MyCarListAdapter DelectCar Exception ",
					e.toString());
		}
	}

	/**
	 * The parkid extra is copied from the intent that started the host activity, so it is null if
	 * that intent carried none.
	 */
	private void openParkingRecord(int position) {
		KetuoMineEntity car = cars.get(position);
		Intent intent = new Intent(activity,
				KetuoParkingRecordActivity.class);
		intent.putExtra(StaticData.CARD, car.getCard());
		intent.putExtra("parkid", activity.getIntent()
				.getStringExtra("parkid"));
		intent.putExtra("type", "1");
		activity.startActivity(intent);
	}

	/**
	 * Every row returns the same id, so each row's own SwipeLayout is found by this id inside that
	 * row's view.
	 */
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.activity_ketuo_mine;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return inflater.inflate(R.layout.item_ketuo_mine, parent, false);
	}

	@Override
	public void fillValues(final int position, final View convertView) {
		TextView textViewCarNumber = (TextView) ViewCache.findCachedView(convertView,
				R.id.textViewCarNumber);
		LinearLayout linearLayoutDelect = (LinearLayout) ViewCache.findCachedView(convertView,
				R.id.linearLayoutDelect);
		TextView textViewCheckRecord = (TextView) ViewCache.findCachedView(convertView,
				R.id.textViewCheckRecord);
		KetuoMineEntity car = cars.get(position);
		StringBuffer carNumber = new StringBuffer(car.getCard());
		// Two spaces go after the first two characters, so card "AB12345" shows as "AB  12345". A
		// card shorter than two characters makes insert throw, and nothing here catches it.
		carNumber.insert(2, "  ");
		textViewCarNumber.setText(carNumber.toString());
		textViewCarNumber.setTag(position);
		textViewCheckRecord.setOnClickListener(this);
		textViewCheckRecord.setTag(position);
		final SwipeLayout swipeLayout = (SwipeLayout) ViewCache.findCachedView(convertView, getSwipeLayoutResourceId(position));
		swipeLayout.b(true);
		linearLayoutDelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				SwipeLayout swipeLayout = (SwipeLayout) ViewCache.findCachedView(convertView, getSwipeLayoutResourceId(position));
				showDeleteConfirm(view, swipeLayout);
			}
		});
		linearLayoutDelect.setTag(position);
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
	public void onClick(View view) {
		// Only the record link is handled here; the delete area gets its own listener in
		// fillValues.
		switch (view.getId()) {
		case R.id.textViewCheckRecord: {
			int position = (Integer) view.getTag();
			openParkingRecord(position);
		}
			break;
		}
	}
}
