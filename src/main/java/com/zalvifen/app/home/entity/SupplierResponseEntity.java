/*
 * Parses a JSON reply into a response object whose detail field holds a SupplierEntity, alongside
 * the fields inherited from MessageResponseEntity.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class SupplierResponseEntity extends MessageResponseEntity{
	private SupplierEntity detail;
	
	public static SupplierResponseEntity getIntance(String json){
		return JsonUtils.fromJson(json, SupplierResponseEntity.class);
	}

	public SupplierEntity getDetail() {
		return detail;
	}
	
}
