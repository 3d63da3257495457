/*
 * Holds one line of a dry-clean submission: clothing number, quantity and price as strings.
 * GanXiPostEntity sends a list of these in its type field.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 提交给后台的干洗的<br/>
 */
public class GanXiJsonEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private String clothNO;//衣服编号有后台提供
	private String number;//数量
	private String price;//衣服价格
	
	public String getClothNO() {
		return clothNO;
	}
	public String getNumber() {
		return number;
	}
	public String getPrice() {
		return price;
	}
	
	public void setClothNO(String clothNO) {
		this.clothNO = clothNO;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
}
