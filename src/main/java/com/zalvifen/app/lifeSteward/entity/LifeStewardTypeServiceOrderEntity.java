/*
 * Holds one entry for a type-service list: an int logo value, a title and a removable flag.
 * canRemove starts as true; the no-arg constructor keeps that default, and the three-argument
 * constructor sets it explicitly.
 */
package com.zalvifen.app.lifeSteward.entity;

/**
 * 功能描述：生活管家类型服务订单Entity
 * 
 */
public class LifeStewardTypeServiceOrderEntity {
	
	private int typeLogo;
	private String title;
	/**
	 * The initializer runs before the no-arg constructor body, so objects built that way are
	 * removable.
	 */
	private boolean canRemove = true;

	public LifeStewardTypeServiceOrderEntity(){
		
	}

	public LifeStewardTypeServiceOrderEntity(int typeLogo, String title, boolean canRemove){
		this.typeLogo = typeLogo;
		this.title = title;
		this.canRemove = canRemove;
	}

	public String getTitle() {
		return title;
	}

	public int getTypeLogo() {
		return typeLogo;
	}

	public boolean isCanRemove() {
		return canRemove;
	}

	public void setCanRemove(boolean canRemove) {
		this.canRemove = canRemove;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypeLogo(int typeLogo) {
		this.typeLogo = typeLogo;
	}
	
}
