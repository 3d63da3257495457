/*
 * Adds one PaymentSuccessItemEntity, under data, to the fields of MessageResponseEntity.
 */
package com.zalvifen.app.mycar.entity;

import com.zalvifen.entity.MessageResponseEntity;

/**
 * 停车缴费、月卡续费支付成功后的返回
 */
public class PaymentSuccessRequestEntity extends MessageResponseEntity {

	private PaymentSuccessItemEntity data;

	public PaymentSuccessItemEntity getData() {
		return data;
	}
}
