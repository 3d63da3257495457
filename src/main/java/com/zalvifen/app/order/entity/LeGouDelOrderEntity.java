/*
 * Holds a mid and a list of sids, with no setters, and getDataJson serializes the instance through
 * JsonUtils.
 */
package com.zalvifen.app.order.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class LeGouDelOrderEntity {
	private String mid;
	private ArrayList<String> sids;

	public LeGouDelOrderEntity(String mid, ArrayList<String> sids) {
		super();
		this.mid = mid;
		this.sids = sids;
	}

	public static String getDataJson(LeGouDelOrderEntity itemEntity) {
		return JsonUtils.toJson(itemEntity);
	}

}
