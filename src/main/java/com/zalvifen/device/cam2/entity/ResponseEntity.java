/*
 * Result code and message read from a device API JSON reply.
 */
package com.zalvifen.device.cam2.entity;

/**
 * 摄像机设备接口的返回：结果码与说明
 */
public class ResponseEntity {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
