package com.zalvifen.entity;

/**
 * There are no setters and no getInstance here. code, data and message are filled by whatever
 * deserializes this class.
 */
public class HouseInfoEntity extends MessageResponseEntity {
	
	private String code;
	private HouseInfoData data;
	private String message;

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the data
	 */
	public HouseInfoData getData() {
		return data;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
}
