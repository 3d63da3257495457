/*
 * Carries one voucher's fields as the strings the server sent, with price, minimum spend, expiry
 * time stamp and status left unparsed, and is Serializable so it can be written out by Java
 * serialization.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 代金券；验证代金券接口也返回此实体（status为空时没有该代金券）
 */
public class VoucherEntity implements Serializable {
	// 代金券编号
	private String vid;
	// 商家名称
	private String name;
	// 金额
	private String price;
	// 满多少可用
	private String start_price;
	// 使用范围类型
	private String type;
	// 有效期截止（时间戳）
	private String edate;
	// 使用说明
	private String text;
	// 状态：1待使用，2已失效，3已过期，4已消费
	private String status;
	// 验证失败的信息
	private String msg;

	public String getVid() {
		return vid;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getStart_price() {
		return start_price;
	}

	public String getType() {
		return type;
	}

	public String getEdate() {
		return edate;
	}

	public String getText() {
		return text;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Returns "" rather than null, so callers can show or compare the failure message without a
	 * null check.
	 */
	public String getMsg() {
		return msg == null ? "" : msg;
	}
}
