/*
 * One answer option, with its id and text, as the server sends it.
 */
package com.zalvifen.entity;

/**
 * 问卷题目的一个选项：选项id和内容
 */
public class WenDaAnswerEntity {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
