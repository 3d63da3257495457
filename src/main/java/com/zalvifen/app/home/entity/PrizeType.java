/*
 * Three string constants naming prize kinds: voucher, score and goods.
 */
package com.zalvifen.app.home.entity;

public class PrizeType {
	// 优惠券
	public static final String VOUCHER = "voucher";
	// 分币
	public static final String SCORE = "score";
	// 实物
	public static final String GOODS = "goods";
}
