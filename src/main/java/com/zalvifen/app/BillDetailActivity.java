/*
 * Shows one month's property bill and lets the user start paying it. onCreate builds the views,
 * records the current year and month as zero-padded strings, then uses a bill passed in the
 * "entity" extra or posts a request built from the intent's balcony, address, billdate and eid
 * extras. showBill fills the title, estate, room, line items and total, and shows the pay button
 * only for an unpaid bill of the current month. The pay button opens BillPaymentActivity for a
 * result, and onActivityResult hides the button again.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.BillListAdapter;
import com.zalvifen.adapter.BillSummaryAdapter;
import com.zalvifen.entity.SearchBillEntity;
import com.zalvifen.entity.SearchBillEntity.BillEntity.BillListEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 物业账单明细
 *
 */
public class BillDetailActivity extends Activity implements View.OnClickListener {

	private TextView payButton;
	private ListView billListView;
	private TextView titleView;
	private TextView totalView;
	private TextView roomView;
	private TextView estateNameView;
	/**
	 * Holds the first bill shown; the pay click and the is_pay checks in showBill read this field.
	 */
	private SearchBillEntity bill;
	private LoadingDialog loadingDialog;
	private String year;
	private String month;
	/**
	 * Both are strings, with the month zero-padded, so they can be joined and compared with the
	 * bill's year and month.
	 */
	private String currentYear;
	private String currentMonth;

	/**
	 * 缴费成功后返回的结果
	 */
	public static final int RESULT_PAID = 2;

	/**获取当前系统时间
	 * */
	private void initCurrentDate(){
		Calendar today=Calendar.getInstance();
		 currentYear=today.get(Calendar.YEAR)+"";
		 // Calendar.MONTH counts from zero, hence the +1; the third month gives "3", which is
		 // padded to "03".
		 currentMonth = (today.get(Calendar.MONTH) + 1)+"";
		//与账单月份一样补成双位数
		if (currentMonth.length() == 1) {
			currentMonth = "0" + currentMonth;
		}
	}

	/**
	 * 展示账单
	 */
	private void showBill(SearchBillEntity bill) {
		// With no bill data nothing is shown, and the pay button stays invisible as initViews left
		// it.
		if (bill == null || bill.getBill() == null) {
			return;
		}

		// The first bill is kept; later calls never replace it, so payment checks use the first
		// bill even if the argument differs.
		if (this.bill == null) {
			this.bill = bill;
		}
		String  billdate =bill.getBill().getBilldate();
		//获取从上一个Activity中接收到的年，月
		year=getIntent().getStringExtra("year");
		month=getIntent().getStringExtra("month");
		 // billdate needs at least six characters, or substring throws; the first four become the
		 // year and the next two the month.
		 year=billdate.substring(0, 4);
		 month=billdate.substring(4, 6);

		Logger.printDebug(year+month);
		//若月份为个位数，则将其设置为双位数  比如：将8变成08
		if(month.trim().length() == 1){
			month="0"+month;
		}
		titleView.setText(year + "年"+ month+"月物业账单" );
		estateNameView.setText(bill.getEstate_info().getName());
		if (this.bill.getIs_pay().equals("0")) {
			payButton.setVisibility(View.VISIBLE);
		}

		List<BillListEntity> billEntityList = new ArrayList<BillListEntity>();
		// Bills with is_old "0" get BillSummaryAdapter over the whole entity; other bills get
		// three fixed items plus every entry of getBillList.
		if(bill.getIs_old().equals("0")){
			billListView.setAdapter(new BillSummaryAdapter(this, bill));
			if(bill.getBill().getAddress() != null){
				roomView.setText("楼栋:"+ bill.getBill().getBalcony()+"  房间:"+ bill.getBill().getAddress());
			}
		}else{
			if (bill.getBill().getAddress() != null) {
				roomView.setText("楼栋:"+ bill.getBill().getBalcony()+"  房间:"+ bill.getBill().getAddress());
			}
			BillListEntity billListEntity = new BillListEntity();
			billListEntity.setTitle("物业管理费");
			billListEntity.setMoney(bill.getBill().getWuye());
			billEntityList.add(billListEntity);

			billListEntity = new BillListEntity();
			billListEntity.setTitle("本体维修基金");
			billListEntity.setMoney(bill.getBill().getBenti());
			billEntityList.add(billListEntity);

			billListEntity = new BillListEntity();
			billListEntity.setTitle("水费");
			billListEntity.setMoney(bill.getBill().getShuifei());
			billEntityList.add(billListEntity);

			// getBillList must not be null on this path.
			int size = bill.getBill().getBillList().size();
			for(int i = 0; i < size; i++){
				billListEntity = new BillListEntity();
				billListEntity.setTitle(bill.getBill().getBillList().get(i).getTitle());
				billListEntity.setMoney(bill.getBill().getBillList().get(i).getMoney());
				billEntityList.add(billListEntity);
			}

			billListView.setAdapter(new BillListAdapter(this, billEntityList));
		}

		totalView.setText("总计：￥" + bill.getTotal());
		// The joined six digits match only within the same calendar month; any other month hides
		// the button even when unpaid, and non-digit parts make parseInt throw.
		if(Integer.parseInt(currentYear+currentMonth)==Integer.parseInt(year+month)){
			if (this.bill.getIs_pay().equals("0")) {
				payButton.setVisibility(View.VISIBLE);
			}
		}else{
			payButton.setVisibility(View.INVISIBLE);
		}

	}

	private void loadBill() {
		// A passed "entity" skips the network request entirely.
		bill = (SearchBillEntity) getIntent().getSerializableExtra("entity");
		if (bill == null) {
			requestBill();
		} else {
			showBill(bill);
		}
	}

	private void initViews( ) {
		billListView = (ListView) findViewById(R.id.lv_zhandan);
		ImageButton leftBtn = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		totalView = (TextView) findViewById(R.id.TextView_total);
		roomView=(TextView) findViewById(R.id.textView_room);
		estateNameView = (TextView) findViewById(R.id.BillDetail_Easte_Name);
		payButton = (TextView) findViewById(R.id.textView_titleBarRight);
		payButton.setVisibility(View.INVISIBLE);
		payButton.setText("缴费");
		payButton.setTextColor(getResources().getColor(R.color.blue));
		leftBtn.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	private void requestBill() {
		Intent intent = getIntent();
		String balcony = intent.getStringExtra("balcony");
		String address = intent.getStringExtra("address");
		String billdate = intent.getStringExtra("billdate");
		// When the extra is absent, eid is sent as an empty string.
		String eid = "";
		if (intent.hasExtra("eid")) {
			eid = intent.getStringExtra("eid");
		}
		RequestParams params = RequestParamsBuilder.create(this);
		params.put("balcony", balcony);
		params.put("address", address);
		params.put("billdate", billdate);
		params.put("userid", UserPreferences.getInstance(this).getUserId());
		params.put("eid", eid);
		RequestParamsBuilder.post(this, UrlData.NEW_BILL_LIST, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(BillDetailActivity.this,
								R.string.get_data_error);
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// The dialog is created once and reused on later requests.
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(
									BillDetailActivity.this);
						}
						loadingDialog.show();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						SearchBillEntity bill = SearchBillEntity
								.getInstance(content);
						// Only a status of "0" counts as success; the content is parsed a second
						// time for display.
						if (bill != null && "0".equals(bill.getStatus())) {
							showBill(SearchBillEntity.getInstance(content));
						} else {
							// The server's message is preferred, otherwise the no-data string
							// resource is used.
							String msg = bill != null && bill.getMsg() != null ? bill.getMsg() :
									getString(R.string.error_no_bill_data);
							ToastUtils.showToastText(BillDetailActivity.this,
									msg);
						}

					}

				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_details);
		// Views are bound first because showBill writes into them.
		initViews();
		// Must run before loadBill, since showBill parses currentYear and currentMonth.
		initCurrentDate();
		loadBill();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result code 1 hides the pay button, and RESULT_PAID hides it and shows a toast.
		if (resultCode == 1) {
			payButton.setVisibility(View.INVISIBLE);
		}
		if (resultCode == RESULT_PAID) {
			payButton.setVisibility(View.INVISIBLE);
			ToastUtils.showToastText(this, "支付成功");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.textView_titleBarRight:
			// While the request is pending or after it failed, bill is null and the tap does
			// nothing.
			if (bill != null) {
				String id = bill.getBill().getId();
				String total = bill.getTotal();
				Logger.printDebug(bill.getIs_fee() + "  " +bill.getIs_pay());
				// is_fee "1" means online payment is enabled; only then is is_pay checked for "0".
				if (bill.getIs_fee().equals("1")) {
					if (bill.getIs_pay().equals("0")){
						Intent intent = new Intent(this,
								BillPaymentActivity.class);
						intent.putExtra("flag", "billdetail");
						intent.putExtra("id", id);
						intent.putExtra("total", total);
						// Request code 0; the returned result code is handled in onActivityResult.
						startActivityForResult(intent, 0);
					}else {
						ToastUtils.showToastText(this, "账单已支付");
					}
				} else {
					ToastUtils.showToastText(this, "该小区还未开通在线缴费功能");
				}

			}
			break;
		}
	}

}
