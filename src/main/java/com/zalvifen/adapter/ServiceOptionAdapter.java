package com.zalvifen.adapter;

import android.content.Context;

import com.zalvifen.entity.ServiceMainItemEntity;

import java.util.ArrayList;

/**
 * The service option grid (ServiceMainGridAdapter) under the name the third option page uses.
 */
public class ServiceOptionAdapter extends ServiceMainGridAdapter {

	public ServiceOptionAdapter(ArrayList<ServiceMainItemEntity> items, Context context) {
		super(items, context);
	}
}
