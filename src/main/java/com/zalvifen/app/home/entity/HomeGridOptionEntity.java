/*
 * Data for one home grid cell: an image URL, a resource id, a name, and either a red-point string
 * or a selection flag. Which of the last two is set depends on the constructor used. Only redPoint
 * can change after construction.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

public class HomeGridOptionEntity implements Serializable {

	private String imgUrl;
	private int imgResId;
	private String name;
	private String redPoint;
	private boolean isSelect;
	
	/**
	 * This constructor leaves isSelect false, so isSelect() reports unselected for cells built
	 * this way.
	 */
	public HomeGridOptionEntity(String imgUrl, int imgResId, String name, String redPoint){
		this.imgUrl = imgUrl;
		this.name = name;
		this.imgResId = imgResId;
		this.redPoint = redPoint;
	}
	

	/**
	 * This constructor leaves redPoint null until setRedPoint is called.
	 */
	public HomeGridOptionEntity(String imgUrl, int imgResId, String name, boolean isSelect) {
		this.imgUrl = imgUrl;
		this.name = name;
		this.imgResId = imgResId;
		this.isSelect = isSelect;
	}

	public int getImgResId() {
		return imgResId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getName() {
		return name;
	}

	public String getRedPoint() {
		return redPoint;
	}

	public void setRedPoint(String redPoint) {
		this.redPoint = redPoint;
	}

	public boolean isSelect() {
		return isSelect;
	}
}
