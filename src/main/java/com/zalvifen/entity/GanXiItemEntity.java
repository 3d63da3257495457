/*
 * Holds one dry-clean price row keyed by id, with numbered fields for the washing, ironing and
 * dry-clean charges, the charge unit, recent sales and last ironing time, plus two fields with no
 * stated meaning. GanXiTypeEntity groups these rows in its types list. Every value is a string, so
 * fees must be parsed before use, and Serializable lets a row be passed whole.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 干洗衣服详细条目<br/>
 */
public class GanXiItemEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String Field7433;
	/**
	 * The three fee fields are independent; nothing here adds them into a total.
	 */
	private String Field7435;//洗护费用（元）
	private String Field7436;// 熨烫费用（元）
	private String Field7437;// 干洗费用（元）
	private String Field8298;// 费用单位
	private String Field8398;
	private String Field8399;// 近5日销量
	private String Field8450;// 上次熨烫时间
	
	public String getField7433() {
		return Field7433;
	}
	public String getField7435() {
		return Field7435;
	}
	public String getField7436() {
		return Field7436;
	}
	public String getField7437() {
		return Field7437;
	}
	public String getField8298() {
		return Field8298;
	}
	public String getField8398() {
		return Field8398;
	}
	public String getField8399() {
		return Field8399;
	}
	public String getField8450() {
		return Field8450;
	}
	public String getId() {
		return id;
	}
	
	public void setField7433(String field7433) {
		Field7433 = field7433;
	}
	public void setField7435(String field7435) {
		Field7435 = field7435;
	}
	public void setField7436(String field7436) {
		Field7436 = field7436;
	}
	public void setField7437(String field7437) {
		Field7437 = field7437;
	}
	public void setField8298(String field8298) {
		Field8298 = field8298;
	}
	public void setField8398(String field8398) {
		Field8398 = field8398;
	}
	public void setField8399(String field8399) {
		Field8399 = field8399;
	}
	public void setField8450(String field8450) {
		Field8450 = field8450;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Prints every field, with null ones shown as the text null.
	 */
	@Override
	public String toString() {
		return "GanXiItemEntity [id=" + id + ", Field7433=" + Field7433 + ", Field7435=" + Field7435 + ", Field7436="
				+ Field7436 + ", Field7437=" + Field7437 + ", Field8298=" + Field8298 + ", Field8398=" + Field8398
				+ ", Field8399=" + Field8399 + ", Field8450=" + Field8450 + "]";
	}
}
