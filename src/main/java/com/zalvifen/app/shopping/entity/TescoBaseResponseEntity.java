/*
 * Holds a status and an info message as read-only strings, returned as stored so either may be
 * null.
 */
package com.zalvifen.app.shopping.entity;

/**
 * 功能描述:服务器基本类
 */
public class TescoBaseResponseEntity {

	private String status;
	private String info;
	public String getStatus() {
		return status;
	}
	public String getInfo() {
		return info;
	}
	
	
}
