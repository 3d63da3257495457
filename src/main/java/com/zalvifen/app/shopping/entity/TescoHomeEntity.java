/*
 * Holds the home-page data: the flash-sale id, start flag and times, flash-sale goods, score
 * goods, ads, topics and a channel list. Most getters replace null with an empty list, "" or "0",
 * but snapup_id and channel_arr are returned as stored and may be null.
 */
package com.zalvifen.app.shopping.entity;

import java.util.ArrayList;

public class TescoHomeEntity {

	private String snapup_id;
	/**
	 * 0没开始，1开始
	 */
	private String is_start;//判断抢购是否开始
	/**
	 * 抢购的时间
	 */
	private String panic_buying_time;//抢购时间对象
	private String panic_buying_end_time;//抢购截至时间
	
	private ArrayList<TescoWillRobGoodEnity> panic_buying;//限时抢购
	private ArrayList<TescoScoreShopGoodEntity> score_goods;//积分商品
	private ArrayList<TescoAdsEntity> ad;//广告
	private ArrayList<TescoTopicsEntity> special;//专题
	private ArrayList<TescoHomeSpecialEnity> channel_arr;//专题
	public ArrayList<TescoAdsEntity> getAd() {
		return ad == null ? new ArrayList<TescoAdsEntity>() : ad;
	}
	public ArrayList<TescoHomeSpecialEnity> getChannel_arr() {
		// No null default here, unlike the other list getters in this class.
		return channel_arr;
	}
	public String getIs_start() {
		return is_start == null ? "" : is_start;
	}
	public ArrayList<TescoWillRobGoodEnity> getPanic_buying() {
		return panic_buying == null ? new ArrayList<TescoWillRobGoodEnity>() : panic_buying;
	}
	public String getPanic_buying_end_time() {
		return panic_buying_end_time == null ? "0" : panic_buying_end_time;
	}
	public String getPanic_buying_time() {
		// Both flash-sale times read as "0" when absent, so they always parse as numbers.
		return panic_buying_time == null ? "0" : panic_buying_time;
	}
	public ArrayList<TescoScoreShopGoodEntity> getScore_goods() {
		return score_goods == null ? new ArrayList<TescoScoreShopGoodEntity>() : score_goods;
	}
	public String getSnapup_id() {
		return snapup_id;
	}
	public ArrayList<TescoTopicsEntity> getSpecial() {
		return special == null ? new ArrayList<TescoTopicsEntity>() : special;
	}
	public boolean willRobIsStart() {
		// Calls equals on the constant, so a null is_start gives false rather than an exception;
		// any other value, including "0" and "", means the sale has not started.
		return "1".equals(is_start);
	}
	
	
}
