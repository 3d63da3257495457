/*
 * Confirms the order: it shows the selected goods, their counts, the total count and price text,
 * and a phone number from the intent built by CommdityListActivity. It uses the same layout as the
 * list screen. The bottom button opens the dialer with that number. onCreate reads every extra
 * before initViews, initData and bindListeners run, because those methods use the values.
 */
package com.zalvifen.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.BusinessGoodsEntity;

import java.util.ArrayList;

public class CommdityOkActivity extends Activity implements View.OnClickListener {

	private ListView listView;
	private CommodityAdapter adapter;
	private Button okButton;
	private TextView countView, priceView;
	private TextView titleView;
	private ImageButton leftButton;

	/**
	 * Count and price hold text already formatted by the previous screen and are shown unchanged.
	 */
	private String count, price, phone;

	private ArrayList<BusinessGoodsEntity> goods;
	private ArrayList<String> selectedCounts;

	public void initViews() {

		listView = (ListView) findViewById(R.id.lv_commidity);
		leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		countView = (TextView) findViewById(R.id.tv_commidity_count);
		priceView = (TextView) findViewById(R.id.tv_commidity_price);
		okButton = (Button) findViewById(R.id.btn_commidity_ok);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);

	}

	public void initData() {

		countView.setText(count);
		priceView.setText(price);
		okButton.setText("立即拨打");
		titleView.setText("确认订单");

		// goods and selectedCounts are parallel lists; entry i of one matches entry i of the
		// other.
		adapter = new CommodityAdapter(this, goods, selectedCounts);
		listView.setAdapter(adapter);
	}

	public void bindListeners() {
		leftButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.imageButton_titleBarLeft:

			finish();

			break;

		case R.id.btn_commidity_ok:

			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the list screen's layout, so the same view ids are looked up in initViews.
		setContentView(R.layout.activity_commidity);

		goods = (ArrayList<BusinessGoodsEntity>) getIntent()
				.getSerializableExtra("data");
		selectedCounts = getIntent()
				.getStringArrayListExtra("list");
		price = getIntent().getStringExtra("price");
		count = getIntent().getStringExtra("count");
		phone = getIntent().getStringExtra("phone");

		initViews();
		initData();
		bindListeners();
	}

	
}
