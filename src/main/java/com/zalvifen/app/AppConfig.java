/*
 * Static getters that read the current member and estate settings from the UserPreferences
 * singleton on every call. Nothing is cached here, so each call returns whatever is saved at that
 * moment.
 */
package com.zalvifen.app;

import com.zalvifen.utils.UserPreferences;

/**
 * 当前会员与小区的配置值，取自本机保存的用户偏好
 */
public class AppConfig {

	private static UserPreferences prefs() {
		// Relies on EstateApplication.onCreate having stored the application instance; before
		// that, getAppInstance returns null.
		return UserPreferences.getInstance(EstateApplication.getAppInstance());
	}

	/** 当前小区id */
	public static int getEnterpriseId() {
		return prefs().getEstateIdInt();
	}

	public static String getCity() {
		return prefs().getCity();
	}

	public static int getMemberId() {
		return prefs().getMid2();
	}

	public static String getPassword() {
		return prefs().getPassword();
	}

	/** 按键名取保存的配置值，如"is_set_pay_pwd" */
	public static String getConfigValue(String key) {
		return prefs().getStringByKey(key);
	}

	/** 查询支付方式时的条件：当前小区所在的区域id */
	public static String getPayTypeCondition() {
		return prefs().getCureId();
	}
}
