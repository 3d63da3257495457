/*
 * A nearby estate. The id "-1" marks the add-estate entry instead of a real estate.
 */
package com.zalvifen.entity;

/**
 * 周边小区：id（-1为“添加小区”项）、名称、图片（相对SERVER_IMAGE_URL）
 */
public class SurroundingEstateEntity {
	private String id;
	private String name;
	private String m_comface;

	/**
	 * Compare the id with "-1" to detect the add entry before using it as a real estate id.
	 */
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getM_comface() {
		return m_comface;
	}
}
