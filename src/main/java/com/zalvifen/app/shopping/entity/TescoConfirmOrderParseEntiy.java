/*
 * Wraps confirm-order data; a null payload yields a new empty instance whose own getters then
 * supply their defaults.
 */
package com.zalvifen.app.shopping.entity;

/**
 * 功能描述:确认订单能接收到的最外层实体类
 */
public class TescoConfirmOrderParseEntiy extends InfoResponseEntity{

	private TescoConfirmOrderEntity data;

	public TescoConfirmOrderEntity getData() {
		return data == null ? new TescoConfirmOrderEntity() : data;
	}

	
}
