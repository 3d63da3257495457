/*
 * One private message. The setters let the app build a local message before it is sent, and flag
 * tracks its send state.
 */
package com.zalvifen.entity;

/**
 * 私信对话中的一条消息
 */
public class DialogDataEntity {
	private int id;
	// 发送者id
	private int mid;
	private String content;
	// 发送时间（秒）
	private int createtime;
	/**
	 * Set only; this class has no getter for nickname.
	 */
	private String nickname;
	// 发送者头像地址
	private String sComface;
	/**
	 * 发送状态：-1发送失败，0已发送，1发送中
	 */
	private int flag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCreatetime() {
		return createtime;
	}

	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * 没有头像时返回""
	 */
	public String getsComface() {
		// Null becomes "" so an image loader is never handed null.
		return sComface == null ? "" : sComface;
	}

	public void setsComface(String sComface) {
		this.sComface = sComface;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * Expected values are -1, 0 and 1; nothing here checks the range.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
