/*
 * Holds one auction summary: title, picture, id and top score as Strings, and start and end times
 * as longs.
 */
package com.zalvifen.entity;

public class IntegralAuctionEntity {
	
	//title:积分拍活动标题    m_picurl:积分拍图片   id:积分拍id string 不需要转int
	private long endtime,startTime;
	private String id,m_picurl,title,topScore;
	public long getEndtime() {
		return endtime;
	}
	public String getId() {
		return id;
	}
	public String getM_picurl() {
		return m_picurl;
	}
	public long getStartTime() {
		return startTime;
	}
	public String getTitle() {
		return title;
	}
	public String getTopScore() {
		return topScore;
	}
	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setM_picurl(String m_picurl) {
		this.m_picurl = m_picurl;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTopScore(String topScore) {
		this.topScore = topScore;
	}

}
