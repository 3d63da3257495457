/*
 * Service order reply whose pid is the new order number.
 */
package com.zalvifen.entity;

/**
 * 服务下单接口返回实体，pid为生成的订单号
 */
public class DingDanPidEntity extends MessageResponseEntity {
	private String pid;

	public String getPid() {
		return pid;
	}
}
