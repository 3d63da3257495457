/*
 * An opened city with its pinyin, used to sort and group city lists.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 开通城市：城市名和拼音
 */
public class CityEntity implements Serializable {
	private String name;
	// 城市名拼音，如"beijing"
	private String pinyin;

	/**
	 * Stores both values as given; the getters handle null.
	 */
	public CityEntity(String name, String pinyin) {
		this.name = name;
		this.pinyin = pinyin;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public String getPinyin() {
		return pinyin == null ? "" : pinyin;
	}

	/**
	 * 拼音首字母（大写），用于分组和字母索引
	 */
	public String getPinyinTitle() {
		// Trimming first makes a pinyin of "  " count as empty.
		String py = getPinyin().trim();
		// "beijing" gives "B"; an empty or whitespace pinyin gives "#" so the city still lands in
		// a group.
		return py.length() == 0 ? "#" : py.substring(0, 1).toUpperCase();
	}
}
