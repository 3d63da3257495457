/*
 * Collects the fields of an order before it is turned into JSON. These are mid, eid, a merchant
 * id, the order lines as QingXiJsonEntity items, a balance, contact and address fields named by
 * number, and the delivery, visit-time, invoice and payment choices. Friendly setters such as
 * setContactName and setRemark write the same numbered fields as setField8977 and setField8986, so
 * either path fills the same slot and the last call wins. The service date, hour and minute,
 * count, price and totalPrice have setters only and are not printed by toString.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

/**
 * 订单，生成json
 *
 */
public class QingXiPostEntity{
	/**
	 * mid has no field comment and is stored verbatim.
	 */
	private String mid;
	/**
	 * 小区id号
	 */
	private String eid;
	/**
	 * 餐饮id号 不止一个商户=0
	 */
	private String nceid;
	/**
	 * 藏数据
	 * [{"id":"7|10431","remark":""},{"id":"6|10424","remark":""}
	 */
	private ArrayList<QingXiJsonEntity> order;
	/**
	 * 余额/0
	 */
	private String balance;
	/**
	 * 用户地址
	 */
	private String Field8980;
	/**
	 * 业主
	 */
	private String Field8981;
	/**
	 * 备注 没有商户0 只有一个商户填写 
	 * 传入json数据进行判定
	 */
	private String Field8986;
	/**
	 * 联系方式
	 */
	private String Field8985;
	/**
	 * 联系人
	 */
	private String Field8977;
    /**
     * 门址
     */
    private String Field8978;
	/**
	 * 联系方式
	 */
	private String Field8979;
	/**
	 * 请选择配送方式
	 */
	private String Field9029;
	/**
	 * 上门时间 和店长确定
	 */
	private String Field9031;
	/**
	 * 开票方式
	 */
	private String Field9032;
	/**
	 * 支付方式
	 */
	private String paytype;
	// 上门日期、时、分
	private String serviceDate;
	/**
	 * serviceHour and serviceMinute are kept apart from serviceDate as Strings; nothing here
	 * combines or validates them into a single time.
	 */
	private String serviceHour;
	private String serviceMinute;
	// 件数、单价、总价
	private String count;
	/**
	 * Nothing here derives totalPrice from count and price, so the caller must keep them
	 * consistent; for example, count "3" at price "10" needs totalPrice "30".
	 */
	private String price;
	private String totalPrice;
	
	public String getBalance() {
		return balance;
	}
	public String getEid() {
		return eid;
	}
	public String getField8977() {
		return Field8977;
	}
	public String getField8978() {
		return Field8978;
	}
	public String getField8979() {
		return Field8979;
	}
	public String getField8980() {
		return Field8980;
	}
	public String getField8981() {
		return Field8981;
	}
	public String getField8985() {
		return Field8985;
	}
	public String getField8986() {
		return Field8986;
	}
	public String getField9029() {
		return Field9029;
	}
	public String getField9031() {
		return Field9031;
	}
	public String getField9032() {
		return Field9032;
	}
	public String getMid() {
		return mid;
	}
	/**
	 * getNcid and setNcid read and write nceid. Their names differ from the field by one letter,
	 * and toString prints the value as ncid.
	 */
	public String getNcid() {
		return nceid;
	}
	public ArrayList<QingXiJsonEntity> getOrder() {
		return order;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public void setField8977(String field8977) {
		Field8977 = field8977;
	}
	public void setField8978(String field8978) {
		Field8978 = field8978;
	}
	public void setField8979(String field8979) {
		Field8979 = field8979;
	}
	public void setField8980(String field8980) {
		Field8980 = field8980;
	}
	public void setField8981(String field8981) {
		Field8981 = field8981;
	}
	public void setField8985(String field8985) {
		Field8985 = field8985;
	}
	public void setField8986(String field8986) {
		Field8986 = field8986;
	}
	public void setField9029(String field9029) {
		Field9029 = field9029;
	}
	public void setField9031(String field9031) {
		Field9031 = field9031;
	}
	public void setField9032(String field9032) {
		Field9032 = field9032;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setNcid(String nceid) {
		this.nceid = nceid;
	}
	public void setOrder(ArrayList<QingXiJsonEntity> order) {
		this.order = order;
	}
	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}
	public void setServiceHour(String serviceHour) {
		this.serviceHour = serviceHour;
	}
	public void setServiceMinute(String serviceMinute) {
		this.serviceMinute = serviceMinute;
	}
	// 联系人
	public void setContactName(String contactName) {
		// Writes Field8977, the same field as setField8977: calling setField8977("A") and then
		// setContactName("B") leaves "B".
		Field8977 = contactName;
	}
	// 联系方式
	public void setContactPhone(String contactPhone) {
		// Writes Field8979, not Field8985, even though both fields carry the contact-details
		// comment.
		Field8979 = contactPhone;
	}
	// 用户地址
	public void setServiceAddress(String serviceAddress) {
		// Writes Field8980, so setServiceAddress and setField8980 overwrite each other.
		Field8980 = serviceAddress;
	}
	// 备注
	public void setRemark(String remark) {
		// Writes Field8986, the field that setField8986 also sets.
		Field8986 = remark;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	@Override
	public String toString() {
		// Prints every field from mid through paytype, but leaves out the service date, hour and
		// minute, count, price and totalPrice.
		return "GanXiPostEntity [mid=" + mid + ", eid=" + eid + ", ncid=" + nceid
				+ ", order=" + order + ", balance=" + balance + ", Field8980="
				+ Field8980 + ", Field8981=" + Field8981 + ", Field8986="
				+ Field8986 + ", Field8985=" + Field8985 + ", Field8977="
				+ Field8977 + ", Field8978=" + Field8978 + ", Field8979="
				+ Field8979 + ", Field9029=" + Field9029 + ", Field9031="
				+ Field9031 + ", Field9032=" + Field9032 + ", paytype="
				+ paytype + "]";
	}
	
	
}
