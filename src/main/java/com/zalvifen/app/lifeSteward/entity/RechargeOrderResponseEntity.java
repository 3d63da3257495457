/*
 * Response wrapper whose data field holds one top-up order result. getData returns null if data
 * was never filled.
 */
package com.zalvifen.app.lifeSteward.entity;

import com.zalvifen.entity.MessageResponseEntity;

/**
 * 功能描述：手机充值、话费充值下单响应
 *
 */
public class RechargeOrderResponseEntity extends MessageResponseEntity {
	
	private RechargeOrderEntity data;
	
	public RechargeOrderResponseEntity(){
		
	}

	public RechargeOrderEntity getData() {
		return data;
	}

}
