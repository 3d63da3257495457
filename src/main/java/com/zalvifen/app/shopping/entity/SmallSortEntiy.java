/*
 * Holds one sort entry with an id, a parent id, an image URL and a type name, and each getter
 * returns "" when its field is null.
 */
package com.zalvifen.app.shopping.entity;

public class SmallSortEntiy {

	private String id;
	private String parent_id;
	private String pic_url;
	private String type_name;
	public String getId() {
		return id == null ? "" : id;
	}
	public String getParent_id() {
		return parent_id == null ? "" : parent_id;
	}
	public String getPic_url() {
		return pic_url == null ? "" : pic_url;
	}
	public String getType_name() {
		return type_name == null ? "" : type_name;
	}
	
}
