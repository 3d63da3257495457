/*
 * Shows the current estate's parking lot: a header with space numbers and a charge description,
 * then a list of the user's entries loaded from URL_MAIN_CAR. The same load runs on create, on
 * pull-to-refresh and when a "com.obtain.mycar.back" broadcast arrives from MyCarActivity. The
 * response handler's onFinish ends any active pull and dismisses the loading dialog after success
 * or failure. Tapping an entry opens the month-card renewal screen or the payment screen depending
 * on its type.
 */
package com.zalvifen.app.mycar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mycar.adapter.MyCarMainAdapter;
import com.zalvifen.app.mycar.entity.MyCarMainEntity;
import com.zalvifen.app.mycar.entity.MyCarMainListEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ParkingActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private MyCarMainAdapter adapter;
	private Activity activity;
	private LoadingDialog loadingDialog;
	@Bind(R.id.textView_stalls_num) TextView textViewStallsNum;
	@Bind(R.id.textView_stalls_sum_num) TextView textViewStallsSumNum;
	@Bind(R.id.textView_pay_time) TextView textViewPayTime;
	@Bind(R.id.linearLayout_main_top) RelativeLayout linearLayoutMainTop;
	/**
	 * The adapter keeps this exact list, so each load clears and refills it in place.
	 */
	private List<MyCarMainListEntity> parkingList;
	private TextView titleBarRightView;
	private ImageView addCartButton;
	private TextView titleView;
	@Bind(R.id.textView_standard_pay) TextView textViewStandardPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking);
		ButterKnife.bind(this);
		activity = this;
		
		// The dialog is created before onChanged starts the request, because onFinish dismisses
		// it. findViews must also run first, since the response callbacks use refreshListView and
		// addCartButton.
		loadingDialog = new LoadingDialog(this);
		findViews();
		onChanged();
		setupListeners();
		loadingDialog.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is registered in setupListeners and unregistered here.
		ButterKnife.unbind(this);
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
	/**
	 * Creates the list the adapter will share, then starts the first load.
	 */
	private void onChanged() {
		parkingList = new ArrayList<MyCarMainListEntity>();
		initRightTextView();
	}

	/**
	 * Fills the header and replaces the list contents. A null parkinfo or data throws, and the
	 * caller's catch in onSuccess only logs it.
	 */
	private void showParkingInfo(final MyCarMainEntity myCarMainEntity) {
		textViewStallsNum.setText(myCarMainEntity.getParkinfo().getParkspaceNumber());
		textViewStallsSumNum.setText(myCarMainEntity.getParkinfo().getParkspace());
		showChargeIntro(myCarMainEntity);
		ArrayList<MyCarMainListEntity> datalist = myCarMainEntity.getData();
		parkingList.clear();
		parkingList.addAll(datalist);
		// The add-car button shows only when there are no entries.
		if(parkingList.size()==0){
			addCartButton.setVisibility(View.VISIBLE);
		}else{
			addCartButton.setVisibility(View.GONE);
		}
		if (adapter == null) {
			adapter = new MyCarMainAdapter(ParkingActivity.this,parkingList){

				@Override
				public void onClick(View v) {
					try {
						// Each row view carries its entity as its tag. Type "0" opens renewal with
						// the card, type, card type and expiry; type "1" opens payment with the
						// card and type; other types do nothing. Any exception, such as a view
						// with no tag, is caught and the tap has no effect.
						MyCarMainListEntity entity = (MyCarMainListEntity)v.getTag();
						if("0".equals(entity.getType())){
							Intent intent = new Intent(ParkingActivity.this,MonthCardRenewActivity.class);
							intent.putExtra(StaticData.CARD, entity.getCard());
							intent.putExtra("type", entity.getType());
							intent.putExtra("cardtype", entity.getCardtype());
							intent.putExtra("expir", entity.getExpir());
							startActivity(intent);
						}else if ("1".equals(entity.getType())) {
							Intent intent = new Intent(ParkingActivity.this, StopCarOrderPlaymentActivity.class);
							intent.putExtra(StaticData.CARD, entity.getCard());
							intent.putExtra("type", entity.getType());
							startActivity(intent);
						}
					} catch (Exception e) {

					}
				}
				
			};
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void initRightTextView() {
		// Sends the estate id as a string "eid" and the user id as "code".
		RequestParams params = RequestHelper.createParams(this);
		params.put("eid", prefs.getEstateIdInt() + "");
		params.put("code", prefs.getUserId());
		RequestHelper.request(this, UrlData.URL_MAIN_CAR, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure, so it is the one place that ends the
				// pull and dismisses the dialog. The isRefreshing check skips the loads started on
				// create or by broadcast.
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					MyCarMainEntity result = JsonUtils.parseObject(content,MyCarMainEntity.class);
					// Comparing from the literal avoids a NullPointerException when the status is
					// missing.
					if (result != null && "200".equals(result.getStatus())) {
						showParkingInfo(result);
						if(result.getData().size()==0){
							addCartButton.setVisibility(View.VISIBLE);
						}else{
							addCartButton.setVisibility(View.GONE);
						}
					} else {
						// A null result or a non-200 status shows the add button, a toast with the
						// server message or a fallback string, and empties the list on screen.
						addCartButton.setVisibility(View.VISIBLE);
						ToastUtils.showToastText(activity, result != null ? result.getMsg() : getString(R.string.get_data_failure));
						parkingList.clear();
						if(adapter!=null){
						adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					LogUtils.logError("智能停车", "返回异常"+e.getMessage());
				}
				
			}
		});
	}
	/**
	 * The standard-pay label shows only when the charge text is non-empty, for example "" hides
	 * it. A null charge text throws at length().
	 */
	private void showChargeIntro( final MyCarMainEntity myCarMainEntity){
		textViewPayTime.setText(myCarMainEntity.getParkinfo().getCharge_intro());
	
	if(myCarMainEntity.getParkinfo().getCharge_intro().length()>0){
		textViewStandardPay.setVisibility(View.VISIBLE);
	}else{
		textViewStandardPay.setVisibility(View.GONE);
	}
	
	}
	private void setupListeners() {
		addCartButton.setOnClickListener(this);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Offline, no request is sent, so onRefreshComplete is posted to run after this
				// callback and the pull indicator does not keep spinning.
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.showToast(activity, R.string.network_is_disabled);
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (refreshListView.isRefreshing()) {
                            	refreshListView.onRefreshComplete();
                            }
                        }
                    });
				}else {
					initRightTextView();
				}
			}
		});
		// Registering here ties the receiver to the same setup run that onDestroy undoes.
		registerBackReceiver();
	}

	private void findViews() {
		// The title bar is wired by hand; the left button and right text both route to this
		// activity's onClick.
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		refreshListView = (PullToRefreshListView) findView(R.id.refreshListView_addCart);
		listView = refreshListView.getRefreshableView();
		titleView = (TextView) findView(R.id.textView_titleBarTitle);
		titleBarRightView = (TextView) findView(R.id.textView_titleBarRight);
		titleBarRightView.setVisibility(View.VISIBLE);
		titleBarRightView.setTextColor(getResources().getColor(R.color.common_text_gray_dark));
		titleBarRightView.setText(getString(R.string.my_cart));
		titleBarRightView.setOnClickListener(this);
		// The title is the estate name from prefs followed by a fixed suffix.
		titleView.setText(prefs.getEstateName()+"停车场");
		addCartButton = (ImageView) findView(R.id.imageView_add_cart);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			
			break;
		case R.id.textView_titleBarRight:
			startActivity(new Intent(this, MyCarActivity.class));
			break;
		case R.id.imageView_add_cart:
			Intent intent = new Intent(ParkingActivity.this, AddCarActivity.class);
			// "parking_to_add" = "1" is passed to AddCarActivity, unlike MyCarActivity's add flow,
			// which sends no extras.
			intent.putExtra("parking_to_add", "1");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	
	private void registerBackReceiver(){
		receiver = new ParkingBackReceiver();
		IntentFilter filter = new IntentFilter();
		// This matches the action MyCarActivity sends after a successful delete.
		filter.addAction("com.obtain.mycar.back");
		registerReceiver(receiver, filter);
	}
	ParkingBackReceiver receiver;
	private class ParkingBackReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads without the loading dialog. onFinish's dismiss on an already hidden dialog
			// and its isRefreshing check keep this path consistent with the others.
			initRightTextView();
		}
	}
}
