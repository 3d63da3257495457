/*
 * Provider record read by SelectServiceProviderAdapter: name, image path, company text, star
 * rating, service count, auth flag, id and a service time window. Most String getters return "" in
 * place of null, getNum returns "0", and getStart_time and getEnd_time return the raw field. star,
 * start_time and end_time have no setters.
 */
package com.zalvifen.app.lifeSteward.entity;

/**
 * 功能描述：选择服务商实体类
 * 
 * 
 */
public class SelectServiceProviderEntity {
	
	/**
	 * 服务商的名字
	 */
	private String shopname;
	/**
	 * 服务商的头像地址
	 */
	private String img;
	/**
	 * 服务商公司
	 */
	private String fuwushang;
	/**
	 * 星级
	 */
	private float star;
	/**
	 * 服务次数
	 */
	private String num;
	/**
	 * 是否已认证，"1"为已认证
	 */
	private String auth;
	/**
	 * 服务商id
	 */
	private String child_shopid;
	/**
	 * 最早服务时间
	 */
	private String start_time;
	/**
	 * 最晚服务时间
	 */
	private String end_time;
	
	public SelectServiceProviderEntity(){
		
	}

	/**
	 * Returns "" for null, so the adapter's equals("1") check never meets null.
	 */
	public String getAuth() {
		if(null == auth) {
			return "";
		}
		return auth;
	}

	public String getChild_shopid() {
		if(null == child_shopid) {
			return "";
		}
		return child_shopid;
	}

	/**
	 * This may be null, since it has no null guard.
	 */
	public String getEnd_time() {
		return end_time;
	}

	public String getFuwushang() {
		if(null == fuwushang) {
			return "";
		}
		return fuwushang;
	}

	public String getImg() {
		if(null == img) {
			return "";
		}
		return img;
	}

	/**
	 * Returns "0" rather than "" when missing, so the count always shows as a number.
	 */
	public String getNum() {
		if(null == num) {
			return "0";
		}
		return num;
	}

	public String getShopname() {
		if(null == shopname) {
			return "";
		}
		return shopname;
	}

	/**
	 * Returns 0 when never set; the adapter passes it straight to a RatingBar.
	 */
	public float getStar() {
		return star;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setChild_shopid(String child_shopid) {
		this.child_shopid = child_shopid;
	}

	public void setFuwushang(String fuwushang) {
		this.fuwushang = fuwushang;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	
}
