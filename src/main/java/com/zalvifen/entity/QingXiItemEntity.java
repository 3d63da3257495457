/*
 * Describes one item as String fields named by number, with getName and getPrice as readable
 * aliases for Field7433 and Field7437. getDiscount returns "1" when no discount is set. Instances
 * are Serializable under a fixed serialVersionUID.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 菜品实体类，生成订单
 * 
 */
public class QingXiItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	// 名称
	private String Field7433;
	// 数量
	private String Field7435;
	// 备注
	private String Field7436;
	// 价格
	private String Field7437;
	/**
	 * Field8298 has no comment and is stored and returned verbatim.
	 */
	private String Field8298;
	// 播放次数
	private String Field8398;
	// 商户ID
	private String Field8399;
	// 基本信息
	private String Field8450;
	// 折扣，如0.8
	private String discount;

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
	// 名称
	public String getName() {
		// Reads the same field as getField7433, so setField7433 changes what both return.
		return Field7433;
	}
	// 价格
	public String getPrice() {
		// Returns the same value as getField7437, still as text such as "88"; it is not parsed
		// here.
		return Field7437;
	}
	/**
	 * 没有折扣时为"1"（原价）
	 */
	public String getDiscount() {
		// Both null and "" become "1", while "0.8" comes back as "0.8". A value of " " is returned
		// unchanged, because only length zero is tested. The result is a String, so pricing 88 at
		// 0.8 to get 70.4 means parsing both values first.
		return discount == null || discount.length() == 0 ? "1" : discount;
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

	@Override
	public String toString() {
		// The output leaves out discount, so two items that differ only in discount print the
		// same.
		return "GanXiItemEntity [id=" + id + ", Field7433=" + Field7433
				+ ", Field7435=" + Field7435 + ", Field7436=" + Field7436
				+ ", Field7437=" + Field7437 + ", Field8298=" + Field8298
				+ ", Field8398=" + Field8398 + ", Field8399=" + Field8399
				+ ", Field8450=" + Field8450 + "]";
	}

	

}
