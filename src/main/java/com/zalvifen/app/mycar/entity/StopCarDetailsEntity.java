/*
 * Adds one StopCarDetailEntity, under data, to the fields of MessageResponseEntity.
 */
package com.zalvifen.app.mycar.entity;

import com.zalvifen.entity.MessageResponseEntity;

/**
 * 停车记录详情的返回
 */
public class StopCarDetailsEntity extends MessageResponseEntity {

	private StopCarDetailEntity data;

	public StopCarDetailEntity getData() {
		return data;
	}
}
