/*
 * Comment list response that adds a num value and a list of TieziCommentEntity to the fields of
 * MessageResponseEntity, created from JSON text by getInstance.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class TieziCommentListResponseEntity extends MessageResponseEntity {
	private String num;
	/**
	 * No setter is declared, so a default-built instance returns null here.
	 */
	private ArrayList<TieziCommentEntity> list;

	/**
	 * 描 述 :从 JSON 解析实例
	 */
	public static TieziCommentListResponseEntity getInstance(String json) {
		// Parsing is left to JsonUtils.
		return JsonUtils.fromJson(json,
				TieziCommentListResponseEntity.class);
	}

	public ArrayList<TieziCommentEntity> getList() {
		return list;
	}

	public String getNum() {
		return num;
	}

}
