/*
 * Shows a user's owed fee and one month's bill, and lets the user pick a month to view in detail
 * or go on to pay. Two loads run at startup: loadFeeStatus posts an HTTP request that fills
 * feeEntity, owedTotal and status and then arms the pay button, while loadBillData calls a SOAP
 * service on a worker thread that fills feeList and signals handler with message 0 to update the
 * bill views. PaymentReceiver either repeats the fee load or marks everything paid when a
 * payment-result broadcast arrives. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.HttpUtils;
import com.zalvifen.entity.QianFeiEntity;
import com.zalvifen.entity.UMengHelper;
import com.zalvifen.entity.UserGetFeeEntity;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.NetworkUtils2;
import com.zalvifen.widget.dateview.WheelTimeDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ZhangDanJiaoHuiActivity extends Activity implements OnClickListener {
	private TextView owedText,billTitleText,totalMoneyText=null,yearMonthText,titleText;
	private Button payButton,payStatusButton,searchButton=null;
	private LinearLayout billLayout=null;
	private ImageButton backButton;
    private ProgressBar progressBar;
    private PaymentReceiver paymentReceiver;

    /**
     * Broadcast action that triggers a fresh fee load. It must stay a compile-time constant
     * because PaymentReceiver uses it as a switch case label.
     */
    public  final static String payAction="com.jzywy.ui.jiaofei";
    
    private String yearMonthInit="";
	private static final String namespace = "http://tempuri.org/";
	// WebService地址
	private static final String DEFAULT_SERVICE_URL = "http://203.0.113.10:7011/NetApp/CstService.asmx";
	/**
	 * Static, so it is shared by every instance; onCreate resets it each time the screen is
	 * created.
	 */
	private static String serviceUrl = DEFAULT_SERVICE_URL;
	/**
	 * Created in onCreate on the main thread, so messages that the SOAP worker thread sends to it
	 * are handled where views may be changed.
	 */
	Handler handler;
	public WheelTimeDialog.OnTimeConfirmListener timeListener;
	/**
	 * Set in onCreate to the current year and a zero-padded month, e.g. month 3 gives "03".
	 * monthPadded holds the same padded value for the SOAP request; month can later be replaced by
	 * the time dialog.
	 */
	public String year,month,monthPadded;
	private UserPreferences orgPrefs;
	private UserPreferences userPrefs;
	/**
	 * Becomes "ok" when the fee request finishes. The handler hides the progress bar only after
	 * that.
	 */
	private String loadState = "",userId;
	
	/**
	 * Listens for the reload action and for the payment-result action. onDestroy unregisters it,
	 * so this must run exactly once per creation.
	 */
	private void registerPayReceiver(){
		paymentReceiver=new PaymentReceiver();
		IntentFilter intentFilter= new IntentFilter();
		intentFilter.addAction(payAction);
		intentFilter.addAction("com.obtain.order.pay.back");
		registerReceiver(paymentReceiver,intentFilter);
	}
	/**
	 * Last parsed fee response. It is passed to the payment screen, and it stays null if no
	 * response has parsed yet.
	 */
	QianFeiEntity feeEntity;
	String status = "";

	/**
	 * Owed amount as returned by the server. "0" means nothing is owed, and the receiver also sets
	 * it to "0" after a successful payment.
	 */
	String owedTotal = "";
	/**
	 * Uses the stored uid when it is non-null and non-empty, otherwise the value from
	 * getProvinces, and sends it with the organisation id as "eid". On success with status "0" it
	 * shows the amount and sets the pay button background.
	 */
	private void loadFeeStatus() {

		// 获取租户uid
		RequestParams params = HttpUtils.getParams();
		if (userPrefs.getJzyUid() != null && !userPrefs.getJzyUid().equals("")) {
			userId = userPrefs.getJzyUid();
		} else {
			userId = orgPrefs.getProvinces();
		}
		// Appending "" turns the organisation id into a String whatever type the getter returns.
		String orgId = orgPrefs.getOrgId() + "";

		params.put("uid", userId);
		params.put("eid", orgId);
		
		HttpUtils.post(this, "http://pay.example:7012/index.php/Alifuwu/getFee", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						ToastUtils.showToast(ZhangDanJiaoHuiActivity.this,
								R.string.get_data_failure);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after either onSuccess or onFailure. Because of that, the
						// pay button has no click action from this code until the first response,
						// good or bad, has come back.
						loadState = "ok";
						payButton.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The unbraced outer if governs the whole inner if/else, so status
								// "401" makes a tap do nothing. A zero amount shows a toast
								// instead of opening payment.
								if(!status.equals("401"))
								if (!owedTotal.equals("0")) {
									openPayWebview();
								} else {
									ToastUtils.showToastText(ZhangDanJiaoHuiActivity.this,"\u8d39\u7528\u5df2\u7f34\u6e05\uff01");
								}
							}
						});

					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// Parse errors are swallowed, so feeEntity and status keep their previous
						// values.
						try {
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							JsonObject objRoot = (JsonObject) parser.parse(content);
							feeEntity = gson.fromJson(objRoot,
									QianFeiEntity.class);

							status = feeEntity.getStatus();
						} catch (Exception e) {

						}
						// Only status "0" changes the views. The button takes one drawable when
						// the amount is exactly "0" and the other for any other value.
						if (feeEntity != null && feeEntity.getStatus().equals("0")) {

							owedTotal = feeEntity.getWIDtotal_fee();
							owedText.setText(feeEntity.getWIDtotal_fee());
							
							if(owedTotal.equals("0")){
								payButton.setBackgroundResource(R.drawable.alert_circular_bead_yijiao);
							}else{
								payButton.setBackgroundResource(R.drawable.alert_circular_bead_qianfei);
							}
							
						}

					}
				});
	}
	private List<UserGetFeeEntity> feeList;
	/** 加载服务缴费账单 */
	private void loadBillData() {

		
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Gives the worker thread a message queue, which a toast created on it (as in
					// the catch block) needs. Looper.loop then runs that queue.
					Looper.prepare();
					// 声明HTTP连接
					HttpTransportSE httpTransportSE = new HttpTransportSE(
							serviceUrl);
					// 获取WebService方法，并加入命名空间
					SoapObject soapObject = new SoapObject(namespace,
							"GetService");
					soapObject.addProperty("p0", "User_GetFee");
					soapObject.addProperty("p1",userPrefs.getJzyUid());
					soapObject.addProperty("p2",userPrefs.getJzyHid());
					soapObject.addProperty("p5",orgPrefs.getOrgId() );
					soapObject.addProperty("p3", year+"-"+monthPadded);
					soapObject.addProperty("p4", year+"-"+monthPadded);
					soapObject.addProperty("p6", "");
					soapObject.addProperty("p7", "");
					LogUtils.debug("\u7f34\u8d39\u4e0a\u884cuid===\u300b",userPrefs.getJzyUid()+"--------------\u7f34\u8d39\u4e0a\u884chid===\u300b"+userPrefs.getJzyHid()+"------------------\u7f34\u8d39\u4e0a\u884corgid===\u300b"+orgPrefs.getOrgId());
					// 生成调用Webservice方法的SOAP请求信息，并指定SOAP版本
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					// 设置SOAP请求信息
					envelope.bodyOut = soapObject;
					// Formats the request the way .NET ASMX services expect.
					envelope.dotNet = true;
					httpTransportSE.call(namespace + "GetService", envelope);
					if (envelope.getResponse() != null) {
						// The service returns its JSON as text in the first property of the
						// response body.
						String json = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
						LogUtils.debug("json-----------------str:", json);
						Gson gson = new Gson();
						JsonParser parser = new JsonParser();
						JsonObject objRoot = (JsonObject) parser.parse(json);
						
						JsonArray element = objRoot
								.getAsJsonArray("User_GetFee");
						
						feeList=new ArrayList<UserGetFeeEntity>();
						// A TypeToken keeps the generic element type that Gson needs to build
						// UserGetFeeEntity objects in a list.
						Type listType = new TypeToken<ArrayList<UserGetFeeEntity>>() {}.getType();
						feeList=gson.fromJson(element, listType);
						
						if (feeList.get(0).getList().size() > 0)
							LogUtils.debug("json-----------------info:", feeList.get(0).getList().get(0).getInfo());
						handler.sendMessage(handler.obtainMessage(0));

					}
				} catch (Exception e) {
					ToastUtils.showToast(ZhangDanJiaoHuiActivity.this,
							R.string.getdata_exception);
				}
				Looper.loop();
			}
		}).start();
	}

	/**
	 * For the reload action it calls loadFeeStatus again. For the payment-result action it marks
	 * the bill paid locally, without any network call, only when the "success" extra is true;
	 * false or a missing extra changes nothing.
	 */
	class PaymentReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action==null)
				return;
			switch (action) {
			case payAction:{
				loadFeeStatus();
			}break;
			
			case "com.obtain.order.pay.back" :
			{
				boolean isSuccess=intent.getBooleanExtra("success", false);
				if(isSuccess){
					owedText.setText("0");
					payButton.setBackgroundResource(R.drawable.alert_circular_bead_yijiao);
					owedTotal = "0";
					payStatusButton.setText("\u5df2\u7f34\u6e05");
					payStatusButton.setBackgroundResource(R.drawable.alert_circular_bead);
					payStatusButton.setTextColor(Color.parseColor("#FFFFFF"));
					progressBar.setVisibility(View.GONE);
				}
			}break;
			default:
				break;
			}
			
		}
		
	}
	
	/**
	 * Binds the view fields. It must run before setupViews and before the handler or receiver
	 * touch any view. yearMonthText gets "" here and is overwritten in setupViews.
	 */
	private void bindViews() {
		owedText = (TextView) findViewById(R.id.tv_qianfei);
		payButton = (Button) findViewById(R.id.btn_jiao);
		billTitleText = (TextView) findViewById(R.id.tv_zhangdan);
		billLayout = (LinearLayout) findViewById(R.id.ll_zhangdan);
		titleText = (TextView) findViewById(R.id.public_top_bar_title);
		backButton = (ImageButton) findViewById(R.id.public_top_bar_left_btn);
		progressBar = (ProgressBar) findViewById(R.id.public_top_load_pb);
		yearMonthText=(TextView) findViewById(R.id.tv_year_month);
		yearMonthText.setText(yearMonthInit);
		totalMoneyText=(TextView) findViewById(R.id.tv_totalmoney_zd);
		payStatusButton=(Button) findViewById(R.id.btn_jiaofei);
		searchButton=(Button) findViewById(R.id.btn_serch);
	}

	/**
	 * The progress bar is shown only when a network is available. The bill handler hides it later.
	 */
	private void setupViews() {
		billLayout.setOnClickListener(this);
		titleText.setText("\u8d26\u5355\u7f34\u8d39");
		backButton.setOnClickListener(this);
		findViewById(R.id.time_selector).setOnClickListener(this);
		yearMonthText.setText(year+"\u5e74"+month+"\u6708");
		billTitleText.setText(year + "\u5e74" + month + "\u6708\u4efd\u8d26\u5355");
		searchButton.setOnClickListener(this);
		if (NetworkUtils2.isNetworkAvailable(this)) {
			progressBar.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Hands the last fee response to the payment screen. Any exception from starting it is only
	 * printed.
	 */
	private void openPayWebview() {
		try {
			Intent intent = new Intent(this,
					JiaoFeiWebviewActivity.class);
			intent.putExtra("entity", this.feeEntity);
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.public_top_bar_left_btn:
			finish();
			break;
		// Opens the detail screen for the current year and month, padded to two digits, e.g.
		// currentMonth 3 becomes "3" and then "03".
		case R.id.ll_zhangdan:
			intent = new Intent(ZhangDanJiaoHuiActivity.this,
					ZhangDanJiaoHuiInfoActivity.class);
			String yearMonthString;
			if((""+currentMonth).equals("12")){
				yearMonthString=""+currentMonth;
			}else{
				yearMonthString=""+currentMonth;
			}
			
			if(yearMonthString.length()<2)
				yearMonthString="0"+yearMonthString;
			intent.putExtra("zhangdan",""+currentYear+"-"+yearMonthString);
			startActivity(intent);
			break;
		case R.id.time_selector://选择年月
			DisplayMetrics dm = new DisplayMetrics();  
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);  
			int screenWidth = dm.widthPixels;  
            int height=dm.heightPixels;
            
            // The dialog starts at the current selection, e.g. month "03" parses to 3. Its
            // listener stores the year in selectedYear and the chosen month in month, and leaves
            // selectedMonth unchanged.
            int int_year =Integer.parseInt(year.substring(0, year.length()));
            int int_month =Integer.parseInt(month.substring(0, month.length()));
            WheelTimeDialog timeDialog=new WheelTimeDialog(ZhangDanJiaoHuiActivity.this,  new WheelTimeDialog.OnTimeConfirmListener() {
				
				@Override
				public void onTimeSelected(String year, String month) {
					selectedYear=year;
					ZhangDanJiaoHuiActivity.this.month=month;
					yearMonthText.setText(year+"\u5e74"+month+"\u6708");
				}
			},screenWidth,height, int_year, int_month);
            Window window = timeDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogstyle);
            timeDialog.setCancelable(true);
            timeDialog.show();
            break;
		// The extra is built from selectedYear and month. A year before the current one is always
		// accepted, the current year is accepted only up to the current month, and a later year
		// shows an error toast.
		case R.id.btn_serch:
			intent = new Intent(ZhangDanJiaoHuiActivity.this,
					ZhangDanJiaoHuiInfoActivity.class);

			if(selectedYear==null){
				selectedYear=year;
			}
			if(selectedMonth==null){
				// Padding month here also pads the value that goes into the extra.
				if(month.length()<2){
					month="0"+month;
					selectedMonth=month;
				}else{
					selectedMonth=month;
				}

			}else{
				if(selectedMonth.length()<2){
					selectedMonth="0"+month;
				}
			}
			if(Integer.parseInt(selectedYear)<currentYear){
				
				intent.putExtra("zhangdan",selectedYear+"-"+month);
				startActivity(intent);
				
			}else if(Integer.parseInt(selectedYear)==currentYear){
				Calendar calendar = Calendar.getInstance();
				// Calendar.MONTH is zero-based, so i+1 is the current month. If it is 5 (i=4), a
				// chosen "06" fails 6<=5 and shows the error toast.
				int i = calendar.get(Calendar.MONTH);
				
				if(Integer.parseInt(month)<=i+1){
					
					intent.putExtra("zhangdan",selectedYear+"-"+month);
					startActivity(intent);
					
				}else{
					ToastUtils.showToastText(ZhangDanJiaoHuiActivity.this, "\u5e74\u6708\u9009\u62e9\u9519\u8bef\uff01");
				}
					
			}else{
				ToastUtils.showToastText(ZhangDanJiaoHuiActivity.this, "\u5e74\u6708\u9009\u62e9\u9519\u8bef\uff01");
			}
			
			break;
		}
	}
	String selectedYear,selectedMonth;
	/**
	 * Set once in onCreate. currentMonth is 1–12 and is not padded.
	 */
	int currentYear,currentMonth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhangdanjiaohui_activity);
		orgPrefs=UserPreferences.getInstance(this);
		userPrefs=UserPreferences.getInstance(this);
		// 已保存合作物业服务器地址时，用它替换默认地址中的主机
		serviceUrl = "".equals(userPrefs.getHaoenServer()) ? DEFAULT_SERVICE_URL : DEFAULT_SERVICE_URL.replace("203.0.113.10", userPrefs.getHaoenServer());
		this.registerPayReceiver();
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added to get 1–12.
		currentMonth=cal.get(Calendar.MONTH) + 1;
		currentYear=cal.get(Calendar.YEAR);
		monthPadded=""+(cal.get(Calendar.MONTH) + 1);
		if(monthPadded.length()<2){
			monthPadded="0"+monthPadded;
		}
		year=""+cal.get(Calendar.YEAR);
		month=""+(cal.get(Calendar.MONTH) + 1);
		if(month.length()<2){
			month="0"+month;
		}
		loadFeeStatus();
		bindViews();
		
		
		// Pads a one-digit month into the title, e.g. 3 is shown as 03.
		if((""+currentMonth).length()<2){
			billTitleText.setText(currentYear + "\u5e740" + currentMonth + "\u6708\u4efd\u8d26\u5355");
		}else{
			billTitleText.setText(currentYear + "\u5e74" + currentMonth + "\u6708\u4efd\u8d26\u5355");
		}
		setupViews();

		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (loadState.equals("ok"))
						progressBar.setVisibility(View.GONE);

					 // Text after the first ':' is the amount, e.g. "x:120.00" gives "120.00".
					 // With no colon, indexOf returns -1, so the whole string is kept.
					 if(feeList.get(0).getList().size()>0){
						 String money = feeList.get(0).getList().get(0).getRevMoney();
						 money = money.substring(money.indexOf(":") + 1);
						 totalMoneyText.setText("\uffe5"+money+"\u5143");
					 }
					// A first item with state "0" gets one look. Any other state, or an empty item
					// list, gets the same text, background and white text colour that the receiver
					// sets after a successful payment.
					if (feeList.get(0).getList().size() > 0 && feeList.get(0)
							.getList().get(0).getState().equals("0")) {
						payStatusButton.setText("\u672a\u7f34\u6e05");
						payStatusButton.setBackgroundResource(R.drawable.alert_circular_bead_yijiao);
						payStatusButton.setTextColor(Color.parseColor("#989898"));
					} else {
						payStatusButton.setText("\u5df2\u7f34\u6e05");
						payStatusButton.setBackgroundResource(R.drawable.alert_circular_bead);
						payStatusButton.setTextColor(Color.parseColor("#FFFFFF"));
					}

					break;

				}
				// Returning false lets Handler also run its own handleMessage after this callback.
				return false;
			}
		});
		// 账单在handler建好之后加载，否则应答先到时无人接收
		loadBillData();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with registerPayReceiver in onCreate.
		this.unregisterReceiver(paymentReceiver);
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
	    // The page-tracking calls here pair with the ones in onResume under the same page name.
	    UMengHelper.onPause(this);
		UMengHelper.onPageEnd("ZhangDanJiaoHuiActivity");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		UMengHelper.onResume(this);
		UMengHelper.onPageStart("ZhangDanJiaoHuiActivity");
	}
	
}
