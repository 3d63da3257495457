/*
 * Parses a JSON response through getIntance into a MessageResponseEntity subclass that holds a
 * balance, a detail string and a list of QingXiTypeEntity entries, each of which holds
 * QingXiItemEntity items. toString prints only that list, under the label GanXiEntity.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class QingXiEntity extends MessageResponseEntity {
    
	private String balance;
	private String detail;
	private ArrayList<QingXiTypeEntity> volist;

	/**
	 * The factory is spelled getIntance, and callers must use that exact name.
	 */
	public static QingXiEntity getIntance(String json) {
		return JsonUtils.fromJson(json, QingXiEntity.class);
	}

	public String getBalance() {
		return balance;
	}

	public String getDetail() {
		return detail;
	}

	public ArrayList<QingXiTypeEntity> getVolist() {
		return volist;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setVolist(ArrayList<QingXiTypeEntity> volist) {
		this.volist = volist;
	}


	@Override
	public String toString() {
		return "GanXiEntity [volist=" + volist + "]";
	}

	
}
