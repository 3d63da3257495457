/*
 * Carries one dry-clean order record: two groups of create and change data, a run of numbered
 * FieldNNNN columns, user and payment values, status flags and a detail list of
 * QingXiDingDanTypeEntity entries. Every scalar value, amounts and counts included, is a String,
 * so numeric use needs parsing and must allow for null, which each field holds until set. Getters
 * and setters copy only references, so the detail list passed in or handed out is shared with this
 * object. toString joins every field into one line.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

/**
 * 干洗衣服订单信息<br/>
 */
public class GanXiDingDanEntity {

	/**
	 * id and InfoID are two separate identifiers; nothing in this class ties one to the other.
	 */
	private String id;
	private String InfoID;
	/**
	 * CreateCode, CreateName and CreateDate mirror the ChangeCode, ChangeName and ChangeDate group
	 * below; dates are plain strings with no format checked here.
	 */
	private String CreateCode;
	private String CreateName;
	private String CreateDate;
	private String ChangeCode;
	private String ChangeName;
	private String ChangeDate;
	/**
	 * The numbered fields run from Field8976 to Field9001 and then from Field9029 to Field9032;
	 * only those with a trailing note carry a stated meaning, and the rest pass through unchanged.
	 */
	private String Field8976;
	/**
	 * The service name is plain text; the detail list holds the line entries separately.
	 */
	private String Field8977;// 服务名称
	private String Field8978;
	private String Field8979;
	private String Field8980;
	private String Field8981;
	private String Field8982;
	private String Field8983;
	private String Field8984;
	private String Field8985;
	/**
	 * The user's remark is free text and may be empty or null.
	 */
	private String Field8986;// 用户备注
	private String Field8987;
	private String Field8988;
	private String Field8989;
	/**
	 * Separate from the balance field further down; the two are set and read independently.
	 */
	private String Field8990;// 用户余额
	/**
	 * Order time is kept as text with no format enforced.
	 */
	private String Field8991;// 下单时间
	/**
	 * paytype below also holds a payment method; each has its own setter, so they are not kept in
	 * step.
	 */
	private String Field8992;// 支付方式
	private String Field8993;// 送货地址
	/**
	 * Amounts here and in Field8996, Field8997 and Field9000 are strings; this class adds none of
	 * them up.
	 */
	private String Field8994;// 实际价格
	private String Field8995;
	private String Field8996;// 平台币支付
	private String Field8997;// 支付宝支付
	private String Field8998;// 联系人
	/**
	 * Stored as text, so leading zeros or a plus sign survive.
	 */
	private String Field8999;// 手机号
	private String Field9000;// 二次费用
	private String Field9001;
	/**
	 * The expected and actual piece counts are both strings and are not compared here.
	 */
	private String Field9029;// 预计件数
	private String Field9030;// 实际件数
	private String Field9031;// 送货方式
	/**
	 * Order state is text; compare it as a string, not as a number.
	 */
	private String Field9032;// 订单状态
	private String mid;// username
	private String eid;
	private String nceid;
	private String paytype;// 支付方式
	/**
	 * is_pay, status, isdel and issendto_aijiejia are flags kept as text; their accepted values
	 * are not checked in this class.
	 */
	private String is_pay;
	private String status;// 订单是否成功
	private String isdel;
	private String issendto_aijiejia;
	private String balance;
	/**
	 * Null until set; the list is held by reference, not copied.
	 */
	private ArrayList<QingXiDingDanTypeEntity> detail;
	
	/**
	 * These getters only read fields; none parse, default or copy, so a field that was never set
	 * reads as null.
	 */
	public String getBalance() {
		return balance;
	}
	public String getChangeCode() {
		return ChangeCode;
	}
	public String getChangeDate() {
		return ChangeDate;
	}
	public String getChangeName() {
		return ChangeName;
	}
	public String getCreateCode() {
		return CreateCode;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public String getCreateName() {
		return CreateName;
	}
	/**
	 * Returns the stored list itself, so edits by the caller change this order.
	 */
	public ArrayList<QingXiDingDanTypeEntity> getDetail() {
		return detail;
	}
	public String getEid() {
		return eid;
	}
	/**
	 * Each numbered getter returns the column exactly as stored, with no conversion.
	 */
	public String getField8976() {
		return Field8976;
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
	public String getField8982() {
		return Field8982;
	}
	public String getField8983() {
		return Field8983;
	}
	public String getField8984() {
		return Field8984;
	}
	public String getField8985() {
		return Field8985;
	}
	public String getField8986() {
		return Field8986;
	}
	public String getField8987() {
		return Field8987;
	}
	public String getField8988() {
		return Field8988;
	}
	public String getField8989() {
		return Field8989;
	}
	public String getField8990() {
		return Field8990;
	}
	public String getField8991() {
		return Field8991;
	}
	public String getField8992() {
		return Field8992;
	}
	public String getField8993() {
		return Field8993;
	}
	public String getField8994() {
		return Field8994;
	}
	public String getField8995() {
		return Field8995;
	}
	public String getField8996() {
		return Field8996;
	}
	public String getField8997() {
		return Field8997;
	}
	public String getField8998() {
		return Field8998;
	}
	public String getField8999() {
		return Field8999;
	}
	public String getField9000() {
		return Field9000;
	}
	public String getField9001() {
		return Field9001;
	}
	public String getField9029() {
		return Field9029;
	}
	public String getField9030() {
		return Field9030;
	}
	public String getField9031() {
		return Field9031;
	}
	public String getField9032() {
		return Field9032;
	}
	public String getId() {
		return id;
	}
	public String getInfoID() {
		return InfoID;
	}
	public String getIs_pay() {
		return is_pay;
	}
	public String getIsdel() {
		return isdel;
	}
	public String getIssendto_aijiejia() {
		return issendto_aijiejia;
	}
	public String getMid() {
		return mid;
	}
	public String getNceid() {
		return nceid;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getStatus() {
		return status;
	}
	
	/**
	 * Setters assign the value directly, with no trimming or validation.
	 */
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setChangeCode(String changeCode) {
		ChangeCode = changeCode;
	}
	public void setChangeDate(String changeDate) {
		ChangeDate = changeDate;
	}
	public void setChangeName(String changeName) {
		ChangeName = changeName;
	}
	public void setCreateCode(String createCode) {
		CreateCode = createCode;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public void setCreateName(String createName) {
		CreateName = createName;
	}
	/**
	 * Keeps the caller's list, so later changes to it are seen here.
	 */
	public void setDetail(ArrayList<QingXiDingDanTypeEntity> detail) {
		this.detail = detail;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public void setField8976(String field8976) {
		Field8976 = field8976;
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
	public void setField8982(String field8982) {
		Field8982 = field8982;
	}
	public void setField8983(String field8983) {
		Field8983 = field8983;
	}
	public void setField8984(String field8984) {
		Field8984 = field8984;
	}
	public void setField8985(String field8985) {
		Field8985 = field8985;
	}
	public void setField8986(String field8986) {
		Field8986 = field8986;
	}
	public void setField8987(String field8987) {
		Field8987 = field8987;
	}
	public void setField8988(String field8988) {
		Field8988 = field8988;
	}
	public void setField8989(String field8989) {
		Field8989 = field8989;
	}
	public void setField8990(String field8990) {
		Field8990 = field8990;
	}
	public void setField8991(String field8991) {
		Field8991 = field8991;
	}
	public void setField8992(String field8992) {
		Field8992 = field8992;
	}
	public void setField8993(String field8993) {
		Field8993 = field8993;
	}
	public void setField8994(String field8994) {
		Field8994 = field8994;
	}
	public void setField8995(String field8995) {
		Field8995 = field8995;
	}
	public void setField8996(String field8996) {
		Field8996 = field8996;
	}
	public void setField8997(String field8997) {
		Field8997 = field8997;
	}
	public void setField8998(String field8998) {
		Field8998 = field8998;
	}
	public void setField8999(String field8999) {
		Field8999 = field8999;
	}
	public void setField9000(String field9000) {
		Field9000 = field9000;
	}
	public void setField9001(String field9001) {
		Field9001 = field9001;
	}
	public void setField9029(String field9029) {
		Field9029 = field9029;
	}
	public void setField9030(String field9030) {
		Field9030 = field9030;
	}
	public void setField9031(String field9031) {
		Field9031 = field9031;
	}
	public void setField9032(String field9032) {
		Field9032 = field9032;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInfoID(String infoID) {
		InfoID = infoID;
	}
	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}
	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}
	public void setIssendto_aijiejia(String issendto_aijiejia) {
		this.issendto_aijiejia = issendto_aijiejia;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setNceid(String nceid) {
		this.nceid = nceid;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Null fields print as the text null, and the detail list prints each element through its own
	 * toString, so the output grows with the number of entries.
	 */
	@Override
	public String toString() {
		return "GanXiDingDanEntity [id=" + id + ", InfoID=" + InfoID + ", CreateCode=" + CreateCode + ", CreateName="
				+ CreateName + ", CreateDate=" + CreateDate + ", ChangeCode=" + ChangeCode + ", ChangeName="
				+ ChangeName + ", ChangeDate=" + ChangeDate + ", Field8976=" + Field8976 + ", Field8977=" + Field8977
				+ ", Field8978=" + Field8978 + ", Field8979=" + Field8979 + ", Field8980=" + Field8980 + ", Field8981="
				+ Field8981 + ", Field8982=" + Field8982 + ", Field8983=" + Field8983 + ", Field8984=" + Field8984
				+ ", Field8985=" + Field8985 + ", Field8986=" + Field8986 + ", Field8987=" + Field8987 + ", Field8988="
				+ Field8988 + ", Field8989=" + Field8989 + ", Field8990=" + Field8990 + ", Field8991=" + Field8991
				+ ", Field8992=" + Field8992 + ", Field8993=" + Field8993 + ", Field8994=" + Field8994 + ", Field8995="
				+ Field8995 + ", Field8996=" + Field8996 + ", Field8997=" + Field8997 + ", Field8998=" + Field8998
				+ ", Field8999=" + Field8999 + ", Field9000=" + Field9000 + ", Field9001=" + Field9001 + ", Field9029="
				+ Field9029 + ", Field9030=" + Field9030 + ", Field9031=" + Field9031 + ", Field9032=" + Field9032
				+ ", mid=" + mid + ", eid=" + eid + ", nceid=" + nceid + ", paytype=" + paytype + ", is_pay=" + is_pay
				+ ", status=" + status + ", isdel=" + isdel + ", issendto_aijiejia=" + issendto_aijiejia + ", detail="
				+ detail + "]";
	}
}
