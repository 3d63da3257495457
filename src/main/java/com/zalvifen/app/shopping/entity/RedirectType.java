/*
 * String codes passed as redirectCode to LeGouJsObject.redirect, which switches on them to pick a
 * native screen. Codes it doesn't list, such as DISABLE_REFRESH, SCORE_SHOP and SCORE_AWARD, fall
 * to its default web-page branch.
 */
package com.zalvifen.app.shopping.entity;

public class RedirectType {

	// 不跳转并禁用刷新按钮
	public final static String DISABLE_REFRESH = "0";
	// 积分商城
    public final static String SCORE_SHOP = "10";
	public final static String SCORE_AWARD = "14";

	// 打开本地商家详情页
	public final static String SHOP_DETAIL = "11";
	// 搜索
	public final static String TO_SEARCH = "12";

	// 呼叫电话
	public final static String CALL_PHONE = "13";

	/**
	 * Opens HouseOrderLookActivity, with the id taken from the title argument.
	 */
	public final static String HOUSE_RENT_SELL = "15";

	/**
	 * Opens MapActivity, with the longitude in redirect and the latitude in title.
	 */
	public final static String HOUSE_RENT_SELL_CHECK_LOCATION = "16";
	// 打开原生店铺页
	public final static String Tesco_Store = "17";
}
