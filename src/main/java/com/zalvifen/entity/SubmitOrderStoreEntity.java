/*
 * Pairs an order id and a user id with the list of SubmitOrderBoughtEntity items being submitted,
 * built either empty and filled by setters or all at once through the three-argument constructor.
 */
package com.zalvifen.entity;

import java.util.List;

public class SubmitOrderStoreEntity {
	/**
	 * deid -- 订单id
	 * mid -- 用户id
	 * list -- 商品数据
	 */
	private String deid;
	private String mid;
	private List<SubmitOrderBoughtEntity> list;

	public SubmitOrderStoreEntity() {

	}

	/**
	 * Keeps the given list reference itself, so later changes to that list show through getList.
	 */
	public SubmitOrderStoreEntity(String deid, String mid,
			List<SubmitOrderBoughtEntity> list) {
		this.deid = deid;
		this.mid = mid;
		this.list = list;
	}

	public String getDeid() {
		return deid;
	}

	public List<SubmitOrderBoughtEntity> getList() {
		return list;
	}

	public String getMid() {
		return mid;
	}

	public void setDeid(String deid) {
		this.deid = deid;
	}

	public void setList(List<SubmitOrderBoughtEntity> list) {
		this.list = list;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

}
