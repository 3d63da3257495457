/*
 * One questionnaire in the prize quiz list, held as server strings; it is Serializable so it can
 * go through Java serialization as one object.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 有奖问答的一份问卷
 */
public class YouJiangWenDaListEntity implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	// 问卷id
	private String id;
	private String title;
	// 副标题，作为答题页面的标题
	private String subtitle;
	// 发布者
	private String name;
	// 更新时间（秒）
	private String updatetime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getName() {
		return name;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
