/*
 * Wraps a parsed shake-record reply. getIntance hands the raw JSON text to JsonUtils.fromJson with
 * this class as the target. The result carries a code string, with the record list held in msg
 * rather than in a separately named list field.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 我的摇一摇记录Response
 * 
 */
public class MyShakeRecordResponseEntity {

	private String code;
	private ArrayList<MyShakeRecordEntity> msg;

	public static MyShakeRecordResponseEntity getIntance(String json) {
		MyShakeRecordResponseEntity entity = JsonUtils
				.fromJson(json, MyShakeRecordResponseEntity.class);
		return entity;
	}

	public String getCode() {
		return code;
	}

	public ArrayList<MyShakeRecordEntity> getMsg() {
		return msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(ArrayList<MyShakeRecordEntity> msg) {
		this.msg = msg;
	}

}
