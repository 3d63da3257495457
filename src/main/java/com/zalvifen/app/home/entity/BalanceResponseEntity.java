/*
 * getInstance builds this response through JsonUtils.fromJson. getBalance turns a null balance
 * into "0", but an empty string is returned unchanged.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class BalanceResponseEntity extends MessageResponseEntity {

	private String balance;

	public static BalanceResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json, BalanceResponseEntity.class);
	}

	public String getBalance() {
		return balance==null?"0":balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	
	
	
}
