/*
 * Models a billing response made of a status, a message and a list of ZhangDanJiaoFeiListEntity
 * entries. Callers build it from raw response text with getInstance, which passes the string and
 * this class to JsonUtils.fromJson, then read status, msg and list through the getters; toString
 * nests each entry's own toString inside the list.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class ZhangDanJiaoFeiResponseEntity {

	private String status;
	private String msg;
	private ArrayList<ZhangDanJiaoFeiListEntity> list;
	public String getMsg() {
		return msg;
	}
	public ArrayList<ZhangDanJiaoFeiListEntity> getList() {
		return list;
	}
	public String getStatus() {
		return status;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setList(ArrayList<ZhangDanJiaoFeiListEntity> list) {
		this.list = list;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public String toString() {
		return "ZhangDanJiaoFeiResponseEntity{" +
				"status='" + status + '\'' +
				", msg='" + msg + '\'' +
				", list=" + list +
				'}';
	}

	/**
	 * Builds an instance straight from the raw response string through JsonUtils.
	 */
	public static ZhangDanJiaoFeiResponseEntity getInstance (String response) {
		return JsonUtils.fromJson(response,ZhangDanJiaoFeiResponseEntity.class);
	}
}
