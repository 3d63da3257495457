/*
 * Shows one order's per-type clothing counts. It reads the ServiceOrderEntity passed as the
 * service_order_entity extra and hands its getGanxitype result to a GanXiTypeAdapter on the list.
 */
package com.zalvifen.app.order;

import android.os.Bundle;
import android.widget.ListView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.order.adapter.GanXiTypeAdapter;
import com.zalvifen.app.order.entity.ServiceOrderEntity;

/**
 * 干洗订单的衣物明细：按清洗类型列出每类衣物及件数
 */
public class GanXiTypeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ganxi_type);
		initLeftButton();
		setTitleText("衣物明细");
		// The launcher must put this extra. Without it, orderEntity is null when getGanxitype is
		// called two lines later.
		ServiceOrderEntity orderEntity = (ServiceOrderEntity) getIntent()
				.getSerializableExtra("service_order_entity");
		ListView typeListView = findView(R.id.listView_ganxi_type);
		typeListView.setAdapter(new GanXiTypeAdapter(this, orderEntity.getGanxitype()));
	}
}
