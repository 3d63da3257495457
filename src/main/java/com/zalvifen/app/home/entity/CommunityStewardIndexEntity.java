/*
 * One item on the community steward home page, filled from JSON because it has no setters. Most
 * getters return raw fields, but three change them. getPicurl prefixes UrlData.SERVER_IMAGE_URL,
 * getRedpoint maps null or "" to "0", and getUrl maps null to "".
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.UrlData;

/**
 * 
* @category 社区管家首页项目类
 */

public class CommunityStewardIndexEntity {

	private String id,name,url,picurl,version,sort,message_category,is_show,createtime,redpoint,message_type;

	public String getCreatetime() {
		return createtime;
	}

	public String getId() {
		return id;
	}

	public String getIs_show() {
		return is_show;
	}

	public String getMessage_category() {
		return message_category;
	}

	public String getMessage_type() {
		return message_type;
	}

	public String getName() {
		return name;
	}

	public String getPicurl() {
		// String concatenation turns a null picurl into the prefix followed by "null".
		return UrlData.SERVER_IMAGE_URL+picurl;
	}

	public String getRedpoint() {
		return redpoint==null||"".equals(redpoint)?"0":redpoint;
	}

	public String getSort() {
		return sort;
	}

	public String getUrl() {
		return url==null?"":url;
	}

	public String getVersion() {
		return version;
	}

	

	
	
}
