/*
 * Carries the price, score and total values returned after a purchase quantity change, all kept as
 * strings. Each getter returns "0" when its field is null. Each setter stores its value as given,
 * so a null set later reads back as "0".
 */
package com.zalvifen.app.shopping.entity;

/**
 * 购买数量实体
 */
public class GoodCountChangeEntity {
	private String price;
	private String score;
	private String score_price;
	private String total;
	private String total_price;
	private String total_score;
	public String getPrice() {
		return price==null?"0":price;
	}
	public String getScore() {
		return score==null?"0":score;
	}
	public String getScore_price() {
		return score_price==null?"0":score_price;
	}
	public String getTotal() {
		return total==null?"0":total;
	}
	public String getTotal_price() {
		return total_price==null?"0":total_price;
	}
	public String getTotal_score() {
		return total_score==null?"0":total_score;
	}
	
	/**
	 * The setters let callers overwrite values after parsing, for example with amounts
	 * recalculated on the device.
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setScore_price(String score_price) {
		this.score_price = score_price;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}
}
