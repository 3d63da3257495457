/*
 * One list post with text, up to eight relative image paths, counts and the users who liked it.
 * mid and type read as "" and zan reads as "0" when missing; the other getters may return null.
 * ZanMan and NickName model the nested like list.
 */
package com.zalvifen.entity;

import java.util.List;

/**
 * 帖子列表中的一条帖子
 */
public class TieziListItemData {
	// 帖子id
	private String id;
	// 发帖人id
	private String mid;
	// 帖子类型
	private String type;
	// 标题
	private String title;
	// 内容
	private String content;
	// 发帖时间（秒）
	private String createtime;
	// 发帖人昵称
	private String nickname;
	// 发帖人头像（相对SERVER_IMAGE_URL）
	private String s_comface;
	// 图片1（相对SERVER_IMAGE_URL）
	private String img1;
	/**
	 * img2 to img8 follow img1; an empty slot is null.
	 */
	private String img2;
	private String img3;
	private String img4;
	private String img5;
	private String img6;
	private String img7;
	private String img8;
	// 点赞数
	private String zan;
	// 评论数
	private String cmtnum;
	// 点赞人
	private ZanMan zanlist;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * "" instead of null, so comparing it with the current user id does not throw.
	 */
	public String getMid() {
		return mid == null ? "" : mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	/**
	 * "" when missing, so post type checks need no null guard.
	 */
	public String getType() {
		return type == null ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Seconds as a string; parse it before any time formatting.
	 */
	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getS_comface() {
		return s_comface;
	}

	public void setS_comface(String s_comface) {
		this.s_comface = s_comface;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImg3() {
		return img3;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getImg4() {
		return img4;
	}

	public void setImg4(String img4) {
		this.img4 = img4;
	}

	public String getImg5() {
		return img5;
	}

	public void setImg5(String img5) {
		this.img5 = img5;
	}

	public String getImg6() {
		return img6;
	}

	public void setImg6(String img6) {
		this.img6 = img6;
	}

	public String getImg7() {
		return img7;
	}

	public void setImg7(String img7) {
		this.img7 = img7;
	}

	public String getImg8() {
		return img8;
	}

	public void setImg8(String img8) {
		this.img8 = img8;
	}

	/**
	 * A missing like count reads as "0", so parsing it to a number for display does not fail on
	 * null.
	 */
	public String getZan() {
		return zan == null ? "0" : zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	/**
	 * No fallback, unlike zan; parse it with a null check.
	 */
	public String getCmtnum() {
		return cmtnum;
	}

	public void setCmtnum(String cmtnum) {
		this.cmtnum = cmtnum;
	}

	/**
	 * Null when the post has no like data; check it before reading status or list.
	 */
	public ZanMan getZanlist() {
		return zanlist;
	}

	/**
	 * 点赞人列表，status为"0"时有点赞
	 */
	public static class ZanMan {
		/**
		 * "0" means likes are present, per the class comment; nothing here checks other values.
		 */
		private String status;
		/**
		 * The nicknames of likers in the order received; may be null.
		 */
		private List<NickName> list;

		public String getStatus() {
			return status;
		}

		public List<NickName> getList() {
			return list;
		}
	}

	/**
	 * 点赞人昵称
	 */
	public static class NickName {
		/**
		 * A liker's nickname as received; may be null.
		 */
		private String nickname;

		public String getNickname() {
			return nickname;
		}
	}
}
