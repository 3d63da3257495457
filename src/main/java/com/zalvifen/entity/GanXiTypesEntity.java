/*
 * Holds one clothing category with its title, image and list of GanXiChildEntity items; these form
 * the entries of GanXiEntity's info list.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

/**
 * 干洗衣服的衣服的类型<br/>
 */
public class GanXiTypesEntity {

	private String title;//衣服类型的名称：上衣、裤子等
	private String img;//衣服所对应的图片
	private ArrayList<GanXiChildEntity> types;//具体的衣服
	
	public String getImg() {
		return img;
	}
	public String getTitle() {
		return title;
	}
	public ArrayList<GanXiChildEntity> getTypes() {
		return types;
	}
	
	public void setImg(String img) {
		this.img = img;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTypes(ArrayList<GanXiChildEntity> types) {
		this.types = types;
	}
	
	/**
	 * Leaves img out and prints each item through its own toString.
	 */
	@Override
	public String toString() {
		return "GanXiTypesEntity [title=" + title + ", types=" + types + "]";
	}
}
