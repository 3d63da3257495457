/*
 * Describes one entry in a welfare list. The fields are public and also have getters and setters,
 * so code may read or write them either way. Only getP_enddate substitutes an empty string for
 * null; every other getter returns its field as is.
 */
package com.zalvifen.app.home.entity;

/**
 * 我的福利项目
 * 
 */
public class MyWelfaresEntity {

	public String gid;
	public String id;
	public String is_used;
	public String mypic;
	public String p_enddate;
	public String p_startdate;
	public String prince;
	public String supplier;
	public String title;

	public String getGid() {
		return gid;
	}

	public String getId() {
		return id;
	}

	public String getIs_used() {
		return is_used;
	}

	public String getMypic() {
		return mypic;
	}

	public String getP_enddate() {
		// An absent end date reads as "", so display code needs no null check. Reading the public
		// field directly still sees null.
		return p_enddate == null ? "" : p_enddate;
	}

	public String getP_startdate() {
		return p_startdate;
	}

	public String getPrince() {
		return prince;
	}

	public String getSupplier() {
		return supplier;
	}

	public String getTitle() {
		return title;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}

	public void setMypic(String mypic) {
		this.mypic = mypic;
	}

	public void setP_enddate(String p_enddate) {
		this.p_enddate = p_enddate;
	}

	public void setP_startdate(String p_startdate) {
		this.p_startdate = p_startdate;
	}

	public void setPrince(String prince) {
		this.prince = prince;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
