/*
 * Carries one nearby entry as twelve string fields, including a distance, coordinates and a
 * nickname, each with a plain getter and setter and no conversion.
 */
package com.zalvifen.entity;

/**
 * Unlike MyVipEntity, this class does not implement Serializable, so instances cannot go through
 * Java object serialization as they are.
 */
public class NearNeighborEntity {

	/**
	 * distance is text, not a number, so sorting by it needs parsing first, because string order
	 * puts "10" before "9".
	 */
	private String distance;
	private String guanjialevel;
	private String is_yezhu;
	private String lat;
	private String lng;
	private String m_comface;
	private String mid;
	private String nickname;
	private String qianming;
	private String rank;
	private String remark;
	private String snsid;
	/**
	 * Every getter returns the raw field, so unset values come back as null.
	 */
	public String getDistance() {
		return distance;
	}
	public String getGuanjialevel() {
		return guanjialevel;
	}
	public String getIs_yezhu() {
		return is_yezhu;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	public String getM_comface() {
		return m_comface;
	}
	public String getMid() {
		return mid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getQianming() {
		return qianming;
	}
	public String getRank() {
		return rank;
	}
	public String getRemark() {
		return remark;
	}
	public String getSnsid() {
		return snsid;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setGuanjialevel(String guanjialevel) {
		this.guanjialevel = guanjialevel;
	}
	public void setIs_yezhu(String is_yezhu) {
		this.is_yezhu = is_yezhu;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setM_comface(String m_comface) {
		this.m_comface = m_comface;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setQianming(String qianming) {
		this.qianming = qianming;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSnsid(String snsid) {
		this.snsid = snsid;
	}
	
	

}
