/*
 * Plain record for one ranking row. Every field, including rank, score and mid, is a String.
 * Sorting or arithmetic therefore needs parsing first; compared as text, "10" orders before "9".
 */
package com.zalvifen.entity;

public class UserRankEntity {

	private String guanjialevel;
	private String mid;
	private String nickname;
	private String rank;
	private String score;
	public String getGuanjialevel() {
		return guanjialevel;
	}
	public String getMid() {
		return mid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getRank() {
		return rank;
	}
	public String getScore() {
		return score;
	}
	public void setGuanjialevel(String guanjialevel) {
		this.guanjialevel = guanjialevel;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setScore(String score) {
		this.score = score;
	}
	
	
}
