/*
 * Carries a server reply's list of service items in data, alongside the fields inherited from
 * MessageResponseEntity.
 */
package com.zalvifen.app.lifeSteward.entity;

import com.zalvifen.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * 服务项目列表解析entity
 */
public class ServiceContentParseEntity extends MessageResponseEntity {
	
	private ArrayList<ServiceContentEntity> data;

	public ArrayList<ServiceContentEntity> getData() {
		return data;
	}
}
