/*
 * Lists eight order types for the user to pick from, passing the incoming "classType" extra to the
 * adapter. Tapping a row clears EstateApplication.isNetworkAvailable and returns the row position
 * as "types". The cancel text in the title bar closes the screen with no result.
 */
package com.zalvifen.app.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.order.adapter.TypeServiceOrderAdapter;
import com.zalvifen.app.order.entity.TypeServiceOrderEntity;
import com.zalvifen.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeServiceOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TypeServiceOrderAdapter adapter = null;
	private ImageButton leftButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_service_order);
		Intent intent = getIntent();
		// Read before the list is built, since initRightTextView passes it to the adapter. It
		// defaults to 0.
		classType = intent.getIntExtra("classType", 0);
		onChanged();

		initRightTextView();
	}

	private int classType = 0;

	private ListView listView;

	/**
	 * Sets up the title bar and assigns listView, so it must run before initRightTextView.
	 */
	private void onChanged() {
		TextView titleView = (TextView) findView(R.id.textView_titleBarTitle);
		titleView.setText(R.string.type_order);
		leftButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		leftButton.setVisibility(View.GONE);

		TextView rightButton = (TextView) findView(R.id.textView_titleBarRight);
		rightButton.setText(R.string.cancel);
		rightButton.setTextColor(getResources().getColor(R.color.common_text_gray_thin));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		listView = (ListView) findView(R.id.listView_type_service_order);
		listView.setOnItemClickListener(this);
	}
	
	private void initRightTextView() {
		// The list order fixes the codes returned as "types": position 0 is all service orders,
		// and 1 to 7 follow the titles ServiceOrderActivity maps, for example position 2 is "干洗".
		List<TypeServiceOrderEntity> typeItems = new ArrayList<TypeServiceOrderEntity>();
		typeItems.add(new TypeServiceOrderEntity(R.drawable.icon_service_order, "服务订单", true));
		typeItems.add(new TypeServiceOrderEntity(R.drawable.icon_hourly_employee, "钟点工", true));
		typeItems.add(new TypeServiceOrderEntity(R.drawable.icon_dry_clean, "干洗", true));
		typeItems.add(new TypeServiceOrderEntity(R.drawable.icon_appliances_clean, "家电清洗", true));
		typeItems.add(new TypeServiceOrderEntity(R.drawable.icon_appliances_maintain, "家电维修", true));
		typeItems.add(new TypeServiceOrderEntity(R.drawable.icon_nanny, "保姆", true));
		typeItems.add(new TypeServiceOrderEntity(R.drawable.icon_infants_nurse, "育儿嫂", true));
		typeItems.add(new TypeServiceOrderEntity(R.drawable.icon_her, "月嫂", true));
		adapter = new TypeServiceOrderAdapter(this, typeItems, classType);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_titleBarRight:
			// Finishes without setResult, so the caller receives null data.
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Only rows whose tag is the adapter's view holder respond to a tap.
		if (itemView.getTag() instanceof TypeServiceOrderAdapter.TypeServiceOrderViewHolder)
		{
			TypeServiceOrderAdapter.TypeServiceOrderViewHolder holder  = (TypeServiceOrderAdapter.TypeServiceOrderViewHolder)itemView.getTag();
			// ServiceOrderActivity.onRestart reads this flag, skips its fragment refresh once, and
			// then sets it back to true.
			EstateApplication.isNetworkAvailable = false;
			// Toggles the row's checkbox just before the screen closes.
			holder.checkBox.toggle();
			
			LogUtils.log("--onBannerItemClick--", position + "");

			Intent data=new Intent();
			data.putExtra("types",position);
			// RESULT_CANCELED is sent even for a pick. ServiceOrderActivity checks only the
			// request code and non-null data, so the type still takes effect.
			setResult(RESULT_CANCELED,data);
			finish();
		}
		
	}
	
}
