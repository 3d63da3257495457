/*
 * Carries a supplier item's price, picture address and title as plain strings, with a getter and a
 * setter for each.
 */
package com.zalvifen.app.home.entity;

public class SupplierDetailEntity {
	
	private String prince;//价格
	private String mypic;//图片地址
	private String title;//标题
	
	/**
	 * Takes the picture, then the title, then the price, which is not the order the fields are
	 * declared in.
	 */
	public SupplierDetailEntity(String mypic, String title, String prince) {
		super();
		this.mypic = mypic;
		this.title = title;
		this.prince = prince;
	}
	public String getMypic() {
		return mypic;
	}
	public String getPrince() {
		return prince;
	}
	public String getTitle() {
		return title;
	}
	public void setMypic(String mypic) {
		this.mypic = mypic;
	}
	public void setPrince(String prince) {
		this.prince = prince;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
