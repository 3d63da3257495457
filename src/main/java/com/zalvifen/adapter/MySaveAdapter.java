package com.zalvifen.adapter;

import android.content.Context;

import com.zalvifen.entity.MySaveEntity;

import java.util.ArrayList;

/**
 * The saved-business list (SaveAdapter) under the name the favourites fragment uses.
 */
public class MySaveAdapter extends SaveAdapter {

	public MySaveAdapter(Context context, ArrayList<MySaveEntity> items) {
		super(context, items);
	}
}
