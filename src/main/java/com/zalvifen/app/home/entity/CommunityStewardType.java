/*
 * String codes for community steward item types. Some codes are shared with AStewardType under
 * different names: "10", "12" and "13" mean different constants in the two classes. A code should
 * be matched against one class's constants, not both.
 */
package com.zalvifen.app.home.entity;

public class CommunityStewardType {
	public static final String TYPE_NOTIFICATION = "2";
	public static final String TYPE_BILL = "4";
	public static final String TYPE_TENMENT = "5";
	public static final String TYPE_VISITOR = "6";
	public static final String TYPE_ZHENG_WU = "7";
	public static final String TYPE_MANAGE = "9";
	public static final String TYPE_EXPRESSAGE = "10";
	public static final String TYPE_OPEN_DOOR = "11";
	public static final String TYPE_EXPRESSAGE_NATIVE = "12";
	public static final String TYPE_REPAIR_WUYE = "13";
	public static final String TYPE_CITIZEN_HOME = "1";
	public static final String TYPE_REPAIR_ONLINE = "3";
	public static final String TYPE_VISIT_PERMISSION = "917";//访客权限，自定义的类型。
	public static final String TYPE_COMPLAIN_HOME = "9999999";
}
