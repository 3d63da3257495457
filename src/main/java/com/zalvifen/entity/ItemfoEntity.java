/*
 * Pairs one OrgInfoEntity with a list of TypeArrEntity items; both start as null and are stored as
 * given.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

/**
 * 获取服务下的子服务数据
 *
 */
public class ItemfoEntity {
	
	private OrgInfoEntity org_info;
	
	private ArrayList<TypeArrEntity> type_arr;

	public OrgInfoEntity getOrg_info() {
		return org_info;
	}

	public ArrayList<TypeArrEntity> getType_arr() {
		return type_arr;
	}

	public void setOrg_info(OrgInfoEntity org_info) {
		this.org_info = org_info;
	}

	public void setType_arr(ArrayList<TypeArrEntity> type_arr) {
		this.type_arr = type_arr;
	}

	@Override
	public String toString() {
		// String concatenation prints a null field as the text "null", so toString works on a
		// fresh object. When a part is set, that part's own toString supplies its text.
		return "ItemfoEntity{org_info=" + org_info + ", type_arr=" + type_arr
				+ "}";
	}
	
	
}
