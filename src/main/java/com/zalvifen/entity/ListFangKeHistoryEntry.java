/*
 * Read-only record of fourteen text fields. It has getters but no setters or constructor, so its
 * private fields can be filled only through reflection, such as a mapper that writes fields by
 * name. Every value, including is_usable and offtime, stays a string.
 */
package com.zalvifen.entity;

public class ListFangKeHistoryEntry {
	
private String	 userid;   	
	
private String	 eid;   	
private String	 mid;   	
private String	 name;  	
private String	 num;   
private String	 address;  
private String	 ename;   
private String	 yzname; 
private String	 code;
private String	 balcony; 
private String	 offtime;
private String	 is_usable;
private String   id;  
private String msgid;

public String getAddress() {
	return address;
}
public String getBalcony() {
	return balcony;
}
public String getCode() {
	return code;
}
public String getEid() {
	return eid;
}
public String getEname() {
	return ename;
}
public String getId() {
	return id;
}
public String getIs_usable() {
	return is_usable;
}
public String getMid() {
	return mid;
}
public String getMsgid() {
	return msgid;
}
public String getName() {
	return name;
}
public String getNum() {
	return num;
}
public String getOfftime() {
	return offtime;
}
public String getUserid() {
	return userid;
}
public String getYzname() {
	return yzname;
}  
              
}
