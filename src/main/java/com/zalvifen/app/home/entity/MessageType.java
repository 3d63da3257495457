/*
 * Message type codes as String constants, with getMessageTypeName mapping a code to its display
 * name through a string switch. Any code not listed, such as "12", falls to the default "消息".
 */
package com.zalvifen.app.home.entity;

public class MessageType {
	
	/**
	 * 系统消息
	 */
	public static final String MESSAGE_SYSTEM = "9999";
	
	/**
	 * 私信
	 */
	public static final String MESSAGE_PRIVATE = "9998";
	
	/**
	 * 市民之家
	 */
	public static final String TYPE_CITIZEN_HOME = "1";
	
	/**
	 * 通知告示
	 */
	public static final String TYPE_NOTIFICATION = "2";
	
	/**
	 * 在线报修
	 */
	public static final String TYPE_REPAIR_ONLINE = "3";
	
	/**
	 * 账单缴费
	 */
	public static final String TYPE_BILL = "4";
	
	/**
	 * 联系物业
	 */
	public static final String TYPE_TENMENT = "5";
	
	/**
	 * 访客通行
	 */
	public static final String TYPE_VISITOR = "6";
	
	/**
	 * 政务之窗
	 */
	public static final String TYPE_ZHENG_WU = "7";
	
	/**
	 * 抢单报修
	 */
	public static final String TYPE_REPAIR = "8";
	
	/**
	 * 管理处私信
	 */
	public static final String TYPE_MANAGE = "9";
	
	/**
	 * 快递代收
	 */
	public static final String TYPE_EXPRESSAGE = "10";
	
	/**
	 * 摇摇开门
	 */
	public static final String TYPE_OPEN_DOOR = "11";
	
	/**
	 * 投诉报修
	 */
	public static final String TYPE_COMPLAIN_HOME = "9999999";
	
	/**
	 * type must not be null, since a switch on a null String throws NullPointerException. Matching
	 * uses String.equals, so "3" gives "在线报修" while "03" gives the default. Each case label needs
	 * a distinct compile-time constant, so adding a constant that repeats an existing value, say
	 * another "9999", would stop this switch from compiling.
	 */
	public static final String getMessageTypeName(String type){
		String name;
		
		switch (type) {
		case TYPE_CITIZEN_HOME:
			name = "市民之家";
			break;
		case TYPE_NOTIFICATION:
			name = "通知告示";
			break;
		case TYPE_REPAIR_ONLINE:
			name = "在线报修";
			break;
		case TYPE_BILL:
			name = "账单缴费";
			break;
		case TYPE_TENMENT:
			name = "联系物业";
			break;
		case TYPE_VISITOR:
			name = "访客通行";
			break;
		case TYPE_ZHENG_WU:
			name = "政务之窗";
			break;
		case TYPE_REPAIR:
			name = "抢单报修";
			break;
		case TYPE_MANAGE:
			name = "管理处私信";
			break;
		case TYPE_EXPRESSAGE:
			name = "快递代收";
			break;
		case TYPE_OPEN_DOOR:
			name = "摇摇开门";
			break;
		case TYPE_COMPLAIN_HOME:
			name = "投诉报修";
			break;
		case MESSAGE_PRIVATE:
			name = "私信";
			break;
		case MESSAGE_SYSTEM:
			name = "系统消息";
			break;
		default:
			name = "消息";
			break;
		}
		
		return name;
	}

}
