/*
 * Int order-status codes 0 to 6 that match the status fields of the order entities, plus display
 * strings for some codes and for cancel, delete and acceptance results. Codes 2 and 6 have no
 * message constant here.
 */
package com.zalvifen.app.lifeSteward.entity;

/**
 * 功能描述：生活管家订单状态
 * 
 */
public class LifeStewardOrderStatus {
	
	/**
	 * 订单状态0：待支付
	 */
	public static final int ORDER_STATUS_0 = 0;
	/**
	 * 订单状态0：待支付
	 */
	public static final String ORDER_STATUS_0_MSG = "待付款";
	/**
	 * 订单状态1：待验收
	 */
	public static final int ORDER_STATUS_1 = 1;
	/**
	 * No lookup links a code to its message in this class, so callers pair each code with its text
	 * themselves.
	 */
	public static final String ORDER_STATUS_1_MSG = "待验收";
	/**
	 * 订单状态2：退款中
	 */
	public static final int ORDER_STATUS_2 = 2;
	/**
	 * 订单状态3:待评价
	 */
	public static final int ORDER_STATUS_3 = 3;
	/**
	 * Display text for code 3.
	 */
	public static final String ORDER_STATUS_3_MSG = "待评价";
	/**
	 * 订单状态4：完成
	 */
	public static final int ORDER_STATUS_4 = 4;
	/**
	 * Display text for code 4.
	 */
	public static final String ORDER_STATUS_4_MSG = "订单完成";
	/**
	 * 订单状态5：取消
	 */
	public static final int ORDER_STATUS_5 = 5;
	/**
	 * Display text for code 5.
	 */
	public static final String ORDER_STATUS_5_MSG = "订单取消";
	/**
	 * 订单状态6：异常
	 */
	public static final int ORDER_STATUS_6 = 6;
	
	/**
	 * 订单取消成功
	 */
	public static final String ORDER_CANCEL_SUCCESS = "订单取消成功";
	/**
	 * 订单删除成功
	 */
	public static final String ORDER_DELETE_SUCCESS = "订单删除成功";
	/**
	 * 订单已验收
	 */
	public static final String ORDER_ACCEPTANCE_SUCCESS = "订单已验收";
	
}
