package com.zalvifen.app.home.entity;

import java.util.ArrayList;

/**
 * A node that can nest: guzhang holds entries of this same type, forming a tree.
 */
public class AppliancesMaintainTypeEntity {
	private String typename;
	/**
	 * Null when the node has no children set. Check before walking down.
	 */
	private ArrayList<AppliancesMaintainTypeEntity> guzhang;
	/**
	 * @return the typename
	 */
	public String getTypename() {
		return typename;
	}
	/**
	 * @return the guzhang
	 */
	public ArrayList<AppliancesMaintainTypeEntity> getGuzhang() {
		return guzhang;
	}
	/**
	 * @param typename the typename to set
	 */
	public void setTypename(String typename) {
		this.typename = typename;
	}
	/**
	 * @param guzhang the guzhang to set
	 */
	public void setGuzhang(ArrayList<AppliancesMaintainTypeEntity> guzhang) {
		this.guzhang = guzhang;
	}
	
}
