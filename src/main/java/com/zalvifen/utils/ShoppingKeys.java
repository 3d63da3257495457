/*
 * Holds four fixed key strings for shopping province, city, area and the pay-password flag.
 */
package com.zalvifen.utils;

public class ShoppingKeys {
	public static final String provinceKey = "shopping_province";
	public static final String cityKey = "shopping_city";
	public static final String areaKey = "shopping_area";
	public static final String isSetPayPwdKey = "is_set_pay_pwd";
}
