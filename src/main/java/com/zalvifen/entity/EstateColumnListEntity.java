/*
 * Serializable home estate column, passed to the page that its key selects.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 首页小区栏目：key决定打开的页面，name为标题，picurl为图标，type传给问答/咨询/投诉页面
 */
public class EstateColumnListEntity implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String key;
	private String name;
	private String picurl;
	private String type;

	public String getKey() {
		// Never null, so callers can call methods on the key directly.
		return key == null ? "" : key;
	}

	public String getName() {
		return name;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getType() {
		return type;
	}
}
