/*
 * Carries a shop's goods response as a list of StoreTopicEntity items, returned as stored and
 * possibly null.
 */
package com.zalvifen.app.shopping.entity;

import com.zalvifen.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * 功能描述:店铺商品
 */
public class StroeGoodResponseEntity extends MessageResponseEntity{
	private ArrayList<StoreTopicEntity> list;

	public ArrayList<StoreTopicEntity> getList() {
		return list;
	}
	
	
}
