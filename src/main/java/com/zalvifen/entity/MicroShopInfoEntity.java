/*
 * Micro shop profile. Text fields are read-only, while the image paths and coordinates also have
 * setters, so callers can replace uploaded images or a picked location before the object is
 * submitted again. Every field is a string, including flags, prices and coordinates.
 */
package com.zalvifen.entity;

/**
 * 微店信息
 */
public class MicroShopInfoEntity {
	// 店铺id
	private String id;
	// 店铺名称
	private String name;
	// 联系人
	private String username;
	// 地址
	private String address;
	// 店铺类型
	private String typename;
	// 手机号
	private String mobile;
	// 店铺电话
	private String phone;
	// 营业时间
	private String shophours;
	// 配送范围
	private String scope;
	// 起送价
	private String start_price;
	// 送达时间
	private String times;
	// 店铺介绍
	private String introduce;
	// 业主优惠
	private String yezhuyouhui;
	// 是否送货上门："1"是
	private String issend;
	// 审核状态：0审核中，1通过，2未通过
	private String is_check;
	// 营业执照图片
	private String card1;
	// 身份证图片
	private String card2;
	// 店铺logo
	private String logo;
	// 店铺大图
	private String l_logo;
	// 纬度
	private String lat;
	// 经度
	private String lng;

	/**
	 * All getters return the raw field, which is null when it is absent.
	 */
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUsername() {
		return username;
	}

	public String getAddress() {
		return address;
	}

	public String getTypename() {
		return typename;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhone() {
		return phone;
	}

	public String getShophours() {
		return shophours;
	}

	public String getScope() {
		return scope;
	}

	/**
	 * The minimum order price stays a string; parse it before comparing it with a cart total.
	 */
	public String getStart_price() {
		return start_price;
	}

	public String getTimes() {
		return times;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getYezhuyouhui() {
		return yezhuyouhui;
	}

	/**
	 * Only "1" means home delivery; anything else, including null, does not.
	 */
	public String getIssend() {
		return issend;
	}

	/**
	 * Holds "0", "1" or "2" as text; nothing here checks the value.
	 */
	public String getIs_check() {
		return is_check;
	}

	public String getCard1() {
		return card1;
	}

	/**
	 * card1, card2, logo and l_logo are the only image fields with setters; they hold image paths.
	 */
	public void setCard1(String card1) {
		this.card1 = card1;
	}

	public String getCard2() {
		return card2;
	}

	public void setCard2(String card2) {
		this.card2 = card2;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getL_logo() {
		return l_logo;
	}

	public void setL_logo(String l_logo) {
		this.l_logo = l_logo;
	}

	public String getLat() {
		return lat;
	}

	/**
	 * The coordinates are set as strings, so a picked location has to be formatted before it is
	 * stored here.
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
