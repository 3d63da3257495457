/*
 * Holds module type IDs as String constants, so matching needs String.equals or a string switch
 * rather than ==. These IDs are separate from those in MessageType: TYPE_REPAIR_ONLINE is "63"
 * here but "3" there.
 */
package com.zalvifen.app.home.entity;

/**
 * 
 * 生活管家各个模块对应的类型ID
 * 
 */
public class LifeStewardType {

	/**
	 * 钟点工
	 */
	public static final String TYPE_HOURLY_EMPLOYEE = "1";

	/**
	 * 干洗
	 */
	public static final String TYPE_DRY_CLEAN = "2";

	/**
	 * 家电清洗
	 */
	public static final String TYPE_APPLIANCES_CLEAN = "3";

	/**
	 * 家电维修
	 */
	public static final String TYPE_APPLIANCES_MAINTAIN = "4";

	/**
	 * 保姆
	 */
	public static final String TYPE_NANNY = "5";

	/**
	 * 护工
	 */
	public static final String TYPE_NURSE = "6";

	/**
	 * 月嫂
	 */
	public static final String TYPE_CONFINEMENT_NURSE = "7";

	/**
	 * 深圳通充值
	 */
	public static final String TYPE_CHONGZHI = "7777";
	/**
	 * This is a _2 companion to TYPE_CHONGZHI with a different value; TYPE_HOME_SALE, TYPE_MOVIE
	 * and TYPE_HOME_DECORATION each have one too. A check against one constant of a pair does not
	 * match the other's value.
	 */
	public static final String TYPE_CHONGZHI_2 = "61";

	/**
	 * 滴滴打车
	 */
	public static final String TYPE_DIDI_CAR = "69";

	/**
	 * 特卖
	 */
	public static final String TYPE_HOME_SALE = "9999";
	public static final String TYPE_HOME_SALE_2 = "59";

	/**
	 * TYPE_MOVIE 电影优惠
	 */
	public static final String TYPE_MOVIE = "8888";
	public static final String TYPE_MOVIE_2 = "60";
	
	/**
	 * TYPE_HOME_DECORATION 装修优惠
	 */
	public static final String TYPE_HOME_DECORATION = "62";
	public static final String TYPE_HOME_DECORATION_2 = "45";
	
	/**
	 * TYPE_REPAIR_ONLINE 在线报修
	 */
	public static final String TYPE_REPAIR_ONLINE = "63";
	
}
