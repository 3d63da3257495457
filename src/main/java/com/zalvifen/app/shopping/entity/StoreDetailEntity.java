/*
 * Holds a shop's home-page details: cover and logo images, name, notice, collect state, topics and
 * vouchers. All getters return fields as stored, so any of them may be null, including both lists.
 */
package com.zalvifen.app.shopping.entity;

import java.util.ArrayList;

/**
 * 功能描述:详情model
 */
public class StoreDetailEntity {

	private String cover_pic;//详情背景图片
	private String id;//店铺id
	/**
	 * Kept as text, so compare it as a string, and expect null if it is absent.
	 */
	private String is_collect;//店铺收藏状态 0取消 1收藏
	private String logo;//店铺头像
	private String name;//店铺名称
	private String notice_info;//店铺公告
	private ArrayList<StoreTopicSpecialEntity> special;//专题
	private ArrayList<StoreVoucherEntity> voucher;//优惠券  is_get根据值来看是否领取过
	
	public String getCover_pic() {
		return cover_pic;
	}
	public String getId() {
		return id;
	}
	public String getIs_collect() {
		return is_collect;
	}
	public String getLogo() {
		return logo;
	}
	public String getName() {
		return name;
	}
	public String getNotice_info() {
		return notice_info;
	}
	public ArrayList<StoreTopicSpecialEntity> getSpecial() {
		return special;
	}
	public ArrayList<StoreVoucherEntity> getVoucher() {
		return voucher;
	}
	
	
	
}
