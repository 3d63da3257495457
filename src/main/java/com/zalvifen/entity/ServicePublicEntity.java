/*
 * Carries one service worker's public profile as twenty string fields, each with a plain getter
 * and setter and no validation or defaults, so unset fields read back as null. The class is
 * Serializable, and every field is a String, so the object holds nothing else that has to
 * serialize.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class ServicePublicEntity implements Serializable {

	/**
	 * Fixed at 1, so the JVM does not derive a version from the class shape, and adding or
	 * removing fields does not by itself stop older serialized instances from loading.
	 */
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String name;                                       //人员姓名
	/**
	 * A single String here, unlike the list of the same name in ServiceTypeBEntity.
	 */
	private String sub;
	private String salary;
	private String old;
	private String picurl;
	private String tedian;                                         //个人特点
    private String pingfen;                                          //评分
    private String jiguan;
    private String picurl2;
    private String fuwunum;
    private String shenfenzheng;
    /**
     * Coordinates are kept as text, so callers must parse lng and lat before any distance or map
     * use and decide how to treat null or non-numeric values.
     */
    private String lng;
    private String lat;
    private String peitime;
    private String scope;                                           //服务范围
    private String year;
    private String pingjia;
    private String fuwuhour;
    private String shuoming;
	public String getFuwuhour() {
		return fuwuhour;
	}
	public String getFuwunum() {
		return fuwunum;
	}
	public String getId() {
		return id;
	}
	public String getJiguan() {
		return jiguan;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	public String getName() {
		return name;
	}
	public String getOld() {
		return old;
	}
	public String getPeitime() {
		return peitime;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getPicurl2() {
		return picurl2;
	}
	public String getPingfen() {
		return pingfen;
	}
	public String getPingjia() {
		return pingjia;
	}
	public String getSalary() {
		return salary;
	}
	public String getScope() {
		return scope;
	}
	public String getShenfenzheng() {
		return shenfenzheng;
	}
	public String getShuoming() {
		return shuoming;
	}
	public String getSub() {
		return sub;
	}
	public String getTedian() {
		return tedian;
	}
	public String getYear() {
		return year;
	}
	public void setFuwuhour(String fuwuhour) {
		this.fuwuhour = fuwuhour;
	}
	public void setFuwunum(String fuwunum) {
		this.fuwunum = fuwunum;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setJiguan(String jiguan) {
		this.jiguan = jiguan;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOld(String old) {
		this.old = old;
	}
	public void setPeitime(String peitime) {
		this.peitime = peitime;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public void setPicurl2(String picurl2) {
		this.picurl2 = picurl2;
	}
	public void setPingfen(String pingfen) {
		this.pingfen = pingfen;
	}
	public void setPingjia(String pingjia) {
		this.pingjia = pingjia;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	public void setShenfenzheng(String shenfenzheng) {
		this.shenfenzheng = shenfenzheng;
	}
	public void setShuoming(String shuoming) {
		this.shuoming = shuoming;
	}
	public void setSub(String sub) {
		this.sub = sub;
	}
	public void setTedian(String tedian) {
		this.tedian = tedian;
	}
	public void setYear(String year) {
		this.year = year;
	}
	
	@Override
	public String toString() {
		// Lists fifteen of the twenty fields: peitime, year, pingjia, fuwuhour and shuoming are
		// left out, so logs built from toString will not show them.
		return "ServicePublicEntity [id=" + id + ", name=" + name + ", sub="
				+ sub + ", salary=" + salary + ", old=" + old + ", picurl="
				+ picurl + ", tedian=" + tedian + ", pingfen=" + pingfen
				+ ", jiguan=" + jiguan + ", picurl2=" + picurl2 + ", fuwunum="
				+ fuwunum + ", shenfenzheng=" + shenfenzheng + ", lng=" + lng
				+ ", lat=" + lat + ", scope=" + scope + "]";
	}
	
    
	
	



}
