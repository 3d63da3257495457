/*
 * Groups order content under a clothing name: a list of GanXiChildEntity items alongside a list of
 * count strings.
 */
package com.zalvifen.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 添加进订单内的数据格式<br/>
 */
public class GanXiOrderInfoEntity implements Serializable{

	
	private static final long serialVersionUID = 1L;
	private String name;//衣服名称
	/**
	 * Both lists start empty rather than null, though the setters can replace them with null or
	 * with the caller's own list.
	 */
	private ArrayList<GanXiChildEntity> entities = new ArrayList<GanXiChildEntity>();//与之对应的值
	private ArrayList<String> count = new ArrayList<String>();
	
	
	public ArrayList<String> getCount() {
		return count;
	}
	public ArrayList<GanXiChildEntity> getEntities() {
		return entities;
	}
	public String getName() {
		return name;
	}
	
	public void setCount(ArrayList<String> count) {
		this.count = count;
	}
	public void setEntities(ArrayList<GanXiChildEntity> entities) {
		this.entities = entities;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		return "GanXiOrderInfoEntity [name=" + name + ", entities=" + entities + ", count=" + count + "]";
	}
	
	
}
