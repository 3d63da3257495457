/*
 * Holds one winner record (code, enttime, nickname, s_comface), all strings, read and written
 * through plain accessors. A getter returns null for any field that was never set.
 */
package com.zalvifen.app.home.entity;

public class WelfareWinnersEntity {
	private String code;
	private String enttime;
	private String nickname;
	private String s_comface;

	public String getCode() {
		return code;
	}

	public String getEnttime() {
		return enttime;
	}

	public String getNickname() {
		return nickname;
	}

	public String getS_comface() {
		return s_comface;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setEnttime(String enttime) {
		this.enttime = enttime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setS_comface(String s_comface) {
		this.s_comface = s_comface;
	}

}
