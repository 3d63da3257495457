/*
 * Parses the available payment types reply. It carries its own code and message and does not
 * extend MessageResponseEntity.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 可用支付方式接口返回实体：code为"200"时data为可用的支付方式代码
 */
public class PayTypeEntity {
	/**
	 * Success is code "200", not the status field used by the other replies.
	 */
	private String code;
	private String message;
	private ArrayList<String> data;

	public static PayTypeEntity getInstance(String json) {
		return JsonUtils.fromJson(json, PayTypeEntity.class);
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Payment type codes as strings; no null fallback.
	 */
	public ArrayList<String> getData() {
		return data;
	}
}
