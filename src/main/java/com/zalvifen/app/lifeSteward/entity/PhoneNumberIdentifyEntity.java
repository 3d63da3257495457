/*
 * Read-only record of four strings (carrier, type, province, catName). There are no setters, so
 * only reflection or deserialization can fill them, and any getter may return null.
 */
package com.zalvifen.app.lifeSteward.entity;

/**
 * 功能描述：手机号码鉴别
 * 
 */
public class PhoneNumberIdentifyEntity {
	
	private String carrier;
	private String type;
	private String province;
	private String catName;
	
	public PhoneNumberIdentifyEntity(){
		
	}

	public String getCarrier() {
		return carrier;
	}

	public String getCatName() {
		return catName;
	}

	public String getProvince() {
		return province;
	}

	public String getType() {
		return type;
	}

}
