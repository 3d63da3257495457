/*
 * Holds a pushed custom message as five String fields, each stored unchanged by its setter and
 * null until set. All values, including notificationType, are plain text, so callers that branch
 * on the type must match its exact string.
 */
package com.zalvifen.entity;

/**
 * 此类为JPush推送的自定义消息实体 需要后台与此实体一致,从而解析json数据
 *
 */
public class JPushEntity {
	private String extra;//默认为null
	private String pushId;
	private String notificationId;
	private String notificationTitle;
	private String notificationType;
	public String getExtra() {
		return extra;
	}
	public String getNotificationId() {
		return notificationId;
	}
	public String getNotificationTitle() {
		return notificationTitle;
	}
	public String getNotificationType() {
		return notificationType;
	}

	public String getPushId() {
		return pushId;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}


	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}


	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}


	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}


	public void setPushId(String pushId) {
		this.pushId = pushId;
	}
	
}
