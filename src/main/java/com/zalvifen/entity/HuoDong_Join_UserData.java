/*
 * Holds one record of six String values as a serializable bean. Every field starts as null and
 * each setter stores its argument unchanged, so the getters return exactly what was last set.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class HuoDong_Join_UserData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String id, qid, mid, s_comface, nickname, userid;

	public String getId() {
		return id;
	}

	public String getMid() {
		return mid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getQid() {
		return qid;
	}

	public String getS_comface() {
		return s_comface;
	}

	public String getUserid() {
		return userid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setS_comface(String s_comface) {
		this.s_comface = s_comface;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
	

}
