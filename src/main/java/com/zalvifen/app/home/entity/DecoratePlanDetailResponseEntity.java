/*
 * getIntance builds this response through JsonUtils.fromJson. Its single DecoratePlanDetailEntity
 * is held in volist, and getVolist returns it unchanged, possibly null.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

/**
 * <p>
 * 装修方案详情
 * 
 */
public class DecoratePlanDetailResponseEntity extends MessageResponseEntity {

	public static DecoratePlanDetailResponseEntity getIntance(String json) {
		return JsonUtils.fromJson(json,
				DecoratePlanDetailResponseEntity.class);
	}

	private DecoratePlanDetailEntity volist;

	/**
	 * @return the volist
	 */
	public DecoratePlanDetailEntity getVolist() {
		return volist;
	}
	
}
