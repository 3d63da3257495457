/*
 * An option holding a drawable resource id for its icon.
 */
package com.zalvifen.entity;

/**
 * 选项：图标的drawable资源id
 */
public class OptionItemEntity {
	private int image;

	public int getImage() {
		return image;
	}
}
