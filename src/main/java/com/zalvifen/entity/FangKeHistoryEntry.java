/*
 * Parses the visitor history reply into a list of ListFangKeHistoryEntry.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 访客历史记录接口返回实体，status为"401"时没有记录
 */
public class FangKeHistoryEntry extends MessageResponseEntity {
	private ArrayList<ListFangKeHistoryEntry> data;

	public static FangKeHistoryEntry getInstance(String json) {
		return JsonUtils.fromJson(json, FangKeHistoryEntry.class);
	}

	/**
	 * No null fallback here: a reply with no records can leave this null.
	 */
	public ArrayList<ListFangKeHistoryEntry> getData() {
		return data;
	}
}
