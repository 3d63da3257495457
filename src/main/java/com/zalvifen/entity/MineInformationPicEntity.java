/*
 * Holds one profile picture record: an id plus an extra path part and a relative path, which this
 * class stores without joining or prefixing; toString prints all three.
 */
package com.zalvifen.entity;

public class MineInformationPicEntity {
	private String id;
	private String picurl;//图片附加路径
	private String pic;//图片相对路径
	public String getId() {
		return id;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getPic() {
		return pic;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	@Override
	public String toString() {
		return "MineInformationPicEntity [id=" + id + ", picurl=" + picurl
				+ ", pic=" + pic + "]";
	}
	
}
