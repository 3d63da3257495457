/*
 * Top level of an order submission: an mid string and a list of per-shop groups.
 */
package com.zalvifen.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderEntity {

	private String mid;
	private List<SubmitOrderStoreEntity> data_str;
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public List<SubmitOrderStoreEntity> getData_str() {
		// Null yields a new empty list, so items added to the returned list are not stored; attach
		// a list with setData_str instead.
		return data_str == null ? new ArrayList<SubmitOrderStoreEntity>() : data_str;
	}
	public void setData_str(List<SubmitOrderStoreEntity> data_str) {
		this.data_str = data_str;
	}
	
}
