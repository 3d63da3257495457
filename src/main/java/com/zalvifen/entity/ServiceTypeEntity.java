/*
 * Describes one service type as six string fields with plain accessors. It is Serializable so it
 * can travel inside ServiceTypeBEntity's list, and since nothing is validated or defaulted, unset
 * fields read back as null.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class ServiceTypeEntity implements Serializable {
	
	/**
	 * Pinned at 1 so the serialized form does not depend on a version computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String uid;
	private String jijia;
	private String ispay;
	private String updatetime;
	
	
	public String getId() {
		return id;
	}
	public String getIspay() {
		return ispay;
	}
	public String getJijia() {
		return jijia;
	}
	public String getName() {
		return name;
	}
	public String getUid() {
		return uid;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIspay(String ispay) {
		this.ispay = ispay;
	}
	public void setJijia(String jijia) {
		this.jijia = jijia;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	
	
	@Override
	public String toString() {
		return "ServiceTypeEntity [id=" + id + ", name=" + name + ", uid=" + uid + ", jijia=" + jijia + ", ispay="
				+ ispay + ", updatetime=" + updatetime + "]";
	}
	
}
