/*
 * Carries the sendnum and orderid strings from a parsed response. getInstance delegates to
 * JsonUtils.fromJson with this class as the target, and the setters allow both values to be
 * replaced afterwards.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class HourlyEmployeeResponseEntity extends MessageResponseEntity {
	
	private String sendnum;

	private String orderid;
	
	public static HourlyEmployeeResponseEntity getInstance(String responseData){
		return JsonUtils.fromJson(responseData, HourlyEmployeeResponseEntity.class);
	}
	
	public String getSendnum() {
		return sendnum;
	}
	
	public String getOrderid() {
		return orderid;
	}

	public void setSendnum(String sendnum) {
		this.sendnum = sendnum;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

}
