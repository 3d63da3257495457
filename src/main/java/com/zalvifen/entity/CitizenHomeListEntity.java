/*
 * One citizen home category: id and name.
 */
package com.zalvifen.entity;

/**
 * 市民之家分类：分类id和名称
 */
public class CitizenHomeListEntity {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
