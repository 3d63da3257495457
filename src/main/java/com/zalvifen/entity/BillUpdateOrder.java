/*
 * Write-only bill order data. The fields have setters and no getters, and are read through
 * serialization to JSON.
 */
package com.zalvifen.entity;

/**
 * 账单下单提交的数据：账单id和总金额，转成json后提交
 */
public class BillUpdateOrder {
	private String id;
	private String total;

	public void setId(String id) {
		this.id = id;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
