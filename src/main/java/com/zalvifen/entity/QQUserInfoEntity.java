/*
 * Profile fields returned by QQ login.
 */
package com.zalvifen.entity;

/**
 * QQ用户信息：昵称、性别、头像地址
 */
public class QQUserInfoEntity {
	private String nickname;
	private String gender;
	// 100x100的QQ头像地址
	private String figureurl_qq_2;

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getFigureurl_qq_2() {
		return figureurl_qq_2;
	}
}
