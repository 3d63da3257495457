/*
 * Mutable record of eleven string fields for one entry of RemindNeighborResponseEntity's volist,
 * with plain getters and setters and no logic of its own.
 */
package com.zalvifen.entity;

public class RemindNeighborEntity {
	/**
	 * Two identifiers, friend_snsid and my_snsid, are kept apart here, whereas
	 * SearchNeighborEntity carries a single snsid.
	 */
	private String friend_snsid;
	private String guanjialevel;
	private String id;
	private String isyezhu;
	private String m_comface;
	private String member_id;
	private String my_snsid;
	private String nickname;
	/**
	 * rank and updatetime are plain text like every other field, so any numeric or time comparison
	 * needs parsing by the caller.
	 */
	private String rank;
	private String remark;
	private String updatetime;
	/**
	 * Accessor names keep the underscores of their fields, e.g. getFriend_snsid and setM_comface.
	 */
	public String getFriend_snsid() {
		return friend_snsid;
	}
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
	public String getMember_id() {
		return member_id;
	}
	public String getMy_snsid() {
		return my_snsid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getRank() {
		return rank;
	}
	public String getRemark() {
		return remark;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setFriend_snsid(String friend_snsid) {
		this.friend_snsid = friend_snsid;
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
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public void setMy_snsid(String my_snsid) {
		this.my_snsid = my_snsid;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	
}
