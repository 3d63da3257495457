/*
 * Shows the report screen: a list of report reasons supplied by ReportReasonAdapter and a confirm
 * button. onCreate sets the layout and then calls onChanged to look up and wire the views. The
 * activity listens to both, with button clicks going to onClick and list taps to onItemClick, and
 * its lifecycle overrides only call the base class.
 */
package com.zalvifen.app.neighbor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.neighbor.adapter.ReportReasonAdapter;

/**
 * 举报界面
 */
public class JuBaoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Button confirmButton;
	private ListView reasonList;
	private ReportReasonAdapter reasonAdapter;

	/**
	 * Called from onCreate right after setContentView, so the layout's views exist when they are
	 * looked up here.
	 */
	private void onChanged() {

		// ====确认按钮
		confirmButton = (Button) findView(R.id.button_confirm);
		// The activity is the listener, so taps on the button arrive in onClick below.
		confirmButton.setOnClickListener(this);

		// =====举报原因列表
		reasonAdapter = new ReportReasonAdapter(this);
		reasonList = (ListView) findView(R.id.listView);
		reasonList.setAdapter(reasonAdapter);
		reasonList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Base class handling runs before the switch on the view id.
		super.onClick(v);
		switch (v.getId()) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jubao);
		onChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
