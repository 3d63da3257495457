/*
 * Adds a list of shop search results to the inherited response fields; a null list reads as a new
 * empty list.
 */
package com.zalvifen.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索店铺中解析类
 */
public class SearchShopParseEntity extends InfoResponseEntity{

	private List<SearchShopEntity> data;

	public List<SearchShopEntity> getData() {
		// A new list on each null read means additions to it are not stored.
		return data == null ? new ArrayList<SearchShopEntity>() : data;
	}

}
