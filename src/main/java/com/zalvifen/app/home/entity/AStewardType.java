/*
 * Holds the string codes for steward item types as public constants, so callers can compare a type
 * value against a name instead of a literal. Every constant is a String, so a match needs equals
 * rather than ==. Each constant in this class has a different value. Most values are digit
 * strings, but one is not.
 */
package com.zalvifen.app.home.entity;

public class AStewardType {
	public static final String TYPE_NOTIFICATION = "2";
	public static final String TYPE_BILL = "4";
	public static final String TYPE_TENMENT = "5";
	public static final String TYPE_VISITOR = "6";
	public static final String TYPE_ZHENG_WU = "7";
	public static final String TYPE_EXPRESSAGE_H5 = "10";
	public static final String TYPE_OPEN_DOOR = "11";
	public static final String TYPE_STOP_CAR = "12";
	public static final String TYPE_CITIZEN_HOME = "1";
	public static final String TYPE_REPAIR_ONLINE = "3";
	public static final String TYPE_APPLIANCES_CLEAN = "13";
	public static final String TYPE_APPLIANCES_MAINTAIN = "14";
	public static final String TYPE_HOUSE_RENTING = "15";
	public static final String TYPE_DRY_CLEAN = "16";
	public static final String TYPE_HOURLY_EMPLOYEE = "17";
	public static final String TYPE_YANZHAO_EVENING_NEWS = "18";
	public static final String TYPE_APPOINTMENT = "19";
	public static final String TYPE_HEALTH_RECORDS = "20";
	public static final String TYPE_HOTEL_RESERVATION = "21";
	public static final String TYPE_BILL_JIAZHAOYE = "22";//物业缴费人脸识别更多明细页
	public static final String TYPE_COMPLAIN_HOME = "23";
	public static final String TYPE_EXPRESSAGE = "24";

	/**
	 * This value has no digits, so Integer.parseInt on it throws NumberFormatException. Type
	 * values that may hold it must be compared as strings.
	 */
	public static final String TYPE_JYG = "is_jyg";
	public static final String TYPE_VISTA_PRIMESSION = "917";//访客权限，自定义的类型。
	public static final String TYPE_DIDI_CAR = "99";//滴滴出行的type类型
	public static final String TYPE_GOTO_ZHOUBIAN_SHOP = "5969";//进入周边店铺首页

}
