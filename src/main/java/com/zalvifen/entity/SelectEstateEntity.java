package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 切换/搜索小区列表中的一个小区
 */
public class SelectEstateEntity implements Serializable {
	// 记录id
	private String id;
	// 小区id
	private String eid;
	private String name;
	private String address;
	private String city;
	// 小区图片地址
	private String pic;
	private String lat;
	private String lng;
	// 周边搜索结果的坐标
	private Location location;
	// 是否合作小区："1"是
	private String is_hezuo;
	// 记录类型，删除记录时提交
	private String type;
	// 分组标题，如"切换记录"、"周边小区"
	private String groupTitle;

	/**
	 * Estate entry for the switch and search lists. Its groupTitle is set on the client to label
	 * sections such as switch history and nearby estates. The id, city, location and groupTitle
	 * getters never return null.
	 */
	public String getId() {
		// "" instead of null, so the id can be posted when a record is deleted without a null
		// check.
		return id == null ? "" : id;
	}

	public String getEid() {
		return eid;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city == null ? "" : city;
	}

	/**
	 * No null fallback here, so check before loading the picture.
	 */
	public String getPic() {
		return pic;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	/**
	 * A missing location gives a new Location whose lat and lng are null, so callers still have to
	 * check those fields.
	 */
	public Location getLocation() {
		return location == null ? new Location() : location;
	}

	public String getIs_hezuo() {
		return is_hezuo;
	}

	public String getType() {
		return type;
	}

	/**
	 * "" when no group has been set.
	 */
	public String getGroupTitle() {
		return groupTitle == null ? "" : groupTitle;
	}

	/**
	 * Set by the client, not parsed, to place the entry under a section header.
	 */
	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	/**
	 * 经纬度
	 */
	public static class Location implements Serializable {
		private String lat;
		private String lng;

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}
	}
}
