/*
 * A plain data holder for one shop's details: private fields, each read and written only through
 * its own getter and setter, with no validation, parsing or derived values. Nothing ties the
 * fields together, so setters can run in any order and any field may stay unset. Until a setter
 * runs, the String fields and the list are null and the two int fields are 0.
 */
package com.zalvifen.app.store.entity;

import java.util.List;

/**
 * Accessor names copy the underscored field names exactly, so renaming a field means renaming its
 * getter and setter with it.
 */
public class ShopDetailEntity {

	private String merchant_code;
	private String merchant_id;
	private String name;
	private String logo;
	private String address;
	private String notice_info;
	/**
	 * The only collection field; it holds whatever list reference the setter was given, or null if
	 * none was set.
	 */
	private List<NearStoreStoresDetailPagerInfoEntity> papers_info;
	private String frist_prefer;
	private String full_prefer;
	private String present_prefer;
	private String phone;
	private String send_out;
	private String freight_sum;
	/**
	 * An int rather than a String like most fields, so an unset value reads as 0, not null.
	 */
	private int is_collect;
	private String is_goods_code;
	private String logo_s;
	private String cover_pic;
	private String cover_pic_s;
	/**
	 * Like is_collect, an int that reads 0 when never set; server_time is held separately as a
	 * String.
	 */
	private int server_status;
	private String server_time;
	
	
	public String getAddress() {
		return address;
	}
	public String getCover_pic() {
		return cover_pic;
	}
	public String getCover_pic_s() {
		return cover_pic_s;
	}
	public String getFreight_sum() {
		return freight_sum;
	}
	public String getFrist_prefer() {
		return frist_prefer;
	}
	public String getFull_prefer() {
		return full_prefer;
	}
	public int getIs_collect() {
		return is_collect;
	}
	public String getIs_goods_code() {
		return is_goods_code;
	}
	public String getLogo() {
		return logo;
	}
	public String getLogo_s() {
		return logo_s;
	}
	public String getMerchant_code() {
		return merchant_code;
	}
	public String getMerchant_id() {
		return merchant_id;
	}
	public String getName() {
		return name;
	}
	public String getNotice_info() {
		return notice_info;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by every later
	 * reader of this object.
	 */
	public List<NearStoreStoresDetailPagerInfoEntity> getPapers_info() {
		return papers_info;
	}
	public String getPhone() {
		return phone;
	}
	public String getPresent_prefer() {
		return present_prefer;
	}
	public String getSend_out() {
		return send_out;
	}
	public int getServer_status() {
		return server_status;
	}
	public String getServer_time() {
		return server_time;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCover_pic(String cover_pic) {
		this.cover_pic = cover_pic;
	}
	public void setCover_pic_s(String cover_pic_s) {
		this.cover_pic_s = cover_pic_s;
	}
	public void setFreight_sum(String freight_sum) {
		this.freight_sum = freight_sum;
	}
	public void setFrist_prefer(String frist_prefer) {
		this.frist_prefer = frist_prefer;
	}
	public void setFull_prefer(String full_prefer) {
		this.full_prefer = full_prefer;
	}
	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}
	public void setIs_goods_code(String is_goods_code) {
		this.is_goods_code = is_goods_code;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setLogo_s(String logo_s) {
		this.logo_s = logo_s;
	}
	public void setMerchant_code(String merchant_code) {
		this.merchant_code = merchant_code;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNotice_info(String notice_info) {
		this.notice_info = notice_info;
	}
	/**
	 * Keeps the caller's list reference as given; a null argument simply clears the field.
	 */
	public void setPapers_info(List<NearStoreStoresDetailPagerInfoEntity> papers_info) {
		this.papers_info = papers_info;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPresent_prefer(String present_prefer) {
		this.present_prefer = present_prefer;
	}
	public void setSend_out(String send_out) {
		this.send_out = send_out;
	}
	public void setServer_status(int server_status) {
		this.server_status = server_status;
	}
	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}
	
	
}
