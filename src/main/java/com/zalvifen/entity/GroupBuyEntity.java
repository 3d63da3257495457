/*
 * Holds one group-buy item as plain fields with getters and setters and no logic linking them.
 * Every field except count is a String, so prices and scores are kept as text, and any arithmetic
 * needs the caller to parse them first. Because it implements Serializable, an instance can be
 * written whole with Java serialization.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class GroupBuyEntity implements Serializable{
	private String id;
	private String name;
	private String price;
	private String deid;
	/**
	 * The only numeric field; it reads as 0 until setCount is called.
	 */
	private int count;
	private String startPrice;
	private String freight;
	private String buyScore;
	private String groupBuyType;
	/**
	 * Stored apart from price and count: nothing here computes totalPrice or totalBuyScore, so a
	 * caller that changes count must set both totals again itself.
	 */
	private String totalPrice;
	private String totalBuyScore;
	
	public String getBuyScore() {
		return buyScore;
	}
	public int getCount() {
		return count;
	}
	
	public String getDeid() {
		return deid;
	}
	
	public String getFreight() {
		return freight;
	}

	public String getGroupBuyType() {
		return groupBuyType;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	
	public String getPrice() {
		return price;
	}
	public String getStartPrice() {
		return startPrice;
	}
	
	public String getTotalBuyScore() {
		return totalBuyScore;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setBuyScore(String buyScore) {
		this.buyScore = buyScore;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setDeid(String deid) {
		this.deid = deid;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public void setGroupBuyType(String groupBuyType) {
		this.groupBuyType = groupBuyType;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}
	public void setTotalBuyScore(String totalBuyScore) {
		this.totalBuyScore = totalBuyScore;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
		
	
	
}
