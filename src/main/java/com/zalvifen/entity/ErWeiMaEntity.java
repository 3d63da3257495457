/*
 * Visitor pass reply; code holds the visitor verification code.
 */
package com.zalvifen.entity;

/**
 * 访客通行二维码接口返回实体，code为访客验证码
 */
public class ErWeiMaEntity extends MessageResponseEntity {
	private String code;

	public String getCode() {
		return code;
	}
}
