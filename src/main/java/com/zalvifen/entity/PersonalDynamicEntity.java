/*
 * One personal post, holding the text, up to eight relative image paths and counts. It is
 * read-only and every field is a string.
 */
package com.zalvifen.entity;

/**
 * 个人动态（帖子）
 */
public class PersonalDynamicEntity {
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
	 * img2 to img8 follow img1; an unused slot is null.
	 */
	private String img2;
	private String img3;
	private String img4;
	private String img5;
	private String img6;
	private String img7;
	private String img8;
	// 评论数
	private String cmtnum;
	// 点赞数
	private String zan;

	public String getId() {
		return id;
	}

	public String getMid() {
		return mid;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Seconds stored as a string; parse it and multiply by 1000 for millisecond time APIs.
	 */
	public String getCreatetime() {
		return createtime;
	}

	public String getNickname() {
		return nickname;
	}

	public String getS_comface() {
		return s_comface;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg2() {
		return img2;
	}

	public String getImg3() {
		return img3;
	}

	public String getImg4() {
		return img4;
	}

	public String getImg5() {
		return img5;
	}

	public String getImg6() {
		return img6;
	}

	public String getImg7() {
		return img7;
	}

	public String getImg8() {
		return img8;
	}

	/**
	 * Counts are strings and may be null, so parse them with care.
	 */
	public String getCmtnum() {
		return cmtnum;
	}

	public String getZan() {
		return zan;
	}
}
