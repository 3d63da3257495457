/*
 * Carries the reply from a coupon purchase: status and msg, then the purchase record's ids, mid,
 * creation date and is_pay flag. Each field is a plain String with a matching getter and setter
 * and no parsing or checks, so any value read may be null until set.
 */
package com.zalvifen.entity;

/**
 * 购买优惠券接口的返回<br/>
 */
public class GroupBuyCoupon {

	private String status;
	private String msg;
	private String id;
	private String deid;
	private String gid;
	private String pid;
	private String mid;
	private String cid;
	private String createdate;
	/**
	 * is_pay is kept as text; its accepted values are not defined in this class.
	 */
	private String is_pay;

	public String getCid() {
		return cid;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getDeid() {
		return deid;
	}

	public String getGid() {
		return gid;
	}

	public String getId() {
		return id;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public String getMid() {
		return mid;
	}

	public String getMsg() {
		return msg;
	}

	public String getPid() {
		return pid;
	}

	public String getStatus() {
		return status;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setDeid(String deid) {
		this.deid = deid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
