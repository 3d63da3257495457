/*
 * Holds the state of one auction entry as a plain bean: text values as Strings, counts and scores
 * as ints, and time values as longs. Every setter stores its argument unchanged, and no field is
 * derived from another.
 */
package com.zalvifen.entity;

public class IntegralAuctionDetailEntity {
	
//	id:积分拍店铺id(ep_auction_id) mid:用户id ename:店铺名称   userpic:用户头像   
//	nickname:用户名  paiTime:拍的时间 	ping_num:竞拍人数  topScore:目前最高积分
//	 jifen:自己竞拍积分 times:牛人  stime:手机返回时间 endTime:结束时间
//	level:焦点停留在第level个店铺

	private String id,mid,ename,userpic,nickname,title,m_picurl;
	/**
	 * These int fields default to 0, so a fresh object reports a top score, own bid and bidder
	 * count of zero. topScore is an int here, while IntegralAuctionEntity and
	 * IntegralAuctionHistoryData keep it as a String.
	 */
	private int num,topScore,level,jifen,ping_num;
	/**
	 * All four time values share the long type. Nothing in this class converts or compares them,
	 * so callers that compare stime with endTime must do it themselves.
	 */
	private long paiTime,times,stime,endTime;
	public String getEname() {
		return ename;
	}
	public long getEndTime() {
		return endTime;
	}
	public String getId() {
		return id;
	}
	public int getJifen() {
		return jifen;
	}
	public int getLevel() {
		return level;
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
	public long getTimes() {
		return times;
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
	public void setJifen(int jifen) {
		this.jifen = jifen;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	/**
	 * The parameter name differs from the field, but the value is stored in m_picurl as passed.
	 */
	public void setM_picurl(String mpicurl) {
		this.m_picurl = mpicurl;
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
	public void setTimes(long times) {
		this.times = times;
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
