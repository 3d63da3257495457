/*
 * Holds the account balance as a string.
 */
package com.zalvifen.entity;

/**
 * 服务列表接口返回的账户余额
 */
public class BalanceEntity {
	private String balance;

	public String getBalance() {
		return balance;
	}
}
