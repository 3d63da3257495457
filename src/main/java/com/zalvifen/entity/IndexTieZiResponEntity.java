package com.zalvifen.entity;

import com.zalvifen.app.neighbor.entity.IndexPostEntity;

import java.util.ArrayList;

/**
 * Exposes only a getter. The list is null until something fills the field.
 */
public class IndexTieZiResponEntity {
	private ArrayList<IndexPostEntity> hdlist;

	public ArrayList<IndexPostEntity> getHdlist() {
		return hdlist;
	}

}
