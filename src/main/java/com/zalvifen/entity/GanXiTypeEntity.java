/*
 * Pairs a single numbered field, Field7434, with a list of GanXiItemEntity price rows; the getters
 * and setters pass the list reference through unchanged.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

/**
 * 干洗衣服的类型<br/>
 */
public class GanXiTypeEntity {

	private String Field7434;
	/**
	 * Null until set.
	 */
	private ArrayList<GanXiItemEntity> types;
	
	public String getField7434() {
		return Field7434;
	}
	public ArrayList<GanXiItemEntity> getTypes() {
		return types;
	}
	
	public void setField7434(String field7434) {
		Field7434 = field7434;
	}
	public void setTypes(ArrayList<GanXiItemEntity> types) {
		this.types = types;
	}
	
	@Override
	public String toString() {
		return "GanXiTypeEntity [Field7434=" + Field7434 + ", types=" + types + "]";
	}
}
