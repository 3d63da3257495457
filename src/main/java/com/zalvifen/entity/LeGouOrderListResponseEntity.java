/*
 * Response wrapper whose getInstance turns response text into an instance through
 * JsonUtils.fromJson; the order list has no setter and is read only through getList.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class LeGouOrderListResponseEntity extends MessageResponseEntity {
	ArrayList<ShoppingOrderEntity> list;
	public static LeGouOrderListResponseEntity getInstance(String response){
		LeGouOrderListResponseEntity list = JsonUtils
				.fromJson(response, LeGouOrderListResponseEntity.class);
		return list;
	}
	public ArrayList<ShoppingOrderEntity> getList() {
		return list;
	}
}
