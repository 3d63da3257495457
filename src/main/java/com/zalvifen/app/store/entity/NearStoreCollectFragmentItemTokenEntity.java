/*
 * Read-only pair of name and num, both strings.
 */
package com.zalvifen.app.store.entity;

/**
 * 收藏分类：名称与数量
 */
public class NearStoreCollectFragmentItemTokenEntity {

	private String name;
	private String num;

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

}
