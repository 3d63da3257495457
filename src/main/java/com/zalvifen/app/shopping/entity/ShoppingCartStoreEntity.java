/*
 * Groups one shop's cart lines with the shop's name, id, postage, free-postage gap, amount to pay
 * and score, plus three UI flags for shop selection, select-all state and whether select-all is
 * allowed. Unlike the goods lines, most getters here return fields as stored, including null, and
 * only shop_score falls back to "0".
 */
package com.zalvifen.app.shopping.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能描述:店铺信息
 */
public class ShoppingCartStoreEntity implements Serializable{

	private String shop_name;//店铺名称
	private String shop_id;//店铺id
	private String postage;//店铺邮费，如果是0毛，则不显示
	private String postage_condition;//差几块钱就满足免邮
	private String total_cost;//要付款的金额
	private boolean isSelect = false;//是否选中店铺，控制全选
	private boolean isAllSelect = false;//是否全选
	private ArrayList<ShoppingCartGoodEntity> goods_list; //商品列表
	private String shop_score;//店铺得分
	/**
	 * 聚合
	 */
	private String gatherTotal;
	/**
	 * This is the only flag that starts true; isSelect and isAllSelect start false.
	 */
	private boolean isCanSelectAll = true;//是否可以全选
	
	
	
	public String getShop_score() {
		return shop_score == null ? "0" : shop_score;
	}

	public void setShop_score(String shop_score) {
		this.shop_score = shop_score;
	}

	public String getGatherTotal() {
		// Returns null when never set, unlike the score getter above.
		return gatherTotal;
	}

	public void setGatherTotal(String gatherTotal) {
		this.gatherTotal = gatherTotal;
	}

	public boolean isCanSelectAll() {
		return isCanSelectAll;
	}

	public void setIsCanSelectAll(boolean isCanSelectAll) {
		this.isCanSelectAll = isCanSelectAll;
	}

	public boolean isAllSelect() {
		return isAllSelect;
	}

	public void setIsAllSelect(boolean isAllSelect) {
		this.isAllSelect = isAllSelect;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getTotal_cost() {
		return total_cost;
	}

	public void setTotal_cost(String total_cost) {
		this.total_cost = total_cost;
	}

	public String getPostage_condition() {
		return postage_condition;
	}

	public void setPostage_condition(String postage_condition) {
		this.postage_condition = postage_condition;
	}

	public ArrayList<ShoppingCartGoodEntity> getGoods_list() {
		// Returns the stored list itself, or null if absent, so changes made through it affect
		// this shop directly.
		return goods_list;
	}

	public void setGoods_list(ArrayList<ShoppingCartGoodEntity> goods_list) {
		this.goods_list = goods_list;
	}

	@Override
	public String toString() {
		// Lists most fields for logging; gatherTotal and isCanSelectAll are not included, and
		// goods_list prints through the list's own toString.
		return "ShoppingCartStoreEntity{shop_name='" + shop_name + "', shop_id='" + shop_id + "', postage='" + postage
				+ "', postage_condition='" + postage_condition + "', total_cost='" + total_cost + "', goods_list="
				+ goods_list + ", isSelect=" + isSelect + ", isAllSelect=" + isAllSelect + ", shop_score='" + shop_score
				+ "'}";
	}
	
	
}
