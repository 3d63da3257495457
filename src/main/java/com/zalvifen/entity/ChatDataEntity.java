/*
 * Mutable record for one chat item. Every field is a String, including ids, flags and the update
 * time. Each getter and setter reads or replaces its field directly, with no parsing, trimming or
 * checks, so callers convert any number or flag themselves.
 */
package com.zalvifen.entity;

public class ChatDataEntity {
	private String f_id;
	private String id;
	private String content;
	private String send_flag;
	/**
	 * types and state are Strings here, but ChatDateEntity has fields with the same names declared
	 * as int, so copying values between the two classes needs an explicit conversion.
	 */
	private String types;
	private String url;
	private String vodurl;
	private String pic;
	/**
	 * Kept as a String, whereas ChatDateEntity stores updatetime as a long, so the two records
	 * cannot be assigned field-for-field.
	 */
	private String updatetime;
	private String user_a;
	private String user_b;
	private String vod;
	private String state;
	
	public String getContent() {
		return content;
	}
	public String getF_id() {
		return f_id;
	}
	public String getId() {
		return id;
	}
	public String getPic() {
		return pic;
	}
	public String getSend_flag() {
		return send_flag;
	}
	public String getState() {
		return state;
	}
	public String getTypes() {
		return types;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public String getUrl() {
		return url;
	}
	public String getUser_a() {
		return user_a;
	}
	public String getUser_b() {
		return user_b;
	}
	public String getVod() {
		return vod;
	}
	public String getVodurl() {
		return vodurl;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setF_id(String f_id) {
		this.f_id = f_id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setSend_flag(String send_flag) {
		this.send_flag = send_flag;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setTypes(String types) {
		this.types = types;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUser_a(String user_a) {
		this.user_a = user_a;
	}
	public void setUser_b(String user_b) {
		this.user_b = user_b;
	}
	public void setVod(String vod) {
		this.vod = vod;
	}
	public void setVodurl(String vodurl) {
		this.vodurl = vodurl;
	}
}
