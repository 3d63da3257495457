/*
 * Integer codes for payment methods; they are not sequential, and 1 is not assigned here.
 */
package com.zalvifen.app.shopping.entity;

public class PayType {
	public static final int BALANCE = 6;
	public static final int ALIPAY = 2;
	public static final int WEWCHAT = 4;
	public static final int UNION = 5;
	public static final int CASH = 3;
	public static final int VOUCHER = 7;
}
