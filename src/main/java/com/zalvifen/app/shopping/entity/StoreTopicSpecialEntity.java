/*
 * Holds one shop topic with two names, a count kept as text, and an int type id.
 */
package com.zalvifen.app.shopping.entity;

/**
 * 功能描述:专题类
 */
public class StoreTopicSpecialEntity {

	private String chinese_name;//专题中文名
	private String name;//专题名称
	private String num;//专题数量
	/**
	 * Being an int, a missing value reads as 0 rather than null.
	 */
	private int type_id;//专题id
	
	
	public String getChinese_name() {
		return chinese_name;
	}
	
	public String getName() {
		return name;
	}
	public String getNum() {
		return num;
	}
	
	public int getType_id() {
		return type_id;
	}
	
	
	
}
