/*
 * Pairs read-only id, name and picurl values with a checked flag. The flag starts false and is
 * changed only by setChecked or updateCheckedStatus.
 */
package com.zalvifen.app.lifeSteward.entity;

/**
 * 管家服务大类
 */
public class LifeStewardTypeEntity {

	private int id;
	private String name;
	private String picurl;
	private boolean checked;

	public LifeStewardTypeEntity() {

	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicurl() {
		return picurl;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * 选中状态取反
	 */
	public void updateCheckedStatus() {
		// Calling this twice restores the original state.
		checked = !checked;
	}
}
