/*
 * Holds a past auction entry's details together with its comments. It uses the same field names
 * and types as IntegralAuctionDetailEntity, minus jifen and times. The comments live in a list of
 * IntegralAuctionCommentData that the class creates itself.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class IntegralAuctionHistoryDetailData {

	private String id,mid,ename,userpic,nickname,title,m_picurl;
	/**
	 * These ints default to 0, including topScore, which is numeric here as in the live detail
	 * entity.
	 */
	private int num,level,ping_num,topScore;
	private long stime,paiTime,endTime;
	/**
	 * Starts as an empty list, so getList() can be iterated on a fresh object. setList replaces
	 * it, and passing null makes getList() return null.
	 */
	private ArrayList<IntegralAuctionCommentData> list = new ArrayList<IntegralAuctionCommentData>();
	public String getEname() {
		return ename;
	}
	public long getEndTime() {
		return endTime;
	}
	public String getId() {
		return id;
	}
	public int getLevel() {
		return level;
	}
	/**
	 * Returns the stored list itself, so adding to the result changes this object's comments.
	 */
	public ArrayList<IntegralAuctionCommentData> getList() {
		return list;
	}
	public String getM_picurl() {
		return m_picurl;
	}
	public String getMid() {
		return mid;
	}
	public String getNickname() {
		return nickname;
	}
	public int getNum() {
		return num;
	}
	public long getPaiTime() {
		return paiTime;
	}
	public int getPing_num() {
		return ping_num;
	}
	public long getStime() {
		return stime;
	}
	public String getTitle() {
		return title;
	}
	public int getTopScore() {
		return topScore;
	}
	public String getUserpic() {
		return userpic;
	}
	public void setEname(String ename) {
		this.ename = ename;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setList(ArrayList<IntegralAuctionCommentData> list) {
		this.list = list;
	}
	public void setM_picurl(String m_picurl) {
		this.m_picurl = m_picurl;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setPaiTime(long paiTime) {
		this.paiTime = paiTime;
	}
	public void setPing_num(int ping_num) {
		this.ping_num = ping_num;
	}
	public void setStime(long stime) {
		this.stime = stime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTopScore(int topScore) {
		this.topScore = topScore;
	}
	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}
	
	
	
	
	
	
	
	
	
}
