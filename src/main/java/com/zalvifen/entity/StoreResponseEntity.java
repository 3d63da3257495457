/*
 * Cart response that adds score totals, a total price and a list of StoreEntity groups to the
 * fields of MessageResponseEntity, created from JSON text by getInstance.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class StoreResponseEntity extends MessageResponseEntity {

	private String my_score;
	private String total_score;
	private String total_price;
	private ArrayList<StoreEntity> cartlist;

	/**
	 * 描 述 :从 JSON 解析实例
	 */
	public static StoreResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json,
				StoreResponseEntity.class);
	}

	public ArrayList<StoreEntity> getCartlist() {
		return cartlist;
	}

	public String getMy_score() {
		// Null becomes "0", as in getTotal_score; getTotal_price has no such default and can
		// return null.
		return my_score == null ? "0" : my_score;
	}

	public String getTotal_price() {
		return total_price;
	}

	public String getTotal_score() {
		return total_score == null ? "0" : total_score;
	}

}
