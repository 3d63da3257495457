/*
 * Carries the whole cart response: a list of shops, the overall price and score, and the user's
 * own score, on top of the inherited message fields.
 */
package com.zalvifen.app.shopping.entity;

import com.zalvifen.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * 功能描述:购物车
 */
public class ShoppingCartStoreResponseEntity extends MessageResponseEntity{

	private ArrayList<ShoppingCartStoreEntity> data;//店铺信息的数据
	private String total_price;//总价格
	private String total_score;//总积分
	private String user_score;//用户所拥有的用户积分
	public ArrayList<ShoppingCartStoreEntity> getData() {
		return data;
	}
	public String getTotal_price() {
		return total_price;
	}
	public String getUser_score() {
		return user_score == null ? "0" : user_score;
	}
	public void setUser_score(String user_score) {
		// Both the setter and the getter map null to "0", so the user score never reads as null;
		// data and total_price have no such default.
		this.user_score = user_score == null ? "0" : user_score;
	}
	
	
}
