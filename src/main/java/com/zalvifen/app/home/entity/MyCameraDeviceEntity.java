/*
 * Describes one camera device whose identity is conf_id alone. equals and hashCode both look only
 * at that field, so two instances with the same conf_id but different names or types count as the
 * same device in hash-based collections.
 */
package com.zalvifen.app.home.entity;

public class MyCameraDeviceEntity {
	
	private String conf_id;
	private String devices_company;
	private String devices_logo;
	private String devices_name;
	private String devices_type;
	private String devices_id;
	
	public String getConf_id() {
		return conf_id;
	}
	public void setConf_id(String conf_id) {
		this.conf_id = conf_id;
	}
	public String getDevices_company() {
		return devices_company;
	}
	public void setDevices_company(String devices_company) {
		this.devices_company = devices_company;
	}
	public String getDevices_logo() {
		return devices_logo;
	}
	public void setDevices_logo(String devices_logo) {
		this.devices_logo = devices_logo;
	}
	public String getDevices_name() {
		return devices_name;
	}
	public void setDevices_name(String devices_name) {
		this.devices_name = devices_name;
	}
	public String getDevices_type() {
		return devices_type;
	}
	public void setDevices_type(String devices_type) {
		this.devices_type = devices_type;
	}
	public String getDevices_id() {
		return devices_id;
	}
	
	@Override
	public int hashCode() {
		// A null conf_id hashes to 0.
		return conf_id == null ? 0 : conf_id.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		
		boolean flag = false;
		
		if(o == null)
			return flag;
		
		if(o instanceof MyCameraDeviceEntity){
			MyCameraDeviceEntity mde = (MyCameraDeviceEntity) o;
			
			// Only conf_id is compared: conf_id "7" on both sides gives true whatever the other
			// fields hold.
			if(mde.conf_id.equals(this.conf_id))
				flag = true;
		}
		
		return flag;
		
	}
	
}
