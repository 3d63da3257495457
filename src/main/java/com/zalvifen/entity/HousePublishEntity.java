/*
 * Holds one house listing as a serializable bean in which every value, including price, floors,
 * coordinates and dates, is kept as a String with no parsing or checks. Some fields start as empty
 * strings and others start as null, so what a getter returns before its setter runs depends on the
 * declaration. Each setter stores its argument as given, and passing null can replace an
 * empty-string default.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class HousePublishEntity implements Serializable{

	/**
	 * 房屋发布信息实体
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields with no initializer (id, username, mobile, price, is_chanzhen, picture1 to picture4,
	 * ename, flag, types, eaddress, createtime, quyu) start as null, and the four catdate fields
	 * are set to null explicitly. The rest start as empty strings. For example, on a fresh object
	 * getRoom() returns "" but getPrice() returns null.
	 */
	private String id,username,mobile,price,room = "",hall = "",floor = "",total_floor = ""
	,is_chanzhen,picture1,picture2,picture3,picture4,housenum = "",ename,area = "",flag,
	types,eaddress,catdate1 = null,catdate2 = null,catdate3 = null,catdate4 = null,schooling = "",housepic = "",createtime,
	quyu,advantage = "",chaoxiang = "",house_type = "",chanquan = "",peizhi = "",years = "",daylight = "",decorate = "";
	/**
	 * The picurl0 to picurl3 group is separate from picture1 to picture4. It is numbered from zero
	 * and defaults to empty strings, and setting one group never changes the other.
	 */
	private String picurl0 = "",picurl1 = "",picurl2 = "",picurl3 = "";
	/**
	 * Coordinates are stored as text, and nothing here converts or validates them. A caller that
	 * needs numbers must parse lng and lat itself and handle the empty default.
	 */
	private String lng = "",lat = "",huilding = "";
	public String getAdvantage() {
		return advantage;
	}
	public String getArea() {
		return area;
	}
	/**
	 * Returns null until setCatdate1 runs, because catdate1 is initialized to null rather than to
	 * an empty string. The same holds for the other three catdate getters.
	 */
	public String getCatdate1() {
		return catdate1;
	}
	public String getCatdate2() {
		return catdate2;
	}
	public String getCatdate3() {
		return catdate3;
	}
	public String getCatdate4() {
		return catdate4;
	}
	public String getChanquan() {
		return chanquan;
	}
	public String getChaoxiang() {
		return chaoxiang;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getDaylight() {
		return daylight;
	}
	public String getDecorate() {
		return decorate;
	}
	public String getEaddress() {
		return eaddress;
	}
	public String getEname() {
		return ename;
	}
	public String getFlag() {
		return flag;
	}
	public String getFloor() {
		return floor;
	}
	public String getHall() {
		return hall;
	}
	public String getHouse_type() {
		return house_type;
	}
	public String getHousenum() {
		return housenum;
	}
	public String getHousepic() {
		return housepic;
	}
	public String getHuilding() {
		return huilding;
	}
	/**
	 * Returns null on a fresh object, because id has no initializer.
	 */
	public String getId() {
		return id;
	}
	public String getIs_chanzhen() {
		return is_chanzhen;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	public String getMobile() {
		return mobile;
	}
	public String getPeizhi() {
		return peizhi;
	}
	public String getPicture1() {
		return picture1;
	}
	public String getPicture2() {
		return picture2;
	}
	public String getPicture3() {
		return picture3;
	}
	public String getPicture4() {
		return picture4;
	}
	public String getPicurl0() {
		return picurl0;
	}
	
	public String getPicurl1() {
		return picurl1;
	}
	public String getPicurl2() {
		return picurl2;
	}
	public String getPicurl3() {
		return picurl3;
	}
	public String getPrice() {
		return price;
	}
	public String getQuyu() {
		return quyu;
	}
	public String getRoom() {
		return room;
	}
	public String getSchooling() {
		return schooling;
	}
	public String getTotal_floor() {
		return total_floor;
	}
	public String getTypes() {
		return types;
	}
	public String getUsername() {
		return username;
	}
	public String getYears() {
		return years;
	}
	/**
	 * Setters store the argument unchanged. Passing null here replaces the empty-string default,
	 * and getAdvantage() then returns null.
	 */
	public void setAdvantage(String advantage) {
		this.advantage = advantage;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setCatdate1(String catdate1) {
		this.catdate1 = catdate1;
	}
	public void setCatdate2(String catdate2) {
		this.catdate2 = catdate2;
	}
	public void setCatdate3(String catdate3) {
		this.catdate3 = catdate3;
	}
	public void setCatdate4(String catdate4) {
		this.catdate4 = catdate4;
	}
	public void setChanquan(String chanquan) {
		this.chanquan = chanquan;
	}
	public void setChaoxiang(String chaoxiang) {
		this.chaoxiang = chaoxiang;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setDaylight(String daylight) {
		this.daylight = daylight;
	}
	public void setDecorate(String decorate) {
		this.decorate = decorate;
	}
	public void setEaddress(String eaddress) {
		this.eaddress = eaddress;
	}
	public void setEname(String ename) {
		this.ename = ename;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public void setHall(String hall) {
		this.hall = hall;
	}
	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}
	public void setHousenum(String housenum) {
		this.housenum = housenum;
	}
	public void setHousepic(String housepic) {
		this.housepic = housepic;
	}
	public void setHuilding(String huilding) {
		this.huilding = huilding;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_chanzhen(String is_chanzhen) {
		this.is_chanzhen = is_chanzhen;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setPeizhi(String peizhi) {
		this.peizhi = peizhi;
	}
	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}
	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}
	public void setPicture3(String picture3) {
		this.picture3 = picture3;
	}
	public void setPicture4(String picture4) {
		this.picture4 = picture4;
	}
	public void setPicurl0(String picurl0) {
		this.picurl0 = picurl0;
	}
	public void setPicurl1(String picurl1) {
		this.picurl1 = picurl1;
	}
	public void setPicurl2(String picurl2) {
		this.picurl2 = picurl2;
	}
	public void setPicurl3(String picurl3) {
		this.picurl3 = picurl3;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setQuyu(String quyu) {
		this.quyu = quyu;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	public void setSchooling(String schooling) {
		this.schooling = schooling;
	}
	public void setTotal_floor(String total_floor) {
		this.total_floor = total_floor;
	}
	public void setTypes(String types) {
		this.types = types;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setYears(String years) {
		this.years = years;
	}
	
	

}
