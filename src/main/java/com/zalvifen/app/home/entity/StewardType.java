package com.zalvifen.app.home.entity;

	/**
	 * Order of constants fixes ordinal() and values() positions; inserting one shifts every later
	 * index.
	 */
	public enum StewardType {
		COMMUNITY, // 社区管家
		LIFE, // 本地生活
		INTELLIGENT, // 智能硬件
		HEALTHY; // 健康管理
}
