/*
 * Reads the reply to a placed group-buy order: getInstance passes the JSON text to
 * JsonUtils.fromJson, and the result exposes payprice and pid, which have no setters.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class GroupBuyOrderSuccessResponseEntity extends MessageResponseEntity{
	private String payprice;
	private String pid;
	public String getPayprice() {
		return payprice;
	}
	public String getPid() {
		return pid;
	}
	public static GroupBuyOrderSuccessResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json,
				GroupBuyOrderSuccessResponseEntity.class);
	}

}
