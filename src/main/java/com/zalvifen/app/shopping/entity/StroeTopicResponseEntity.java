/*
 * Carries a shop's topic response as a list of topic entries, returned as stored and possibly
 * null.
 */
package com.zalvifen.app.shopping.entity;

import com.zalvifen.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * 功能描述:专题
 */
public class StroeTopicResponseEntity extends MessageResponseEntity {
	private ArrayList<TescoTopicsEntity> list;

	public ArrayList<TescoTopicsEntity> getList() {
		return list;
	}
	
	
}
