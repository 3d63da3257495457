/*
 * Serializable bundle of a user's standing figures. Most values are Strings, but next_level and
 * beat are ints, so those two read 0 when unset while the rest read null. toString lists all ten
 * fields in declaration order for logging.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class UserOtherInfoEntity implements Serializable{


	/**
	 * Fixed at 1L, so serialized instances remain readable after compatible changes such as adding
	 * a field.
	 */
	private static final long serialVersionUID = 1L;
	private String score;//积分
	private String experience;//经验值
	private String level;//等级
	private String balance;//余额
	private String title;//等级称呼
	/**
	 * Nothing here relates next_level or beat to level or score. Keeping these figures consistent
	 * is up to whoever fills the object.
	 */
	private int next_level;
	private int beat;
	private String myaddr;//所在地
	private String sex;//性别
	private String score_rank;//排名
	public String getScore() {
		return score;
	}
	public String getExperience() {
		return experience;
	}
	public String getLevel() {
		return level;
	}
	public String getBalance() {
		return balance;
	}
	public String getTitle() {
		return title;
	}
	public int getNext_level() {
		return next_level;
	}
	public int getBeat() {
		return beat;
	}
	public String getMyaddr() {
		return myaddr;
	}
	public String getSex() {
		return sex;
	}
	public String getScore_rank() {
		return score_rank;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setNext_level(int next_level) {
		this.next_level = next_level;
	}
	public void setBeat(int beat) {
		this.beat = beat;
	}
	public void setMyaddr(String myaddr) {
		this.myaddr = myaddr;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public void setScore_rank(String score_rank) {
		this.score_rank = score_rank;
	}
	@Override
	public String toString() {
		return "UserOtherInfoEntity [score=" + score + ", experience="
				+ experience + ", level=" + level + ", balance=" + balance
				+ ", title=" + title + ", next_level=" + next_level
				+ ", beat=" + beat + ", myaddr=" + myaddr + ", sex=" + sex
				+ ", score_rank=" + score_rank + "]";
	}
	
	
	
	
}
