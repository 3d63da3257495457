/*
 * Groups one merchant's name with its items and, per the field comments, a list holding the
 * quantity of each item. Both lists start empty rather than null, so a fresh instance can be added
 * to straight away.
 */
package com.zalvifen.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 每一个菜品,详情
 * 
 */
public class QingXiOrderInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 商户名称
	 */
	private String name;

	/**
	 * 商户下的菜品
	 */
	private ArrayList<QingXiItemEntity> entities = new ArrayList<QingXiItemEntity>();
	/**
	 * 每一个菜品的数量
	 */
	private ArrayList<String> count = new ArrayList<String>();

	public ArrayList<String> getCount() {
		return count;
	}

	public ArrayList<QingXiItemEntity> getEntities() {
		return entities;
	}

	public String getName() {
		return name;
	}

	/**
	 * The getters return the live lists and the setters swap in the caller's list, so both sides
	 * share one list after either call.
	 */
	public void setCount(ArrayList<String> count) {
		this.count = count;
	}

	public void setEntities(ArrayList<QingXiItemEntity> entities) {
		this.entities = entities;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// The output leaves out count.
		return "GanXiOrderInfoEntity [name=" + name + ", entities=" + entities
				+ "]";
	}

	

}
