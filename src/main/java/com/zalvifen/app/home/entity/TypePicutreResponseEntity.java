/*
 * Parses a JSON reply into a response object with seven string fields (bm, gx, jdqx, jdwx, yes,
 * ys, zdg) on top of those of MessageResponseEntity. getIntance is the way in, and the getters and
 * setters only read and write the fields, with no conversion.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class TypePicutreResponseEntity extends MessageResponseEntity{
	private String bm;
	private String gx;
	private String jdqx;
	private String jdwx;
	private String yes;
	private String ys;
	private String zdg;
	
	/**
	 * Leaves all parsing to JsonUtils.fromJson, so how malformed or empty JSON is handled is
	 * decided by that helper.
	 */
	public static TypePicutreResponseEntity getIntance(String json){
		return JsonUtils.fromJson(json, TypePicutreResponseEntity.class);
	}

	public String getBm() {
		return bm;
	}

	public String getGx() {
		return gx;
	}

	public String getJdqx() {
		return jdqx;
	}

	public String getJdwx() {
		return jdwx;
	}

	public String getYes() {
		return yes;
	}

	public String getYs() {
		return ys;
	}

	public String getZdg() {
		return zdg;
	}

	public void setBm(String bm) {
		this.bm = bm;
	}

	public void setGx(String gx) {
		this.gx = gx;
	}

	public void setJdqx(String jdqx) {
		this.jdqx = jdqx;
	}

	public void setJdwx(String jdwx) {
		this.jdwx = jdwx;
	}

	public void setYes(String yes) {
		this.yes = yes;
	}

	public void setYs(String ys) {
		this.ys = ys;
	}

	public void setZdg(String zdg) {
		this.zdg = zdg;
	}
	
	
}
