/*
 * Pairs a message string with a list whose element type is not declared, so callers must cast each
 * element they read.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class GroupBuyTicketEntity {
	private ArrayList list;
	private String msg;

	public ArrayList getList() {
		return list;
	}

	public String getMsg() {
		return msg;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
