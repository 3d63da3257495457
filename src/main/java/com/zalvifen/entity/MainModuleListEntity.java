/*
 * Describes one home-page module entry, with its key, name, picture, link and display flags all
 * kept as text; MainHomeEntity holds a list of these.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class MainModuleListEntity implements Serializable {

	/**
	 * Set explicitly so that serialized instances stay loadable while the class changes
	 * compatibly; changing the value stops older serialized instances from loading.
	 */
	private static final long serialVersionUID = 1L;
	private String key;
	private String name;
	/**
	 * Held as text, so string comparison puts "10" before "9"; parse it before any numeric
	 * ordering.
	 */
	private String sort;
	private String is_show;
	private String module_pic;
	private String id;
	/**
	 * Starts as an empty string instead of null, so getUrl is non-null unless setUrl or a
	 * deserializer stores null.
	 */
	private String url = ""; 
	private String isopen;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getIs_show() {
		return is_show;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
	public String getModule_pic() {
		return module_pic;
	}
	public void setModule_pic(String module_pic) {
		this.module_pic = module_pic;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getIsopen() {
		return isopen;
	}
	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}
	
}
