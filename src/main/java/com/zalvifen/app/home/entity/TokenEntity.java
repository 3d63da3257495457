/*
 * Response of an int code, a message, and a data value that is a single string rather than an
 * object.
 */
package com.zalvifen.app.home.entity;

/**
 * 智能控制台令牌返回类
 */
public class TokenEntity {

	private int code;
	private String message;
	private String data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}

}
