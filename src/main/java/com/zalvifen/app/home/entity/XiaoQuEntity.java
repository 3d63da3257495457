/*
 * Serializable holder for an id and a shequ string, both null until set.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

/*
 * 定义小区对象
 */
public class XiaoQuEntity implements Serializable{
	/**
	 * Fixed by hand, so recompiling the class does not change its serialized class id.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String shequ;
	public String getId() {
		return id;
	}
	public String getShequ() {
		return shequ;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setShequ(String shequ) {
		this.shequ = shequ;
	}
	
	
}
