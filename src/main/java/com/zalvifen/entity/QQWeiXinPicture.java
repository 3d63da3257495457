/*
 * Holds a status, a message and one QQWeiXinMemberEntity kept in the img field, with a toString
 * that prints all three.
 */
package com.zalvifen.entity;

public class QQWeiXinPicture {
	private QQWeiXinMemberEntity img;
	private String msg;
	private String status;
	public QQWeiXinMemberEntity getImg() {
		return img;
	}

	public String getMsg() {
		return msg;
	}

	public String getStatus() {
		return status;
	}

	
	/**
	 * Writes img despite its name, and getImg reads back the same object; code that fills this
	 * bean by setter name must call setMember.
	 */
	public void setMember(QQWeiXinMemberEntity img) {
		this.img = img;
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
				+ ",img" + img + "]";
	}
		
}
