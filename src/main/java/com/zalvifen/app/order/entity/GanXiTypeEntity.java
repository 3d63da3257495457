/*
 * Serializable bean for one dry-cleaning (干洗) type entry, parsed from order data;
 * ServiceOrderEntity keeps a list of these in its ganxitype field. Every scalar value, including
 * price, stays a String, so any numeric use needs parsing by the caller. The types field nests a
 * further list of ClothesTypesEntity under this entry.
 */
package com.zalvifen.app.order.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GanXiTypeEntity implements Serializable{
	private String id;
	private String city;
	private String fid;
	private String typename;
	private String price;
	private String createtime;
	private String unit;
	private String picurl;
	/**
	 * Nested list under this entry; it is stored and returned by reference and may be null when
	 * absent from the data.
	 */
	private ArrayList<ClothesTypesEntity> types;
	public String getCity() {
		return city;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getFid() {
		return fid;
	}
	public String getId() {
		return id;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getPrice() {
		return price;
	}
	public String getTypename() {
		return typename;
	}
	public ArrayList<ClothesTypesEntity> getTypes() {
		return types;
	}
	public String getUnit() {
		return unit;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public void setTypes(ArrayList<ClothesTypesEntity> types) {
		this.types = types;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
