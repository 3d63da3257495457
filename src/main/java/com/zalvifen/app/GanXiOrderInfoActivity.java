/*
 * Collects the visit details for a dry-cleaning ("ganxi") or appliance-cleaning ("qingxi") order
 * and passes them, with the items chosen earlier, to ServiceConfirmActivity. onCreate reads the
 * order type, the item list and the count, price and balance strings from the launching Intent,
 * then builds the views, lists the items and registers a receiver. The user picks a visit time in
 * a bottom dialog, which calls back into onDateTimeSelected, and fills in the address, phone and
 * contact. submitOrder checks these fields and builds the per-item data for the confirm screen. A
 * broadcast can fill the address field or close the screen.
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.entity.GanXiChildEntity;
import com.zalvifen.entity.GanXiJsonEntity;
import com.zalvifen.entity.GanXiOrderInfoEntity;
import com.zalvifen.entity.QingXiItemEntity;
import com.zalvifen.entity.QingXiJsonEntity;
import com.zalvifen.entity.QingXiOrderInfoEntity;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.PhoneUtil;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DateTimeSelectDialog;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

public class GanXiOrderInfoActivity extends Activity implements View.OnClickListener, DateTimeSelectDialog.OnDateTimeSelectListener {

	private TextView timeText;
	private EditText addressEdit, remarkEdit, phoneEdit, userEdit;
	private ImageView addressIcon;
	private TextView titleView;
	private LayoutInflater inflater;
	private DateTimeSelectDialog timePickerDialog;
	private String type, detail;
	ArrayList<GanXiOrderInfoEntity> ganxiList;
	ArrayList<QingXiOrderInfoEntity> qingxiList;
	private UserPreferences prefs;
	private String count, price, day, hour, minute, balance;
	private OrderInfoReceiver orderInfoReceiver;
	private DefaultDialog invalidTimeDialog;
	
	/**
	 * Builds a new dialog on each call and passes it the screen size in pixels, so a fresh picker
	 * replaces the previous one in timePickerDialog. Both the "next" check and the invalid-time
	 * dialog use this field.
	 */
	private void showTimePickerDialog() {
		// 获取窗口管理器
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		timePickerDialog = new DateTimeSelectDialog(this, this, screenWidth, screenHeight);
		// 设置显示动画
		Window window = timePickerDialog.getWindow();

		// The window must exist before show(): bottom gravity docks the picker at the screen's
		// lower edge, and the style supplies its enter and exit animations.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);

		timePickerDialog.setCancelable(true);
		timePickerDialog.show();
	}
	
	/**
	 * The dialog object is created once and reused; title, message and button are set again on
	 * each call before a new dialog is built from it. Confirming reopens the time picker, so the
	 * user must pick again.
	 */
	private void showInvalidTimeDialog() {
		if (invalidTimeDialog == null) {
			invalidTimeDialog = new DefaultDialog(this);
		}

		invalidTimeDialog.setTitle(R.string.title_tip);
		invalidTimeDialog.setMessage("您选择的上门时间不正确，请重新选择");
		invalidTimeDialog.setOneButton(R.string.sure,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showTimePickerDialog();
					}
				});

		invalidTimeDialog.create().show();
	}

	/**
	 * Must run before showOrderItems and registerReceivers: it creates the inflater the item rows
	 * use and the receiver that registration needs.
	 */
	public void initViews() {
		orderInfoReceiver = new OrderInfoReceiver();
		prefs = UserPreferences.getInstance(this); 
		addressIcon = (ImageView) findViewById(R.id.iv_ganxi_order_info_address);
		LinearLayout doorToTime = (LinearLayout) findViewById(R.id.linearLayout_doorToTime);

		addressEdit = (EditText) findViewById(R.id.ed_ganxi_order_info_address);
		timeText = (TextView) findViewById(R.id.tv_ganxi_order_info_time);
		remarkEdit = (EditText) findViewById(R.id.ed_ganxi_order_info_beizhu);
		phoneEdit = (EditText) findViewById(R.id.ed_ganxi_order_info_phone);
		userEdit = (EditText) findViewById(R.id.ed_ganxi_order_info_user);

		Button nextButton = (Button) findViewById(R.id.btn_ganxi_next);

		ImageButton btnBack = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);

		inflater = getLayoutInflater();
		
		// Pre-fills the phone field with the stored user id, which the user can still edit before
		// submitting.
		phoneEdit.setText(prefs.getUserId());

		btnBack.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		doorToTime.setOnClickListener(this);
		addressIcon.setOnClickListener(this);
	}

	/**
	 * Splits items between two containers by position. Positions start at 1: i=1 gives (1+2)%2 = 1
	 * and goes to ll_ganxi_orderinfo_addview_dan, and i=2 gives 4%2 = 0 and goes to
	 * ll_ganxi_orderinfo_shuang. Odd items fill the first container and even items the second.
	 */
	public void addItemView(int position, String name, String count, String danwei) {
		if ((position + 2) % 2 == 1) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ganxi_orderinfo_addview_dan);
			LinearLayout view = (LinearLayout) inflater.inflate(
					R.layout.order_info_addview, null);
			TextView name_t = (TextView) view.findViewById(R.id.order_info_addview_name);
			TextView count_t = (TextView) view.findViewById(R.id.order_info_addview_count);
			TextView danwei_t = (TextView) view.findViewById(R.id.order_info_addview_danwei);
			count_t.setText(count);
			danwei_t.setText(danwei);
			name_t.setText(name);
			layout.addView(view);
		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ganxi_orderinfo_shuang);
			LinearLayout view = (LinearLayout) inflater.inflate(
					R.layout.order_info_addview, null);
			TextView name_t = (TextView) view.findViewById(R.id.order_info_addview_name);
			TextView count_t = (TextView) view.findViewById(R.id.order_info_addview_count);
			TextView danwei_t = (TextView) view.findViewById(R.id.order_info_addview_danwei);
			count_t.setText(count);
			danwei_t.setText(danwei);
			name_t.setText(name);
			layout.addView(view);
		}

	}
	
	@Override
	public void onDateTimeSelected(String date, String day, String hour, String minute) {
		// Shows "day hour:minute" and keeps the three parts, because submitOrder rebuilds the time
		// extra from these fields, not from the text view.
		timeText.setText(day + " " + hour + ":" + minute);
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}

	/**
	 * Adds one row per order entity, summing the entity's per-variant count strings into a total.
	 * For counts ["2","3"] the row shows "5" with 台 for qingxi or 件 for ganxi. A count that is not
	 * an integer makes parseInt throw.
	 */
	public void showOrderItems() {
		if (type.equals("qingxi")) {
			titleView.setText("家电清洗");
		} else {
			titleView.setText("干洗");
		}

		if (type.equals("qingxi")) {
			// The loop index runs from 1 so it can be passed straight to addItemView as a 1-based
			// position; the entity is read at i-1.
			for (int i=1;i<qingxiList.size()+1;i++){
				QingXiOrderInfoEntity entity = qingxiList.get(i-1);
				int count = 0;
				for (int j=0;j<entity.getCount().size();j++){
					count += Integer.parseInt(entity.getCount().get(j));
				}
				addItemView(i, entity.getName(), count+"" , "台");
				Logger.printDebug(entity.getName());
			}
		} else {
			for (int i=1;i<ganxiList.size()+1;i++){
				GanXiOrderInfoEntity entity = ganxiList.get(i-1);
				int count = 0;
				for (int j=0;j<entity.getCount().size();j++){
					count += Integer.parseInt(entity.getCount().get(j));
				}
				addItemView(i, entity.getName(), count+"" , "件");
				Logger.printDebug(entity.getName());
			}
		}
	}
	
	/**
	 * Stops at the first empty or invalid field and shows a toast for it. Only if all fields pass
	 * does the picker's time check decide whether to open the invalid-time dialog or go on to the
	 * confirm screen.
	 */
	public void submitOrder(){
		if (timeText.getText().toString().equals("") || timeText.getText().toString() == null) {//上门时间
			Toast toast = Toast.makeText(this, "请选择上门时间", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (addressEdit.getText().toString().equals("") || addressEdit.getText().toString() == null){
			Toast toast = Toast.makeText(this, "请输入服务地址", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (phoneEdit.getText().toString().equals("")){
			Toast toast = Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (!PhoneUtil.isValidPhone(phoneEdit.getText().toString())){
			Toast toast = Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (userEdit.getText().toString().equals("") || userEdit.getText().toString()  == null){
			Toast toast = Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}

		if (timePickerDialog.isTimeValid()) {
			showInvalidTimeDialog();
		} else {
			if (type.equals("qingxi")) {
				ArrayList<QingXiJsonEntity> array = new ArrayList<QingXiJsonEntity>();
				double zprice = 0;
				for (int i = 0; i < qingxiList.size(); i++) {
					// Entities and counts of one order entity are read with the same index j, so
					// each entity's getCount() list must be at least as long as its getEntities()
					// list.
					for (int j = 0; j < qingxiList.get(i).getEntities().size(); j++) {
						QingXiJsonEntity entity = new QingXiJsonEntity();
						QingXiItemEntity itemEntity = qingxiList.get(i).getEntities().get(j);
						// Each item adds price × discount × count to the total. For price 50,
						// discount 0.8 and count 2 the total grows by 80. Any non-numeric string
						// here throws NumberFormatException.
						zprice += (Double.parseDouble(itemEntity.getPrice()) * Double.parseDouble(itemEntity.getDiscount()) * Double.parseDouble(qingxiList.get(i).getCount().get(j)));
						
						entity.setId(qingxiList.get(i).getEntities().get(j).getId());
						entity.setCount(qingxiList.get(i).getCount().get(j));
						array.add(entity);
					}
				}
				Intent it = new Intent(this, ServiceConfirmActivity.class);
				it.putExtra("type", "qingxi");
				it.putExtra("phone", phoneEdit.getText().toString());
				it.putExtra("time", day + " " + hour + ":" + minute);
				it.putExtra("shi", hour);
				it.putExtra("fen", minute);
				it.putExtra("user", userEdit.getText().toString());
				it.putExtra("beizhu", remarkEdit.getText().toString());
				it.putExtra("address", addressEdit.getText().toString());
				it.putExtra("data", array);
				it.putExtra("count", count);
				it.putExtra("price", price);
				it.putExtra("zprice", "" + (zprice));
				it.putExtra("balance", balance);
				it.putExtra("shuoming", detail);
				// Only the qingxi path waits for a result, so only it can be closed by a
				// pay_result flag in onActivityResult.
				startActivityForResult(it, 0);
			} else {
				// Ganxi items are sent with their cloth number, unit price and count, and no total
				// is computed here.
				ArrayList<GanXiJsonEntity> array = new ArrayList<GanXiJsonEntity>();
				for (int i = 0; i < ganxiList.size(); i++) {
					for (int j = 0; j < ganxiList.get(i).getEntities().size(); j++) {
						GanXiJsonEntity entity = new GanXiJsonEntity();
						entity.setClothNO(ganxiList.get(i).getEntities().get(j).getClothNO());
						entity.setPrice(ganxiList.get(i).getEntities().get(j).getPrice());
						entity.setNumber(ganxiList.get(i).getCount().get(j));
						array.add(entity);
					}
				}
				Intent it = new Intent(this, ServiceConfirmActivity.class);
				it.putExtra("type", "ganxi");
				it.putExtra("phone", phoneEdit.getText().toString());
				it.putExtra("time", day + " " + hour + ":" + minute);
				it.putExtra("shi", hour);
				it.putExtra("fen", minute);
				it.putExtra("user", userEdit.getText().toString());
				it.putExtra("beizhu", remarkEdit.getText().toString());
				it.putExtra("address", addressEdit.getText().toString());
				it.putExtra("data", array);
				it.putExtra("price", price);
				it.putExtra("balance", balance);
				it.putExtra("shuoming", detail);
				startActivity(it);
			}
		}
	}
	
	/**
	 * Listens for an address result and for a "finish" action. The registration is undone in
	 * onDestroy.
	 */
	public void registerReceivers(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qimeilife.service.ganxi.getaddress");
		filter.addAction("finish");
		registerReceiver(orderInfoReceiver, filter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        // Closes this screen only when the returned Intent carries pay_result true. A cancelled or
        // empty result leaves the form open.
        if (intent != null && intent.getBooleanExtra("pay_result", false)) {
        	finish();
        }
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.btn_ganxi_next:
			submitOrder();
			break;
		case R.id.linearLayout_doorToTime:
			showTimePickerDialog();
			break;
		case R.id.iv_ganxi_order_info_address:
			// Opens the map screen tagged "ganxi". The address can come back through the
			// getaddress broadcast that the receiver handles.
			Intent it = new Intent(this, MapActivity.class);
			it.putExtra("type", "ganxi");
			startActivity(it);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_ganxi_order_info);
		
		LoggerFactory.getInstance().tag((Object) "GanXiOrderInfo");
		
		// The type extra must be present, because equals is called on it. Any value other than
		// "ganxi" loads the list into qingxiList.
		type = getIntent().getStringExtra("type");
		detail = getIntent().getStringExtra("detail");
		if (type.equals("ganxi")) {
			ganxiList = (ArrayList<GanXiOrderInfoEntity>) getIntent().getSerializableExtra("data");
		} else {
			qingxiList = (ArrayList<QingXiOrderInfoEntity>) getIntent().getSerializableExtra("data");
		}
		
		count = getIntent().getStringExtra("count");
		price = getIntent().getStringExtra("price");
		balance = getIntent().getStringExtra("balance");
		initViews();
		showOrderItems();
		registerReceivers();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate. Without it the receiver would stay registered
		// against a destroyed activity.
		unregisterReceiver(orderInfoReceiver);
	}

	class OrderInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The address broadcast's "map" extra replaces whatever the user typed in the address
			// field.
			if (intent.getAction().equals("com.qimeilife.service.ganxi.getaddress")) {
				addressEdit.setText(intent.getStringExtra("map"));
			} else if (intent.getAction().equals("finish")) {
				finish();
			}
		}
	}
}
