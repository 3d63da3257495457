/*
 * Response wrapper whose getInstance turns response text into an instance through
 * JsonUtils.fromJson; the member it carries has no setter and is read through getMember.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class LoginMemberResponseEntity extends MessageResponseEntity {
	private LoginMemberEntity member;

	public static LoginMemberResponseEntity getInstance(String response) {
		LoginMemberResponseEntity member = JsonUtils
				.fromJson(response, LoginMemberResponseEntity.class);
		return member;
	}

	public LoginMemberEntity getMember() {
		return member;
	}
}
