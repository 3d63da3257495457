/*
 * Mutable record of seven strings for one entry of SearchNeighborResponseEntity's volist, with
 * plain getters and setters and no logic of its own.
 */
package com.zalvifen.entity;

public class SearchNeighborEntity {
	private String guanjialevel;
	private String id;
	private String isyezhu;
	private String m_comface;
	private String nickname;
	private String rank;
	/**
	 * A single snsid here, where RemindNeighborEntity keeps friend_snsid and my_snsid; the other
	 * six fields share names with that class.
	 */
	private String snsid;
	public String getGuanjialevel() {
		return guanjialevel;
	}
	public String getId() {
		return id;
	}
	public String getIsyezhu() {
		return isyezhu;
	}
	public String getM_comface() {
		return m_comface;
	}
	public String getNickname() {
		return nickname;
	}
	public String getRank() {
		return rank;
	}
	public String getSnsid() {
		return snsid;
	}
	public void setGuanjialevel(String guanjialevel) {
		this.guanjialevel = guanjialevel;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsyezhu(String isyezhu) {
		this.isyezhu = isyezhu;
	}
	public void setM_comface(String m_comface) {
		this.m_comface = m_comface;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setSnsid(String snsid) {
		this.snsid = snsid;
	}
	
	

	
}
