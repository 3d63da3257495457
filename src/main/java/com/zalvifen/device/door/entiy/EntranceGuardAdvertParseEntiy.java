/*
 * Response wrapper holding one advert; getAd returns null when none was set.
 */
package com.zalvifen.device.door.entiy;

import com.zalvifen.entity.MessageResponseEntity;

public class EntranceGuardAdvertParseEntiy extends MessageResponseEntity {

	private EntranceGuardAdvertEntiy ad;
	
	public EntranceGuardAdvertEntiy getAd() {
		return ad;
	}
	
	
}
