/*
 * Holds the details of one activity as plain strings, filled through setters and read back through
 * getters. Every field, including counts, flags and dates, is kept as text, so callers parse or
 * compare the values themselves. The two image setters differ from the rest: they store the server
 * image prefix followed by the given path, so getImageUrl01 returns a full address rather than the
 * value that was passed in.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 活动详情 Entity
 */
public class ActivityDetailEntity implements Serializable {
	private String id;
	private String cid;
	// 活动类型：2为商品活动
	private String tid;
	// 商品id
	private String pid;
	// 类别名字
	private String typeTitle;
	// 关注人数
	private String interest;
	// 截止时间
	private String dateInfo;
	// 报名人数
	private String canYu;
	// 报名人数上限
	private String canYus;
	// 主题
	private String title;
	// 发起方
	private String from;
	// 活动详情
	private String hdContent;
	private String imageUrl01;
	private String imageUrl02;
	private String address;
	// 是否可以报名
	private String isBaoming;
	// 是否可以关注
	private String isGuanzhu;
	// 倒计时时间差
	private String finishDate;
	private String startDate;
	private String endDate;
	// 是否已报名
	private String yiBaoming;
	// 是否已关注
	private String yiZan;
	// 是否已提醒
	private String yiRemind;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTypeTitle() {
		return typeTitle;
	}

	public void setTypeTitle(String typeTitle) {
		this.typeTitle = typeTitle;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getDateInfo() {
		return dateInfo;
	}

	public void setDateInfo(String dateInfo) {
		this.dateInfo = dateInfo;
	}

	public void setCanYu(String canYu) {
		this.canYu = canYu;
	}

	public String getCanYus() {
		return canYus;
	}

	public void setCanYus(String canYus) {
		this.canYus = canYus;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getHdContent() {
		return hdContent;
	}

	public void setHdContent(String hdContent) {
		this.hdContent = hdContent;
	}

	public String getImageUrl01() {
		return imageUrl01;
	}

	/**
	 * 与MyActivityEntity相同，图片地址加上SERVER_IMAGE_URL前缀
	 */
	public void setImageUrl01(String imageUrl01) {
		// The prefix is added on each call, so a value that already carries it ends up with it
		// twice; pass only the path. By Java string concatenation, a null argument is stored as
		// the prefix followed by the text null.
		this.imageUrl01 = UrlData.SERVER_IMAGE_URL + imageUrl01;
	}

	public void setImageUrl02(String imageUrl02) {
		// Adds the same prefix as setImageUrl01.
		this.imageUrl02 = UrlData.SERVER_IMAGE_URL + imageUrl02;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsBaoming() {
		return isBaoming;
	}

	public void setIsBaoming(String isBaoming) {
		// Stored exactly as received; this class does not interpret the flag's values.
		this.isBaoming = isBaoming;
	}

	public String getIsGuanzhu() {
		return isGuanzhu;
	}

	public void setIsGuanzhu(String isGuanzhu) {
		this.isGuanzhu = isGuanzhu;
	}

	public void setFinishDate(String finishDate) {
		// Stored as given, with no conversion into a time value here.
		this.finishDate = finishDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		// startDate and endDate are kept as received, and their format is not checked.
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getYiBaoming() {
		return yiBaoming;
	}

	public void setYiBaoming(String yiBaoming) {
		this.yiBaoming = yiBaoming;
	}

	public String getYiZan() {
		return yiZan;
	}

	public void setYiZan(String yiZan) {
		this.yiZan = yiZan;
	}

	public String getYiRemind() {
		return yiRemind;
	}

	public void setYiRemind(String yiRemind) {
		this.yiRemind = yiRemind;
	}
}
