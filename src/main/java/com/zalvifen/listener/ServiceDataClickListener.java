/*
 * Handles taps on a grid of ServiceDataEntity items by starting SelectServiceProviderActivity from
 * the given activity, with the tapped service's name and id as extras. The tapped item is taken
 * from the adapter, and the held list is read only when the adapter's item is of another type;
 * setItems swaps that list.
 */
package com.zalvifen.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvifen.app.lifeSteward.SelectServiceProviderActivity;
import com.zalvifen.entity.ServiceDataEntity;

import java.util.List;

/**
 * 服务分类格子：点击一项服务，打开该业务的服务商列表。
 */
public class ServiceDataClickListener implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private List<ServiceDataEntity> items;

	public ServiceDataClickListener(Activity activity, List<ServiceDataEntity> items, boolean topGrid) {
		this.activity = activity;
		this.items = items;
	}

	public void setItems(List<ServiceDataEntity> items) {
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Prefers the adapter's own item at the position; the list is read only when that item is
		// not a ServiceDataEntity, and position must then be inside the list or get throws.
		ServiceDataEntity service = item instanceof ServiceDataEntity ? (ServiceDataEntity) item : items.get(position);
		Intent intent = new Intent(activity, SelectServiceProviderActivity.class);
		// The service's name goes under business_type and its id under business_type_id, the two
		// extras the opened screen is given.
		intent.putExtra("business_type", service.getName());
		intent.putExtra("business_type_id", service.getId());
		activity.startActivity(intent);
	}
}
