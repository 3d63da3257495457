/*
 * Wraps a list of PostEntity items that is exposed only through a getter; the list starts as null.
 */
package com.zalvifen.entity;

import com.zalvifen.app.neighbor.entity.PostEntity;

import java.util.ArrayList;

public class IndexTieZiResponEntity {
	private ArrayList<PostEntity> hdlist;

	public ArrayList<PostEntity> getHdlist() {
		return hdlist;
	}

}
