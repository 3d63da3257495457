/*
 * Collects the details of a service booking (arrival time, service length, address, contact, phone
 * and remarks) and hands them to ServiceConfirmActivity. onCreate reads the price, description,
 * duration, balance, id, data and isPay extras, builds the views, shows the price summary and
 * registers OrderActionReceiver. The receiver takes a chosen service length, a map address or a
 * finish signal from other screens by broadcast, and onDestroy unregisters it. The arrival time
 * comes from DateTimeSelectDialog through onDateTimeSelected. submitOrder checks the fields in a
 * fixed order before it starts the confirmation screen.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.PhoneUtil;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DateTimeSelectDialog;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务订单详情
 * 
 *
 */
public class ServiceOrderInfoActivity extends Activity implements View.OnClickListener,DateTimeSelectDialog.OnDateTimeSelectListener {
	
	/**
	 * Created on first use and reused for every later time error.
	 */
	private DefaultDialog tipDialog;
	
	private EditText addressEdit;
	private EditText contactEdit;
	private EditText phoneEdit;
	private EditText remarkEdit;
	private TextView priceView;
	private TextView descView;
	private TextView arriveTimeView;
	private TextView durationView;
	
	private DateTimeSelectDialog timeDialog;
	private UserPreferences userPrefs;
	private OrderActionReceiver receiver;
	
	private String basePrice;
	private String price;
	private String description;
	private String duration;
	private String balance;
	private String orderId;
	private String serviceData;
	
	/**
	 * The ten-digit seconds string from dateToTimestamp, or null if the last chosen text did not
	 * parse.
	 */
	private String arriveTimestamp;
	
	private String isPay;
	
	/**
	 * 将普通字符串形式的日期转为时间戳形式
	 * 
	 * @param str
	 * @return
	 */
	public static String dateToTimestamp(String str) {  
        // Parses in the device's default time zone. The text must match the full yyyy-MM-dd HH:mm
        // form; text that does not match is logged and the method returns null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
        Date date = null;  
        String timestamp = null;  
        try {  
            date = format.parse(str);  
            long millis = (date.getTime());  
            timestamp = String.valueOf(millis);  
            // Keeping the first ten characters of the millisecond count gives whole seconds for
            // present-day dates, so 1700000000000 becomes 1700000000. This works only while the
            // count has at least ten characters.
            timestamp = timestamp.substring(0, 10);
        } catch (ParseException e) {  
            e.printStackTrace();  
        }
        return timestamp;
    }  
	
	private void showTimeDialog(){
    	// The screen size is passed so the dialog can size itself. A new dialog is built on each
    	// call and replaces timeDialog.
    	DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int width = dm.widthPixels;  
		int height = dm.heightPixels;  
		
		timeDialog = new DateTimeSelectDialog(this,this, width, height);
        Window window = timeDialog.getWindow();  
        window.setGravity(Gravity.BOTTOM);  
        window.setWindowAnimations(R.style.dialogstyle);  
        timeDialog.setCancelable(true);
        timeDialog.show();  
	}
	
	private void showTimeError(){
		if(tipDialog == null){
			tipDialog = new DefaultDialog(this);
		}
		tipDialog.setTitle(R.string.title_tip);
    	tipDialog.setMessage("您选择的上门时间不正确，请重新选择");
    	tipDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showTimeDialog();
			}
		});
    	tipDialog.create().show();
	}

	/**
	 * 初始化Views
	 */
	public void initViews(){
		receiver = new OrderActionReceiver();
		userPrefs = UserPreferences.getInstance(this);
		
		LinearLayout serviceLong = (LinearLayout)findViewById(R.id.ll_zhongdiangong_order_info_long);
		
		LinearLayout doorToTime = (LinearLayout)findViewById(R.id.linearLayout_doorToTime);
		
		addressEdit = (EditText) findViewById(R.id.ed_zhongdiangong_order_address);
		remarkEdit = (EditText) findViewById(R.id.ed_zhongdiangong_order_beizhu);
		contactEdit = (EditText) findViewById(R.id.ed_zhongdiangong_order_lianxiren);
		phoneEdit = (EditText) findViewById(R.id.ed_zhongdiangong_order_phone);
		descView = (TextView) findViewById(R.id.tv_zhongdiangong_order_shuoming);
		priceView = (TextView) findViewById(R.id.tv_zhongdiangong_order_price_info);
		arriveTimeView = (TextView) findViewById(R.id.tv_service_shangmen);
		ImageView selectTimeView = (ImageView) findViewById(R.id.iv_service_select_time);
		durationView = (TextView) findViewById(R.id.tv_service_length);
		ImageView selectLengthView = (ImageView) findViewById(R.id.iv_service_time);
		ImageView mapView = (ImageView) findViewById(R.id.iv_zhongdiangong_order_map);
		Button submitButton = (Button) findViewById(R.id.btn_zhongdiangong_order_tijiao);
		
		ImageButton backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		TextView titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		
		titleView.setText("预约钟点工");
		// The phone field is prefilled with the stored user id, and the address field with the
		// stored city.
		phoneEdit.setText(userPrefs.getUserId());
		addressEdit.setText(userPrefs.getCity());
		
		serviceLong.setOnClickListener(this);
		
		doorToTime.setOnClickListener(this);
		
		selectTimeView.setOnClickListener(this);
		
		mapView.setOnClickListener(this);
		
		selectLengthView.setOnClickListener(this);
		
		backButton.setOnClickListener(this);
		
		submitButton.setOnClickListener(this);
		
	}
	
	@Override
	public void onDateTimeSelected(String y, String md, String h, String m) {
		// The shown text and the timestamp come from the same string, so they always agree; y is
		// not used.
		arriveTimeView.setText(md + " " + h +":"+m);
		
		arriveTimestamp = dateToTimestamp(md + " " + h +":"+m);
		
		LoggerFactory.getLogger().debug((Object) ("时间戳：" + arriveTimestamp));
	}
	
	public void bindSummary(){
		// Without a price the price line is hidden. Otherwise it reads price, then basePrice, then
		// the minimum hours; for example, price "30" and duration "2" give "30" + basePrice +
		// "(2小时起)".
		if(price != null && !price.equals(""))
		{
		priceView.setVisibility(View.VISIBLE);
		priceView.setText(price + basePrice + "(" + duration + "小时起)");
		} else {
			priceView.setVisibility(View.GONE);
		}
		descView.setText(serviceData);
	}
	
	public void submitOrder(){
		// The checks stop at the first failure, each showing its own toast. The time dialog is
		// consulted only after every field has passed.
		if(arriveTimeView.getText().toString().equals("")){
			Toast.makeText(this, "请选择上门时间", Toast.LENGTH_SHORT).show();
		} else if(durationView.getText().toString().equals("")){
			Toast.makeText(this, "请选择服务时长", Toast.LENGTH_SHORT).show();
		}   else if(addressEdit.getText().toString().equals("")) {
			Toast.makeText(this, "请填写正确的地址", Toast.LENGTH_SHORT).show();
		} else if (contactEdit.getText().toString().equals("")){
			Toast.makeText(this, "请填写正确的联系人", Toast.LENGTH_SHORT).show();
		} else if (!PhoneUtil.isMobileNumber(phoneEdit.getText().toString())){
			Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
		} else if(timeDialog.isTimeValid()) {
			showTimeError();
		} else {
			Intent intent = new Intent(this,ServiceConfirmActivity.class);
			intent.putExtra("type", "jiazheng");
			intent.putExtra("userid", phoneEdit.getText().toString()); // 客户帐号
			intent.putExtra("name", contactEdit.getText().toString()); // 联系人
			intent.putExtra("address", addressEdit.getText().toString()); // 上门地址
			intent.putExtra("content", remarkEdit.getText().toString()); // 补充内容
			intent.putExtra("jzid", orderId);
			intent.putExtra("fuwutime", arriveTimestamp); // 10位服务时间戳
			intent.putExtra("balance", balance); // 余额
			intent.putExtra("time", arriveTimeView.getText().toString()+""); //服务时间
			intent.putExtra("fuwuhour", serviceHours); //服务时长
			intent.putExtra("jijia", basePrice);
			// The price is forwarded only when isPay is "1"; any other value, including null,
			// sends "0".
			intent.putExtra("price", "1".equals(isPay)?price:"0");
			intent.putExtra("shuoming", description); // 服务说明
			// The total is price times hours; for example, price "30" and hours "2" give "60.0". A
			// missing price or hours sends "0"; otherwise price must parse as a double and
			// serviceHours as an int.
			intent.putExtra("mony", (price == null || price.equals("") || serviceHours == null) ? "0" : Double.parseDouble(price)*Integer.parseInt(serviceHours)+""); //付款
			startActivity(intent);
		}
		
	}
	
	public void registerActions(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("service_time");
		filter.addAction("finish");
		// Other screens send these three actions, and OrderActionReceiver handles each of them.
		filter.addAction("com.qimeilife.service.zhongdiangong.getaddress");
		
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			// Closes this screen only when the returned result carries pay_result set to true.
			if(data.getBooleanExtra("pay_result", false)){
				this.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.ll_zhongdiangong_order_info_long:
			Intent intent = new Intent(this,ServiceTimeActivity.class);
			// The row and the icon handled below open the same length picker, each passing the
			// minimum duration.
			intent.putExtra("length", duration);
			startActivity(intent);
			break;
		case R.id.iv_service_select_time:
		case R.id.linearLayout_doorToTime:
			showTimeDialog();
			break;

		case R.id.iv_zhongdiangong_order_map:
			Intent intent2 = new Intent(this,MapActivity.class);
			intent2.putExtra("type", "zhongdiangong");
			startActivity(intent2);
			break;
		case R.id.iv_service_time:
			Intent timeIntent = new Intent(this,ServiceTimeActivity.class);
			timeIntent.putExtra("length", duration);
			startActivity(timeIntent);
			break;
		case R.id.btn_zhongdiangong_order_tijiao:
			submitOrder();	
		default:
			break;
		}
	}
	
	/**
	 * Defaults to one hour until a service_time broadcast replaces it, possibly with null if that
	 * broadcast lacks the le extra.
	 */
	private String serviceHours = "1";
	
	class OrderActionReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the three actions registered in registerActions arrive here.
			if (intent.getAction().equals("service_time")) {
				durationView.setText(intent.getStringExtra("time"));
				serviceHours = intent.getStringExtra("le");
			}else if (intent.getAction().equals("com.qimeilife.service.zhongdiangong.getaddress")) {
				addressEdit.setText(intent.getStringExtra("map"));
			}else if (intent.getAction().equals("finish")) {
				ServiceOrderInfoActivity.this.finish();
			}
		}
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhongdiangong_order);
		
		basePrice = getIntent().getStringExtra("jijia");
		description = getIntent().getStringExtra("shuoming");
		price = getIntent().getStringExtra("price");
		duration = getIntent().getStringExtra("fuwuhour");
		balance = getIntent().getStringExtra("balance");
		orderId = getIntent().getStringExtra("id");
		serviceData = getIntent().getStringExtra("data");
		isPay = getIntent().getStringExtra("isPay");
		
		initViews();
		bindSummary();
		registerActions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the single registerActions call in onCreate.
		unregisterReceiver(receiver);
	}
}
