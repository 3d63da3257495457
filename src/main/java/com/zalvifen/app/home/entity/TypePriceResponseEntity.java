/*
 * Parses a JSON reply into a response object that holds one TypePriceEntity in volist, read back
 * through getVolist.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class TypePriceResponseEntity extends MessageResponseEntity{

	private TypePriceEntity volist;
	
	public static TypePriceResponseEntity getIntance(String json){
		return JsonUtils.fromJson(json, TypePriceResponseEntity.class);
	}

	public TypePriceEntity getVolist() {
		return volist;
	}
	
}
