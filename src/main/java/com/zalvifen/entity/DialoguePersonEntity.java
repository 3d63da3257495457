/*
 * Holds one chat contact as strings plus an int types, and is Serializable so a whole instance can
 * be stored or passed as one value; the string constants beside the fields give the key and the
 * two values for the contact kind.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class DialoguePersonEntity implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the stream class identity the same when fields are added or
	 * removed.
	 */
	private static final long serialVersionUID = 1L;
	
	public static final String DIALOGUE_PERSON_TYPE = "dialogue_person_type";
    public static final String DIALOUE_PERSON_TYPE_MANAGE = "0";//物业
    public static final String DIALOUE_PERSON_TYPE_NEIGHBOR = "1";//邻居
    
    /**
     * Two further key strings; nothing in this class reads them.
     */
    public static final String TYPE = "type";
    public static final String DATA = "ContactWuYeData";
	
	private String id;
	private String f_id;
	private String snsid;
	private String name;
	private String picurl;
	private String detail;
	private String stime;
	private String endtime;
	private String unread;
	private String phone;
	
	/**
	 * Unlike dialoguePersonType, types is a primitive, so an unset value reads as 0 rather than
	 * null.
	 */
	private int types;
	private String dialoguePersonType;//0 物业, 1 邻居
	public String getDetail() {
		return detail;
	}
	public String getDialoguePersonType() {
		// Returns the stored value as is, which is null until set; it is not checked against the
		// two type constants.
		return dialoguePersonType;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getF_id() {
		return f_id;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getSnsid() {
		return snsid;
	}
	public String getStime() {
		return stime;
	}
	public int getTypes() {
		return types;
	}
	public String getUnread() {
		return unread;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setDialoguePersonType(String dialoguePersonType) {
		this.dialoguePersonType = dialoguePersonType;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setF_id(String f_id) {
		this.f_id = f_id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public void setSnsid(String snsid) {
		this.snsid = snsid;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public void setTypes(int types) {
		this.types = types;
	}
	public void setUnread(String unread) {
		this.unread = unread;
	}
	
	
	
}
