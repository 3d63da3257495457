/*
 * Serializable tree node: each entry has an id, a title and a picture, and child holds the next
 * level as entries of this same type, nested as deep as the data goes.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 家居分类, child 为下一级分类
 */
public class HouseholdClassEntity implements Serializable {

	private String id;
	private String title;
	private String picture;
	private ArrayList<HouseholdClassEntity> child;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public ArrayList<HouseholdClassEntity> getChild() {
		return child;
	}

}
