/*
 * Carries the shop and product details of one group-buy order as ten String fields, each with a
 * plain getter and setter. Nothing is parsed or checked, so values such as price, old_price,
 * buy_score and avgscore stay as text, and createdate and validdate keep whatever string they were
 * given.
 */
package com.zalvifen.entity;

/**
 * Unlike GroupBuyEntity it does not implement Serializable, so passing an instance to Java
 * serialization throws NotSerializableException.
 */
public class GroupBuyOrderDetailEntity {
	private String avgscore;
	private String buy_score;
	private String createdate;
	private String m_picurl;
	private String name;
	private String old_price;
	private String pid;
	private String price;
	private String shopname;
	private String validdate;
	public String getAvgscore() {
		return avgscore;
	}
	public String getBuy_score() {
		return buy_score;
	}
	public String getCreatedate() {
		return createdate;
	}
	public String getM_picurl() {
		return m_picurl;
	}
	public String getName() {
		return name;
	}
	public String getOld_price() {
		return old_price;
	}
	public String getPid() {
		return pid;
	}
	public String getPrice() {
		return price;
	}
	public String getShopname() {
		return shopname;
	}
	public String getValiddate() {
		return validdate;
	}
	public void setAvgscore(String avgscore) {
		this.avgscore = avgscore;
	}
	public void setBuy_score(String buy_score) {
		this.buy_score = buy_score;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public void setM_picurl(String m_picurl) {
		this.m_picurl = m_picurl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public void setValiddate(String validdate) {
		this.validdate = validdate;
	}

	
}
