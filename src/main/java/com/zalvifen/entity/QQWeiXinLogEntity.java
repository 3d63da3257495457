/*
 * Bundles a status and message with a QQWeiXinMemberEntity and a QQWeiXinLogEstateEntity in a
 * plain bean. toString prints status and msg, then the member and estate through their own
 * toString methods.
 */
package com.zalvifen.entity;

public class QQWeiXinLogEntity {
	private QQWeiXinLogEstateEntity estate;
	private QQWeiXinMemberEntity member;
	private String msg;
	/**
	 * status is a String, so compare it with equals rather than ==; a status that is never set
	 * reads as null.
	 */
	private String status;
	
	public QQWeiXinLogEstateEntity getEstate() {
		return estate;
	}
	public QQWeiXinMemberEntity getMember() {
		return member;
	}
	public String getMsg() {
		return msg;
	}
	public String getStatus() {
		return status;
	}
	public void setEstate(QQWeiXinLogEstateEntity estate) {
		this.estate = estate;
	}
	public void setMember(QQWeiXinMemberEntity member) {
		this.member = member;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public String toString() {
		return "QQWeiXinLogEntity [status=" + status + ", msg=" + msg
				+ ", member=" + member + ", estate=" + estate + "]";
	}
	
	
}
