/*
 * Holds one conversation row as plain strings, set field by field and read back through getters,
 * some of which replace missing values with defaults so that display code can skip null checks.
 */
package com.zalvifen.entity;

public class ConversationEntity {
	private String id;
	private String updatetime;
	private String f_id;
	private String nickname;
	private String user_a;
	private String user_b;
	private String state;
	private String unread;
	private String content;
	private String picurl;
	private String types;
    private String url;
    private String vodurl;
    

	public String getContent() {
		// A null content reads as an empty string, so callers can print or measure it directly.
		return content == null ? "" : content;
	}

	public String getF_id() {
		return f_id;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		// Falls back to user_b when nickname is null or empty, and getUser_b turns a null into an
		// empty string, so the result is never null; with nickname "" and user_b null the result
		// is "".
		return nickname != null && !"".equals(nickname) ? nickname : getUser_b();
	}

	public String getPicurl() {
		return picurl;
	}

	public String getState() {
		return state;
	}

	public String getTypes() {
		// Only null maps to "1"; an empty string set through setTypes is returned unchanged.
		return types == null ? "1" : types;
	}

	public String getUnread() {
		return unread;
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
		return user_b == null ? "" : user_b;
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

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public void setUnread(String unread) {
		this.unread = unread;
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

	public void setVodurl(String vodurl) {
		this.vodurl = vodurl;
	}

}
