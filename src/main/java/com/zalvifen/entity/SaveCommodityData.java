/*
 * Serializable holder of collectid, name, price and s_picurl strings with plain accessors;
 * s_picurl is returned as stored, with no UrlData.SERVER_IMAGE_URL prefix as in
 * ServiceItemsEntity.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class SaveCommodityData implements Serializable {
	private String collectid;
	private String name;
	private String price;
	private String s_picurl;

	public String getCollectid() {
		return collectid;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getS_picurl() {
		return s_picurl;
	}

	public void setCollectid(String collectid) {
		this.collectid = collectid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setS_picurl(String s_picurl) {
		this.s_picurl = s_picurl;
	}

}
