/*
 * getIntance builds this response through JsonUtils.fromJson. is_setPaypwd is a primitive int, so
 * when nothing sets it, it reads 0, and a missing value looks the same as zero.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class CheckIsSetPayPwdResponseEntity extends MessageResponseEntity {

	public static CheckIsSetPayPwdResponseEntity getIntance(String json) {
		return JsonUtils.fromJson(json, CheckIsSetPayPwdResponseEntity.class);
	}

	private int is_setPaypwd;

	/**
	 * @return the is_setPaypwd
	 */
	public int getIs_setPaypwd() {
		return is_setPaypwd;
	}

	/**
	 * @param is_setPaypwd
	 *            the is_setPaypwd to set
	 */
	public void setIs_setPaypwd(int is_setPaypwd) {
		this.is_setPaypwd = is_setPaypwd;
	}

}
