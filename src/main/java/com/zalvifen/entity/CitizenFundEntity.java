/*
 * Pairs a type string with one CitizenFundDetailEntity. Both classes are Serializable, so
 * serializing this object also writes its nested detail.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class CitizenFundEntity implements Serializable {

	private CitizenFundDetailEntity detail;
	private String type;

	public CitizenFundDetailEntity getDetail() {
		return detail;
	}

	public String getType() {
		return type;
	}

	public void setDetail(CitizenFundDetailEntity detail) {
		this.detail = detail;
	}

	public void setType(String type) {
		this.type = type;
	}

}
