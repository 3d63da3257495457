/*
 * Adds a system message list and an is_yezhu flag to MessageResponseEntity; getInstance parses the
 * JSON through JsonUtils.fromJson, and only the list has a getter.
 */
package com.zalvifen.app.mine.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class SystemMessageResponseEntity extends MessageResponseEntity
{
	private ArrayList<SystemMessageEntity> list;
	private String is_yezhu;


	
	public static SystemMessageResponseEntity getInstance(String json)
	{
		
		return JsonUtils.fromJson(json, SystemMessageResponseEntity.class);
	}

	
	public ArrayList<SystemMessageEntity> getList() {
		return list;
	}
	
}
