/*
 * Holds one row of the welfare list: id, title, picture, prince, benefit, the startdate and
 * enddate strings, startrob and endrob, counters such as noti_num and prize_num, and the ints
 * diff, stage, tktime and is_noti. Strings stay null until set, and the int fields default to 0.
 * Unlike WelfaresDetailEntity, no getter here substitutes an empty string for null, so list code
 * must guard each string itself.
 */
package com.zalvifen.app.home.entity;

/*
 * 福利界面列表对象
 */
public class WelfaresEntity {
	private String id;
	private String benefit;
	private String can;
	private String can_x;
	private String enddate;
	private String endrob;
	/**
	 * A string, not a boolean, so any test on it has to compare text.
	 */
	private String finish;
	private String noti_num;
	private String picture;
	private String prize_num;
	private String title;
	/**
	 * Stored as text, so sorting or summing by this value needs parsing, and a non-numeric value
	 * would fail at that point, not here.
	 */
	private String prince;
	/**
	 * startrob and endrob are kept separate from startdate and enddate, and no setter derives one
	 * pair from the other.
	 */
	private String startrob;
	private String startdate;
	private int diff;
	private int stage;
	private int tktime;
	private int is_noti;

	public String getId() {
		return id;
	}

	public String getBenefit() {
		return benefit;
	}

	public String getCan() {
		return can;
	}

	public String getCan_x() {
		return can_x;
	}

	public String getEnddate() {
		return enddate;
	}

	public String getEndrob() {
		return endrob;
	}

	public String getFinish() {
		return finish;
	}

	public String getNoti_num() {
		return noti_num;
	}

	public String getPicture() {
		return picture;
	}

	public String getPrize_num() {
		return prize_num;
	}

	public String getTitle() {
		return title;
	}

	public String getPrince() {
		return prince;
	}

	public String getStartrob() {
		return startrob;
	}

	public int getDiff() {
		return diff;
	}

	public int getStage() {
		return stage;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setBenefit(String benefit) {
		this.benefit = benefit;
	}

	public void setCan(String can) {
		this.can = can;
	}

	public void setCan_x(String can_x) {
		this.can_x = can_x;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setEndrob(String endrob) {
		this.endrob = endrob;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public void setNoti_num(String noti_num) {
		this.noti_num = noti_num;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPrize_num(String prize_num) {
		this.prize_num = prize_num;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrince(String prince) {
		this.prince = prince;
	}

	public void setStartrob(String startrob) {
		this.startrob = startrob;
	}

	public void setDiff(int diff) {
		this.diff = diff;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	/**
	 * These accessors for startdate, tktime and is_noti come after the others but work the same
	 * way.
	 */
	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public int getTktime() {
		return tktime;
	}

	public int getIs_noti() {
		return is_noti;
	}

	public void setTktime(int tktime) {
		this.tktime = tktime;
	}

	public void setIs_noti(int is_noti) {
		this.is_noti = is_noti;
	}
}
