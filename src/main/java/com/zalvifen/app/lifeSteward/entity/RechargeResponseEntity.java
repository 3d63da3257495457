/*
 * Response wrapper holding the list of selectable top-up amounts. getData returns null when no
 * list was filled.
 */
package com.zalvifen.app.lifeSteward.entity;

import com.zalvifen.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * 功能描述：话费充值/手机充值可选面值响应
 * 
 */
public class RechargeResponseEntity extends MessageResponseEntity {
	
	private ArrayList<RechargeDataEntity> data;
	
	public RechargeResponseEntity(){
		
	}

	public ArrayList<RechargeDataEntity> getData() {
		return data;
	}

}
