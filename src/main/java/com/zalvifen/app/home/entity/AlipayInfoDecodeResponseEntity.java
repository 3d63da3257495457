/*
 * getIntance passes the JSON text and this class to JsonUtils.fromJson and returns the result. The
 * fields have no setters here.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.utils.JsonUtils;

public class AlipayInfoDecodeResponseEntity {

	public static AlipayInfoDecodeResponseEntity getIntance(String json){
		return JsonUtils.fromJson(json, AlipayInfoDecodeResponseEntity.class);
	}
	
	private String app_id,seller_id,return_url,batch_no,private_key,ename,eid;

	public String getApp_id() {
		return app_id==null?"":app_id;
	}

	public String getBatch_no() {
		return batch_no==null?"":batch_no;
	}

	public String getEid() {
		return eid==null?"":eid;
	}

	public String getEname() {
		return ename==null?"":ename;
	}

	public String getPrivate_key() {
		return private_key==null?"":private_key;
	}

	public String getReturn_url() {
		return return_url==null?"":return_url;
	}

	/**
	 * Unlike the other getters, this one returns the raw field, so it can be null rather than "".
	 */
	public String getSeller_id(){
		return seller_id;
	}

}
