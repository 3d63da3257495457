/*
 * Shows the signed-in user's cars in a pull-to-refresh list filled from the server, with an empty
 * background and a footer hint. Every request goes through one RequestManager with this activity
 * as listener, and onSuccess2 and onFailure2 choose a handler by the request code. Delete, lock
 * and autopay replies change the in-memory cars list at the position stored in the request extras,
 * then redraw it. A pull, a "com.obtain.mycar.receiver.back" broadcast or a result from
 * AddCarActivity reloads the list, and a successful delete broadcasts "com.obtain.mycar.back" so
 * ParkingActivity reloads too.
 */
package com.zalvifen.app.mycar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mine.ChongZhiActivity;
import com.zalvifen.app.mycar.adapter.MyCarListAdapter;
import com.zalvifen.app.mycar.entity.MyCarEntity;
import com.zalvifen.app.mycar.entity.MyCarListEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.ViewCache;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

public class MyCarActivity extends BaseActivity implements RequestListener{
	
	/**
	 * Both bound fields are public so the view binder can assign them; they are null until
	 * ButterKnife.bind runs.
	 */
	@Bind(R.id.lv_refresh_view) public PullToRefreshListView lvRefreshView;
	@Bind(R.id.textView_no_empty_msg) public TextView textViewEmpty;
	
	private static final int REQUEST_LOAD_LIST = 0x0333;
	/**
	 * The delete, autopay and lock codes are only matched in the callbacks; this class never
	 * builds requests with them. The adapter is given this listener and requestManager.
	 */
	public static final int REQUEST_DELETE_CAR = 0x0444;
	public static final int REQUEST_AUTOPAY_CAR = 0x0777;
	public static final int REQUEST_LOCK_CAR = 0x0666;
	private static final int REQUEST_REFRESH_LIST = 0x0555;
	private Activity activity;
	private ArrayList<MyCarEntity> cars;
	private MyCarListAdapter adapter;
	private RequestManager requestManager;
	private ListView listView;
	private RelativeLayout layoutBg;
	private TextView bottomHintView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car);
		// Binding must come before onChanged, which reads textViewEmpty and lvRefreshView. The
		// list request comes after onChanged because its offline branch uses layoutBg.
		ButterKnife.bind(this);
		activity = this;
		onChanged();
		initRightTextView();
		requestCarList(true, REQUEST_LOAD_LIST);
		registerBackReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterBackReceiver();
		// requestManager is created lazily on the first online list request, so it is still null
		// if every call so far ran offline.
		if(requestManager!=null){
			requestManager.release();
		}
	}
	
	private void onChanged(){
		setTitleResource(R.string.my_car);
		setRightTextStyle(R.string.add, R.color.common_text_gray_dark);
		setRightTextListener(this);
		initLeftButton();
		layoutBg = (RelativeLayout) findView(R.id.layout_bg);
		textViewEmpty.setText(getString(R.string.singno_no_car_hint));
		listView = lvRefreshView.getRefreshableView();
		// The footer row holds the bottom hint. loadCars shows it and the delete handler hides it
		// once the list empties.
		View view = LayoutInflater.from(activity).inflate(R.layout.item_my_car_max_car_hint, null, false);
		bottomHintView = (TextView) ViewCache.findCachedView(view, R.id.tv_buttom_hint);
		listView.addFooterView(view);
	}
	
	private void loadCars(String result){
		try {
			MyCarListEntity entityList = JsonUtils.parseObject(result, MyCarListEntity.class);
			// A null entity falls through every branch and changes nothing. A parse or UI
			// exception is logged by the catch, which also shows an error toast.
			if(entityList!=null&&entityList.getStatus().equals("200")){
				// The same cars instance is cleared and refilled, never replaced, because the
				// adapter holds this list; a new list would leave the adapter drawing stale rows.
				if(cars!=null){
					cars.clear();
				}else{
					cars = new ArrayList<MyCarEntity>();
				}
				cars.addAll(entityList.getData());
				// adapter is null on the first load and after onActivityResult resets it, so a new
				// adapter is built over cars and set on the list.
				if(adapter == null){
					adapter = new MyCarListAdapter(cars, activity, this, requestManager);
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				bottomHintView.setVisibility(View.VISIBLE);
				// The empty background is shown only for a successful but empty list, for example
				// 0 cars gives VISIBLE and 2 cars gives GONE.
				if(cars.size()==0){
					layoutBg.setVisibility(View.VISIBLE);
				}else{
					layoutBg.setVisibility(View.GONE);
				}
			}else if(entityList!=null&&entityList.getStatus().equals("401")&&cars!=null){
				cars.clear();
				adapter.notifyDataSetChanged();
			}else if(entityList!=null){
				ToastUtils.showToastText(activity, entityList.getMsg());
				layoutBg.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			userDataManager.logInfo("this is MyCarActivty loadCars Exception "+e);
			ToastUtils.showToast(activity, R.string.network_is_error);
		}
	}
	
	/**
	 * On status 200 the list position comes from the "DATA_KEY" extra. The Integer cast throws if
	 * the key is missing, and the catch only logs it.
	 */
	private void handleDeleteResponse(String result, RequestInfo request){
		try {
			MessageResponseEntity entity = MessageResponseEntity.getInstance(result);
			if(entity!=null&&entity.getStatus().equals("200")){
				Bundle bundle = request.getExtras();
				if(bundle!=null){
					int position = (Integer) bundle.get("DATA_KEY");
					cars.get(position).getCard();
					cars.remove(position);
					adapter.notifyDataSetChanged();
					// The broadcast tells the parking screen to reload its own car data after a
					// delete.
					sendBackBroadcast();
					// Deleting the last car shows the empty background and hides the footer hint,
					// since nothing is left to list.
					if(adapter.getCount()==0){
						layoutBg.setVisibility(View.VISIBLE);
						bottomHintView.setVisibility(View.GONE);
					}
					ToastUtils.showToast(activity, R.string.success_delete);
				}
			}else if(entity!=null){
				ToastUtils.showToastText(activity, entity.getMsg());
			}
		} catch (Exception e) {
			userDataManager.logInfo("this is MyCarActivty disposeServiceDelect Exception "+e);
		}
	}
	
	/**
	 * Posts the car-list query with the user id as "code" and the estate id as "eid", both sent as
	 * strings. requestCode decides which callback branch handles the reply. Offline, nothing is
	 * sent and the empty background is shown.
	 */
	private void requestCarList(boolean isRequesting, int requestCode){
		if(NetworkUtils.isNetworkAvailable(activity)){
			RequestParams params = RequestHelper.createCommonParams(activity);
			params.put("code", prefs.getUserId()+"");
			params.put("eid", prefs.getEstateIdInt()+"");
			RequestInfo requestInfo = new RequestInfo(UrlData.URL_MY_CAR_LIST, params, isRequesting);
			requestInfo.setRequestCode(requestCode);
			if(requestManager==null){
				requestManager = new RequestManager(activity, this);
			}
			requestManager.postRequest(requestInfo);
		}else{
			ToastUtils.showToast(activity, R.string.network_is_disabled);
			layoutBg.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Wires the pull gesture. Each pull sends a REQUEST_REFRESH_LIST request, and its reply ends
	 * the pull animation in onSuccess2 or onFailure2.
	 */
	private void initRightTextView(){
		lvRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!NetworkUtils.isNetworkAvailable(activity)){
					// When offline, onRefreshComplete is posted so it runs after this refresh
					// callback returns, which stops the pull indicator even though no reply will
					// arrive.
					refreshView.post(new Runnable() {
						
						@Override
						public void run() {
							lvRefreshView.onRefreshComplete();
						}
					});
					ToastUtils.showToast(activity, R.string.network_is_error);
				}
				requestCarList(false, REQUEST_REFRESH_LIST);
			}
		});
	}
	
	/**
	 * Builds a separate empty view, adds it to the list's parent and registers it with
	 * setEmptyView, so the ListView shows it whenever the adapter has no rows. The footer hint is
	 * hidden.
	 */
	private void setupEmptyView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_data_empty_buttom_hint, null);
        TextView emptyView = (TextView) findChildView(view, R.id.textView_no_empty_msg);
        emptyView.setText(R.string.singno_no_car_hint);
        view.setVisibility(View.GONE);
        ((ViewGroup)(listView.getParent())).addView(view);
        listView.setEmptyView(view);
        bottomHintView.setVisibility(View.GONE);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload happens only when AddCarActivity returns data for START_ADD_ACTIVITY_CODE with
		// "isRefresh" true. Clearing adapter makes loadCars build and set a fresh one.
		if(data!=null){
			if(requestCode==StaticData.START_ADD_ACTIVITY_CODE){
				boolean isRefresh = data.getBooleanExtra("isRefresh", false);
				if(isRefresh){
					adapter=null;
					requestCarList(false, REQUEST_LOAD_LIST);
				}
			}
		}
	}
	
	private void handleAutoPayResponse(RequestInfo requestInfo, String result){
		MessageResponseEntity entity = MessageResponseEntity.getInstance(result);
		if(entity!=null&&entity.getStatus().equals("200")){
			Bundle extras = requestInfo.getExtras();
			if(extras!=null){
				// Bundle.getInt returns 0 for a missing key, so this position falls back to the
				// first car, unlike the delete handler's cast.
				int position = extras.getInt("DATA_KEY");
				MyCarEntity carEntity = cars.get(position);
				// The old status is read before the toggle. A value other than "1" opens the tip
				// dialog, for example "0" toggles and then shows it, while "1" toggles with no
				// dialog.
				String oldStatus = carEntity.getAutopay();
				carEntity.exchangeAutoPayStatus();
				adapter.setHighlight(true, position);
				adapter.notifyDataSetChanged();
				if(!oldStatus.equals("1")){
					DefaultDialog dialog = new DefaultDialog(activity);
					dialog.setTitle(R.string.title_tip);
					dialog.setMessage(R.string.avoid_close_pay_open_with_the_balance_payment_without_input_passwork);
					dialog.setTwoButtonsById(R.string.i_know, R.string.balance_recharge, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the button that DefaultDialog reports as 2 opens
							// ChongZhiActivity; any other choice just closes the dialog.
							if(which==2){
								Intent intent = new Intent(activity, ChongZhiActivity.class);
								startActivity(intent);
							}
						}
					});
					dialog.create().show();
				}
			}
		}else if(entity!=null){
			ToastUtils.showToastText(activity, entity.getMsg());
		}
	}
	
	private void sendBackBroadcast(){
		Intent intent = new Intent("com.obtain.mycar.back");
		sendBroadcast(intent);
	}
	
	private void handleLockResponse(RequestInfo requestInfo, String result){
		MessageResponseEntity entity = MessageResponseEntity.getInstance(result);
		if(entity!=null&&entity.getStatus().equals("200")){
			Bundle extras = requestInfo.getExtras();
			if(extras!=null){
				int position = extras.getInt("DATA_KEY");
				MyCarEntity carEntity = cars.get(position);
				carEntity.exchangeLockStatus();
				// setHighlight marks the changed row before the redraw, the same way as the
				// autopay handler.
				adapter.setHighlight(true, position);
				adapter.notifyDataSetChanged();
			}
		}else if(entity!=null){
			ToastUtils.showToastText(activity, entity.getMsg());
		}
	}
	
	private void unregisterBackReceiver(){
		// receiver is null if onCreate ended before registering it, and unregistering a receiver
		// that was never registered would throw.
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
	
	private void registerBackReceiver(){
		receiver = new MyCarBackReceiver();
		IntentFilter filter = new IntentFilter();
		// This action differs from the one sendBackBroadcast sends, so a delete here does not
		// trigger this screen's own reload.
		filter.addAction("com.obtain.mycar.receiver.back");
		registerReceiver(receiver, filter);
	}
	
	MyCarBackReceiver receiver;
	private class MyCarBackReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads with the refresh code, so the reply also calls onRefreshComplete, which is
			// harmless when no pull is active.
			requestCarList(false, REQUEST_REFRESH_LIST);
		}
	}
	
	@Override
	public void onFailure2(RequestInfo requestInfo, String result) {
		switch (requestInfo.getRequestCode()) {
		// The refresh case falls through to the load case on purpose: it stops the pull animation
		// and then shares the network-error toast.
		case REQUEST_REFRESH_LIST:
			lvRefreshView.onRefreshComplete();
		case REQUEST_LOAD_LIST:
			ToastUtils.showToast(activity, R.string.network_is_error);
			break;
		case REQUEST_DELETE_CAR:
			ToastUtils.showToast(activity, R.string.alarm_message_del_fail_network_exception);
			break;
		case REQUEST_LOCK_CAR:
			ToastUtils.showToast(activity, R.string.network_is_error);
			break;
		case REQUEST_AUTOPAY_CAR:
			ToastUtils.showToast(activity, R.string.network_is_error);
			break;
		}
	}

	@Override
	public void onSuccess2(RequestInfo requestInfo, String result) {
		switch (requestInfo.getRequestCode()) {
		case REQUEST_LOAD_LIST:
			loadCars(result);
			break;
		case REQUEST_DELETE_CAR:
			handleDeleteResponse(result, requestInfo);
			break;
		case REQUEST_REFRESH_LIST:
			// The pull indicator stops before parsing, so it ends even if loadCars fails.
			lvRefreshView.onRefreshComplete();
			loadCars(result);
			break;
		case REQUEST_LOCK_CAR:
			handleLockResponse(requestInfo, result);
			break;
		case REQUEST_AUTOPAY_CAR:
			handleAutoPayResponse(requestInfo, result);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// setRightTextListener(this) in onChanged sends the title bar's right text here. It opens
		// AddCarActivity for a result, which onActivityResult uses to decide on a reload.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.textView_titleBarRight:
			intent = new Intent(activity, AddCarActivity.class);
			startActivityForResult(intent, StaticData.START_ADD_ACTIVITY_CODE);
			break;
		}
	}
}
