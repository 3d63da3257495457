/*
 * Holds one saved shop record, with ids, rating, prices, discounts, contact details, coordinates
 * and hours, every field a string passed through unchanged by its accessors. Nothing here converts
 * or checks values, so any numeric or boolean use happens in the caller.
 */
package com.zalvifen.entity;

/**
 * 数据 Entity
 *
 */
public class MySaveEntity {
	// 商铺id
	private String id;

	/**
	 * uid, sid and mid are separate identifiers alongside id; none is checked against or derived
	 * from another.
	 */
	private String uid;

	private String sid;

	private String mid;

	private String grade;

	// true 是合作店
	private String ishezuo;

	// 人均消费
	private String price;

	// 星级评审
	private String overall_rating;

	private String name;

	/**
	 * Logo paths are returned raw; unlike MemberEntity.getM_comface, no server image prefix is
	 * added.
	 */
	private String m_logo;

	private String s_logo;

	// 用户优惠
	private String privilege;

	// 业主优惠
	private String yezhuyouhui;

	private String address;

	private String phone;

	private String introduce;

	/**
	 * Coordinates are text, so they need Double.parseDouble before map use, which throws
	 * NumberFormatException on an empty or non-numeric value and NullPointerException on null.
	 */
	private String lng;

	private String lat;

	// 营业时间
	private String shophours;

	private String pnum;

	// 平均消费
	private String avg_expense;

	/**
	 * Kept as received, with no date format imposed here.
	 */
	private String updatetime;

	public String getAddress() {
		return address;
	}

	public String getAvg_expense() {
		return avg_expense;
	}

	public String getGrade() {
		return grade;
	}

	public String getId() {
		return id;
	}

	public String getIntroduce() {
		return introduce;
	}

	/**
	 * Returns the text as stored, so a partner-shop check compares strings, for example
	 * "true".equals(getIshezuo()), rather than reading a boolean.
	 */
	public String getIshezuo() {
		return ishezuo;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getM_logo() {
		return m_logo;
	}

	public String getMid() {
		return mid;
	}

	public String getName() {
		return name;
	}

	public String getOverall_rating() {
		return overall_rating;
	}

	public String getPhone() {
		return phone;
	}

	public String getPnum() {
		return pnum;
	}

	/**
	 * price and avg_expense are both text; sums or averages need parsing first, and nothing here
	 * relates the two values.
	 */
	public String getPrice() {
		return price;
	}

	public String getPrivilege() {
		return privilege;
	}

	public String getS_logo() {
		return s_logo;
	}

	public String getShophours() {
		return shophours;
	}

	public String getSid() {
		return sid;
	}

	public String getUid() {
		return uid;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getYezhuyouhui() {
		return yezhuyouhui;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvg_expense(String avg_expense) {
		this.avg_expense = avg_expense;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setIshezuo(String ishezuo) {
		this.ishezuo = ishezuo;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setM_logo(String m_logo) {
		this.m_logo = m_logo;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOverall_rating(String overall_rating) {
		this.overall_rating = overall_rating;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public void setS_logo(String s_logo) {
		this.s_logo = s_logo;
	}

	public void setShophours(String shophours) {
		this.shophours = shophours;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setYezhuyouhui(String yezhuyouhui) {
		this.yezhuyouhui = yezhuyouhui;
	}

	/**
	 * Prints all twenty-two fields in alphabetical order rather than declaration order, with null
	 * shown as the text null; because phone and address are included, logging this reveals contact
	 * details.
	 */
	@Override
	public String toString() {
		return "MySaveEntity [address=" + address + ", avg_expense="
				+ avg_expense + ", grade=" + grade + ", id=" + id
				+ ", introduce=" + introduce + ", ishezuo=" + ishezuo
				+ ", lat=" + lat + ", lng=" + lng + ", mid=" + mid
				+ ", m_logo=" + m_logo + ", name=" + name
				+ ", overall_rating=" + overall_rating + ", phone=" + phone
				+ ", pnum=" + pnum + ", price=" + price + ", privilege="
				+ privilege + ", shophours=" + shophours + ", sid=" + sid
				+ ", s_logo=" + s_logo + ", uid=" + uid + ", updatetime="
				+ updatetime + ", yezhuyouhui=" + yezhuyouhui + "]";
	}

}
