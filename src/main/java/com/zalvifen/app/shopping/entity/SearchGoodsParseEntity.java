/*
 * Adds a list of search goods items to the inherited response fields; a null list reads as a new
 * empty list.
 */
package com.zalvifen.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情中解析类
 */
public class SearchGoodsParseEntity extends InfoResponseEntity{

	private List<SearchGoodsEntity> data;

	public List<SearchGoodsEntity> getData() {
		// A fresh list is built on each null read, so items added to it are not kept.
		return data == null ? new ArrayList<SearchGoodsEntity>() : data;
	}

}
