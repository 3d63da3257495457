/*
 * Response wrapper whose data field holds one phone-number lookup record. It has no parse helper
 * or setter, and getData is null when data was never filled.
 */
package com.zalvifen.app.lifeSteward.entity;

import com.zalvifen.entity.MessageResponseEntity;

/**
 * 功能描述：手机号码鉴别响应
 *
 */
public class PhoneNumberIdentifyResponseEntity extends MessageResponseEntity {
	
	private PhoneNumberIdentifyEntity data;
	
	public PhoneNumberIdentifyResponseEntity(){
		
	}

	public PhoneNumberIdentifyEntity getData() {
		return data;
	}

}
