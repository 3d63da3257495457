/*
 * Parses an order payment reply into a MessageResponseEntity subtype that holds the amount due and
 * a payment id.
 */
package com.zalvifen.app.ketuo.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class KetuoOrderPayResponseEntity extends MessageResponseEntity {
	
	public static KetuoOrderPayResponseEntity getIntance(
			String json) {
		KetuoOrderPayResponseEntity response = JsonUtils
				.fromJson(json, KetuoOrderPayResponseEntity.class);

		return response;
	}

	private String payable;//应付款
	private String pid;//科拓支付id
	
	/**
	 * Defaults to "0" rather than "" when absent, so a missing amount reads as zero; getPid keeps
	 * the "" default.
	 */
	public String getPayable() {
		return payable == null ? "0" : payable;
	}
	
	public String getPid() {
		return pid == null ? "" : pid;
	}
	
}
