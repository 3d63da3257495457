/*
 * Holds one top-level category and its subcategories. Every getter returns an empty string or a
 * new empty list in place of null.
 */
package com.zalvifen.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

public class BigSortEnity {
	private List<SmallSortEntiy> child;
	private String grade;
	private String id;
	private String img;
	private String parent_id;
	private String type_name;

	public List<SmallSortEntiy> getChild() {
		// When child is null, each call returns a fresh list, so adding to it stores nothing.
		return child==null?new ArrayList<SmallSortEntiy>():child;
	}

	public String getGrade() {
		return grade==null?"":grade;
	}

	public String getId() {
		return id==null?"":id;
	}

	public String getImg() {
		return img==null?"":img;
	}

	public String getParent_id() {
		return parent_id==null?"":parent_id;
	}

	public String getType_name() {
		return type_name==null?"":type_name;
	}

}
