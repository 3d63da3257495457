/*
 * getIntance builds this response through JsonUtils.fromJson. getRes returns the
 * DecoratePlanEntity list in res unchanged, which is null when nothing filled it.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * <p>
 * 装修方案
 * 
 */
public class DecoratePlanResponseEntity extends MessageResponseEntity {

	public static DecoratePlanResponseEntity getIntance(String json) {
		return JsonUtils.fromJson(json,
				DecoratePlanResponseEntity.class);
	}

	private ArrayList<DecoratePlanEntity> res;

	/**
	 * @return the res
	 */
	public ArrayList<DecoratePlanEntity> getRes() {
		return res;
	}
	
}
