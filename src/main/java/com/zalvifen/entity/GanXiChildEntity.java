/*
 * Describes one dry-clean clothing item by id, name, number and price, all kept as strings.
 * GanXiTypesEntity and GanXiOrderInfoEntity hold lists of these, and Serializable lets an instance
 * be passed whole.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 干洗衣服项条目<br/>
 */
public class GanXiChildEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private String id;//id
	private String ClothName;//衣服名称
	private String clothNO;//衣服编号
	/**
	 * Price is a string, so callers must parse it before doing any arithmetic.
	 */
	private String Price;//衣服价格
	
	public String getClothNO() {
		return clothNO;
	}
	public String getClothName() {
		return ClothName;
	}
	public String getId() {
		return id;
	}
	public String getPrice() {
		return Price;
	}
	
	public void setClothNO(String clothNO) {
		this.clothNO = clothNO;
	}
	public void setClothName(String clothName) {
		ClothName = clothName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPrice(String price) {
		Price = price;
	}
	
	@Override
	public String toString() {
		return "GanXiChildEntity [id=" + id + ", ClothName=" + ClothName + ", clothNO=" + clothNO + ", Price=" + Price
				+ "]";
	}
}
