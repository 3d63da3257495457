package com.zalvifen.adapter;

import android.content.Context;

import com.zalvifen.entity.ServicePublicEntity;

import java.util.ArrayList;

/**
 * The service provider list (ServicePublicAdapter) under the name the hourly-worker page uses.
 */
public class ServiceUserAdapter extends ServicePublicAdapter {

	public ServiceUserAdapter(Context context, ArrayList<ServicePublicEntity> entities, String suffix) {
		super(context, entities, suffix);
	}
}
