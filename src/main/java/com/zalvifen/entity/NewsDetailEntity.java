/*
 * Holds one news item, and its createtime getter returns formatted text instead of the stored
 * value.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.TimeFormatUtils;

public class NewsDetailEntity extends MessageResponseEntity{

	private String city;
	private String content;
	private String createtime;
	private String id;
	private String img1;
	private String title;
	/**
	 * 单条解析
	 */
	public static NewsDetailEntity getInstance(String result){
		return JsonUtils.fromJson(result, NewsDetailEntity.class);
	}
	public String getCity() {
		return city;
	}
	
	public String getContent() {
		return content;
	}
	public String getCreatetime() {
		// Long.valueOf throws NumberFormatException if createtime is null or non-numeric.
		// Otherwise the number is passed to TimeFormatUtils.formatEpochSeconds with the pattern
		// shown.
		return TimeFormatUtils.formatEpochSeconds(Long.valueOf(createtime), "MM-dd HH:mm");
	}
	public String getId() {
		return id;
	}
	public String getImg1() {
		return img1;
	}
	public String getTitle() {
		return title;
	}
}
