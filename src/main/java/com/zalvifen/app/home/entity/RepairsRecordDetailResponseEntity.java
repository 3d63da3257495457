/*
 * Parses a repair-record detail reply through JsonUtils.fromJson. Despite its name, the list field
 * holds a single RepairsRecordEntity, which getList returns unchanged.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

/**
 * 维修记录详情响应类
 * 
 * 
 */
public class RepairsRecordDetailResponseEntity extends MessageResponseEntity {

	private RepairsRecordEntity list;

	public static RepairsRecordDetailResponseEntity getIntance(String json) {
		RepairsRecordDetailResponseEntity entity = JsonUtils
				.fromJson(json, RepairsRecordDetailResponseEntity.class);
		return entity;
	}

	public RepairsRecordEntity getList() {
		return list;
	}

}
