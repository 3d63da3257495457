/*
 * Lists vouchers handed over as a JSON array in the "voucher" intent extra and lets the user
 * either tap one or type a voucher number for server verification. Both paths end in
 * handleVoucherStatus. It returns a usable voucher to the caller with result code 1 and finishes,
 * or shows a toast explaining why the voucher can't be used. The activity also acts as the
 * adapter's click listener to expand an item's details, and it restores the scroll position
 * recorded by the scroll listener.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.VoucherAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.VerifyVoucherEntity;
import com.zalvifen.entity.VoucherEntity;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VoucherActivity extends BaseActivity implements View.OnClickListener {

	public ListView listView;
	/**
	 * The index of the first visible row and the top pixel of the first child, kept by the scroll
	 * listener so that onClick can restore the list position.
	 */
	private int firstVisible;
	private int topOffset;
	private List<VoucherEntity> voucherList;
	private Logger logger = LoggerFactory.getLogger();
	private Activity activity21 = this;
	private TextView titleText;
	private Button verifyButton;
	private EditText voucherInput;
	private Context context;
	/**
	 * Product ids from the "pid_list" extra, sent with each verification request; this is set only
	 * when the voucher JSON is non-empty.
	 */
	private ArrayList<String> pidList;

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The header row holding the input sits at position 0, so a tap at position 3 maps to
			// voucherList index 2; taps on the header are ignored.
			if (position < listView.getHeaderViewsCount()) {
				return;
			}
			handleVoucherStatus(voucherList.get(position - 1));
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.imageButton_titleBarLeft) {
				finish();
			} else if (v.getId() == R.id.button_verifyVoucher) {
				String voucherNum = voucherInput.getText().toString();
				// Only a completely empty input is rejected here; any other text is sent to the
				// server as typed.
				if ("".equals(voucherNum)) {
					ToastUtils.showCustomToast(activity21, "请输入代金券号码");
				} else {
					verifyVoucher(voucherNum);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher);
		context = this;
		voucherList = new ArrayList<VoucherEntity>();
		// The header is added to the list before showVouchers calls setAdapter.
		View headView = LayoutInflater.from(this).inflate(R.layout.headview_voucher, null, false);
		listView = (ListView) this.findViewById(R.id.listView_voucher);
		listView.addHeaderView(headView);
		listView.setOnItemClickListener(itemClickListener);
		onChanged();

		titleText = (TextView) this.findViewById(R.id.textView_titleBarTitle);
		titleText.setText(getString(R.string.voucher));
		findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(clickListener);
		headView.findViewById(R.id.button_verifyVoucher).setOnClickListener(clickListener);
		voucherInput = (EditText) headView.findViewById(R.id.editText_voucherNum);

		showVouchers(getIntent().getStringExtra("voucher"));
	}

	private void onChanged() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				firstVisible = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView scrollView, int scrollState) {
				// The top offset is sampled only on scroll state changes, from the first child
				// currently laid out.
				ViewGroup vg = (ViewGroup) listView.getChildAt(0);
				if (vg != null) {
					topOffset = vg.getTop();
				}
			}
		});
	}

	public void handleVoucherStatus(VoucherEntity voucherEntity ) {
		// Status "1" is usable and goes back to the caller, while "2", "3" and "4" map to the
		// disabled, expired and used messages. Any other status shows the entity's own message, or
		// a generic invalid text when that message is empty.
		if(voucherEntity.getStatus().equals("1")){
			returnVoucher(voucherEntity);
		}else if(voucherEntity.getStatus().equals("2")){
			ToastUtils.showToastText(context ,context.getString(R.string.voucher_disabled));
		}else if(voucherEntity.getStatus().equals("3")){
			ToastUtils.showToastText(context ,context.getString(R.string.voucher_out_of_date));
		}else if(voucherEntity.getStatus().equals("4")){
			ToastUtils.showToastText(context ,context.getString(R.string.voucher_used));
		}else{
			String msg = voucherEntity.getMsg();
			if("".equals(msg)){
				ToastUtils.showToastText(context, context.getString(R.string.voucher_invalid));
			}else{
				ToastUtils.showToastText(context, msg);
			}
		}
	}

	public void showVouchers(String vouchers) {
		logger.logInfo("代金券：" + vouchers);
		// An empty string leaves the list empty and pidList unset; otherwise the parsed JSON array
		// replaces voucherList.
		if (!vouchers.equals("")) {
			Gson gson = new Gson();
			voucherList = gson.fromJson(vouchers, new TypeToken<ArrayList<VoucherEntity>>() {
			}.getType());
			pidList = getIntent().getStringArrayListExtra("pid_list");
			logger.logInfo("pidList size:"+pidList.size());
		}
		VoucherAdapter voucherAdapter = new VoucherAdapter(this, voucherList, this);
		listView.setAdapter(voucherAdapter);
	}

	/**
	 * Result code 1 with the voucher under "voucher" tells the caller which voucher was chosen.
	 */
	public void returnVoucher(VoucherEntity entity) {
		Intent intent = new Intent();
		intent.putExtra("voucher", entity);
		this.setResult(1, intent);
		finish();
	}
	
	public void verifyVoucher(String voucherID){
		VerifyVoucherEntity entity = new VerifyVoucherEntity();
		entity.setPid(pidList);
		entity.setVid(voucherID);
		
		RequestParams params = RequestHelper.createParams(this);
		params.put("data", JsonResponseParser.toJson2(entity));
		logger.logInfo("代金券验证："+JsonResponseParser.toJson2(entity));

		// The server's reply is parsed as one voucher; a missing status means the number is
		// unknown, and any other reply goes through the same status rules as a tapped item.
		RequestHelper.post(this, UrlData.VERIFY_VOUCHER, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				logger.logInfo("验证结果:" + content);
				Gson gson = new Gson();
				VoucherEntity voucherEntity = gson.fromJson(content, new TypeToken<VoucherEntity>(){}.getType());
				logger.logInfo("status:"+voucherEntity.getStatus());
				if(voucherEntity.getStatus() == null){
					ToastUtils.showToastText(context, getString(R.string.no_such_voucher));
				}else{
					handleVoucherStatus(voucherEntity);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The tag holds the item's expandable layout, and toggling it changes the item's height.
		// The list is then set back to the recorded first row, placed 120 pixels higher than its
		// saved offset.
		LinearLayout dialog_more = (LinearLayout) v.getTag();
		if (dialog_more != null) {
			if (dialog_more.getVisibility() == View.GONE) {
				dialog_more.setVisibility(View.VISIBLE);
			} else {
				dialog_more.setVisibility(View.GONE);
			}
		}
		if (listView != null) {
			listView.setSelectionFromTop(firstVisible, topOffset - 120);
		}
	}
}
