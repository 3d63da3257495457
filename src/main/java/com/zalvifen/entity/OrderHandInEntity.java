/*
 * Holds order totals in mixed types: balance, is_cod and totalBuyScore are strings, the score
 * counts are int, and both prices are double.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * Every field is a String or a primitive, so no field prevents Java serialization of an instance.
 */
public class OrderHandInEntity implements Serializable{

	private String balance;
	private String is_cod;
	/**
	 * Primitive fields default to 0 or 0.0 when never set, so an absent value cannot be told apart
	 * from a real zero, for example a score of 0.
	 */
	private int is_score;
	private double price;
	private int score;
	private double scoreprice;
	private int shop_score;
	private String totalBuyScore;
	
	
	
	public String getBalance() {
		return balance;
	}
	public String getIs_cod() {
		return is_cod;
	}
	public int getIs_score() {
		return is_score;
	}
	public double getPrice() {
		return price;
	}
	public int getScore() {
		return score;
	}
	public double getScoreprice() {
		return scoreprice;
	}
	public int getShop_score() {
		return shop_score;
	}
	public String getTotalBuyScore() {
		return totalBuyScore;
	}
	
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setIs_cod(String is_cod) {
		this.is_cod = is_cod;
	}
	public void setIs_score(int is_score) {
		this.is_score = is_score;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setScoreprice(double scoreprice) {
		this.scoreprice = scoreprice;
	}
	public void setShop_score(int shop_score) {
		this.shop_score = shop_score;
	}
	public void setTotalBuyScore(String totalBuyScore) {
		this.totalBuyScore = totalBuyScore;
	}
}
