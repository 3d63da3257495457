/*
 * Groups activities under one category and can be passed between screens as a Serializable object.
 * One constructor builds a normal category; the other carries only an error message and leaves id,
 * type and the list null.
 */
package com.zalvifen.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动类别 Entity：类别id、类别名和该类别下的活动
 */
public class ActivityCategoryEntity implements Serializable {
	// 类别id
	private String id;

	// 类别名
	private String type;

	// 该类别下的活动
	private ArrayList<MyActivityEntity> activitys;

	/**
	 * 出错时的信息，只由错误信息的构造方法设置
	 */
	public String errorMsg;

	/**
	 * 错误信息的构造方法
	 */
	public ActivityCategoryEntity(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public ActivityCategoryEntity(String id, String type, ArrayList<MyActivityEntity> activitys) {
		this.id = id;
		this.type = type;
		this.activitys = activitys;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public ArrayList<MyActivityEntity> getActivitys() {
		// Returns a new empty list when none was set, as on an error instance. Anything added to
		// that returned list is not kept.
		return activitys == null ? new ArrayList<MyActivityEntity>() : activitys;
	}
}
