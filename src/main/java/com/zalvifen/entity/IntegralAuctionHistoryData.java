/*
 * Holds one past-auction entry as four String fields, with topScore kept as text; each setter
 * stores its argument unchanged.
 */
package com.zalvifen.entity;

public class IntegralAuctionHistoryData {
	/**
	 * 积分拍 往期拍卖
	 */
	
	private String title,m_picurl,topScore,id;

	public String getId() {
		return id;
	}

	public String getM_picurl() {
		return m_picurl;
	}

	public String getTitle() {
		return title;
	}

	public String getTopScore() {
		return topScore;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setM_picurl(String m_picurl) {
		this.m_picurl = m_picurl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopScore(String topScore) {
		this.topScore = topScore;
	}
	
	
	
	
	
	
	
	
	

}
