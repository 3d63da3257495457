/*
 * Carries one detail record as a serializable bean: text content, a nickname, several picture and
 * face strings, a price-sheet string, a long createtime, and int ids and flags. Each field has a
 * plain getter/setter pair that stores and returns values unchanged. No getter supplies a default,
 * so unset String fields read as null and unset numeric fields read as 0.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so one is computed from the class structure; changing the
 * fields makes earlier serialized instances fail to deserialize.
 */
public class SquareDetailData implements Serializable {
	private String b_picture;
	private String content;
	/**
	 * createtime is a long, unlike the int fields, so it can hold values beyond the int range;
	 * this class neither converts nor checks it.
	 */
	private long createtime;
	private int eid;
	private int id;
	private int isreply;
	private String m_comface;
	private String m_picture;
	private String m_priceSheet;
	private int mid;
	private String nickname;
	/**
	 * picture through picture4 are four separate fields rather than a list, so code that handles
	 * all of them must call each getter and deal with null ones itself.
	 */
	private String picture;
	private String picture2;
	private String picture3;
	private String picture4;
	private int review;
	private String s_comface;
	private String s_picture;
	private String subtype;
	private int typeid;

	public String getB_picture() {
		return b_picture;
	}

	public String getContent() {
		return content;
	}

	public long getCreatetime() {
		return createtime;
	}

	public int getEid() {
		return eid;
	}

	public int getId() {
		return id;
	}

	public int getIsreply() {
		return isreply;
	}

	public String getM_comface() {
		return m_comface;
	}

	public String getM_picture() {
		return m_picture;
	}

	public String getM_priceSheet() {
		return m_priceSheet;
	}

	public int getMid() {
		return mid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPicture() {
		return picture;
	}

	public String getPicture2() {
		return picture2;
	}

	public String getPicture3() {
		return picture3;
	}

	public String getPicture4() {
		return picture4;
	}

	public int getReview() {
		return review;
	}

	public String getS_comface() {
		return s_comface;
	}

	public String getS_picture() {
		return s_picture;
	}

	public String getSubtype() {
		return subtype;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setB_picture(String b_picture) {
		this.b_picture = b_picture;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsreply(int isreply) {
		this.isreply = isreply;
	}

	public void setM_comface(String m_comface) {
		this.m_comface = m_comface;
	}

	public void setM_picture(String m_picture) {
		this.m_picture = m_picture;
	}

	public void setM_priceSheet(String m_priceSheet) {
		this.m_priceSheet = m_priceSheet;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}

	public void setPicture3(String picture3) {
		this.picture3 = picture3;
	}

	public void setPicture4(String picture4) {
		this.picture4 = picture4;
	}

	public void setReview(int review) {
		this.review = review;
	}

	public void setS_comface(String s_comface) {
		this.s_comface = s_comface;
	}

	public void setS_picture(String s_picture) {
		this.s_picture = s_picture;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
}
