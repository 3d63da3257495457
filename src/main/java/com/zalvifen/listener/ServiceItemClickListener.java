/*
 * Handles taps on a grid of ServiceItemsEntity items by starting SelectServiceProviderActivity
 * from the given activity, with the tapped service's name and id as extras. Only the activity and
 * the items list are kept from the constructor; setItems replaces the list, which is read only
 * when the adapter's item at the tapped position is of another type.
 */
package com.zalvifen.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvifen.app.lifeSteward.SelectServiceProviderActivity;
import com.zalvifen.entity.ServiceItemsEntity;
import com.zalvifen.entity.ServiceMainItemsEntity;

import java.util.List;

/**
 * 生活管家服务格子：点击一项服务，打开该业务的服务商列表。
 */
public class ServiceItemClickListener implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private List<ServiceItemsEntity> items;

	public ServiceItemClickListener(Activity activity, List<ServiceMainItemsEntity> mainItems,
			List<ServiceItemsEntity> items, boolean topGrid) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Replaces the list used as fallback when the adapter's item at a position is not a
	 * ServiceItemsEntity; it should match what the grid shows, or a tap may open the wrong
	 * service.
	 */
	public void setItems(List<ServiceItemsEntity> items) {
		this.items = items;
	}

	/** The grid's own item is used, as the grid may show fewer items than the list holds. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// When falling back to the list, position must be inside it, or get throws.
		ServiceItemsEntity service = item instanceof ServiceItemsEntity ? (ServiceItemsEntity) item : items.get(position);
		Intent intent = new Intent(activity, SelectServiceProviderActivity.class);
		intent.putExtra("business_type", service.getName());
		// The opened screen receives the service's name under business_type and its id under
		// business_type_id.
		intent.putExtra("business_type_id", service.getId());
		activity.startActivity(intent);
	}
}
