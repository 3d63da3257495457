/*
 * Adds a nested data object to the fields of MessageResponseEntity.
 */
package com.zalvifen.app.mycar.entity;

import com.zalvifen.entity.MessageResponseEntity;

/**
 * 月卡续费提交订单的返回：订单号与应付金额
 */
public class MyCarSubmitOrderEntity extends MessageResponseEntity {

	private OrderData data;

	public OrderData getData() {
		return data;
	}

	/**
	 * Static, so it is created without an outer MyCarSubmitOrderEntity instance. It holds number
	 * and money as strings.
	 */
	public static class OrderData {
		private String number;// 订单号
		private String money;// 金额

		public String getNumber() {
			return number;
		}

		public String getMoney() {
			return money;
		}
	}
}
