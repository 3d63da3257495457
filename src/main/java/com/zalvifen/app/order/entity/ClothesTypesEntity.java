/*
 * Serializable read-only pair of typename and num, both strings.
 */
package com.zalvifen.app.order.entity;

import java.io.Serializable;

/**
 * 干洗订单里某一类衣物：类型名称和件数
 */
public class ClothesTypesEntity implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across rebuilds of this class.
	 */
	private static final long serialVersionUID = 1L;
	private String typename;
	private String num;

	public String getTypename() {
		return typename;
	}

	public String getNum() {
		return num;
	}
}
