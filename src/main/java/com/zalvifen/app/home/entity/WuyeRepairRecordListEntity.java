/*
 * Read-only record of id, content, ctime, status and reply_count. Status and reply_count are
 * strings, so callers compare or parse them themselves.
 */
package com.zalvifen.app.home.entity;

/**
 * 物业报修记录
 */
public class WuyeRepairRecordListEntity {

	private String id;
	private String content;
	private String ctime;
	private String status;
	private String reply_count;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	public String getStatus() {
		return status;
	}

	public String getReply_count() {
		return reply_count;
	}

}
