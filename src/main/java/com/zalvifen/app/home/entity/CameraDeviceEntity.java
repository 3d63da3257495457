/*
 * Plain holder for one camera device's six text fields. Each field has a getter and setter that
 * pass the value through unchanged, null included. Unlike several neighbouring entities, it is not
 * Serializable and has no JSON factory method.
 */
package com.zalvifen.app.home.entity;

public class CameraDeviceEntity {
	private String id;

	private String devices_company;

	private String devices_img;

	private String devices_type;

	/**
	 * order is a string, so sorting by it compares text rather than numbers. For example, "10"
	 * sorts before "9".
	 */
	private String order;

	private String devices_name;

	public String getDevices_company() {
		return devices_company;
	}

	public String getDevices_img() {
		return devices_img;
	}

	public String getDevices_name() {
		return devices_name;
	}

	public String getDevices_type() {
		return devices_type;
	}

	public String getId() {
		return id;
	}

	public String getOrder() {
		return order;
	}

	public void setDevices_company(String devices_company) {
		this.devices_company = devices_company;
	}

	public void setDevices_img(String devices_img) {
		this.devices_img = devices_img;
	}

	public void setDevices_name(String devices_name) {
		this.devices_name = devices_name;
	}

	public void setDevices_type(String devices_type) {
		this.devices_type = devices_type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrder(String order) {
		this.order = order;
	}

}
