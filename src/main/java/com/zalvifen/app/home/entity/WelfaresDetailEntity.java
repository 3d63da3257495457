/*
 * Holds the full data of one welfare item: startdate and enddate strings, the int fields diff,
 * is_noti, stage and tktime, prize and supplier text, two picture fields and a group of *_times
 * strings. Only getReceiveadd, getSummary and getSupplier turn null into an empty string. Every
 * other getter can return null, so callers that display or compare those values must guard against
 * it.
 */
package com.zalvifen.app.home.entity;

/*
 * 福利详情对象
 */
public class WelfaresDetailEntity {
	/**
	 * One of six parallel *_times strings (blue, diamond, gold, learner, super, white). None of
	 * them is parsed here, so any counting or comparing is left to the caller.
	 */
	private String blue_times;
	private String can;
	private String can_x;
	private String city;
	private String content;
	private String diamond_times;
	/**
	 * This and the other int fields cannot hold null, so a reply that omits them and one that
	 * sends 0 both read as 0.
	 */
	private int diff;
	private String enddate;
	private String gid;
	private String gold_times;
	private int is_noti;
	private String learner_times;
	/**
	 * Kept apart from picture below, and the two are stored and returned independently.
	 */
	private String pic;// 图片
	private String picture;
	/**
	 * The price stays as text, with no parsing or formatting done here.
	 */
	private String prince;// 价格
	private String prize_intro;// 产品简介
	private String prize_num;
	private String prize_title;// 中奖产品标题
	private String receiveadd;// 领取地址
	private String sid;
	private int stage;
	private String startdate;
	private String summary;// 福利简介
	private String super_times;
	private String supid;
	private String supplier;// 供应商名称
	private String title;// 标题
	private int tktime;
	private String white_times;

	public String getBlue_times() {
		return blue_times;
	}

	public String getCan() {
		return can;
	}

	public String getCan_x() {
		return can_x;
	}

	public String getCity() {
		return city;
	}

	public String getContent() {
		return content;
	}

	public String getDiamond_times() {
		return diamond_times;
	}

	public int getDiff() {
		return diff;
	}

	public String getEnddate() {
		return enddate;
	}

	public String getGid() {
		return gid;
	}

	public String getGold_times() {
		return gold_times;
	}

	public int getIs_noti() {
		return is_noti;
	}

	public String getLearner_times() {
		return learner_times;
	}

	public String getPic() {
		return pic;
	}

	public String getPicture() {
		return picture;
	}

	public String getPrince() {
		return prince;
	}

	public String getPrize_intro() {
		return prize_intro;
	}

	public String getPrize_num() {
		return prize_num;
	}

	public String getPrize_title() {
		return prize_title;
	}

	/**
	 * Returns "" instead of null so callers can display or concatenate without a null check. An
	 * empty string that was set on purpose looks the same as an unset field.
	 */
	public String getReceiveadd() {
		return receiveadd == null ? "" : receiveadd;
	}

	public String getSid() {
		return sid;
	}

	public int getStage() {
		return stage;
	}

	public String getStartdate() {
		return startdate;
	}

	/**
	 * Follows the same null-to-empty rule as getReceiveadd.
	 */
	public String getSummary() {
		return summary == null ? "" : summary;
	}

	public String getSuper_times() {
		return super_times;
	}

	public String getSupid() {
		return supid;
	}

	/**
	 * Follows the same null-to-empty rule, unlike getTitle, which can still return null.
	 */
	public String getSupplier() {
		return supplier == null ? "" : supplier;
	}

	public String getTitle() {
		return title;
	}

	public int getTktime() {
		return tktime;
	}

	public String getWhite_times() {
		return white_times;
	}

	public void setBlue_times(String blue_times) {
		this.blue_times = blue_times;
	}

	public void setCan(String can) {
		this.can = can;
	}

	public void setCan_x(String can_x) {
		this.can_x = can_x;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDiamond_times(String diamond_times) {
		this.diamond_times = diamond_times;
	}

	public void setDiff(int diff) {
		this.diff = diff;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setGold_times(String gold_times) {
		this.gold_times = gold_times;
	}

	public void setIs_noti(int is_noti) {
		this.is_noti = is_noti;
	}

	public void setLearner_times(String learner_times) {
		this.learner_times = learner_times;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPrince(String prince) {
		this.prince = prince;
	}

	public void setPrize_intro(String prize_intro) {
		this.prize_intro = prize_intro;
	}

	public void setPrize_num(String prize_num) {
		this.prize_num = prize_num;
	}

	public void setPrize_title(String prize_title) {
		this.prize_title = prize_title;
	}

	/**
	 * Setters store values as given, with no validation or trimming. Setting null here, on summary
	 * or on supplier still reads back as an empty string.
	 */
	public void setReceiveadd(String receiveadd) {
		this.receiveadd = receiveadd;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setSuper_times(String super_times) {
		this.super_times = super_times;
	}

	public void setSupid(String supid) {
		this.supid = supid;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTktime(int tktime) {
		this.tktime = tktime;
	}

	public void setWhite_times(String white_times) {
		this.white_times = white_times;
	}
}
