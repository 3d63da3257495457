/*
 * Carries the full detail of one welfare item, mostly as strings plus three int fields. Every
 * getter returns its field unchanged, with no default and no derived value. Unset string fields
 * therefore read as null. The object is a plain holder: it is filled through its setters or by
 * whatever builds it, such as the welfare detail response type, and then read back field by field.
 */
package com.zalvifen.app.home.entity;

public class MyWelfaresDetailEntity {
	private String address;
	private String can_x;
	private String code;
	private String content;
	private String emailaddress;
	private String gid;
	private String id;
	private String is_used;
	private String mypic;
	private String name;
	private String p_enddate;
	private String p_startdate;
	private String phone;
	private String prince;
	private String receiveadd;
	private String supplier;
	private String title;
	private String userid;
	private String op_hours;
	/**
	 * stage, is_noti and tkTime are primitives, so each reads 0 until set. A stored 0 can't be
	 * told apart from a value that never arrived. Changing them to Integer would let null mark
	 * absence, but it would also change the getter and setter signatures that callers use.
	 */
	private int stage;
	private int is_noti;
	private int tkTime;

	/**
	 * Like every getter in this class, this returns null rather than a default when the field was
	 * never filled. Callers must check before using the value.
	 */
	public String getAddress() {
		return address;
	}

	public String getCan_x() {
		return can_x;
	}

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	public String getEmailaddress() {
		return emailaddress;
	}

	public String getGid() {
		return gid;
	}

	public String getId() {
		return id;
	}

	public int getIs_noti() {
		return is_noti;
	}

	public String getIs_used() {
		return is_used;
	}

	public String getMypic() {
		return mypic;
	}

	public String getName() {
		return name;
	}

	public String getOp_hours() {
		return op_hours;
	}

	public String getP_enddate() {
		return p_enddate;
	}

	public String getP_startdate() {
		return p_startdate;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrince() {
		return prince;
	}

	public String getReceiveadd() {
		return receiveadd;
	}

	public int getStage() {
		return stage;
	}

	public String getSupplier() {
		return supplier;
	}

	public String getTitle() {
		return title;
	}

	public int getTkTime() {
		return tkTime;
	}

	public String getUserid() {
		return userid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCan_x(String can_x) {
		this.can_x = can_x;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEmailaddress(String emailaddress) {
		this.emailaddress = emailaddress;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_noti(int is_noti) {
		this.is_noti = is_noti;
	}

	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}

	public void setMypic(String mypic) {
		this.mypic = mypic;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOp_hours(String op_hours) {
		this.op_hours = op_hours;
	}

	public void setP_enddate(String p_enddate) {
		this.p_enddate = p_enddate;
	}

	public void setP_startdate(String p_startdate) {
		this.p_startdate = p_startdate;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPrince(String prince) {
		this.prince = prince;
	}

	public void setReceiveadd(String receiveadd) {
		this.receiveadd = receiveadd;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTkTime(int tkTime) {
		this.tkTime = tkTime;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
