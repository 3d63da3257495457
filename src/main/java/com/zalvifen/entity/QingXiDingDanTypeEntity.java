/*
 * A plain bean of String fields for one record. It holds change and create codes, dates and names,
 * a numbered run from Field9002 to Field9028, an id and an InfoID. Each field has one getter and
 * one setter and no other logic, so every value, including null or an empty string, is stored and
 * returned exactly as given. The numbered run skips Field9023. toString shows only part of the
 * record.
 */
package com.zalvifen.entity;

public class QingXiDingDanTypeEntity {
	/**
	 * Codes, dates and names are raw Strings; nothing here parses or checks a date's format, so a
	 * date reads back as the same text it was set with.
	 */
	private String ChangeCode;
	private String ChangeDate;
	private String ChangeName;
	private String CreateCode;
	private String CreateDate;
	private String CreateName;
	/**
	 * Field9002 through Field9028 are stored and returned verbatim, with no defaults or
	 * conversion, in the same order as their getters and setters below.
	 */
	private String Field9002;
	private String Field9003;
	private String Field9004;
	private String Field9005;
	private String Field9006;
	private String Field9007;
	private String Field9008;
	private String Field9009;
	private String Field9010;
	private String Field9011;
	private String Field9012;
	private String Field9013;
	private String Field9014;
	private String Field9015;
	private String Field9016;
	private String Field9017;
	private String Field9018;
	private String Field9019;
	private String Field9020;
	private String Field9021;
	/**
	 * The sequence jumps from Field9022 to Field9024, so this class has no field or accessor for a
	 * Field9023 value.
	 */
	private String Field9022;
	private String Field9024;
	private String Field9025;
	private String Field9026;
	private String Field9027;
	private String Field9028;
	/**
	 * id is lower case while InfoID keeps its capitals; their accessors are getId/setId and
	 * getInfoID/setInfoID.
	 */
	private String id;
	private String InfoID;
	
	/**
	 * Getters return the stored reference with no fallback, so any field that was never set reads
	 * as null.
	 */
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
	public String getField9002() {
		return Field9002;
	}
	public String getField9003() {
		return Field9003;
	}
	public String getField9004() {
		return Field9004;
	}
	public String getField9005() {
		return Field9005;
	}
	public String getField9006() {
		return Field9006;
	}
	public String getField9007() {
		return Field9007;
	}
	public String getField9008() {
		return Field9008;
	}
	public String getField9009() {
		return Field9009;
	}
	public String getField9010() {
		return Field9010;
	}
	public String getField9011() {
		return Field9011;
	}
	public String getField9012() {
		return Field9012;
	}
	public String getField9013() {
		return Field9013;
	}
	public String getField9014() {
		return Field9014;
	}
	public String getField9015() {
		return Field9015;
	}
	public String getField9016() {
		return Field9016;
	}
	public String getField9017() {
		return Field9017;
	}
	public String getField9018() {
		return Field9018;
	}
	public String getField9019() {
		return Field9019;
	}
	public String getField9020() {
		return Field9020;
	}
	public String getField9021() {
		return Field9021;
	}
	public String getField9022() {
		return Field9022;
	}
	public String getField9024() {
		return Field9024;
	}
	public String getField9025() {
		return Field9025;
	}
	public String getField9026() {
		return Field9026;
	}
	public String getField9027() {
		return Field9027;
	}
	public String getField9028() {
		return Field9028;
	}
	public String getId() {
		return id;
	}
	public String getInfoID() {
		return InfoID;
	}
	/**
	 * Setters take any value, including null or "", with no validation, and a later call simply
	 * overwrites the earlier one.
	 */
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
	public void setField9002(String field9002) {
		Field9002 = field9002;
	}
	public void setField9003(String field9003) {
		Field9003 = field9003;
	}
	public void setField9004(String field9004) {
		Field9004 = field9004;
	}
	public void setField9005(String field9005) {
		Field9005 = field9005;
	}
	public void setField9006(String field9006) {
		Field9006 = field9006;
	}
	public void setField9007(String field9007) {
		Field9007 = field9007;
	}
	public void setField9008(String field9008) {
		Field9008 = field9008;
	}
	public void setField9009(String field9009) {
		Field9009 = field9009;
	}
	public void setField9010(String field9010) {
		Field9010 = field9010;
	}
	public void setField9011(String field9011) {
		Field9011 = field9011;
	}
	public void setField9012(String field9012) {
		Field9012 = field9012;
	}
	public void setField9013(String field9013) {
		Field9013 = field9013;
	}
	public void setField9014(String field9014) {
		Field9014 = field9014;
	}
	public void setField9015(String field9015) {
		Field9015 = field9015;
	}
	public void setField9016(String field9016) {
		Field9016 = field9016;
	}
	public void setField9017(String field9017) {
		Field9017 = field9017;
	}
	public void setField9018(String field9018) {
		Field9018 = field9018;
	}
	public void setField9019(String field9019) {
		Field9019 = field9019;
	}
	public void setField9020(String field9020) {
		Field9020 = field9020;
	}
	public void setField9021(String field9021) {
		Field9021 = field9021;
	}
	public void setField9022(String field9022) {
		Field9022 = field9022;
	}
	public void setField9024(String field9024) {
		Field9024 = field9024;
	}
	public void setField9025(String field9025) {
		Field9025 = field9025;
	}
	public void setField9026(String field9026) {
		Field9026 = field9026;
	}
	public void setField9027(String field9027) {
		Field9027 = field9027;
	}
	public void setField9028(String field9028) {
		Field9028 = field9028;
	}
	/**
	 * This is the only setter that needs this, because its parameter has exactly the same name as
	 * the field; in the other setters the parameter differs from the field by the case of its
	 * first letter.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setInfoID(String infoID) {
		InfoID = infoID;
	}
	/**
	 * Prints only Field9014 through Field9022, under the label GanXiDingDanTypeEntity. The change
	 * and create fields, the other numbered fields, id and InfoID do not appear, so two records
	 * whose nine printed fields match give identical output.
	 */
	@Override
	public String toString() {
		return "GanXiDingDanTypeEntity [Field9014=" + Field9014
				+ ", Field9015=" + Field9015 + ", Field9016=" + Field9016
				+ ", Field9017=" + Field9017 + ", Field9018=" + Field9018
				+ ", Field9019=" + Field9019 + ", Field9020=" + Field9020
				+ ", Field9021=" + Field9021 + ", Field9022=" + Field9022
				+ "]";
	}
	
	

}
