/*
 * Holds one comment as a bean with five String fields, an int mid and a long updatetime.
 */
package com.zalvifen.entity;

public class IntegralAuctionCommentData {
	
//	content:评论内容 nickname:用户昵称 updatetime:创建时间  

	private String content,f_id,id,nickname,picurl;
	/**
	 * Primitive fields default to 0 rather than null, so a value that was never set reads back as
	 * 0 and cannot be told apart from a real zero.
	 */
	private int mid;
	private long updatetime;
	public String getContent() {
		return content;
	}
	public String getF_id() {
		return f_id;
	}
	public String getId() {
		return id;
	}
	public int getMid() {
		return mid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPicurl() {
		return picurl;
	}
	public long getUpdatetime() {
		return updatetime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setF_id(String f_id) {
		this.f_id = f_id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMid(int mid) {
		this.mid = mid;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}
	
}
