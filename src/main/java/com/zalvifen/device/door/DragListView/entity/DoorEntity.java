package com.zalvifen.device.door.DragListView.entity;

/**
 * <p>描述：排序功能数据的实体<p>
 */

public class DoorEntity {
	/**
	 * Both fields are strings, sort included, so ordering by it is textual unless parsed.
	 */
	private String snid;
	private String sort;
	/**
	 * @return the snid
	 */
	public String getSnid() {
		return snid;
	}
	/**
	 * @return the sort
	 */
	public String getSort() {
		return sort;
	}
	/**
	 * @param snid the snid to set
	 */
	public void setSnid(String snid) {
		this.snid = snid;
	}
	/**
	 * @param sort the sort to set
	 */
	public void setSort(String sort) {
		this.sort = sort;
	} 
	
	
}
